/*
 * Item click handler tied to one work from the share-list adapter. Whichever item is clicked, it
 * opens the detail page for that bound work, marked as shared, and starts it without asking for a
 * result.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.WorkDetailActivity;
import com.rentelor.fzone.entity.View_Work;

class ShareNowWorkClickListener implements AdapterView.OnItemClickListener {
    final NewShareNowFragment.WorkAdapter adapter;
    final View_Work work;

    ShareNowWorkClickListener(NewShareNowFragment.WorkAdapter adapter, View_Work work) {
        this.adapter = adapter;
        this.work = work;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context, WorkDetailActivity.class);
        intent.putExtra("workId", work.workId);
        intent.putExtra("shareWork", true);
        adapter.fragment.startActivity(intent);
    }
}
