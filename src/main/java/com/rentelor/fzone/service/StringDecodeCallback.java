/*
 * Delivers the key field of a code-based reply as a raw String to a ResultCallback without JSON
 * decoding; a missing or empty field is a null success, and non-200 codes pass msg to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

class StringDecodeCallback<T> implements Response.Listener<JSONObject> {
    final ResultCallback<T> callback;
    final String tag,key;
    final BaseService service;
    StringDecodeCallback(BaseService service,String key,ResultCallback<T> callback,String tag) {
        this.service = service;
        this.key=key;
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
                // The inner catch turns a missing key into onSucceed(null) rather than an error.
                try{
                    String object = response.getString(key);
                    if (object==null || StringUtils.emptyIfNull(String.valueOf(object)).equals("")){
                        callback.onSucceed(null);
                    }else {
                        // The cast is unchecked because T is erased, so the String passes through
                        // as is and T must accept a String at the caller.
                        callback.onSucceed((T) object);
                    }
                }catch (Exception e){
                    callback.onSucceed(null);
                }
            } else {
                String msg = response.optString("msg");
                callback.onError(tag, new Exception(response.toString()), msg);
            }
        } catch (Exception ex) {
            callback.onError(tag, ex, "");
        }
    }
}
