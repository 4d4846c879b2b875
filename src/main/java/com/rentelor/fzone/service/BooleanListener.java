/*
 * Converts the plain-text reply of requestBoolean into a Boolean for the callback.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

class BooleanListener implements Response.Listener{

    final String url;
    final ResultCallback callback;
    final BaseService  service;

    BooleanListener(BaseService  service, ResultCallback callback, String url){
        this.service=service;
        this.callback=callback;
        this.url=url;
    }

    @Override
    public void onResponse(Object response) {
        handleBoolean((String) response);
    }

    /**
     * Boolean.parseBoolean does not throw: null or any text other than true, in any case, yields
     * false and still goes through onSucceed. The catch only sees exceptions thrown by the
     * callback.
     */
    public void handleBoolean(String response){
        try {
            this.callback.onSucceed(Boolean.parseBoolean(response));
        }
        catch(Exception e){
            this.callback.onError(url, e, "");
        }
    }
}
