/*
 * Holds the texts and cancelable flag for a confirmation dialog and turns them into an
 * AlertDialog.Builder, leaving create and show to the caller.
 */
package com.rentelor.fzone.util;

import android.app.AlertDialog;
import android.content.Context;

import com.rentelor.fzone.listener.OnDialogClickListener;

public class ConfirmDialog {

	private Context context;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	private boolean cancelable;

	/**
	 * Leaves every field at its default: null context and texts, and cancelable false.
	 */
	public ConfirmDialog() {
	}

	public ConfirmDialog(Context context, String title, String message,	String positiveText, String negativeText, boolean cancelable) {
		this.context = context;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.cancelable = cancelable;
	}

	/**
	 * Title, message and each button text are applied only when non-null and non-empty, so an
	 * empty positive or negative text leaves that button out; both button handlers are built from
	 * this object and the caller's listener.
	 */
	public AlertDialog.Builder createBuilder(final OnDialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

		if (!StringUtils.emptyIfNull(this.title).equals("")) {
			builder.setTitle(this.title);
		}

		if (!StringUtils.emptyIfNull(this.message).equals("")) {
			builder.setMessage(this.message);
		}

		// 积极选项
		if (!StringUtils.emptyIfNull(this.positiveText).equals("")) {
			builder.setPositiveButton(this.positiveText, new PositiveClickListener(this, listener));
		}
		
		// 消极选项
		if (!StringUtils.emptyIfNull(this.negativeText).equals("")) {
			builder.setNegativeButton(this.negativeText, new NegativeClickListener(this, listener));
		}
		
		builder.setCancelable(this.cancelable);
		return builder;
	}
}
