/*
 * Bridges a ResultCallback into an RxJava Subscriber for UpdateDevliveryOnSubscribe. A success
 * result is cast to Boolean and emitted with onNext; an error passes only the exception on,
 * discarding the URL and message.
 */
package com.rentelor.fzone.service;

import rx.Subscriber;

class DevliveryBooleanSubscriberTwo implements ResultCallback {

    final UpdateDevliveryOnSubscribe owner;

    final Subscriber subscriber;

    DevliveryBooleanSubscriberTwo(UpdateDevliveryOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        emitFlag((Boolean) result);
    }

    public  void  emitFlag(Boolean flag){
        subscriber.onNext(flag);
    }


    @Override
    public void onError(String url, Exception error, String msg) {
        subscriber.onError(error);
    }


}
