/*
 * Click handler that closes the activity with finish, returning to the screen beneath it.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class MyAppointmentActivity$4 implements View.OnClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$4(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View v) {
        this.activity.finish();
    }
}
