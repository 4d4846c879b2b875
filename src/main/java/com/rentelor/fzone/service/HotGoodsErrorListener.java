/*
 * Forwards a Volley network failure for a HotGoodsOnSubscribe request to the waiting Subscriber's
 * onError, with the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class HotGoodsErrorListener implements Response.ErrorListener {
    final HotGoodsOnSubscribe owner;
    final Subscriber subscriber;

    HotGoodsErrorListener(HotGoodsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onErrorResponse(VolleyError error) {
            subscriber.onError(error);
        }
    }
