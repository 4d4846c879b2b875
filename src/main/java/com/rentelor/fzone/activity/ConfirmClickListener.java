/*
 * Handles a tap on an appointment row's confirm control. It hides that row's action area and
 * divider, clears the reason text on the activity, and then asks the adapter to update the
 * captured booking with a status of true.
 */
package com.rentelor.fzone.activity;

import android.view.View;

import com.rentelor.fzone.entity.AppointmentDetails;

class ConfirmClickListener implements View.OnClickListener {
    final MyAppointmentActivity activity;
    final MyAppointmentActivity.MyAppointNoHandleAdapter adapter;
    final MyAppointmentActivity.MyAppointNoHandleAdapter.View_Cache cache;
    final AppointmentDetails book;
    final int position;

    ConfirmClickListener(final MyAppointmentActivity activity, final MyAppointmentActivity.MyAppointNoHandleAdapter adapter, final MyAppointmentActivity.MyAppointNoHandleAdapter.View_Cache cache, final AppointmentDetails book, final int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.cache = cache;
        this.book = book;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        cache.ll03.setVisibility(View.GONE);
        cache.imgLine2.setVisibility(View.GONE);
        // strReason is shared with RejectClickListener, which fills it just before its own status
        // update; clearing it here means no reason from an earlier rejection is still in the field
        // when updBookStatus runs.
        this.activity.strReason = "";
        this.adapter.updBookStatus(true, this.book, this.cache, this.position);
    }
}
