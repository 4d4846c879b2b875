/*
 * Volley error listener for the order-add request: it hands the failure to the callback with the
 * order-add endpoint URL as the tag, the Volley error itself and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Order add error listener
 */
class AddOrderErrorListener implements Response.ErrorListener {
    final MallOrderService service;
    final ResultCallback callback;

    AddOrderErrorListener(MallOrderService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://dns.example:22009/F-ZoneService/order/add/new", error, "");
    }
}
