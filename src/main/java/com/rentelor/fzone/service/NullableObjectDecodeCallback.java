/*
 * Decodes one object of type from the key field of a code-based reply and reports it through the
 * ResultCallback, where an absent or empty field yields a successful null rather than an error.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

/**
 * JSON解析器:JSON代表可能为空的对象
 */
 class NullableObjectDecodeCallback<T> implements Response.Listener<JSONObject> {
     final Class<T> type;
     final ResultCallback<T> callback;
     final String tag, key;
     final BaseService service;

     NullableObjectDecodeCallback(BaseService service, String key, ResultCallback<T> callback, Class<T> type, String tag) {
        this.service = service;
        this.key = key;
        this.callback = callback;
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseResponse(response);
    }

    public void parseResponse(JSONObject response) {
        T object;
        try {
            int code = response.getInt("code");
            if (code == 200) {
                // A missing key becomes a null success, so callers must handle null.
                String value;
                try{
                    value = response.getString(key);
                }catch (Exception e){
                    value = null;
                }
                // Example: with key "data", the reply {"code":200,"data":""} gives object = null
                // and later onSucceed(null).
                if ( StringUtils.emptyIfNull(value).equals("")){
                    object = null;
                }else {
                    object = JSON.parseObject(value, type);
                }
            } else {
                // A code other than 200, a missing code, or a value that fails to decode reaches onError.
                callback.onError(tag, new Exception(""), "");
                return;
            }
        } catch (Exception ex) {
            callback.onError(tag, ex, "");
            // The returns keep the error paths from also reaching onSucceed below.
            return;
        }
        // Called outside the try, so an exception thrown by the callback propagates out of
        // onResponse instead of triggering onError.
        callback.onSucceed(object);
    }
}
