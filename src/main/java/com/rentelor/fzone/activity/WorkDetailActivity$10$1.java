/*
 * Confirm-button handler for the score dialog built in WorkDetailActivity$10; it hides txtMark and
 * then calls submitScore on the activity it reaches through its parent.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;
import android.view.View;

class WorkDetailActivity$10$1 implements DialogInterface.OnClickListener {
    final WorkDetailActivity$10 parent;

    WorkDetailActivity$10$1(WorkDetailActivity$10 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.txtMark.setVisibility(View.INVISIBLE);
        this.parent.activity.submitScore();
    }
}
