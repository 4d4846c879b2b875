/*
 * Passes a network failure of the price-update POST to the callback, with the update URL that
 * carried the price id and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PriceUpdateErrorListener implements Response.ErrorListener {
    final ResultCallback callback;
    final PriceService service;
    final String url;

    PriceUpdateErrorListener(PriceService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(url, error, "");
    }
}
