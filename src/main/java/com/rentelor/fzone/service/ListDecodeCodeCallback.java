/*
 * Decodes the key field of a code-based reply into a List of type via fastjson and reports it to
 * the ResultCallback; code 200 is the only success code, anything else is a generic error.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

 class ListDecodeCodeCallback<T> implements Response.Listener<JSONObject> {
    final Class<T> type;
    final ResultCallback<List<T>> callback;
    final String tag,key;
    final BaseService service;
    ListDecodeCodeCallback(BaseService service,String key,Class<T> type, ResultCallback<List<T>> callback,String tag) {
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
                List<T> list = new ArrayList<T>();
                // An empty value is an error here, not an empty list; a field holding [] still
                // decodes to an empty list and succeeds.
                if (StringUtils.emptyIfNull(value).equals("")) {
                    callback.onError(tag, new Exception(""), "");
                } else {
                    list = JSON.parseArray(value.toString(), type);
                    callback.onSucceed(list);
                }
            } else {
                callback.onError(tag, new Exception(""), "");
            }
        } catch (Exception ex) {
            // Reached by a missing code or key, malformed JSON, or an exception thrown inside
            // onSucceed, which is then also reported as an error.
            callback.onError(tag, ex, "");
        }
    }
}
