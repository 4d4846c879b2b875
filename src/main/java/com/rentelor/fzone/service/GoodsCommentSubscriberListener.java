/*
 * Parses the batch comment-add reply for an Rx subscriber. A true "success" emits true, a false
 * one ends the stream with an AppException holding the server's "msg", and a missing or
 * non-boolean flag ends it with the JSONException.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Add goods comment callback
 *
 */
class GoodsCommentSubscriberListener implements Response.Listener<JSONObject> {
    final AddCommentsOnSubscribe owner;
    final Subscriber subscriber;

    GoodsCommentSubscriberListener(AddCommentsOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCommentAddResult(response);
    }

    public void parseCommentAddResult(JSONObject response) {
        Logger.debug("addGoodsCommentList:" + response);
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                // Only onNext is called, not onCompleted, so the stream stays open after this
                // emission.
                subscriber.onNext(suc);
            } else {
                String msg = response.optString("msg");
                subscriber.onError(new AppException(msg, new Exception()));
            }
        } catch (JSONException e) {
            subscriber.onError(e);
        }
    }
}
