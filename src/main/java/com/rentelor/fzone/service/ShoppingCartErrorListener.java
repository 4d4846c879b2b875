package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class ShoppingCartErrorListener implements Response.ErrorListener {
    final SuccessFlagOnSubscribe owner;
    final Subscriber subscriber;

    ShoppingCartErrorListener(SuccessFlagOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
