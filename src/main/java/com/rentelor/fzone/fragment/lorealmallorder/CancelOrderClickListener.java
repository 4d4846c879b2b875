/*
 * Handles the cancel button on an unpaid order row. The order is validated first, and only a valid
 * order brings up the confirmation dialog. That dialog's positive button runs
 * CancelConfirmListener with this listener's presenter, order and holder, and its negative button
 * just closes it.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.app.AlertDialog;
import android.view.View;

import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.OrderTO;

class CancelOrderClickListener implements View.OnClickListener {
    final LORealMallOrderPresenter owner;
    final OrderTO order;
    final WViewHolder holder;

    CancelOrderClickListener(LORealMallOrderPresenter owner, OrderTO order, WViewHolder holder) {
        this.owner = owner;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // validateOrder toasts its own reason on failure, so an invalid order gets a message and
        // no dialog.
        if (owner.validateOrder(order)) {
            //取消订单确定
            new AlertDialog.Builder(owner.context).setTitle("提示信息").setMessage("确定要取消订单？").setPositiveButton("确定", new CancelConfirmListener(this)).setNegativeButton("取消", null).show();
        }
    }
}
