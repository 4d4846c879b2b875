/*
 * Parses the group-user list reply into an ArrayList of View_GroupUser and delivers it through
 * ResultCallback.onSucceed, reporting failures with the url given at construction. The "obj"
 * string is parsed as a JSON array and each element is converted one by one; a refusal passes the
 * server's "msg", and a parse failure passes an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupUserListListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;
    final String url;

    GroupUserListListener(GroupService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
       handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        try {
            if (result.getBoolean("success")) {
                //在 result 中取属性 obj
                String objstr = result.getString("obj");
                JSONArray array = new JSONArray(objstr);
                ArrayList<View_GroupUser> list = new ArrayList<View_GroupUser>();
                // A failure on any element aborts the whole list: the exception jumps to the
                // catch, and no partial list reaches the callback.
                for (int i = 0; i < array.length(); i++) {
                    objstr = array.getJSONObject(i).toString();
                    View_GroupUser entity = new View_GroupUser().jsonToObj(objstr);
                    list.add(entity);
                }
                //回调成功
                callback.onSucceed(list);
            } else {
                //service返回，请求不符合业务要求
                String msg = result.optString("msg");//错误提示
                callback.onError(url, new AppException(msg), msg);
            }
        } catch (Exception e) {
            //json数据解析异常
            callback.onError(url, e, "");
        }
    }
    
}
