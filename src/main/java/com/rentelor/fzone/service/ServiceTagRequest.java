/*
 * JsonObjectRequest whose Volley tag is the owning TaggedListOnSubscribe's url, read from owner at
 * each getTag call rather than stored, so requests can be found or cancelled by that url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class ServiceTagRequest<T> extends JsonObjectRequest{
    final TaggedListOnSubscribe<T> owner;
    ServiceTagRequest(TaggedListOnSubscribe<T> owner,int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.owner = owner;
    }
    @Override
    public Object getTag() {
        return owner.url;
    }
}
