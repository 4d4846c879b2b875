package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class WorkDetailActivity$39 implements View.OnClickListener {
    final WorkDetailActivity activity;
    final PopupWindow val$window;

    WorkDetailActivity$39(WorkDetailActivity workDetailActivity, PopupWindow popupWindow) {
        this.activity = workDetailActivity;
        this.val$window = popupWindow;
    }

    /**
     * Runs sendWXMoment2 and then dismisses the popup this button belongs to.
     */
    public void onClick(View v) {
        this.activity.sendWXMoment2();
        this.val$window.dismiss();
    }
}
