/*
 * Passes a failed UserJoinService request to the callback with the tag given at construction, the
 * Volley error, and the error's toString text as the message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorDetailListener implements Response.ErrorListener {
    final UserJoinService service;
    final ResultCallback callback;
    final String tag;

    ErrorDetailListener(UserJoinService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error, error.toString());
    }
}
