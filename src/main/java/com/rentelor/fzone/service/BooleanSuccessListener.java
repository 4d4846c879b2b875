/*
 * Turns a plain-text Volley response into a Boolean for a ResultCallback;
 * UserService.checkAttention uses it.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

class BooleanSuccessListener implements Response.Listener {
    final UserService service;
    final ResultCallback callback;
    final String url;

    BooleanSuccessListener(UserService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        try {
            // parseBoolean yields true only for "true" in any letter case and false for anything
            // else, null included. The catch therefore mainly sees exceptions thrown by onSucceed
            // itself, which are reported to onError with the request URL.
            callback.onSucceed(Boolean.parseBoolean(response));
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }
}
