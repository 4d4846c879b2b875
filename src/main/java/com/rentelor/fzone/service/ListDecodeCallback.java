/*
 * Listener for replies flagged by a boolean success field: it reads the field named key, decodes
 * it with fastjson into a List of type, and passes the list to the ResultCallback.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

 class ListDecodeCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<List<T>> callback;
    final String tag,key;
    final BaseService service;
    ListDecodeCallback(BaseService service,String key,Class<T> type, ResultCallback<List<T>> callback,String tag) {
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
            // A missing success field throws and is reported through the catch with its own
            // exception; false gives a generic Exception.
            if (response.getBoolean("success")) {
                String value = response.getString(key);
                List<T> list = new ArrayList<T>();
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    // Android's getString returns a nested array as its JSON text, so key may hold
                    // a real array or an array encoded as a string.
                    list = JSON.parseArray(value.toString(), type);
                    callback.onSucceed(list);
                }
            } else {
                callback.onError(tag, new Exception(""), "");
            }
        } catch (Exception ex) {
            callback.onError(tag, ex, "");
        }
    }
}
