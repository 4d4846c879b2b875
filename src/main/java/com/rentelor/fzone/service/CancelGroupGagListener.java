/*
 * Converts the JSON reply of the cancel-gag request into rx signals: a null reply becomes a
 * NullPointerException, a true "success" flag emits true and then completes the stream, and a
 * false flag or parse failure becomes onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

import rx.Subscriber;

class CancelGroupGagListener implements Response.Listener{
    final CancelGroupGagOnSubscribe owner;
    final Subscriber subscriber;

    CancelGroupGagListener(CancelGroupGagOnSubscribe owner, Subscriber subscriber) {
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
            Logger.debug("cancleGroupGag:" + result);
            try {
                if(result.getBoolean("success")) {
                    // onNext must come before onCompleted, because the rx contract allows no
                    // emission after completion, so the reverse order would lose the true value.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new AppException(result.optString("msg" , "网络不给力,请稍后再试")));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
    
}
