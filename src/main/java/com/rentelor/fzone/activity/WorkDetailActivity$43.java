/*
 * Listens for the popup window closing. It only changes the visibility of the activity's
 * llBackground2 and keeps no state besides the activity.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class WorkDetailActivity$43 implements PopupWindow.OnDismissListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$43(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    /**
     * Hides llBackground2 however the popup was closed.
     */
    public void onDismiss() {
        this.activity.llBackground2.setVisibility(View.GONE);
    }
}
