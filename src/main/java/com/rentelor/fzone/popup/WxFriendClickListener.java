/*
 * Friend share button handler that runs the popup's friend callback, if set, and leaves the popup
 * open.
 */
package com.rentelor.fzone.popup;

import android.view.View;

class WxFriendClickListener implements View.OnClickListener {
    final ShareRankPopupWindow popup;

    WxFriendClickListener(ShareRankPopupWindow iPopup) {
        this.popup = iPopup;
    }

    public void onClick(View view) {
        if (popup.wxFriendCallback != null) {
            popup.wxFriendCallback.call();
        }
    }
}
