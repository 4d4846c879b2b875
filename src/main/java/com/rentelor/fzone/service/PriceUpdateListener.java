/*
 * Handles the JSON reply to the price-update POST the same way PriceAddResultListener handles
 * adds, except that errors name the update URL carrying the price id. Success passes an empty
 * string. A false "success" wraps the server "msg" in an AppException. A missing or malformed
 * "success" gives a JSONException with no user message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

class PriceUpdateListener implements Response.Listener<JSONObject> {
    final ResultCallback callback;
    final String url;
    final PriceService service;

    PriceUpdateListener(PriceService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUpdateResult(response);
    }

    public void handleUpdateResult(JSONObject response) {
        try {
            boolean success = response.getBoolean("success");
            if (success)
                callback.onSucceed("");
            else {
                String msg = response.optString("msg");
                Exception e = new AppException(msg, new Exception(msg));
                callback.onError(url, e, msg);
            }
        } catch (JSONException e) {
            callback.onError(url, e, "");
        }
    }
}
