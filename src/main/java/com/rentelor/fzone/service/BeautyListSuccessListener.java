/*
 * Handles the beauty work list reply. handleResponse, reached through onResponse, logs the reply
 * under tag WTM and checks the success flag. It then parses rows into View_Work objects for
 * onSucceed. A false flag or missing JSON fields lead to onError with the request URL and an empty
 * message.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.View_Work;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class BeautyListSuccessListener implements Response.Listener<JSONObject> {

    private final WorkService service;
    private final ResultCallback<List<View_Work>> callback;
    private final String requestUrl;

    BeautyListSuccessListener(WorkService service, ResultCallback<List<View_Work>> callback, String requestUrl) {
        this.service = service;
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {

        Log.d("WTM", "requestWorkListChoice:" + response.toString());

        try {
            // A missing or non-boolean success field throws JSONException here, before any parsing
            // happens.
            if (response.getBoolean("success")) {
                // The rows value is taken as text and handed to fastjson; an absent rows field
                // throws JSONException into the catch below.
                List<View_Work> list = JSON.parseArray(response.getString("rows"), View_Work.class);
                callback.onSucceed(list);
            } else {
                //Job Failed
                callback.onError(requestUrl, new Exception(response.toString() + "succeed is false"), "");
            }
        } catch (JSONException ex) {
            callback.onError(requestUrl, ex, "");
        }
    }

}
