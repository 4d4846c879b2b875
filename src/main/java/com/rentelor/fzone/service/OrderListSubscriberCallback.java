/*
 * Adapts ResultCallback to an Rx subscriber for FetchOrderListOnSubscribe. A successful result is
 * cast to an order list and emitted once, and onError forwards only the exception, discarding the
 * tag and message.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MallOrders;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * All order list callback
 *
 */
class OrderListSubscriberCallback implements ResultCallback {
    final FetchOrderListOnSubscribe owner;
    final Subscriber subscriber;

    OrderListSubscriberCallback(FetchOrderListOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        // The cast does not check the element type, and a result that is not an ArrayList throws
        // ClassCastException here.
        ArrayList<MallOrders> ordersList = (ArrayList<MallOrders>) result;
        emitOrders(ordersList);
    }

    /**
     * Emit order list to subscriber
     *
     * @param ordersList list of orders
     */
    public void emitOrders(ArrayList<MallOrders> ordersList) {
        subscriber.onNext(ordersList);
    }

    @Override
    public void onError(String tag, Exception error, String msg) {
        subscriber.onError(error);
    }

}
