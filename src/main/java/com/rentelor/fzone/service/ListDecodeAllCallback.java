/*
 * Volley response listener that decodes an array field of a code-based reply into a List of type
 * with fastjson and hands it to a ResultCallback. onResponse delegates to parseResponse, which
 * checks the code, reads the field named key and decodes it.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

import com.rentelor.fzone.util.StringUtils;

 class ListDecodeAllCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<List<T>> callback;
    final String tag,key;
    final BaseService service;
    ListDecodeAllCallback(BaseService service,String key,Class<T> type, ResultCallback<List<T>> callback,String tag) {
        this.service = service;
        this.key=key;
        this.type = type;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseResponse(response);
    }

    public void parseResponse(JSONObject response) {
        try {
            int code=response.getInt("code");
            // Only code 200 counts as success; any other code reports a generic Exception, and a
            // missing code throws into the catch below.
            if (code==200) {
                String value = response.getString(key);
                List<T> list = new ArrayList<T>();
                List<T> newlist = new ArrayList<T>();
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    list = JSON.parseArray(value.toString(), type);
                    // Decoded elements are copied one by one into a fresh ArrayList built here,
                    // which is what onSucceed receives.
                    for(T ts : list){
                        newlist.add(ts);
                    }
                    callback.onSucceed(newlist);
                }
            } else {
                callback.onError(tag, new Exception(""), "");
            }
        } catch (Exception ex) {
            callback.onError(tag, ex, "");
        }
    }

}
