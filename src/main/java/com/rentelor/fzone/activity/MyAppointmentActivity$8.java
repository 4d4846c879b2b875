/*
 * Runnable that fetches the appointment list through getAppointList without resetting page indexes
 * or clearing lists.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$8 implements Runnable {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$8(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        this.activity.getAppointList();
    }
}
