/*
 * Reduces a MallOrderService reply to its "success" flag for the callback. When the flag is true,
 * onSucceed gets an empty string. When it is false, onError gets an AppException holding the
 * server's "msg". When it is absent or unreadable, onError gets the JSONException with an empty
 * message, and the caller's tag goes with every error.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process json result
 *
 */
class JsonResultListener implements Response.Listener<JSONObject> {
    final MallOrderService service;
    final ResultCallback callback;
    final String tag;

    JsonResultListener(MallOrderService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseResponse(response);
    }

    /**
     * Parse json
     */
    public void parseResponse(JSONObject response) {
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                callback.onSucceed("");
            } else {
                String message = response.optString("msg");
                callback.onError(tag, new AppException(message), message);
            }
        } catch (JSONException e) {
            callback.onError(tag, e, "");
        }
    }
}
