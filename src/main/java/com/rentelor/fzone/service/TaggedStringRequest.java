package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

class TaggedStringRequest extends StringRequest {
    final StringOnSubscribe owner;

    TaggedStringRequest(StringOnSubscribe paramObservable, int paramInt, String paramString, Response.Listener paramListener, Response.ErrorListener paramErrorListener) {
        super(paramInt, paramString, paramListener, paramErrorListener);
        this.owner = paramObservable;
    }


    @Override
    public Object getTag() {
        return this.owner.url;
    }
}
