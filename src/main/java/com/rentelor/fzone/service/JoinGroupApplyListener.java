/*
 * Handles the reply to a join-application status update: a true "success" flag yields
 * onSucceed(true), and a refusal or parse failure yields onError tagged with a fixed endpoint
 * address.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

class JoinGroupApplyListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;

    JoinGroupApplyListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        // Logging runs before the try; string concatenation prints a null reply as "null", and the
        // later getBoolean call then throws and reaches the catch.
        Logger.debug("handlerJoinGroupApplyFor:" + result);
        try {
            if (result.getBoolean("success")) {
                callback.onSucceed(true);
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                callback.onError("http://service.example:22009/app/groupJoinApply/updStatus", new AppException(msg), msg);
            }
        } catch (Exception e) {
            //json数据解析异常
            callback.onError("http://service.example:22009/app/groupJoinApply/updStatus", e, "");
        }
    }
    
}
