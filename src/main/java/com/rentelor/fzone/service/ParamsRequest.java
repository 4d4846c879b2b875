/*
 * Volley string request that sends the given map as form parameters; requestBoolean uses it.
 */
package com.rentelor.fzone.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ParamsRequest extends  StringRequest{

    final HashMap params;
    final BaseService service;

    ParamsRequest(BaseService service, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(method,url,listener,errorListener);
        this.service=service;
        this.params=params;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
