/*
 * Popup button handler that calls sendWX and then dismisses the PopupWindow passed in at
 * construction, so the popup closes only after sendWX returns.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class MyAppointmentActivity$18 implements View.OnClickListener {
    final MyAppointmentActivity activity;
    final PopupWindow window;

    MyAppointmentActivity$18(MyAppointmentActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    public void onClick(final View v) {
        this.activity.sendWX();
        this.window.dismiss();
    }
}
