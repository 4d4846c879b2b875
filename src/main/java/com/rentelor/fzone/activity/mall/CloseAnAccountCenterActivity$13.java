/*
 * Second step of the Alipay flow: takes the order the server created, builds Alipay payment
 * parameters from it and fetches the Alipay settings, which the nested step pairs with the
 * parameters into an AliPayOrder.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.pay.AliPayOrder;

import rx.Observable;
import rx.functions.Func1;

/**
 * 支付宝支付
 */
class CloseAnAccountCenterActivity$13 implements Func1<MallOrders, Observable<AliPayOrder>> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$13(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<AliPayOrder> call(MallOrders mallOrders) {
        // The order now exists: a later failure of the Alipay steps reports it by this number.
        activity.succedOrderNo = mallOrders.getOrderNo();
        // The first two arguments are the same fixed text; the pay amount becomes text by
        // concatenation, so a double 105.0 is passed as "105.0".
        final AliPayParam aliPayParam=new AliPayParam("示例商城","示例商城",mallOrders.getOrderNo(),mallOrders.getPayMoney()+"");
        return activity.orderService.observeAliPaySetting().flatMap(new CloseAnAccountCenterActivity$13$1(this, aliPayParam));
    }
}
