/*
 * JsonObjectRequest tied to a ListOnSubscribe: the constructor passes method, url, body and both
 * listeners to Volley, and getTag reports owner.url so the request is tagged by the owner's url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class TaggedJsonObjectRequest<T> extends JsonObjectRequest {
    final ListOnSubscribe<T> owner;
    TaggedJsonObjectRequest(ListOnSubscribe<T> owner,int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }
    @Override
    public Object getTag() {
        return owner.url;
    }
}
