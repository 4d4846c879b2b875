/*
 * Reports a network failure of the add-price POST to the callback under the fixed add address,
 * with the VolleyError and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PriceAddErrorListener implements Response.ErrorListener {
    final ResultCallback callback;
    final PriceService service;

    PriceAddErrorListener(PriceService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://service.example:22009/F-ZoneService/userPrice/add/new", error, "");
    }
}
