/*
 * Order list variant that reports order type -1 to MallOrderPresenter through getOrderType.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Context;

public class CancelledOrdersFragment extends MallOrderPresenter {

	public CancelledOrdersFragment(Context context) {
		super(context);
	}

	@Override
	public int getOrderType() {
		return -1;
	}
}
