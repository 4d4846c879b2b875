/*
 * Decodes the key field of a code-based reply into a single object of type via fastjson; success
 * goes to onSucceed, while a non-200 code passes the server's msg and the full reply to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

 class ObjectDecodeMessageCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<T> callback;
    final String tag,key;
    final BaseService service;
    ObjectDecodeMessageCallback(BaseService service,String key,Class<T> type,ResultCallback<T> callback,String tag) {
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
                // An empty field after StringUtils.emptyIfNull is a generic error with no message.
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    T object = JSON.parseObject(value, type);
                    callback.onSucceed(object);
                }
            } else {
                // optString keeps a missing msg from throwing out of this branch.
                String msg = response.optString("msg");
                callback.onError(tag, new Exception(response.toString()), msg);
            }
        } catch (Exception ex) {
            // A missing code or key, malformed JSON, or a callback exception ends here.
            callback.onError(tag, ex, "");
        }
    }
}
