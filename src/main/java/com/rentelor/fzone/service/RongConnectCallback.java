/*
 * Receives the outcome of the chat SDK connect started by RongCloudManager.connectWithToken. A
 * token error or other error only clears the connected flag and logs it. Success sets the flag,
 * initialises the chat managers with the stored Application, registers the current user and
 * enables message UI options. It then notifies the handler in slot 0.
 */
package com.rentelor.fzone.service;

import android.os.Handler;
import android.util.Log;

import com.rentelor.fzone.chat.RongImManager;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

final class RongConnectCallback extends RongIMClient.ConnectCallback {

    @Override
    public void onSuccess(String userId) {
        onConnected(userId);
    }

    @Override
    public void onTokenIncorrect() {
        RongCloudManager.connected = false;
        Log.d("dev", "--onTokenIncorrect");
    }

    public void onConnected(String userId) {
        RongCloudManager.connected = true;
        // The two init calls come before setUp and updateCurrentUser, which both use the SDK
        // instances set up here.
        RongImManager.init(RongCloudManager.getInstance().getApplication());
        RongContext.init(RongCloudManager.getInstance().getApplication());
        RongImManager.getInstance().setUp();
        RongCloudManager.updateCurrentUser();
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIM.getInstance().enableNewComingMessageIcon(true);
        RongIM.getInstance().enableUnreadMessageIcon(true);
        System.out.println("dev===连接融云成功===" + userId);
        // When slot 0 is empty nothing is sent; otherwise the handler receives two empty messages
        // with fixed codes, in this order.
        if (RongCloudManager.getInstance().getHandlers()[0] != null) {
            ((Handler) RongCloudManager.getInstance().getHandlers()[0])
                    .sendEmptyMessage(839);
            ((Handler) RongCloudManager.getInstance().getHandlers()[0])
                    .sendEmptyMessage(1725);
        }
    }


    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        RongCloudManager.connected = false;
        Log.d("dev", "--onError" + errorCode);
    }
}
