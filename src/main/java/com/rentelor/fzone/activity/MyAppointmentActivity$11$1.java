/*
 * Delayed pull-up action for the all list. It loads the next page unless blnListEnd1 marks the
 * end, and in that case it only stops the refresh indicator.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$11$1 implements Runnable {
    final MyAppointmentActivity$11 refreshListener;

    MyAppointmentActivity$11$1(MyAppointmentActivity$11 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        if (!this.refreshListener.activity.blnListEnd1) {
            final MyAppointmentActivity$11 listener = this.refreshListener;
            ++listener.activity.pageIndex1;
            this.refreshListener.activity.loadList();
        }
        else {
            this.refreshListener.activity.appListAll.onRefreshComplete();
        }
    }
}
