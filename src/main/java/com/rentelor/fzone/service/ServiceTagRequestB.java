/*
 * Request type for a BodyTaggedListOnSubscribe owner: getTag returns owner.url as read at call
 * time, so the queue can match the request by the owner's url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

 class ServiceTagRequestB<T> extends JsonObjectRequest{
     final BodyTaggedListOnSubscribe<T> owner;
     ServiceTagRequestB(BodyTaggedListOnSubscribe<T> owner,int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }
    @Override
    public Object getTag() {
        return owner.url;
    }
}
