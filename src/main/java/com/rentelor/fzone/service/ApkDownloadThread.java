/*
 * Background worker started by AppUpdater.startDownload after the user accepts an update. It
 * downloads the APK, pauses, launches the installer and closes the progress dialog. Any exception
 * instead closes the dialog and posts status 2, which is shown as a failure toast.
 */
package com.rentelor.fzone.service;

import android.app.ProgressDialog;

import java.io.File;

class ApkDownloadThread extends Thread {
    final AppUpdater owner;
    final ProgressDialog dialog;

    ApkDownloadThread(AppUpdater owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            File file = owner.downloadApk(owner.version.getUrl(), dialog);
            sleep(3000);
            owner.installApk(file);
            dialog.dismiss();
        } catch (Exception e) {
            // 下载失败
            dialog.dismiss();
            // Status 2 reaches UpdateMessageHandler on the updater's handler thread, which shows
            // the download-failure toast there.
            owner.sendMessage(2);
            e.printStackTrace();
        }
    }
}
