package com.rentelor.fzone.fragment.mallorder;

import android.content.Context;

public class ShippedOrdersFragment extends MallOrderPresenter {

	public ShippedOrdersFragment(Context context) {
		super(context);
	}

	@Override
	public int getOrderType() {
		// This subclass differs from the others only in this order type value.
		return 4;
	}
}
