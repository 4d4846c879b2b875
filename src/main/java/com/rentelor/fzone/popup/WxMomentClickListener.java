/*
 * Moments share button handler that runs the popup's moment callback, if set, and leaves the popup
 * open.
 */
package com.rentelor.fzone.popup;

import android.view.View;

class WxMomentClickListener implements View.OnClickListener {
    final ShareRankPopupWindow popup;

    WxMomentClickListener(ShareRankPopupWindow iPopup) {
        this.popup = iPopup;
    }

    public void onClick(View view) {
        if (popup.wxMomentCallback != null) {
            popup.wxMomentCallback.call();
        }
    }
}
