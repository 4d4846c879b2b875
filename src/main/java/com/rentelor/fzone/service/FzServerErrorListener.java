/*
 * Passes a Volley network error straight to the Rx subscriber of a ParamsStringOnSubscribe, ending
 * that Observable with the VolleyError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class FzServerErrorListener implements Response.ErrorListener{
    final ParamsStringOnSubscribe owner;
    final Subscriber subscriber;

    FzServerErrorListener(ParamsStringOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
