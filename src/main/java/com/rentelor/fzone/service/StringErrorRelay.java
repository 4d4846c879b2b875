/*
 * On a Volley failure, calls the stored ResultCallback's onError with the fixed tag and the
 * VolleyError, leaving the message empty.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 class StringErrorRelay implements Response.ErrorListener{
    final ResultCallback callback;
    final String tag;
    final BaseService service;
    StringErrorRelay(BaseService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error, "");
    }
}
