/*
 * Callbacks for a dialog's negative and positive buttons, each given the dialog and a button id.
 */
package com.rentelor.fzone.listener;

import android.content.DialogInterface;

public interface OnDialogClickListener {

    /* 负面回调 */
    public void onNegativeClick(DialogInterface dialog, int btnId);

    /* 正面回调 */
    public void onPositiveClick(DialogInterface dialog, int btnId);
}
