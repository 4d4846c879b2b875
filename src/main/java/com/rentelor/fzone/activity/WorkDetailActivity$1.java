/*
 * Handles the back click: when both blnFavWork and blnFavCheck are true it sets result code 10000
 * with an empty Intent, and in every case it then finishes the activity.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

class WorkDetailActivity$1 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$1(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.blnFavWork && this.activity.blnFavCheck) {
            Intent intent = new Intent();
            this.activity.setResult(10000, intent);
        }
        this.activity.finish();
    }
}
