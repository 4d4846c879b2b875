package com.rentelor.fzone.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class ParamsRequest extends  StringRequest{

    final HashMap params;
    final BaseService service;

    ParamsRequest(BaseService paramBaseService, int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener, HashMap paramHashMap) {
        super(paramInt,paramString,paramListener,paramErrorListener);
        this.service=paramBaseService;
        this.params=paramHashMap;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
