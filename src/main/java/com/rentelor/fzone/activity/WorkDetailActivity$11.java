/*
 * Click handler that hands straight off to the activity's closeReport method and keeps no state of
 * its own.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class WorkDetailActivity$11 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$11(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.closeReport();
    }
}
