package com.rentelor.fzone.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class ParamStringRequest extends StringRequest {

    final ParamsStringOnSubscribe  owner;

    ParamStringRequest(ParamsStringOnSubscribe paramObservable,int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener ) {
        super(paramInt, paramString, paramListener, paramErrorListener);
        this.owner = paramObservable;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return (Map<String, String>) this.owner.para;
    }

    @Override
    public Object getTag() {
        return this.owner.url;
    }
}
