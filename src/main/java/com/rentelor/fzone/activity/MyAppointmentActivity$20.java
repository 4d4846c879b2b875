/*
 * Popup button handler that only dismisses the PopupWindow it was built with and performs no send
 * action.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class MyAppointmentActivity$20 implements View.OnClickListener {
    final MyAppointmentActivity activity;
    final PopupWindow window;

    MyAppointmentActivity$20(MyAppointmentActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    public void onClick(final View v) {
        this.window.dismiss();
    }
}
