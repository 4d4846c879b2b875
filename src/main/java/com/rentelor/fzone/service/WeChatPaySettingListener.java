/*
 * Decodes the server's reply to a WeChat Pay request. When success is true, the obj field becomes
 * a WeChatPaySetting passed to onSucceed. Otherwise the server message or a JSON error goes to
 * onError, each tagged with the fixed pay endpoint.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatPaySettingListener implements Response.Listener{
    final ResultCallback callback;
    final PaymentService service;

    WeChatPaySettingListener(PaymentService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }


    public void handleResponse(JSONObject jsonObject) {
        Log.d("WTM", "requestWeChatPayJoinGroup:" + jsonObject);
        try {
            // getBoolean throws a JSONException when success is missing or is neither a boolean
            // nor the text true or false, and the catch below reports it.
            if (jsonObject.getBoolean("success")) {
                // getString returns a nested object as its JSON text, which jsonToObj then parses.
                String objStr = jsonObject.getString("obj");
                this.callback.onSucceed(new WeChatPaySetting().jsonToObj(objStr));
            } else {
                // optString returns an empty string when msg is absent, so the AppException may
                // carry an empty message.
                this.callback.onError("http://service.example:22009/F-ZoneService/groupOrder/wechat/pay", new AppException(jsonObject.optString("msg")), "");
            }
        } catch (JSONException e1) {
            this.callback.onError("http://service.example:22009/F-ZoneService/groupOrder/wechat/pay", e1, "");
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }
}
