/*
 * Error listener for WeChatPayStatusOnSubscribe's wechat pay status request: it prints the Volley
 * error's stack trace, then ends the subscriber's stream with that same error.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

/**
 * Passes a failed wechat pay request on to the subscriber
 *
 */
class MallWeChatErrorSubscriber implements Response.ErrorListener {
    final WeChatPayStatusOnSubscribe owner;
    final Subscriber subscriber;

    MallWeChatErrorSubscriber(WeChatPayStatusOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        subscriber.onError(error);
    }
}
