/*
 * Delayed pull-up action for the no-handle list. It loads the next page unless blnListEnd3 marks
 * the end, and in that case it only stops the refresh indicator.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$13$1 implements Runnable {
    final MyAppointmentActivity$13 refreshListener;

    MyAppointmentActivity$13$1(MyAppointmentActivity$13 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        if (!this.refreshListener.activity.blnListEnd3) {
            final MyAppointmentActivity$13 listener = this.refreshListener;
            ++listener.activity.pageIndex3;
            this.refreshListener.activity.loadList();
        }
        else {
            this.refreshListener.activity.appListNoHandle.onRefreshComplete();
        }
    }
}
