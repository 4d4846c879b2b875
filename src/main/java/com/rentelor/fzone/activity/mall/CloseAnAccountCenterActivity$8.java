/*
 * Receives WeChat payment settings, keeps them on the activity and launches the WeChat payment.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.pay.WeChatPay;

import rx.functions.Action1;

/**
 * 发起微信支付
 */
class CloseAnAccountCenterActivity$8 implements Action1<WeChatPaySetting> {
    final CloseAnAccountCenterActivity activity;

    CloseAnAccountCenterActivity$8(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(WeChatPaySetting weChatPaySetting) {
        activity.disMissProDialog();
        // Kept so onEvent can name the order when the WeChat result arrives; the dialog is closed
        // first because that result comes back later as an event.
        activity.weChatPaySetting = weChatPaySetting;
        new WeChatPay().pay(activity.getBaseContext(), weChatPaySetting);
    }
}
