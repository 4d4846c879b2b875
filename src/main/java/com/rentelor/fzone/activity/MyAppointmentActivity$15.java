/*
 * Runnable that fetches the appointment list through getAppointList without touching page indexes
 * or backing lists.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$15 implements Runnable {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$15(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.getAppointList();
    }
}
