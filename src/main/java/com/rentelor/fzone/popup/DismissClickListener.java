/*
 * Cancel button handler that just dismisses the share popup.
 */
package com.rentelor.fzone.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ShareRankPopupWindow popup;

    DismissClickListener(ShareRankPopupWindow popupWindow) {
        this.popup = popupWindow;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
