/*
 * Runs when the positive button of the cancel-order confirmation dialog is pressed. It shows the
 * presenter's loading dialog, then calls confirmReceipt, which sends the cancel request for the
 * order and view holder kept by the owning click listener.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.DialogInterface;

/**
 * 取消订单确认
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelOrderClickListener owner;

    CancelConfirmListener(CancelOrderClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.owner.showLoading();
        owner.owner.confirmReceipt(owner.holder, owner.order);
    }


}
