/*
 * Bridges the callback interface to an Rx subscriber for AddOrderOnSubscribe. A successful result
 * is cast to MallOrders and emitted, and any error ends the stream, dropping the tag and message.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallOrders;

import rx.Subscriber;

/**
 * Order request callback
 *
 */
class MallOrderSubscriberCallback implements ResultCallback {
    final AddOrderOnSubscribe owner;
    final Subscriber subscriber;

    MallOrderSubscriberCallback(AddOrderOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        emitOrder((MallOrders) result);
    }

    /**
     * Emits order to subscriber
     *
     * @param order MallOrders object
     */
    public void emitOrder(MallOrders order) {
        subscriber.onNext(order);
    }

    @Override
    public void onError(String tag, Exception error, String msg) {
        subscriber.onError(error);
    }
}
