/*
 * Positive-button handler of the cancel confirmation dialog: it shows progress, then passes the
 * parent's holder and order number to the presenter's cancelOrder.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

	final CancelOrderClickListener parent;

	CancelOrderConfirmListener(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.showProgress();
		parent.fragment.cancelOrder(parent.holder, parent.order.getOrderNo());
	}
}
