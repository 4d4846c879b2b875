/*
 * Starts the payment-related server requests through BaseService.addRequest: reading the AliPay
 * setting, checking whether a group order is paid, and requesting WeChat pay parameters.
 * payWithAliPay chains callbacks. With no setting cached on FZoneApplication, it fetches one via
 * AliPaySettingFetchCallback, which stores it and creates the order. Otherwise it creates the
 * order at once with AliPayLaunchCallback. Either way, the created order reaches a launcher that
 * starts AliPayOrder with the caller's callback.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.entity.WeChatPaySetting;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentService extends BaseService {
    private final String urlAliPaySetting;
    private final String urlPaidCheck;
    private final String urlWeChatPay;

    public PaymentService(Context context) {
        super(context);
        urlAliPaySetting = "http://service.example:22009/F-ZoneService/payConfig/get/alipay";
        urlPaidCheck = "http://service.example:22009/F-ZoneService/groupOrder/paid/chk?groupId=%s&userId=%s";
        urlWeChatPay = "http://service.example:22009/F-ZoneService/groupOrder/wechat/pay";
    }

    public void queryAliPaySetting(final ResultCallback<AliPaySetting> callback) {
        // The (JSONObject) cast picks the JSON-body constructor, since a bare null would also
        // match Volley's String-body overload; null means the GET sends no body.
        JsonObjectRequest request = new JsonObjectRequest(Method.GET, urlAliPaySetting, (JSONObject) null,
                new AliPaySettingListener(this, callback),
                new AliPaySettingErrorListener(this, callback));
        addRequest(request);
    }

    public void payWithAliPay(long userId, String groupId, ResultCallback<Boolean> callback) {
        // A new GroupService is built on each call and used only to create the order; the literal
        // 2 is passed to createOrder unchanged.
        GroupService settingCache = new GroupService(context);
        if (FZoneApplication.getInstance().getAliPaySetting() == null) {
            this.queryAliPaySetting(new AliPaySettingFetchCallback(this, settingCache, userId, groupId, callback));
        } else {
            settingCache.createOrder(userId, groupId, 2, new AliPayLaunchCallback(this, callback));
        }
    }

    public void checkGroupOrderPaid(String groupId, String userId, ResultCallback<Boolean> callback) {
        // groupId fills the first placeholder and userId the second, so "g1" and "7" give
        // ...?groupId=g1&userId=7.
        String url = String.format(urlPaidCheck, groupId, userId);
        StringRequest request = new StringRequest(Method.GET, url, new BoolResultListener(this, callback, url), new PayErrorListener(this, callback, url));
        addRequest(request);
    }

    public void requestWeChatPay(long userId, String groupId, String ip, ResultCallback<WeChatPaySetting> callback) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("groupId", groupId);
            jsonRequest.put("userId", userId);
            jsonRequest.put("payType", 1);
            jsonRequest.put("ip", ip);
            JsonObjectRequest request = new JsonObjectRequest(
                    Method.POST,
                    urlWeChatPay,
                    jsonRequest,
                    new WeChatPaySettingListener(this, callback),
                    new WeChatPayErrorListener(this, callback));
            addRequest(request);
        } catch (JSONException e) {
            // A JSONException from building the body is reported at once, before any request is
            // queued, with an empty message.
            callback.onError(urlWeChatPay, e, "");
        }
    }
}
