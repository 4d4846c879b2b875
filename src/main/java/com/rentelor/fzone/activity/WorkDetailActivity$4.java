/*
 * Handles a click by calling the activity's closeComment. It keeps no state besides the activity.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class WorkDetailActivity$4 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$4(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onClick(View v) {
        this.activity.closeComment();
    }
}
