/*
 * Binds the JSON response of UserService.getUser to an F_User and passes it to the callback.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.F_User;

import org.json.JSONObject;

class UserSuccessListener implements Response.Listener {
    final UserService service;
    final ResultCallback callback;
    final String url;

    UserSuccessListener(UserService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        try {
            // The org.json object is turned back into text, and fastjson maps its fields by name.
            // A parse failure or an exception from onSucceed goes to onError with the URL.
            F_User user = JSON.parseObject(response.toString(), F_User.class);
            callback.onSucceed(user);
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }
}
