/*
 * Handles a popup button: it calls sendWXMoment2 on the activity, then dismisses the popup given
 * to the constructor once that call returns.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class WorkDetailActivity$39 implements View.OnClickListener {
    final WorkDetailActivity activity;
    final PopupWindow window;

    WorkDetailActivity$39(WorkDetailActivity workDetailActivity, PopupWindow popupWindow) {
        this.activity = workDetailActivity;
        this.window = popupWindow;
    }

    public void onClick(View v) {
        this.activity.sendWXMoment2();
        this.window.dismiss();
    }
}
