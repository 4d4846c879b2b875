/*
 * Click handler that opens MyAppointmentSetupActivity with startActivity, so unlike the detail and
 * add screens it gets no result back.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

class MyAppointmentActivity$5 implements View.OnClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$5(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(final View v) {
        final Intent intent = new Intent(this.activity, MyAppointmentSetupActivity.class);
        this.activity.startActivity(intent);
    }
}
