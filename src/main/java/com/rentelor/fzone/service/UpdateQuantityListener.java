/*
 * Turns the reply to an update-quantity request into one ResultCallback outcome. A true success
 * flag gives onSucceed(true). A false flag gives onError with the server's msg, and a parse
 * failure gives onError with the exception.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

class UpdateQuantityListener implements Response.Listener<JSONObject> {
    final ShoppingCartService service;
    final ResultCallback callback;

    UpdateQuantityListener(ShoppingCartService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        Log.d("WTM", "upDateCount:"+response);
        try {
            // A missing or non-boolean success throws and is reported by the catch with an empty
            // message.
            boolean success = response.getBoolean("success");
            if (success) {
                // An exception thrown by onSucceed is also caught below, so onError can follow
                // onSucceed.
                callback.onSucceed(true);
            } else {
                String msg = response.optString("msg");
                callback.onError("http://api.example:22009/F-ZoneService/shoppingCart/update/quantity", new AppException(msg), msg);
            }
        } catch (Exception ex) {
            callback.onError("http://api.example:22009/F-ZoneService/shoppingCart/update/quantity", ex, "");
        }
    }
}
