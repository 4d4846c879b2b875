/*
 * Delayed pull-down action for the accept list, which reloads through the same refreshList used by
 * the other tabs.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$12$2 implements Runnable {
    final MyAppointmentActivity$12 refreshListener;

    MyAppointmentActivity$12$2(MyAppointmentActivity$12 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        this.refreshListener.activity.refreshList();
    }
}
