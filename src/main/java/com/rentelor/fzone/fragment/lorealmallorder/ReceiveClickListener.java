/*
 * Click handler for a row's receive button. Once the presenter's validateOrder accepts the order,
 * it asks the user in a dialog to confirm that everything was delivered. The positive button hands
 * off to ReceiveConfirmDialogListener, and the negative button only closes the dialog.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.app.AlertDialog;
import android.view.View;

import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.OrderTO;

/**
 * The fields are package-visible because ReceiveConfirmDialogListener reads them through its owner
 * reference.
 */
class ReceiveClickListener implements View.OnClickListener {
    final LORealMallOrderPresenter presenter;
    final OrderTO order;
    final WViewHolder holder;

    ReceiveClickListener(LORealMallOrderPresenter presenter, OrderTO order, WViewHolder holder) {
        this.presenter = presenter;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (presenter.validateOrder(order)) {
            new AlertDialog.Builder(presenter.context).setTitle("提示信息").setMessage("确认所有购买商品已送达？").
                    setPositiveButton("确定", new ReceiveConfirmDialogListener(this)).setNegativeButton("取消", null).show();
        }
    }
}
