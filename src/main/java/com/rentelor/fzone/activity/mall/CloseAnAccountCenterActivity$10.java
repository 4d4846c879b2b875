/*
 * Turns the logged-in user into the request for WeChat payment settings, sending the user id as
 * text along with the activity's goods, points used, delivery id, chosen pay type and cart flag.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.WeChatPaySetting;

import rx.Observable;
import rx.functions.Func1;

class CloseAnAccountCenterActivity$10 implements Func1<F_User, Observable<WeChatPaySetting>> {
    final CloseAnAccountCenterActivity activity;

    CloseAnAccountCenterActivity$10(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<WeChatPaySetting> call(F_User f_user) {
        // currentDevlivery must already be set; onSubmitClick checks it before weChatPay builds
        // this chain.
        return activity.orderService.observeWeChatPay(f_user.getUserId() + "", activity.goodsList, activity.useScore, activity.currentDevlivery.getDevliveryId(), activity.getPayType(), activity.isFromCart);
    }
}
