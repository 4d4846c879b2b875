/*
 * Click handler that checks the order with the presenter's validateOrder and, if it passes, opens
 * a confirmation dialog. Only the positive button goes on, through CancelOrderConfirmListener,
 * which reads this listener's fields. The negative button just closes the dialog.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.app.AlertDialog;
import android.view.View;

import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallOrders;

class CancelOrderClickListener implements View.OnClickListener {

	final MallOrderPresenter fragment;
	final MallOrders order;
	final WViewHolder holder;

	CancelOrderClickListener(MallOrderPresenter fragment, MallOrders order, WViewHolder holder) {
		this.fragment = fragment;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// When validation fails the click does nothing here and shows no dialog.
		if (fragment.validateOrder(order)) {
			new AlertDialog.Builder(fragment.context)
				.setTitle("提示信息")
				.setMessage("确定要取消订单？")
				.setPositiveButton("确定", new CancelOrderConfirmListener(this))
				.setNegativeButton("取消", null)
				.show();
		}
	}
}
