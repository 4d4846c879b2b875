/*
 * Converts the advertisement reply into one emission for the Rx subscriber. On success, fastjson
 * parses the "result" string into a list of Advertise, emits it once and completes the stream. A
 * false flag ends the stream with a DataFormatException that carries no message.
 */
package com.rentelor.fzone.service;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.rentelor.fzone.entity.Advertise;
import com.rentelor.fzone.util.Logger;

import java.util.List;
import java.util.zip.DataFormatException;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Request success callback
 *
 */
class AdvertiseListener implements Response.Listener<JSONObject> {
    final AdvertiseOnSubscribe owner;
    final Subscriber subscriber;

    AdvertiseListener(AdvertiseOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseAdvertises(response);
    }

    public void parseAdvertises(JSONObject response) {
        try {
            Logger.debug(response.toString());
            // A missing "success" or "result" field, or an exception from JSON.parseArray, ends in onError.
            if (response.getBoolean("success")) {
                List<Advertise> advertises = JSON.parseArray(
                        response.getString("result"), Advertise.class);
                // onNext followed by onCompleted gives subscribers exactly one list per request,
                // which is empty when "result" is an empty array.
                subscriber.onNext(advertises);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new DataFormatException());
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }

    }
}
