/*
 * Opens the user detail page for the creator of one shared work, sending createUserId as "userId".
 * The intent uses the adapter's context and is started by the adapter's fragment.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.entity.View_Work;

class ShareGoodUserClickListener implements View.OnClickListener {
    final NewShareGoodFragment.NewShareGoodAdapter adapter;
    final View_Work work;

    ShareGoodUserClickListener(NewShareGoodFragment.NewShareGoodAdapter adapter, View_Work work) {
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
