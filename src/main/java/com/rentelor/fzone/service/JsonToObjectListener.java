/*
 * Receives the JSONObject reply of requestObject and gives the callback an instance of the target
 * class, built by fastjson from the reply's text.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

class JsonToObjectListener implements Response.Listener {
    final Class targetClass;
    final ResultCallback callback;
    final String url;
    final BaseService service;

    JsonToObjectListener(BaseService service, ResultCallback cb, Class targetClass,String url) {
        this.service = service;
        this.callback = cb;
        this.targetClass=targetClass;
        this.url=url;
    }

    @Override
    public void onResponse(Object response) {
        handleJson((JSONObject) response);
    }

    /**
     * The reply is turned back into a string so fastjson can map it. A mismatch between the JSON
     * and targetClass goes to onError with the url and an empty message.
     */
    public void handleJson(JSONObject response){
        try {
            this.callback.onSucceed(JSON.parseObject(response.toString(), targetClass));
        }
        catch(Exception e){
            this.callback.onError(url, e, "");
        }
    }
}
