/*
 * Bridges a Volley JSON reply to an rx Subscriber for requests that only report success: a true
 * "success" flag emits true via onNext, and a null reply, a false flag or a parse failure goes to
 * onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

import rx.Subscriber;

class BooleanResultListener implements Response.Listener{
    final BooleanRequestOnSubscribe owner;
    final Subscriber subscriber;

    BooleanResultListener(BooleanRequestOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }
    
    public void handleResponse(JSONObject result) {
        if(result == null) {
            subscriber.onError(new NullPointerException());
        } else {
            try {
                if(result.getBoolean("success")) {
                    subscriber.onNext(true);
                } else {
                    // When the reply has no "msg" key, optString falls back to the fixed message
                    // given as its second argument.
                    subscriber.onError(new AppException(result.optString("msg" , "网络不给力,请稍后再试")));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
}
