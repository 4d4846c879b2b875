/*
 * Opens the work detail page for a followed work taken from the fragment's works list. It records
 * the tapped position on the fragment and starts the page for a result with request code 4000.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.WorkDetailActivity;
import com.rentelor.fzone.entity.View_Work;

class ShareAttentionItemClickListener implements AdapterView.OnItemClickListener {
    final NewShareMyAttentionFragment fragment;

    ShareAttentionItemClickListener(NewShareMyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes works directly with no offset, so it must be within that list's
        // range.
        fragment.selectedPosition = position;
        View_Work work = fragment.works.get(position);
        Intent intent = new Intent(fragment.getActivity(), WorkDetailActivity.class);
        intent.putExtra("workId", work.workId);
        intent.putExtra("shareWork", true);
        fragment.startActivityForResult(intent, 4000);
    }
}
