/*
 * Resets paging for the selected tab and reloads it. For tab 1, 2 or 3, the page index is set to 1
 * and the backing list is cleared before getAppointList runs. Any other tab index skips the reset
 * but still fetches.
 */
package com.rentelor.fzone.activity;

class MyAppointmentActivity$14 implements Runnable {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$14(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (this.activity.intTabIndex == 1) {
            this.activity.pageIndex1 = 1;
            this.activity.appointListAll.clear();
        }
        else if (this.activity.intTabIndex == 2) {
            this.activity.pageIndex2 = 1;
            this.activity.appointListAccept.clear();
        }
        else if (this.activity.intTabIndex == 3) {
            this.activity.pageIndex3 = 1;
            this.activity.appointListNoHandle.clear();
        }
        this.activity.getAppointList();
    }
}
