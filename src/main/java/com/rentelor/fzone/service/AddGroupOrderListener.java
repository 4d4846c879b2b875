/*
 * Handles the JSON reply to a join-group request: on "success" it rebuilds the "obj" string as a
 * JoinGroupOrder and passes it to onSucceed; otherwise it calls onError with a fixed endpoint
 * address, using the server's "msg" for a refusal and an empty message when parsing throws.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.JoinGroupOrder;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONObject;

/**
 * 发起入群申请的结果监听器
 */
class AddGroupOrderListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;

    AddGroupOrderListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        Log.d("WTM", "addGroupOrder:" + result);
        try {
            if (result.getBoolean("success")) {
                //在 result 中取属性 obj
                String objstr = result.getString("obj");
                // A missing "obj" key makes getString throw before this line, so the catch below
                // reports it as a parse error rather than a refusal.
                JoinGroupOrder entity = (JoinGroupOrder) new JoinGroupOrder().jsonToObj(objstr);
                //回调成功
                callback.onSucceed(entity);
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                callback.onError("http://service.example:22009/app/groupOrder/add", new AppException(msg), msg);
            }
        } catch (Exception e) {
            //json数据解析异常
            callback.onError("http://service.example:22009/app/groupOrder/add", e, "");
        }
    }
}
