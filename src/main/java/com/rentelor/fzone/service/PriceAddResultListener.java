/*
 * Reads the JSON reply to the add-price POST. Success is reported with an empty string as data. A
 * false result becomes an AppException that carries the server's "msg" text as both the exception
 * message and the user message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

class PriceAddResultListener implements Response.Listener<JSONObject> {
    final PriceService service;
    final ResultCallback callback;

    PriceAddResultListener(PriceService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAddResult(response);
    }

    public void handleAddResult(JSONObject response) {
        try {
            // A missing or non-boolean "success" throws JSONException, which is reported with an
            // empty message.
            boolean success = response.getBoolean("success");
            if (success)
                callback.onSucceed("");
            else {
                String msg = response.optString("msg");
                Exception e = new AppException(msg, new Exception(msg));
                callback.onError("http://service.example:22009/F-ZoneService/userPrice/add/new", e, msg);
            }
        } catch (JSONException e) {
            callback.onError("http://service.example:22009/F-ZoneService/userPrice/add/new", e, "");
        }
    }
}
