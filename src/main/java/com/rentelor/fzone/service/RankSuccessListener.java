/*
 * Decodes the rank-card response of UserService.getRankCard. The JSON is read as a MessageTO
 * envelope, and its obj payload, if present, as a UserRank.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.UserRank;

import org.json.JSONObject;

class RankSuccessListener implements Response.Listener {
    final UserService service;
    final ResultCallback callback;
    final String url;

    RankSuccessListener(UserService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // The response goes through toString so that fastjson can bind the org.json object to
            // MessageTO.
            MessageTO message = JSON.parseObject(response.toString(), MessageTO.class);
            // There are three outcomes. If success is false, onError gets an exception with an
            // empty message. If success is true with no obj, the result is onSucceed(null), so
            // callers must accept null. Otherwise obj is serialised again and bound to UserRank.
            if (!message.isSuccess()) {
                callback.onError(url, new Exception(""), "");
            } else if (message.getObj() == null) {
                callback.onSucceed(null);
            } else {
                UserRank userRank = JSON.parseObject(message.getObj().toString(), UserRank.class);
                callback.onSucceed(userRank);
            }
        } catch (Exception e) {
            // Also catches parse failures and exceptions thrown by the callback itself.
            callback.onError(url, e, "");
        }
    }
}
