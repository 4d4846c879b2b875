/*
 * Downloads the image at imageURL and saves it to external storage under strFileName. The bitmap
 * is left in bmBitmap and the saved path in strPath.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.util.ImageUtil;

class WorkDetailActivity$37 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$37(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void run() {
        this.activity.bmBitmap = ImageUtil.loadNetworkBitmap(this.activity.imageURL);
        this.activity.strPath = ImageUtil.saveBitmapToExternal(this.activity.bmBitmap, this.activity.strFileName);
    }
}
