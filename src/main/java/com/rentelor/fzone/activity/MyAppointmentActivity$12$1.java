/*
 * Delayed pull-up action for the accept list. It loads the next page unless blnListEnd2 marks the
 * end, and in that case it only stops the refresh indicator.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$12$1 implements Runnable {
    final MyAppointmentActivity$12 refreshListener;

    MyAppointmentActivity$12$1(MyAppointmentActivity$12 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        if (!this.refreshListener.activity.blnListEnd2) {
            final MyAppointmentActivity$12 listener = this.refreshListener;
            ++listener.activity.pageIndex2;
            this.refreshListener.activity.loadList();
        }
        else {
            this.refreshListener.activity.appListAccept.onRefreshComplete();
        }
    }
}
