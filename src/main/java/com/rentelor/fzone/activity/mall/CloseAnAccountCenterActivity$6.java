/*
 * Success handler for a direct order submission: opens the success page for the new order's number
 * and finishes the checkout screen.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.MallOrders;

import rx.functions.Action1;

class CloseAnAccountCenterActivity$6 implements Action1<MallOrders> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$6(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(MallOrders mallOrders) {
        activity.paySucceed(mallOrders.getOrderNo());
    }
}
