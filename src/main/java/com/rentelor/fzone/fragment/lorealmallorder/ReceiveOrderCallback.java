/*
 * Handles the reply to a confirm-receipt request for one list row. On success it hides loading,
 * shows a toast and records an analytics event and a remote log with the order id. It then hides
 * the action area and shows the row as completed. On failure it hides loading and toasts the
 * message, or a default when there is none.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class ReceiveOrderCallback implements ResultCallback<Object> {
    final LORealMallOrderPresenter presenter;
    final OrderTO order;
    final WViewHolder holder;

    ReceiveOrderCallback(LORealMallOrderPresenter presenter, OrderTO order, WViewHolder holder) {
        this.presenter = presenter;
        this.order = order;
        this.holder = holder;
    }

    @Override
    public void onSucceed(Object param) {
        presenter.hideLoading();
        ToastUtils.showShortToast("确认收货成功", this.presenter.context);
        com.umeng.analytics.MobclickAgent.onEvent(this.presenter.context, UmentKey.LOREAL_DELIVERY_OF_GOODS.getValue());
        RemoteLog.addLog(String.format("欧莱雅商城确认收货 订单号:%s", order.getId()));
        holder.setVisible(R.id.rlPay, false);
        holder.setText(R.id.tv_ordersStateMsg, "交易完成");
        holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.otherStatusTextColor());
        // Receive status 1 is written to the same order object the row was bound from, keeping it
        // in step with the updated view.
        order.setReceiveStatus(1);
    }

    @Override
    public void onError(String errorCode, Exception ex, String msg) {
        // A null or empty message falls back to the default text, so the toast is never blank.
        if (StringUtils.emptyIfNull(msg).equals("")) {
            msg = "确认收货失败";
        }
        presenter.hideLoading();
        ToastUtils.showShortToast(msg, presenter.context);
    }
}
