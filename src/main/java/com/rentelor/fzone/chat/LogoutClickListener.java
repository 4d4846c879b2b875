/*
 * Handles the confirm button of the kicked-offline dialog. It disconnects RongIM when an instance
 * exists, clears RongCloudManager.connected, starts LoginActivity with changeAccount set to true,
 * and then finishes all tracked activities.
 */
package com.rentelor.fzone.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.rentelor.fzone.activity.LoginActivity;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.service.RongCloudManager;

import io.rong.imkit.RongIM;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final KickedOfflineDialog parent;

    LogoutClickListener(KickedOfflineDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();//断开融云连接
        }
        RongCloudManager.connected=false;
        Intent intent = new Intent(WActivityManager.getInstance().topActivity(), LoginActivity.class);
        intent.putExtra("changeAccount",true);
        // The order matters: topActivity() is read and used to launch the login screen before
        // finishAllActivity() runs.
        WActivityManager.getInstance().topActivity().startActivity(intent);
        WActivityManager.getInstance().finishAllActivity();
    }
}
