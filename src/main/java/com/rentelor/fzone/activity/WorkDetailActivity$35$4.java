/*
 * Runs after the report request throws: shows a network-error toast, then quits the worker looper
 * so the task's Looper.loop() returns.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;

import com.rentelor.fzone.util.ToastUtils;

class WorkDetailActivity$35$4 implements Runnable {
    final WorkDetailActivity$35 reportTask;

    WorkDetailActivity$35$4(WorkDetailActivity$35 workDetailActivity$35) {
        this.reportTask = workDetailActivity$35;
    }

    public void run() {
        ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", this.reportTask.activity);
        Looper.myLooper().quit();
    }
}
