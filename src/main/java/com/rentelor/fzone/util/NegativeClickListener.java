package com.rentelor.fzone.util;

import android.content.DialogInterface;

import com.rentelor.fzone.listener.OnDialogClickListener;

/**
 * Negative button of a {@link ConfirmDialog}: forwards the click to the dialog's listener.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;
	final OnDialogClickListener listener;

	NegativeClickListener(ConfirmDialog owner, OnDialogClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onNegativeClick(dialog, which);
		}
	}
}
