/*
 * Click handler that opens PayNowActivity for one order. It puts the order under the "mallOrder"
 * extra and 0 under "fromCart". Passing the order as an extra requires MallOrders to be
 * Serializable or Parcelable.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.activity.mall.PayNowActivity;
import com.rentelor.fzone.entity.MallOrders;

class PayOrderClickListener implements View.OnClickListener {

	final MallOrderPresenter fragment;
	final MallOrders order;

	PayOrderClickListener(MallOrderPresenter fragment, MallOrders order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.context, PayNowActivity.class);
		intent.putExtra("mallOrder", order);
		intent.putExtra("fromCart", 0);
		fragment.context.startActivity(intent);
	}
}
