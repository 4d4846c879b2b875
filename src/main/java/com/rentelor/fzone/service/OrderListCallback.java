/*
 * Adapts ResultCallback to an RxJava Subscriber for MallService.observeOrders: a success value is
 * cast to ArrayList and emitted with onNext, and an error passes only its exception.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.OrderTO;

import java.util.ArrayList;

import rx.Subscriber;

class OrderListCallback implements ResultCallback {
    final Subscriber subscriber;

    OrderListCallback(Subscriber subscriber)
    {
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object obj)
    {
        deliverOrders((ArrayList)obj);
    }

    public void deliverOrders(ArrayList<OrderTO> orders)
    {
        subscriber.onNext(orders);
    }

    @Override
    public void onError(String url, Exception e, String error)
    {
        subscriber.onError(e);
    }
}
