/*
 * Turns a success-flagged reply into one object of the class named by the owning
 * ObjectOnSubscribe, using Gson, and emits it. A false flag or any parse failure goes to the
 * Subscriber's onError instead.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

import rx.Subscriber;

class GsonObjectListener implements Response.Listener<JSONObject> {
    final ObjectOnSubscribe owner;
    final Subscriber subscriber;

    GsonObjectListener(ObjectOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object); }

        public void handleResponse(JSONObject response)
        {
            Logger.debug("get" + owner.clazz.getSimpleName() + "Obj:" + response.toString());
            try {
                boolean success = response.getBoolean("success");
                if (success) {
                    // getString also returns a nested object as JSON text. For example, obj
                    // {"id":"7"} becomes the string {"id":"7"}, which Gson then maps onto
                    // owner.clazz. A missing obj throws and is reported by the catch.
                    String obj = response.getString("obj");
                    Object bean = new Gson().fromJson(obj , owner.clazz);
                    subscriber.onNext(bean);
                }
                else {
                    // When the reply has no msg, the app's default message string resource is
                    // used.
                    String msg = response.optString("msg", owner.service.context.getString(R.string.defaultMsg));
                    subscriber.onError(new AppException(msg));
                }
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
