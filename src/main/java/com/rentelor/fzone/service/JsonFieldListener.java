/*
 * Extracts one string field, named by valueKey, from a reply whose code is 200 and hands it to a
 * ResultCallback. Any other code, or a parse failure, calls onError with the stored url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

class JsonFieldListener implements Response.Listener<JSONObject> {
    final BaseService service;
    final String valueKey;
    final ResultCallback callback;
    final String url;

    JsonFieldListener(BaseService service, String valueKey, ResultCallback callback, String url) {
        this.service = service;
        this.valueKey = valueKey;
        this.callback = callback;
        this.url = url;
    }

        @Override
        public void onResponse(JSONObject object) {
            handleResponse(object);
        }

        public void handleResponse(JSONObject object) {
            String shopsId;
            try {

                // Success here means code equals 200, not a success flag. A missing or non-numeric
                // code throws and reaches the catch.
                int code = object.getInt("code");
                if (code == 200) {

                    shopsId = object.optString(valueKey, null);

                } else {
                    String msg = object.optString("msg");
                    // The whole reply text becomes the exception message, while msg carries the
                    // server's own message.
                    callback.onError(url, new Exception(object.toString()), msg);
                    return;
                }
            } catch (Exception ex) {
                callback.onError(url, ex, "");
                return;
            }
            // The callback is called outside the try, so an exception it throws is not turned into
            // onError. A missing or empty field gives onSucceed(null). For example, {"code":200}
            // yields null, and {"code":200,"k":"a,b"} with valueKey k yields "a,b".
            if (shopsId != null && !StringUtils.emptyIfNull(String.valueOf(shopsId)).equals("")) {
                Object result = shopsId;
                callback.onSucceed(result);
            }else {
                callback.onSucceed(null);
            }

        }
    }
