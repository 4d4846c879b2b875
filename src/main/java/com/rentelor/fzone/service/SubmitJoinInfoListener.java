/*
 * Handles the JSON reply to the join-information submit. A true "success" passes Boolean true to
 * the callback. A false one passes the server "msg" with an exception that holds the whole reply.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

class SubmitJoinInfoListener implements Response.Listener<JSONObject> {
    final UserJoinService service;
    final ResultCallback callback;

    SubmitJoinInfoListener(UserJoinService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleJoinResult(response);
    }

    public void handleJoinResult(JSONObject response) {
        Logger.debug("submitJoinInfo:" + response);
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                callback.onSucceed(true);
            } else {
                String msg = response.optString("msg");
                callback.onError("http://service.example:22009/F-ZoneService/userJoin/add", new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (Exception e) {
            // This catch takes any Exception, including a missing "success" key, and gives a fixed
            // Chinese user message instead of an empty one.
            callback.onError("http://service.example:22009/F-ZoneService/userJoin/add", e, "数据错误");
        }
    }
}
