/*
 * Forwards a Volley network failure for a ClearCartOnSubscribe request to the waiting Subscriber's
 * onError, with the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class ShoppingCartErrorListener implements Response.ErrorListener {
    final ClearCartOnSubscribe owner;
    final Subscriber subscriber;

    ShoppingCartErrorListener(ClearCartOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
