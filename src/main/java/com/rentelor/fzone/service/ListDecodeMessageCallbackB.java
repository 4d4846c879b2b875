/*
 * Code-based list parser that carries the server's message: code 200 with a non-empty key field
 * decodes through fastjson into a List of type for onSucceed.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

 class ListDecodeMessageCallbackB<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<List<T>> callback;
    final String tag,key;
    final BaseService service;
    ListDecodeMessageCallbackB(BaseService service,String key,Class<T> type,ResultCallback<List<T>> callback,String tag) {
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
            if (code==200) {
                String value = response.getString(key);
                List<T> list;
                // An empty field is treated as an error rather than an empty list.
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    list = JSON.parseArray(value, type);
                    callback.onSucceed(list);
                }
            } else {
                // Any code other than 200 passes the server's msg text to onError, with the full
                // reply as the exception message, so callers can show or log it.
                String msg = response.optString("msg");
                callback.onError(tag, new Exception(response.toString()), msg);
            }
        } catch (Exception ex) {
            callback.onError(tag, ex, "");
        }
    }
}
