/*
 * Form-encoded Volley string request whose parameters and tag come from its owning
 * ParamsStringOnSubscribe. They are read when Volley builds the body, not at construction.
 */
package com.rentelor.fzone.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ParamStringRequest extends StringRequest {

    final ParamsStringOnSubscribe  owner;

    ParamStringRequest(ParamsStringOnSubscribe owner,int method, String url, Response.Listener listener, Response.ErrorListener errorListener ) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Keys and values are turned into strings with String.valueOf, so an Integer 3 is sent as
        // 3, and null entries stay null. A null para returns null, and Volley then sends no body.
        Map<?, ?> source = (Map<?, ?>) this.owner.para;
        if (source == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            params.put(key == null ? null : String.valueOf(key), value == null ? null : String.valueOf(value));
        }
        return params;
    }

    @Override
    public Object getTag() {
        return this.owner.url;
    }
}
