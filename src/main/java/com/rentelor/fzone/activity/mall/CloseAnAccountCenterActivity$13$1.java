/*
 * Maps the fetched Alipay settings to an observable of the AliPayOrder, carrying over the payment
 * parameters built from the created order. Observable.create defers building the order until the
 * chain subscribes.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.pay.AliPayOrder;

import rx.Observable;
import rx.functions.Func1;

/**
 * 创建支付宝订单
 */
class CloseAnAccountCenterActivity$13$1 implements Func1<AliPaySetting, Observable<AliPayOrder>> {
    final CloseAnAccountCenterActivity$13 owner;
    /**
     * Built in $13 from the created order's number and pay amount.
     */
    final AliPayParam aliPayParam;
    CloseAnAccountCenterActivity$13$1(final CloseAnAccountCenterActivity$13 owner, AliPayParam aliPayParam) {
        this.owner = owner;
        this.aliPayParam = aliPayParam;
    }

    @Override
    public Observable<AliPayOrder> call(final AliPaySetting aliPaySetting) {
        return Observable.create(new CloseAnAccountCenterActivity$13$1$1(this, aliPaySetting));
    }
}
