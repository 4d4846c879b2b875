/*
 * Subclasses supply the intent filter and override onReceive, which does nothing here.
 */
package com.rentelor.fzone.activity.mall.base.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;


public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    public abstract IntentFilter getIntentFilter();

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void regReceiver(Context context) {
        context.registerReceiver(this, getIntentFilter());
    }

    public void unRegReceiver(Context context) {
        // Call this only after regReceiver; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
