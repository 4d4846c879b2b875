/*
 * Turns the JSON reply to a cart-add request into a single ResultCallback outcome. A true success
 * flag gives onSucceed(true). A false flag gives onError with the server's msg, and a parse
 * failure gives onError with the exception.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

class AddGoodsListener implements Response.Listener<JSONObject> {
    final ShoppingCartService service;
    final ResultCallback callback;
    /**
     * Used only in the remote log line written after a successful add.
     */
    final String goodsId;

    AddGoodsListener(ShoppingCartService service, ResultCallback callback, String goodsId) {
        this.service = service;
        this.callback = callback;
        this.goodsId = goodsId;
    }

        @Override
        public void onResponse(JSONObject response) {
            handleResponse(response);
        }

    public void handleResponse(JSONObject response) {
        Log.d("WTM", "addGoods:"+response);
        try {
            // getBoolean throws a JSONException when success is absent or not a boolean. The catch
            // below then reports it with an empty message.
            boolean success = response.getBoolean("success");
            if (success) {
                callback.onSucceed(true);
                // This runs after the callback. If onSucceed throws, the log is skipped and the
                // catch calls onError after onSucceed has already run.
                RemoteLog.addLog(String.format("添加商品至购物车 商品Id:%s", goodsId));
            } else {
                String msg = response.optString("msg");
                callback.onError("http://api.example:22009/F-ZoneService/shoppingCart/add", new AppException(msg), msg);
            }
        } catch (Exception ex) {

            callback.onError("http://api.example:22009/F-ZoneService/shoppingCart/add", ex, "");
        }

    }
}
