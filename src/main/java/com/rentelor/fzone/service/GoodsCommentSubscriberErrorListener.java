/*
 * Error listener for the batch comment-add request made by AddCommentsOnSubscribe: it ends the Rx
 * stream by passing the Volley error straight to onError, without logging.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

/**
 * Add goods comment error
 *
 */
class GoodsCommentErrorSubscriber implements Response.ErrorListener {
    final AddCommentsOnSubscribe owner;
    final Subscriber subscriber;

    GoodsCommentErrorSubscriber(AddCommentsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        subscriber.onError(error);
    }
}
