/*
 * Presenter variant that keeps all LORealMallOrderPresenter behaviour and reports a fixed order
 * count of 0.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Context;

public class UnpaidLorealOrders extends LORealMallOrderPresenter {
    public UnpaidLorealOrders(Context context) {
        super(context);
    }

    @Override
    public int getOrderCount() {
        return 0;
    }
}
