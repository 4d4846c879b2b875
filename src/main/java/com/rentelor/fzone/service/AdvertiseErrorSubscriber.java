/*
 * Forwards a failed advertisement request to the Rx subscriber: it prints the stack trace first,
 * then onError ends the stream with the Volley error unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

/**
 * Advertise error
 *
 */
class AdvertiseErrorSubscriber implements Response.ErrorListener {
    final AdvertiseOnSubscribe owner;
    final Subscriber subscriber;

    AdvertiseErrorSubscriber(AdvertiseOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        subscriber.onError(error);
    }
}
