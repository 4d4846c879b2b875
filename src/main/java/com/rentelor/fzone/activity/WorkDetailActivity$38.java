/*
 * Does the same download and save for the avatar: it fetches imageURLAvatar, keeps the bitmap in
 * bmBitmapAvatar and the saved path in strPathAvatar.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.util.ImageUtil;

class WorkDetailActivity$38 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$38(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void run() {
        this.activity.bmBitmapAvatar = ImageUtil.loadNetworkBitmap(this.activity.imageURLAvatar);
        this.activity.strPathAvatar = ImageUtil.saveBitmapToExternal(this.activity.bmBitmapAvatar, this.activity.strFileNameAvatar);
    }
}
