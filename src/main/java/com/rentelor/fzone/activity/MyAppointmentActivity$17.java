/*
 * Popup button handler that calls sendWXMoment2 and then dismisses the PopupWindow passed in at
 * construction, so the popup closes only after sendWXMoment2 returns.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class MyAppointmentActivity$17 implements View.OnClickListener {
    final MyAppointmentActivity activity;
    final PopupWindow window;

    MyAppointmentActivity$17(MyAppointmentActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    public void onClick(final View v) {
        this.activity.sendWXMoment2();
        this.window.dismiss();
    }
}
