package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class FzResultBareErrorListener implements Response.ErrorListener {
    final FzResultBareRequestContext owner;
    final Subscriber subscriber;

    FzResultBareErrorListener(FzResultBareRequestContext owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
