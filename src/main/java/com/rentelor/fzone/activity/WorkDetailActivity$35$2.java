package com.rentelor.fzone.activity;

import android.os.Looper;

import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

/**
 * Toast shown when the server refused the report; its message is shown when it sent one.
 */
class WorkDetailActivity$35$2 implements Runnable {
    final WorkDetailActivity$35 reportTask;

    WorkDetailActivity$35$2(WorkDetailActivity$35 workDetailActivity$35) {
        this.reportTask = workDetailActivity$35;
    }

    public void run() {
        String msg = StringUtils.emptyIfNull(this.reportTask.activity.messageTO.getMsg());
        ToastUtils.showShortToast(msg.equals("") ? "举报失败" : msg, this.reportTask.activity);
        Looper.myLooper().quit();
    }
}
