/*
 * Error side of the member-list request built by GroupMemberListUrlOnSubscribe: a Volley failure
 * goes unchanged to the Subscriber's onError, pairing with GroupMemberListListener.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class GroupMemberListErrorListener implements Response.ErrorListener{
    final GroupMemberListUrlOnSubscribe owner;
    final Subscriber subscriber;

    GroupMemberListErrorListener(GroupMemberListUrlOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
    
}
