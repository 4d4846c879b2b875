/*
 * Reports a failed Volley request to the stored callback, passing along the url given at
 * construction and the error Volley delivered.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserServiceBooleanErrorListener implements Response.ErrorListener {
    final UserService service;
    final ResultCallback callback;
    final String url;

    UserServiceBooleanErrorListener(UserService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The url is fixed when the listener is built, so each listener reports for one request
        // address.
        callback.onError(url, error, "");
    }
}
