/*
 * Ends the Observable built in UserService.getPoint when its Volley request fails, passing the
 * VolleyError to the subscriber's onError. No value is emitted on this path.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Observable;
import rx.Subscriber;

class PointErrorListener implements Response.ErrorListener {
    final Observable.OnSubscribe<Integer> owner;
    final Subscriber subscriber;

    PointErrorListener(Observable.OnSubscribe<Integer> owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
