/*
 * Handles a click by calling the activity's sendWXMoment directly, with no checks of its own.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class WorkDetailActivity$6 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$6(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onClick(View v) {
        this.activity.sendWXMoment();
    }
}
