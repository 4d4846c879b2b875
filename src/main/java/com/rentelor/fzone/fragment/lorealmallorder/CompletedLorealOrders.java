/*
 * Presenter variant that keeps all LORealMallOrderPresenter behaviour and reports a fixed order
 * count of 10.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Context;

public class CompletedLorealOrders extends LORealMallOrderPresenter {
    public CompletedLorealOrders(Context context) {
        super(context);
    }

    @Override
    public int getOrderCount() {
        return 10;
    }
}
