/*
 * Guards the add-appointment button. MyAppointmentAddActivity opens with request code 10000 only
 * when the current user has both a booking begin time and a booking end time.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class MyAppointmentActivity$7 implements View.OnClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$7(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        // emptyIfNull treats a null time like an empty one, so a missing end time alone blocks the
        // screen and shows a toast instead.
        if (!StringUtils.emptyIfNull(AppConfig.currentUser.bookBeginTime).equals("") && !StringUtils.emptyIfNull(AppConfig.currentUser.bookEndTime).equals("")) {
            final Intent intent = new Intent(this.activity, MyAppointmentAddActivity.class);
            this.activity.startActivityForResult(intent, 10000);
        } else {
            ToastUtils.showShortToast("您尚未设置预约时间，请先设置预约时间", this.activity);
        }
    }
}
