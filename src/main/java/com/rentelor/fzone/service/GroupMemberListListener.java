/*
 * Turns the member-list JSON reply into an ArrayList of View_GroupUser for an rx Subscriber. The
 * "obj" field holds a JSON array; each element is turned back into text and parsed on its own,
 * then the list is emitted and the stream completed. A false "success" flag becomes an
 * AppException with the server's "msg", and any parsing exception goes to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

class GroupMemberListListener implements Response.Listener{
    final GroupMemberListUrlOnSubscribe owner;
    final Subscriber subscriber;

    GroupMemberListListener(GroupMemberListUrlOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    /**
     * Parses the same way as GroupUserListListener but emits straight to the subscriber, then
     * completes. A null result is logged, then throws at getBoolean and reaches onError.
     */
    public void handleResponse(JSONObject result) {
        Logger.debug("reuqestGroupMemberList:" + result);
        try {
            if (result.getBoolean("success")) {
                //在 result 中取属性 obj
                String objstr = result.getString("obj");
                // getString returns the array as text, so it is parsed again here; an "obj" value
                // that is not array text throws JSONException and reaches the catch.
                JSONArray array = new JSONArray(objstr);
                ArrayList<View_GroupUser> list = new ArrayList<View_GroupUser>();
                // An empty array gives an empty list, which is still emitted as a success.
                for (int i = 0; i < array.length(); i++) {
                    objstr = array.getJSONObject(i).toString();
                    View_GroupUser entity = new View_GroupUser().jsonToObj(objstr);
                    list.add(entity);
                }
                //回调成功
                subscriber.onNext(list);
                subscriber.onCompleted();
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                subscriber.onError(new AppException(msg));
            }
        } catch (Exception e) {
            //json数据解析异常
            subscriber.onError(e);
        }
    }
    
}
