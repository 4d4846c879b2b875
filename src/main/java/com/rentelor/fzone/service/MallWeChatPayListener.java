/*
 * Parses the wechat pay status reply for WeChatPayStatusOnSubscribe's subscriber. When "success"
 * is true, the "obj" string becomes a WeChatPaySetting, which is emitted without completing the
 * stream. When it is false, the stream ends with an AppException wrapping a DataFormatException,
 * both holding the server's "msg".
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import java.util.zip.DataFormatException;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Wechat pay on order
 *
 */
class MallWeChatPayListener implements Response.Listener<JSONObject> {

    final WeChatPayStatusOnSubscribe owner;
    final Subscriber subscriber;

    MallWeChatPayListener(WeChatPayStatusOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseWeChatPaySetting(response);
    }

    /**
     * Process the wechat pay parameters
     */
    public void parseWeChatPaySetting(JSONObject response) {
        // The broad catch sends a missing "success" or "obj" field, or any exception thrown while
        // building the setting, to onError.
        try {
            Logger.debug(response.toString());
            boolean success = response.getBoolean("success");
            if (success) {
                subscriber.onNext(new WeChatPaySetting().jsonToObj(response.getString("obj")));
            } else {
                String msg = response.optString("msg");
                subscriber.onError(new AppException(msg, new DataFormatException(msg)));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
