/*
 * Turns a Volley network failure on the Devlivery add request into a ResultCallback error. It
 * always reports the fixed add endpoint, the raw VolleyError and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddDevliveryErrorListener implements Response.ErrorListener {

    final DevliveryService owner;

    final ResultCallback callback;

    AddDevliveryErrorListener(DevliveryService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://api.backend.example:22009/F-ZoneService/devlivery/add", error, "");
    }
}
