package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class FzServerErrorListener implements Response.ErrorListener{
    final ParamsStringOnSubscribe owner;
    final Subscriber subscriber;

    FzServerErrorListener(ParamsStringOnSubscribe paramObservable, Subscriber paramSubscriber) {
        this.owner = paramObservable;
        this.subscriber = paramSubscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
