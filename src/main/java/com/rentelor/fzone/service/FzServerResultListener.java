/*
 * Parses a plain-text server reply into an FzServerResult and drives the Rx subscriber of a
 * ParamsStringOnSubscribe. When the result reports success it calls onNext and then onCompleted;
 * otherwise it makes a single onError call.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.exception.AppException;

import rx.Subscriber;

class FzServerResultListener  implements Response.Listener{

    final ParamsStringOnSubscribe owner;
    final Subscriber subscriber;

    FzServerResultListener(ParamsStringOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((String)response);
    }

    /**
     * A null body becomes a NullPointerException and a failed result becomes an AppException
     * carrying the server message. A parse error is passed on as is.
     */
    public void handleResult(String response){
        if (response == null)
            this.subscriber.onError(new NullPointerException());
        else {
            try {
                FzServerResult result = (FzServerResult)new FzServerResult<>().jsonToObj(response.toString());
                if (result.isSuccess()) {
                    this.subscriber.onNext(result);
                    this.subscriber.onCompleted();
                }
                else this.subscriber.onError(new AppException(result.getMsg()));
            }
            catch (Exception e) {
                this.subscriber.onError(e);
            }
        }

    }
}
