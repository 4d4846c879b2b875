/*
 * Does the same launch step as AliPayLaunchCallback, but after the pay setting had to be fetched
 * first. It reads the service and the final callback through its AliPaySettingFetchCallback
 * parent. It relies on that parent having stored the setting in FZoneApplication before the order
 * was created.
 */
package com.rentelor.fzone.service;

import android.app.Activity;

import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.JoinGroupOrder;
import com.rentelor.fzone.pay.AliPayOrder;

class AliPayLaunchListener implements ResultCallback {
    final AliPaySettingFetchCallback parent;

    AliPayLaunchListener(AliPaySettingFetchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSucceed(Object data) {
        launchAliPay((JoinGroupOrder) data);
    }

    public void launchAliPay(JoinGroupOrder order) {
        try {
            AliPayParam payParam = new AliPayParam(
                    "学费",
                    "发界群报名费",
                    order.getOrderNo(),
                    order.getApplicationFee());
            // Any exception here, including a failed Activity cast, is reported through the
            // parent's callback with the fixed failure text.
            AliPayOrder aliPay = new AliPayOrder((Activity) parent.service.context, FZoneApplication.getInstance().getAliPaySetting(), payParam);
            aliPay.pay(parent.callback);
        } catch (Exception e) {
            parent.callback.onError("支付失败", e, "支付失败");
        }
    }

    @Override
    public void onError(String url, Exception e, String msg) {
        parent.callback.onError("支付失败", e, msg);
    }
}
