/*
 * Forwards a Volley failure on a Devlivery update request to a ResultCallback, with the URL the
 * caller supplied. The message passed on is always empty.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateDevliveryErrorListener implements Response.ErrorListener {

    final DevliveryService owner;
    final ResultCallback callback;
    final String url;

    UpdateDevliveryErrorListener(DevliveryService owner, ResultCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(url, error, "");
    }
}
