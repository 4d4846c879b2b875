/*
 * Converts the JSON reply to the pay-setting request into an AliPaySetting and passes it to the
 * callback. A null body and any parsing exception both become errors with the setting address and
 * the same retry message, so callers see one failure shape for every case.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.AliPaySetting;

import org.json.JSONObject;

class AliPaySettingListener implements Response.Listener<JSONObject> {
    final PaymentService service;
    final ResultCallback callback;

    AliPaySettingListener(PaymentService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAliPaySetting(response);
    }

    public void handleAliPaySetting(JSONObject paySetting) {
        if (paySetting != null) {
            try {
                Log.d("WTM", "paySetting received");
                // The object is turned back into text because jsonToObj takes a string.
                AliPaySetting setting = new AliPaySetting().jsonToObj(paySetting.toString());
                callback.onSucceed(setting);
            } catch (Exception e) {
                callback.onError("http://service.example:22009/F-ZoneService/payConfig/get/alipay", e, "支付失败,请重试");
            }
        } else {
            callback.onError("http://service.example:22009/F-ZoneService/payConfig/get/alipay", new RuntimeException("requestAliPaySetting error"), "支付失败,请重试");
        }
    }
}
