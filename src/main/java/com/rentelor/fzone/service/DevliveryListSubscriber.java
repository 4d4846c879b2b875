/*
 * Bridges a ResultCallback into an RxJava Subscriber for GetDevliveryListOnSubscribe. It emits a
 * successful result as one list through onNext and forwards only the exception on error.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.Devlivery;

import java.util.ArrayList;

import rx.Subscriber;

class DevliveryListSubscriber implements ResultCallback {

    final GetDevliveryListOnSubscribe owner;

    final Subscriber subscriber;

    DevliveryListSubscriber(GetDevliveryListOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        // The cast is unchecked, so a result that is not an ArrayList throws ClassCastException
        // here instead of reaching the subscriber.
        emitDevliveries((ArrayList<Devlivery>) result);
    }

    public  void emitDevliveries(ArrayList<Devlivery> arrayList){
        subscriber.onNext(arrayList);
    }

    @Override
    public void onError(String url, Exception error, String msg) {
        subscriber.onError(error);
    }


}
