/*
 * Adapts a ResultCallback to an Rx Subscriber. A success value is cast to Boolean and emitted with
 * onNext. An error passes only its exception to onError, and url and msg are dropped.
 */
package com.rentelor.fzone.service;

import rx.Subscriber;

class BooleanCallbackSubscriber implements ResultCallback {
    final AddGoodsOnSubscribe owner;
    final Subscriber subscriber;

    BooleanCallbackSubscriber(AddGoodsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        // The cast throws ClassCastException if the result is not a Boolean.
        handleResponse((Boolean)result);
    }

    public void handleResponse(Boolean res)
    {
        subscriber.onNext(res);
    }

    @Override
    public void onError(String url, Exception e, String msg) {
        subscriber.onError(e);
    }
}
