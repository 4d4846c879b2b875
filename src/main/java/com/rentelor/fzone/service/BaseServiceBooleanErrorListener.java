/*
 * Volley error listener that hands every transport failure straight to the result callback,
 * together with the request URL and an empty message string.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseServiceBooleanErrorListener implements Response.ErrorListener{

    final String url;
    final ResultCallback callback;
    final BaseService  service;

    BaseServiceBooleanErrorListener(BaseService  service, ResultCallback callback, String url){
        this.service=service;
        this.callback=callback;
        this.url=url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.callback.onError(url, error, "");
    }
}
