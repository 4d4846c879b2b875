/*
 * Parses the reply to the sticky-rice info request into a BaiduStickyRiceInfo built from "obj" and
 * hands it to the ResultCallback; the url comes from the caller and is attached to every error
 * report.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.BaiduStickyRiceInfo;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

/**
 * 百度糯米信息请求结果监听器
 */
class BaiduStickyRiceListener implements Response.Listener{
    final UserJoinService service;
    final ResultCallback callback;
    final String url;

    BaiduStickyRiceListener(UserJoinService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        try {
            // Calling toString on a null result throws NullPointerException here, inside the try,
            // so a null reply ends in onError with an empty message.
            Logger.debug("" + result.toString());
            if (result.getBoolean("success")) {
                //在 result 中取属性 obj
                String objstr = result.getString("obj");
                BaiduStickyRiceInfo entity = new BaiduStickyRiceInfo().jsonToObj(objstr);
                callback.onSucceed(entity);
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                // Unlike the group listeners, the refusal is wrapped in a plain Exception whose
                // text holds the whole reply, while msg still carries the server's own message.
                callback.onError(url, new Exception(result.toString() + "succeed is false"), msg);
            }
        } catch (Exception e) {
            //json数据解析异常
            callback.onError(url, e, "");
        }
    }
   
}
