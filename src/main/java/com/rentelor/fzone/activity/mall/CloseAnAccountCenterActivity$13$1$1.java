/*
 * Emits one AliPayOrder built from the checkout activity, the fetched Alipay settings and the
 * payment parameters prepared for the created order.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.pay.AliPayOrder;

import rx.Observable;
import rx.Subscriber;

class CloseAnAccountCenterActivity$13$1$1 implements Observable.OnSubscribe<AliPayOrder> {
    final CloseAnAccountCenterActivity$13$1 owner;
    final AliPaySetting aliPaySetting;
    CloseAnAccountCenterActivity$13$1$1(final CloseAnAccountCenterActivity$13$1 owner, AliPaySetting aliPaySetting) {
        this.owner = owner;
        this.aliPaySetting = aliPaySetting;
    }

    @Override
    public void call(Subscriber<? super AliPayOrder> subscriber) {
        // owner.owner reaches the $13 step, whose activity is passed to the order as its context.
        subscriber.onNext(new AliPayOrder(owner.owner.activity, aliPaySetting, owner.aliPayParam));
    }
}
