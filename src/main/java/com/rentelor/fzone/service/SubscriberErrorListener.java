/*
 * Ends a StringOnSubscribe's Observable by passing the Volley network error to its subscriber's
 * onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class SubscriberErrorListener implements Response.ErrorListener {
    final Subscriber subscriber;
    final StringOnSubscribe owner;

    SubscriberErrorListener(StringOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
