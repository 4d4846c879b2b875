/*
 * Turns the JSON reply of the order-add request into a result for the callback. When "success" is
 * true, the reply must carry an "obj" string that fastjson parses to MallOrders with a non-empty
 * order number. Only then is a summary sent to RemoteLog and the order passed to onSucceed. Every
 * other outcome reaches onError, tagged with the order-add endpoint URL.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AddOrderListener implements Response.Listener<JSONObject> {
    final MallOrderService service;
    final MallOrdersPayType payType;
    final ResultCallback callback;

    AddOrderListener(MallOrderService service, MallOrdersPayType payType, ResultCallback callback) {
        this.service = service;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseOrderResponse(response);
    }

    /**
     * Parse order result
     *
     * @param response order json object
     */
    public void parseOrderResponse(JSONObject response) {
        Logger.debug("addOrder:" + response);
        try {
            // getBoolean throws JSONException when "success" is absent or is neither a boolean nor
            // a "true"/"false" string, and the catch below handles it.
            boolean suc = response.getBoolean("success");
            if (suc) {
                String objs = response.getString("obj");
                MallOrders orders = JSON.parseObject(objs, MallOrders.class);
                if (orders == null || TextUtils.isEmpty(orders.getOrderNo())) {
                    callback.onError("http://dns.example:22009/F-ZoneService/order/add/new",
                            new Exception("orderNo is null"), "");
                } else {
                    // payType + "" turns a null pay type into the text "null" rather than
                    // throwing.
                    String msg = String.format("提交生成订单成功：生成订单 订单号:%s 支付方式：%s ",
                            orders.getOrderNo(),
                            payType + "");
                    RemoteLog.addLog(msg);
                    callback.onSucceed(orders);
                }
            } else {
                // optString yields an empty string when "msg" is missing, so the callback may get
                // an empty message.
                String message = response.optString("msg");
                callback.onError("http://dns.example:22009/F-ZoneService/order/add/new",
                        new AppException(message), message);
            }
        } catch (JSONException e) {
            callback.onError("http://dns.example:22009/F-ZoneService/order/add/new", e, "");
        }
    }
}
