/*
 * Pull-to-refresh listener for the all list that defers both gestures by one second. Pull-up runs
 * MyAppointmentActivity$11$1 to page forward, and pull-down runs MyAppointmentActivity$11$2 to
 * reload.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyAppointmentActivity$11 implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$11(MyAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // Handler() binds to the calling thread's looper, so the runnable runs on the thread that
        // delivered the gesture.
        new Handler().postDelayed(new MyAppointmentActivity$11$1(this), 1000L);
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        new Handler().postDelayed(new MyAppointmentActivity$11$2(this), 1000L);
    }
}
