/*
 * Forwards a Volley network failure for an ObjectOnSubscribe request to the waiting Subscriber's
 * onError, with the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class ObjectErrorListener implements Response.ErrorListener {
    final ObjectOnSubscribe owner;
    final Subscriber subscriber;

    ObjectErrorListener(ObjectOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onErrorResponse(VolleyError error) {
            subscriber.onError(error);
        }
    }
