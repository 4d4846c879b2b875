/*
 * Handles the reply to a cancel-order request for one list row. On success it hides loading, shows
 * a toast and logs the order id remotely. It then updates the row's status text and colour, hides
 * the action area and marks the order as cancelled. On failure it hides loading and toasts the
 * message, or a default when there is none.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class CancelOrderCallback implements ResultCallback<Object> {
    final LORealMallOrderPresenter presenter;
    final OrderTO order;
    final WViewHolder holder;

    CancelOrderCallback(LORealMallOrderPresenter presenter, OrderTO order, WViewHolder holder) {
        this.presenter = presenter;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onSucceed(Object param) {
        presenter.hideLoading();
        ToastUtils.showShortToast("取消订单成功", this.presenter.context);
        RemoteLog.addLog(String.format("欧莱雅商城取消订单 订单号:%s", order.getId()));
        holder.setText(R.id.tv_ordersStateMsg, "已取消");
        holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.cancelOrderTextColor());
        holder.setVisible(R.id.rlPay, false);
        // Pay status 2 is written to the same order object the row was bound from, so the data
        // matches the row just updated above.
        order.setPayStatus(2);
    }

    @Override
    public void onError(String errorCode, Exception ex, String msg) {
        // A null or empty message falls back to the default text, so the toast is never blank.
        if (StringUtils.emptyIfNull(msg).equals("")) {
            msg = "取消订单失败";
        }
        presenter.hideLoading();
        ToastUtils.showShortToast(msg, presenter.context);
    }
}
