/*
 * Reads the reply to a single goods-comment post and reports it to the callback: true "success"
 * gives onSucceed(true), and anything else gives onError tagged with the comment-add URL.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Add comment callback
 *
 */
class GoodsCommentListener implements Response.Listener<JSONObject> {
    final MallGoodsService owner;
    final ResultCallback callback;

    GoodsCommentListener(MallGoodsService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseCommentResult(response);
    }

    public void parseCommentResult(JSONObject response) {
        Log.d("WTM", "sendGoodsComment:" + response);
        try {
            boolean success = response.getBoolean("success");
            if (success) {
                callback.onSucceed(true);
            } else {
                String msg = response.optString("msg");
                // The exception text is the whole reply followed by "succeed is false", while the
                // third argument carries the server's "msg", which is empty when absent.
                callback.onError(
                        "http://dns.example:22009/F-ZoneService/goodsComment/add",
                        new Exception(response.toString() + "succeed is false"),
                        msg);
            }
        } catch (Exception e) {
            callback.onError("http://dns.example:22009/F-ZoneService/goodsComment/add", e, "");
        }
    }
}
