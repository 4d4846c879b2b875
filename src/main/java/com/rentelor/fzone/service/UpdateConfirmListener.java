/*
 * Positive button of the update dialog: it starts the download and install flow through
 * AppUpdater.startDownload.
 */
package com.rentelor.fzone.service;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateConfirmListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startDownload();
    }
}
