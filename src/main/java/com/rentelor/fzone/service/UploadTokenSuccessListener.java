/*
 * Extracts the upload token from the JSON response of UploadTokenService.requestUploadToken and
 * passes it to the callback.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import org.json.JSONObject;

class UploadTokenSuccessListener implements Response.Listener {
    final UploadTokenService service;
    final ResultCallback callback;
    final String url;

    UploadTokenSuccessListener(UploadTokenService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // All three fields are read before the check. A body missing any of them therefore
            // fails with the JSONException rather than the generic exception below.
            int code = response.getInt("code");
            boolean success = response.getBoolean("success");
            String token = response.getString("result");

            // For example, code 500, or code 200 with success false, calls onError with an
            // exception that carries no message.
            if (code != 200 || !success) {
                callback.onError(url, new Exception(), "");
                return;
            }

            callback.onSucceed(token);
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }
}
