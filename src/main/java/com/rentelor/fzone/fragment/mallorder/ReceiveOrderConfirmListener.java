/*
 * Positive-button handler of the receipt dialog: it shows progress, then passes the parent's
 * holder and order to the presenter's confirmReceipt.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.DialogInterface;

class ReceiveOrderConfirmListener implements DialogInterface.OnClickListener {

	final ReceiveOrderClickListener parent;

	ReceiveOrderConfirmListener(ReceiveOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.showProgress();
		parent.fragment.confirmReceipt(parent.holder, parent.order);
	}
}
