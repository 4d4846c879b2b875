/*
 * Starts a WeChat payment from server-supplied order fields. It registers the app id, builds a
 * PayReq, and sends the request only if it passes its own argument check. Otherwise it shows a
 * toast asking the user to resubmit.
 */
package com.rentelor.fzone.pay;

import android.content.Context;

import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WeChatPay {

    /**
     * 微信支付
     */
    public void pay(Context context,WeChatPaySetting setting) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, setting.getAppid(), true);
        //注册App数据
        msgApi.registerApp(setting.getAppid());
        PayReq request = buildPayReq(setting);
        //发起微信支付
        if(request.checkArgs()){
            msgApi.sendReq(request);
        } else {
            ViewInject.toast(context, "服务器下单失败,请尝试重新提交");
        }
    }

    /**
     * 构建支付请求
     */
    private PayReq buildPayReq(WeChatPaySetting setting){
        PayReq req = new PayReq();
        req.appId = setting.getAppid();
        req.partnerId = setting.getPartnerid();
        req.prepayId = setting.getPrepayid();
        // packageValue is always the fixed "Sign=WXPay". The settings' pkg goes into extData
        // instead.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = setting.getNoncestr();
        req.timeStamp = setting.getTimestamp();
        req.sign = setting.getSign();
        req.extData = setting.getPkg();
        return req;
    }
}
