/*
 * Positive-button handler for the delivery confirmation dialog. It shows the presenter's loading
 * state, then passes the owning listener's holder and order to the presenter's bindCancelOrder.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.DialogInterface;

class ReceiveConfirmDialogListener implements DialogInterface.OnClickListener {
    final ReceiveClickListener owner;

    ReceiveConfirmDialogListener(ReceiveClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.showLoading();
        owner.presenter.bindCancelOrder(owner.holder, owner.order);
    }
}
