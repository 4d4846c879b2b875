/*
 * Reports the result of cancelling one order. On success it hides the progress indicator, shows a
 * success toast and logs the order number remotely. It then updates the row through its holder to
 * show the cancelled state, hiding the pay area and the vw view. On error it hides the progress
 * and shows the server's message, or a default failure text.
 */
package com.rentelor.fzone.fragment.mallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class CancelOrderCallback implements ResultCallback {

	final MallOrderPresenter fragment;
	final String orderNo;
	final WViewHolder holder;

	CancelOrderCallback(MallOrderPresenter fragment, String orderNo, WViewHolder holder) {
		this.fragment = fragment;
		this.orderNo = orderNo;
		this.holder = holder;
	}

	@Override
	public void onSucceed(Object result) {
		// Casts the result to String, so any other result type throws ClassCastException here.
		handleCancelSuccess((String) result);
	}

	public void handleCancelSuccess(String result) {
		fragment.hideProgress();
		ToastUtils.showShortToast("取消订单成功", fragment.context);
		RemoteLog.addLog(String.format("取消订单 订单号:%s", orderNo));

		holder.setText(R.id.tv_ordersStateMsg, "已取消");
		holder.setVisible(R.id.rlPay, false);
		holder.setVisible(R.id.vw, false);
	}

	@Override
	public void onError(String cookie, Exception exp, String message) {
		// A null or empty message falls back to the fixed failure text, so the toast is never
		// blank.
		String errorMsg = StringUtils.emptyIfNull(message).equals("") ? "取消订单失败" : message;

		fragment.hideProgress();
		ToastUtils.showShortToast(errorMsg, fragment.context);
	}
}
