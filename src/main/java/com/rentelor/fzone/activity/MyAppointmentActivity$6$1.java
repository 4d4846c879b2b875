/*
 * Runnable that makes the llBackground2 layer visible for the share popup.
 * MyAppointmentActivity$21 hides that layer again when the popup is dismissed.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class MyAppointmentActivity$6$1 implements Runnable {
    final MyAppointmentActivity$6 shareClickListener;

    MyAppointmentActivity$6$1(MyAppointmentActivity$6 shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
    
    /**
     * Runs on the share click, before setShare and showPopwindow.
     */
    @Override
    public void run() {
        this.shareClickListener.activity.llBackground2.setVisibility(View.VISIBLE);
    }
}
