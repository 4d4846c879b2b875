/*
 * Turns AppUpdater status codes into UI actions on the handler's thread. Code 1 shows the update
 * dialog, 2 a download-failure toast and 3 an already-latest toast.
 */
package com.rentelor.fzone.service;

import android.os.Handler;
import android.os.Message;

import com.rentelor.fzone.util.ToastUtils;

class UpdateMessageHandler extends Handler {
    final AppUpdater owner;

    UpdateMessageHandler(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code is ignored.
        switch (msg.what) {
            case 1:
                owner.showUpdateDialog();
                break;
            case 2:
                ToastUtils.showShortToast("下载更新程序失败", owner.context);
                break;
            case 3:
                ToastUtils.showShortToast("目前已经是最新版本", owner.context);
                break;
        }
    }
}
