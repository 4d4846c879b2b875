/*
 * Passes a Volley network or HTTP failure straight to the rx Subscriber's onError, as the
 * error-side partner of BooleanResultListener for a BooleanRequestOnSubscribe.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class BooleanSubscriberErrorListener implements Response.ErrorListener{
    final BooleanRequestOnSubscribe owner;
    final Subscriber subscriber;

    BooleanSubscriberErrorListener(BooleanRequestOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
    
}
