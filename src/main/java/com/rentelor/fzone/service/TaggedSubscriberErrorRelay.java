/*
 * Forwards a failed Volley request made for a TaggedListOnSubscribe to the waiting RxJava
 * subscriber's onError, so the stream terminates with the VolleyError itself.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import rx.Subscriber;

 class TaggedSubscriberErrorRelay<T> implements Response.ErrorListener {
    final Subscriber<List<T>> subscriber;
    final TaggedListOnSubscribe<T> owner;
    TaggedSubscriberErrorRelay(TaggedListOnSubscribe<T> owner, Subscriber<List<T>> subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
