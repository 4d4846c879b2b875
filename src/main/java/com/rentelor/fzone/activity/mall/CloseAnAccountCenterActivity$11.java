/*
 * Starts the Alipay payment for the AliPayOrder built earlier in the chain, giving it a callback
 * that reports success or failure back to the activity.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.pay.AliPayOrder;

import rx.functions.Action1;

/**
 * 支付宝支付
 */
class CloseAnAccountCenterActivity$11 implements Action1<AliPayOrder> {
    final CloseAnAccountCenterActivity activity;

    CloseAnAccountCenterActivity$11(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs as the onNext subscriber at the end of the chain built in aliPay.
     */
    @Override
    public void call(final AliPayOrder aliPayOrder) {
        aliPayOrder.pay(new CloseAnAccountCenterActivity$11$1(this, aliPayOrder));
    }
}
