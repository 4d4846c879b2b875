package com.rentelor.fzone.activity;

import android.os.Handler;
import android.view.View;

import com.rentelor.fzone.service.RemoteLog;

class MyAppointmentActivity$6 implements View.OnClickListener {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$6(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        // The overlay is posted before setShare and showPopwindow run. It still appears only after
        // the half-second delay.
        new Handler().postDelayed(new MyAppointmentActivity$6$1(this), 500L);
        this.activity.setShare();
        this.activity.showPopwindow();
        RemoteLog.addLog(String.format("分享快速邀约"));
    }
}
