/*
 * Submit handler for the report panel. It acts only when chkValidateReport returns true; it then
 * hides llReport, moves focus to rlInfo, dismisses the soft keyboard and calls submitReport.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WorkDetailActivity$12 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$12(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.chkValidateReport()) {
            this.activity.llReport.setVisibility(View.GONE);
            // rlInfo is made focusable, including in touch mode, so focus has somewhere to land
            // once llReport is hidden.
            this.activity.rlInfo.setFocusable(true);
            this.activity.rlInfo.setFocusableInTouchMode(true);
            InputMethodManager inputMethodManager = (InputMethodManager) this.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it open explicitly.
            inputMethodManager.hideSoftInputFromWindow(this.activity
                    .getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.submitReport();
        }
    }
}
