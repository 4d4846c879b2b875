/*
 * Turns the JSON reply of the add-group-member request into one ResultCallback call:
 * onSucceed(true) when "success" is true, otherwise onError tagged with a fixed endpoint address.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

/**
 * 添加群成员的结果监听器
 */
class AddGroupMemberListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;

    AddGroupMemberListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException here, outside the try in handleResponse.
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        Log.d("WTM", "addGroupMember:" + result);
        try {
            if (result.getBoolean("success")) {
                callback.onSucceed(true);
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                callback.onError("http://service.example:22009/app/groupUser/add", new AppException(msg), msg);
            }
        } catch (Exception e) {
            //json数据解析异常
            callback.onError("http://service.example:22009/app/groupUser/add", e, "");
        }
    }
}
