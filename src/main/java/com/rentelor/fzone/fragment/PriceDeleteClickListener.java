/*
 * Handles the choice made in one price entry's option dialog. Choosing item 0 sends a delete
 * request for this priceId, with PriceDeleteCallback receiving the result. Choosing item 1 closes
 * the dialog.
 */
package com.rentelor.fzone.fragment;

import android.content.DialogInterface;

class PriceDeleteClickListener implements DialogInterface.OnClickListener {
    final MyPriceFragment fragment;
    final String priceId;

    PriceDeleteClickListener(MyPriceFragment fragment, String priceId) {
        this.fragment = fragment;
        this.priceId = priceId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 第一项删除，第二项关闭对话框
        if (which == 0) {
            fragment.myPriceListNewService.deleteUserPrice(priceId, new PriceDeleteCallback(this));
        }
        if (which == 1) {
            dialog.dismiss();
        }
    }
}
