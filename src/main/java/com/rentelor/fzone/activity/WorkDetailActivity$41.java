/*
 * Opens the report panel from a popup button. It shows llReport on top, focuses the report input
 * et_Report and raises the keyboard, then closes the popup.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

class WorkDetailActivity$41 implements View.OnClickListener {
    final WorkDetailActivity activity;
    final PopupWindow window;

    WorkDetailActivity$41(WorkDetailActivity workDetailActivity, PopupWindow popupWindow) {
        this.activity = workDetailActivity;
        this.window = popupWindow;
    }

    public void onClick(View v) {
        // bringToFront lifts llReport above its sibling views before it is made visible.
        this.activity.llReport.bringToFront();
        this.activity.llReport.setVisibility(View.VISIBLE);
        this.activity.et_Report.setFocusable(true);
        this.activity.et_Report.setFocusableInTouchMode(true);
        this.activity.et_Report.requestFocus();
        ((InputMethodManager) this.activity.et_Comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        this.window.dismiss();
    }
}
