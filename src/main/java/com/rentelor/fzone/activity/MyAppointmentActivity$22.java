/*
 * Fetches the image at imageURL into bmBitmap, then saves that bitmap under strFileName and keeps
 * the returned path in strPath. The save needs the fetched bitmap, so the order is fixed.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$22 implements Runnable {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$22(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.bmBitmap = this.activity.getBitmap(this.activity.imageURL);
        this.activity.strPath = this.activity.saveBitmap(this.activity.bmBitmap, this.activity.strFileName);
    }
}
