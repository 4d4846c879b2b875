/*
 * Order list variant that reports order type 3 to MallOrderPresenter through getOrderType.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Context;

public class FinishedOrdersFragment extends MallOrderPresenter {

	public FinishedOrdersFragment(Context context) {
		super(context);
	}

	@Override
	public int getOrderType() {
		return 3;
	}
}
