/*
 * Opens the user detail page for the creator of the bound followed work, passing createUserId as
 * "userId". The intent is built with the adapter's context but started through the adapter's
 * fragment.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.entity.View_Work;

class ShareAttentionUserClickListener implements View.OnClickListener {
    final NewShareMyAttentionFragment.MyAttentionAdapter adapter;
    final View_Work work;

    ShareAttentionUserClickListener(NewShareMyAttentionFragment.MyAttentionAdapter adapter, View_Work work) {
        this.adapter = adapter;
        this.work = work;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, UserDetailActivity.class);
        intent.putExtra("userId", work.createUserId);
        adapter.fragment.startActivity(intent);
    }
}
