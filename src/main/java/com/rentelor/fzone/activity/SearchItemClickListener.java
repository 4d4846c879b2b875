/*
 * Copies the work-step text picked in a dialog list into the edit field of the
 * SearchOnClickListener that opened it.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;

class SearchItemClickListener implements DialogInterface.OnClickListener {
    final PublishWorkActivity.SearchOnClickListener listener;

    SearchItemClickListener(PublishWorkActivity.SearchOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The picked index goes straight into strWorkStep, so the dialog items must follow that
        // array's order.
        this.listener.etEditText.setText(this.listener.activity.strWorkStep[which]);
    }
}
