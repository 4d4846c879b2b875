/*
 * Click handler that checks the order with validateOrder and, if it passes, opens a dialog asking
 * whether all purchased goods have arrived. Only the positive button goes on, through
 * ReceiveOrderConfirmListener, which reads this listener's fields.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.app.AlertDialog;
import android.view.View;

import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallOrders;

class ReceiveOrderClickListener implements View.OnClickListener {

	final MallOrderPresenter fragment;
	final MallOrders order;
	final WViewHolder holder;

	ReceiveOrderClickListener(MallOrderPresenter fragment, MallOrders order, WViewHolder holder) {
		this.fragment = fragment;
		this.order = order;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// When validation fails the click does nothing and shows no dialog.
		if (fragment.validateOrder(order)) {
			new AlertDialog.Builder(fragment.context)
				.setTitle("提示信息")
				.setMessage("确认所有购买商品已送达？")
				.setPositiveButton("确定", new ReceiveOrderConfirmListener(this))
				.setNegativeButton("取消", null)
				.show();
		}
	}
}
