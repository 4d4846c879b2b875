/*
 * Turns the reply to a cart-clearing request into a Subscriber signal. A true success flag emits
 * onNext(true), a false flag becomes an AppException, and a malformed reply goes to onError.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

class SuccessFlagListener implements Response.Listener<JSONObject> {
    final ClearCartOnSubscribe owner;
    final Subscriber subscriber;

    SuccessFlagListener(ClearCartOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        // The check is on the reply's text form. Empty text is reported as a NullPointerException
        // with its own message.
        if (!TextUtils.isEmpty(response.toString())) {
            try {
                boolean result = response.getBoolean("success");
                if (result) {
                    subscriber.onNext(result);
                } else {
                    // If the reply has no msg, the fixed text "success is false" is used.
                    subscriber.onError(new AppException(response.optString("msg", "success is false")));
                }
            } catch (JSONException e) {
                // Only JSONException is caught. It is printed to the stack trace and then passed
                // on, so other exceptions propagate to the caller.
                e.printStackTrace();
                subscriber.onError(e);
            }
        } else {
            subscriber.onError(new NullPointerException("result is null"));
        }
    }
}
