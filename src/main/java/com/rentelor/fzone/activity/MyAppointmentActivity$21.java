/*
 * Popup dismiss listener that hides llBackground2, reversing the VISIBLE state that
 * MyAppointmentActivity$6$1 sets when the share popup opens.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class MyAppointmentActivity$21 implements PopupWindow.OnDismissListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$21(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        this.activity.llBackground2.setVisibility(View.GONE);
    }
}
