/*
 * Handles the send button for a comment. When chkValidate passes, it updates the send UI, hides
 * the keyboard and submits the comment; otherwise it does nothing.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WorkDetailActivity$5 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$5(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void onClick(View v) {
        if (this.activity.chkValidate()) {
            this.activity.goneSend(2, true);
            this.activity.rlInfo.setFocusable(true);
            this.activity.rlInfo.setFocusableInTouchMode(true);
            // getCurrentFocus can return null, so the clicked view's window token is used in its
            // place.
            View focus = this.activity.getCurrentFocus();
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow((focus != null ? focus : v).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.activity.submitComment();
        }
    }
}
