/*
 * Negative button of the update dialog: it closes the dialog, downloads nothing and keeps the
 * installed version.
 */
package com.rentelor.fzone.service;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater owner;

    UpdateCancelListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
