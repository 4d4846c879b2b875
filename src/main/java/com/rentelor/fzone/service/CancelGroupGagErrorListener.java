/*
 * Routes a Volley transport failure for a CancelGroupGagOnSubscribe request to its rx Subscriber's
 * onError, unchanged, with no message or url attached.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class CancelGroupGagErrorListener implements Response.ErrorListener{
    final CancelGroupGagOnSubscribe owner;
    final Subscriber subscriber;

    CancelGroupGagErrorListener(CancelGroupGagOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
    
}
