/*
 * Forwards a Volley network failure for a BareResultOnSubscribe request to the waiting
 * Subscriber's onError, with the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class FzResultBareErrorListener implements Response.ErrorListener {
    final BareResultOnSubscribe owner;
    final Subscriber subscriber;

    FzResultBareErrorListener(BareResultOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
