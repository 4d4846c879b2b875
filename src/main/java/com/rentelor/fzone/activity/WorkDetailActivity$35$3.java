/*
 * Runs when the report got an empty response: shows the report-failure toast, then quits the
 * worker looper so the task's loop() call returns.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;

import com.rentelor.fzone.util.ToastUtils;

class WorkDetailActivity$35$3 implements Runnable {
    final WorkDetailActivity$35 reportTask;

    WorkDetailActivity$35$3(WorkDetailActivity$35 workDetailActivity$35) {
        this.reportTask = workDetailActivity$35;
    }

    public void run() {
        ToastUtils.showShortToast("举报失败", this.reportTask.activity);
        Looper.myLooper().quit();
    }
}
