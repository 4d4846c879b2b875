/*
 * Parses the key field of a reply flagged by a boolean success into a List of type with fastjson;
 * on a false flag it passes the server's msg and the full reply to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Json解析器:获取对象列表
 * 
 */
 class ListDecodeMessageCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<List<T>> callback;
    final String tag,key;
    final BaseService service;
    ListDecodeMessageCallback(BaseService service, String key, Class<T> type, ResultCallback<List<T>> callback, String tag) {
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
            if (response.getBoolean("success")) {
                String value = response.getString(key);
                List<T> list = new ArrayList<T>();
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    list = JSON.parseArray(value, type);
                    callback.onSucceed(list);
                }
            } else {
                // optString does not throw when msg is absent, so this branch cannot fall into the
                // catch; the exception wraps response.toString() so the whole reply is available
                // for logging.
                String msg = response.optString("msg");
                callback.onError(tag, new Exception(response.toString()), msg);
            }
        } catch (Exception ex) {
            // Missing success or key fields and malformed array JSON arrive here with an empty
            // message.
            callback.onError(tag, ex, "");
        }
    }
}
