package com.rentelor.fzone.activity;

import android.os.Looper;

/**
 * Follow-up of a successful report: the activity's handler shows the toast, returns result 2000
 * (the caller drops the reported work from its list) and closes the page on the UI thread.
 */
class WorkDetailActivity$35$1 implements Runnable {
    final WorkDetailActivity$35 reportTask;

    WorkDetailActivity$35$1(WorkDetailActivity$35 workDetailActivity$35) {
        this.reportTask = workDetailActivity$35;
    }

    public void run() {
        this.reportTask.activity.sendMsg(7);
        Looper.myLooper().quit();
    }
}
