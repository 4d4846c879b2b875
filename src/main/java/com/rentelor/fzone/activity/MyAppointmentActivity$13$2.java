/*
 * Delayed pull-down action for the no-handle list, which reloads through the same refreshList used
 * by the other tabs.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$13$2 implements Runnable {
    final MyAppointmentActivity$13 refreshListener;

    MyAppointmentActivity$13$2(MyAppointmentActivity$13 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        this.refreshListener.activity.refreshList();
    }
}
