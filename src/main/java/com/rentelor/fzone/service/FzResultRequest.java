/*
 * A JsonObjectRequest whose tag is the owning ParamsResultOnSubscribe's url, read fresh on each
 * getTag call.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class FzResultRequest extends JsonObjectRequest {
        final ParamsResultOnSubscribe owner;
        FzResultRequest(ParamsResultOnSubscribe owner, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
            this.owner = owner;
        }

        @Override
        public Object getTag() {
            // Volley's cancelAll(tag) compares tags by reference, so cancelling this request needs
            // this same url object.
            return owner.url;
        }
    }
