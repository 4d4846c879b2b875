/*
 * Order list variant that reports order type 99 to MallOrderPresenter through getOrderType.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Context;

public class AllOrdersFragment extends MallOrderPresenter {

	public AllOrdersFragment(Context context) {
		super(context);
	}

	@Override
	public int getOrderType() {
		return 99;
	}
}
