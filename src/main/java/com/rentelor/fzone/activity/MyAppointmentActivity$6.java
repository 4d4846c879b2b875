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
        // The overlay is applied before setShare and showPopwindow run. It appears at once, before
        // the popup can be dismissed.
        new MyAppointmentActivity$6$1(this).run();
        this.activity.setShare();
        this.activity.showPopwindow();
        RemoteLog.addLog(String.format("分享快速邀约"));
    }
}
