/*
 * Completes the Observable built in UserService.getPoint from the plain-text body of the point
 * request.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import rx.Observable;
import rx.Subscriber;

class PointSuccessListener implements Response.Listener {
    final Observable.OnSubscribe<Integer> owner;
    final Subscriber subscriber;

    PointSuccessListener(Observable.OnSubscribe<Integer> owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        emitPoint((String) response);
    }

    /**
     * A body of "120" emits 120 and then completes. An empty or non-numeric body such as "abc"
     * ends the stream with the NumberFormatException and emits no value.
     */
    public void emitPoint(String response) {
        int point;
        try {
            point = Integer.parseInt(response);
        } catch (NumberFormatException e) {
            subscriber.onError(e);
            // Returning here keeps onNext and onCompleted from following onError.
            return;
        }
        subscriber.onNext(point);
        subscriber.onCompleted();
    }
}
