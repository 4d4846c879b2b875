/*
 * Turns the reply to a cart-removal request into a Subscriber signal. A true success flag emits
 * onNext(true). A false flag becomes an AppException, and a reply without a boolean success goes
 * to onError.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

    class RemoveGoodsListener implements Response.Listener<JSONObject> {
        final RemoveGoodsOnSubscribe owner;
        final Subscriber subscriber;

        RemoveGoodsListener(RemoveGoodsOnSubscribe owner, Subscriber subscriber) {
            this.owner = owner;
            this.subscriber = subscriber;
        }

        @Override
        public void onResponse(JSONObject response) {
            handleResponse(response);
        }

    public void handleResponse(JSONObject response) {
        Logger.debug("removeGoods:" + response.toString());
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
                // Only JSONException is caught, so other exceptions, such as one thrown inside
                // onNext, propagate to the caller.
                subscriber.onError(e);
            }
        } else {
            subscriber.onError(new NullPointerException("result is null"));
        }
    }
    }
