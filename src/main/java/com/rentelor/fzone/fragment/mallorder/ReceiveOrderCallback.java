/*
 * Reports the result of confirming receipt of one order. On success it hides the progress
 * indicator, shows a toast and logs the order number remotely. It then updates the row: the pay
 * area and the vw view are hidden, the finish image is shown and the state text is cleared. On
 * error it hides the progress and shows the server's message, or a default failure text.
 */
package com.rentelor.fzone.fragment.mallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.OrderSupplierAdapter;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class ReceiveOrderCallback implements ResultCallback {

	final MallOrderPresenter fragment;
	final MallOrders order;
	final WViewHolder holder;

	ReceiveOrderCallback(MallOrderPresenter fragment, MallOrders order, WViewHolder holder) {
		this.fragment = fragment;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onSucceed(Object result) {
		// Casts the result to String, so any other result type throws ClassCastException.
		handleReceiveSuccess((String) result);
	}

	public void handleReceiveSuccess(String result) {
		fragment.hideProgress();
		ToastUtils.showShortToast("确认收货成功", fragment.context);
		RemoteLog.addLog(String.format("确认收货 订单号:%s", order.getOrderNo()));

		holder.setVisible(R.id.rlPay, false);
		holder.setVisible(R.id.vw, false);
		holder.setVisible(R.id.imgFinish, true);
		holder.setText(R.id.tv_ordersStateMsg, "");

		// Sets status 3 on the in-memory order so later renders of this row see the new state; 3
		// is also the type FinishedOrdersFragment reports.
		order.setOrderStatus(3);

		// Set multi supplier views if exists
		if ((order.getMultiSupplier() == 1) && (order.getSupplierOrderList() != null)) {
			for (MallOrders mallOrder: order.getSupplierOrderList()) {
				mallOrder.setOrderStatus(3);
			}

			fragment.adapter = new OrderSupplierAdapter(fragment.context, order.getSupplierOrderList(), 3);
			holder.setAdapter(R.id.lvAdvertise, fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(String cookie, Exception exp, String message) {
		// A null or empty message falls back to the fixed failure text.
		String errorMsg = StringUtils.emptyIfNull(message).equals("") ? "确认收货失败" : message;

		fragment.hideProgress();
		ToastUtils.showShortToast(errorMsg, fragment.context);
	}
}
