/*
 * Dialog button handler that dials the mobile number of the booking held by its parent listener,
 * launching the call from the adapter's activity.
 */
package com.rentelor.fzone.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class MyAppointmentActivity$MyAppointAdapterAccept$1$1 implements DialogInterface.OnClickListener {
    final MyAppointmentActivity$MyAppointAdapterAccept$1 parentListener;

    MyAppointmentActivity$MyAppointAdapterAccept$1$1(MyAppointmentActivity$MyAppointAdapterAccept$1 parentListener) {
        this.parentListener = parentListener;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            // A null or empty mobile number does nothing, and the which argument is not read.
            if (!StringUtils.emptyIfNull(this.parentListener.book.getUserMobile()).equals("")) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission; a
                // refusal or any other exception is caught and reported with a toast.
                final Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.parentListener.book.getUserMobile()));
                this.parentListener.adapter.activity.startActivity(intent);
            }
        }
        catch (Exception ex) {
            ToastUtils.showShortToast("拨号错误，请稍后再试", this.parentListener.adapter.activity);
        }
    }
}
