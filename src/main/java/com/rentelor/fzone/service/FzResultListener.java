/*
 * Parses a reply into an FzServerResult and signals the Subscriber. A successful result is emitted
 * once and then completed. A failed result becomes an AppException with the server's message, and
 * a null reply or a parse failure goes to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

import rx.Subscriber;

class FzResultListener implements Response.Listener<JSONObject> {
    final ParamsResultOnSubscribe owner;
    final Subscriber subscriber;

    FzResultListener(ParamsResultOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object);
        }

        public void handleResponse(JSONObject object) {
            // A null reply is reported as a NullPointerException and is never parsed.
            if (object == null) {
                subscriber.onError(new NullPointerException());
            } else {
                try {
                    // The object is round-tripped through its text form because jsonToObj takes a
                    // string. Any exception here, including one thrown by onNext, lands in the
                    // catch.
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
    }
