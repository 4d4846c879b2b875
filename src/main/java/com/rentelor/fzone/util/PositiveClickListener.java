package com.rentelor.fzone.util;

import android.content.DialogInterface;

import com.rentelor.fzone.listener.OnDialogClickListener;

/**
 * Positive button of a {@link ConfirmDialog}: forwards the click to the dialog's listener.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	final ConfirmDialog owner;
	final OnDialogClickListener listener;

	PositiveClickListener(ConfirmDialog owner, OnDialogClickListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onPositiveClick(dialog, which);
		}
	}
}
