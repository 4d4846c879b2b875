/*
 * Opens the work detail page for a tapped work in the share-good list, with the shareWork and
 * fromShowInHairVolumn extras set to true. The page is started for a result with request code
 * 2000.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.WorkDetailActivity;
import com.rentelor.fzone.entity.View_Work;

class ShareGoodItemClickListener implements AdapterView.OnItemClickListener {
    final NewShareGoodFragment fragment;

    ShareGoodItemClickListener(NewShareGoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored index is one less than the list position, so position 3 is saved as 2. The
        // work itself is read from the AdapterView at the unadjusted position.
        fragment.selectedPosition = position - 1;
        View_Work work = (View_Work) parent.getItemAtPosition(position);
        Intent intent = new Intent(fragment.getActivity(), WorkDetailActivity.class);
        intent.putExtra("workId", work.workId);
        intent.putExtra("shareWork", true);
        intent.putExtra("fromShowInHairVolumn", true);
        fragment.startActivityForResult(intent, 2000);
    }
}
