/*
 * Turns the logged-in user into the order-creation request, sending the user id with the goods,
 * points used, delivery id, pay type and cart flag held by the activity.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallOrders;

import rx.Observable;
import rx.functions.Func1;

class CloseAnAccountCenterActivity$5 implements Func1<F_User, Observable<MallOrders>> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$5(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<MallOrders> call(F_User f_user) {
        // Used by submitOrders and by aliPay; the activity's fields are read when the chain runs,
        // so the latest points and address are sent.
        return activity.orderService.observeNewOrder(f_user.getUserId() + "", activity.goodsList, activity.useScore, activity.currentDevlivery.getDevliveryId(), activity.getPayType(), activity.isFromCart);
    }
}
