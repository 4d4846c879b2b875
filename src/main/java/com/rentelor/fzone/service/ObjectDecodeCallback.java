/*
 * Turns the key field of a code-based reply into one object of type with fastjson and reports it
 * through the ResultCallback; failure of any step goes to onError with the stored tag.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import org.json.JSONObject;

import com.rentelor.fzone.util.StringUtils;
import com.alibaba.fastjson.JSON;

/**
 * JSON解析器:JSON代表 单个对象
 */
 class ObjectDecodeCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<T> callback;
    final String tag,key;
    final BaseService service;
    ObjectDecodeCallback(BaseService service,String key,ResultCallback<T> callback,Class<T> type,String tag) {
        this.service = service;
        this.key=key;
        this.callback = callback;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseResponse(response);
    }

    public void parseResponse(JSONObject response) {
        try {
            int code=response.getInt("code");
            if (code==200) {
                String value = response.getString(key);
                // An empty field is reported as an error, not as a null result.
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    T object = JSON.parseObject(value, type);
                    callback.onSucceed(object);
                }
            } else {
                // Non-200 codes give a generic Exception without the server's msg.
                callback.onError(tag, new Exception(""), "");
            }
        } catch (Exception ex) {
            // Also catches exceptions thrown from onSucceed itself, which are then reported as
            // errors too.
            callback.onError(tag, ex, "");
        }
    }
}
