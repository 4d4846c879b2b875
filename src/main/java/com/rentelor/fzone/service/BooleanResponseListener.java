/*
 * Maps a JSON reply carrying a success flag onto a ResultCallback<Boolean> for
 * WechatTemplateService requests. onSucceed is only ever called with true. A false flag goes to
 * onError with the server's msg. A missing or non-boolean flag goes to onError with an empty
 * message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class BooleanResponseListener implements Response.Listener<JSONObject> {

    private final WechatTemplateService service;
    private final ResultCallback<Boolean> callback;
    private final String requestUrl;

    BooleanResponseListener(WechatTemplateService service, ResultCallback<Boolean> callback, String requestUrl) {
        this.service = service;
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        try {
            if (response.getBoolean("success")) {
                callback.onSucceed(true);
            } else {
                //Job Failed
                String msg = response.optString("msg");
                callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (JSONException ex) {
            callback.onError(requestUrl, ex, "");
        }
    }

}
