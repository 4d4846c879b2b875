/*
 * Forwards a Volley network failure for a ParamsResultOnSubscribe request to the waiting
 * Subscriber's onError, with the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class FzResultErrorListener implements Response.ErrorListener {
    final ParamsResultOnSubscribe owner;
    final Subscriber subscriber;

    FzResultErrorListener(ParamsResultOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onErrorResponse(VolleyError error) {
            subscriber.onError(error);
        }
    }
