/*
 * Delayed pull-down action for the all list, which reloads through refreshList as the other two
 * tabs' actions also do.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$11$2 implements Runnable {
    final MyAppointmentActivity$11 refreshListener;

    MyAppointmentActivity$11$2(MyAppointmentActivity$11 refreshListener) {
        this.refreshListener = refreshListener;
    }
    
    @Override
    public void run() {
        this.refreshListener.activity.refreshList();
    }
}
