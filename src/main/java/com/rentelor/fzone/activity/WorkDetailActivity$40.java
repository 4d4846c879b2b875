/*
 * Handles a popup button: it calls sendWX on the activity, then dismisses the popup passed in, so
 * the popup stays open until sendWX returns.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class WorkDetailActivity$40 implements View.OnClickListener {
    final WorkDetailActivity activity;
    final PopupWindow window;

    WorkDetailActivity$40(WorkDetailActivity workDetailActivity, PopupWindow popupWindow) {
        this.activity = workDetailActivity;
        this.window = popupWindow;
    }

    public void onClick(View v) {
        this.activity.sendWX();
        this.window.dismiss();
    }
}
