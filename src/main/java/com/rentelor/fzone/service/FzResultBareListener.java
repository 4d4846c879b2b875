/*
 * Parses a reply into an FzServerResult and drives the Subscriber from it. A successful result is
 * emitted once and the stream is completed. A failed result becomes an AppException carrying the
 * server message, and any parse error goes to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

import rx.Subscriber;

class FzResultBareListener implements Response.Listener<JSONObject> {
    final BareResultOnSubscribe owner;
    final Subscriber subscriber;

    FzResultBareListener(BareResultOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object);
        }

        public void handleResponse(JSONObject object)
        {
            try {
                // The JSONObject is re-serialised so jsonToObj can parse it from text. A null
                // object throws here and is reported through the catch.
                FzServerResult result = new FzServerResult().jsonToObj(object.toString());
                if (result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new AppException(result.getMsg()));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
