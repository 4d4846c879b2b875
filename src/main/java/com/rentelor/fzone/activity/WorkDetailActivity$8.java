/*
 * Handles a click by calling the activity's addAtt directly, and holds no state besides the
 * activity.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class WorkDetailActivity$8 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$8(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onClick(View v) {
        this.activity.addAtt();
    }
}
