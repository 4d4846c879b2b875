/*
 * Delivers the plain-text reply of a StringOnSubscribe request to its subscriber as an onNext
 * value.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import rx.Subscriber;

class SubscriberResponseListener implements Response.Listener{
    final Subscriber subscriber;
    final StringOnSubscribe owner;

    SubscriberResponseListener(StringOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        emit((String)response);
    }

    public void emit(String response){
        this.subscriber.onNext(response);
    }
}
