/*
 * Passes a Volley failure of the group-list request made by ViewGroupListOnSubscribe straight to
 * the rx Subscriber's onError, pairing with ViewGroupListener.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class ViewGroupErrorListener implements Response.ErrorListener{
    final ViewGroupListOnSubscribe owner;
    final Subscriber subscriber;

    ViewGroupErrorListener(ViewGroupListOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
    
}
