/*
 * Handles a click: it hides the soft keyboard when a focused view exists, then calls clearAll.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WorkDetailActivity$7 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$7(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and its window token may be null. Either one skips the hide, but
        // clearAll still runs.
        if (this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.activity.clearAll();
    }
}
