/*
 * Handles a popup button by closing the popup passed to its constructor; it does nothing else on
 * click.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class WorkDetailActivity$42 implements View.OnClickListener {
    final WorkDetailActivity activity;
    final PopupWindow window;

    WorkDetailActivity$42(WorkDetailActivity workDetailActivity, PopupWindow popupWindow) {
        this.activity = workDetailActivity;
        this.window = popupWindow;
    }

    public void onClick(View v) {
        this.window.dismiss();
    }
}
