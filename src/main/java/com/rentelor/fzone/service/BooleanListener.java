package com.rentelor.fzone.service;

import com.android.volley.Response;

class BooleanListener implements Response.Listener{

    final String url;
    final ResultCallback callback;
    final BaseService  service;

    BooleanListener(BaseService  paramBaseService, ResultCallback paramResultCallback, String paramString){
        this.service=paramBaseService;
        this.callback=paramResultCallback;
        this.url=paramString;
    }

    @Override
    public void onResponse(Object response) {
        handleBoolean((String) response);
    }

    public void handleBoolean(String response){
        try {
            this.callback.onSucceed(Boolean.parseBoolean(response));
        }
        catch(Exception e){
            this.callback.onError(url, e, "");
        }
    }
}
