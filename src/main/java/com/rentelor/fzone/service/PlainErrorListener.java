/*
 * Error listener for MallOrderService requests: it forwards the Volley error to the callback under
 * the caller's tag, with an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Process common response error
 *
 */
class PlainErrorListener implements Response.ErrorListener {
    final MallOrderService service;
    final ResultCallback callback;
    final String tag;

    PlainErrorListener(MallOrderService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error, "");
    }
}
