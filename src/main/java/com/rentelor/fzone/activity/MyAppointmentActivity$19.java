/*
 * Click listener holding the activity whose onClick body is empty, so a click on its view does
 * nothing.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class MyAppointmentActivity$19 implements View.OnClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$19(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
    }
}
