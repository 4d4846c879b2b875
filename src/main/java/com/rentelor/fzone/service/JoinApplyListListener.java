/*
 * Builds the list of join applications from the reply and hands it to the ResultCallback. Unlike
 * the other list listeners, it reads the items from the "rows" field rather than "obj", parsing
 * each element of that JSON array into a View_GroupJoinApplyParent. A false "success" flag reports
 * the server's "msg", and parsing errors report an empty message, both with the caller's url.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.View_GroupJoinApplyParent;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 入群申请列表监听器
 */
class JoinApplyListListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;
    final String url;

    JoinApplyListListener(GroupService service, ResultCallback callback, String url) {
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
            // A null reply throws at toString here, inside the try, and so is reported through
            // onError with an empty message.
            Logger.debug("json:" + result.toString());
            if (result.getBoolean("success")) {
                //在 result 中取属性 rows
                String objstr = result.getString("rows");
                JSONArray array = new JSONArray(objstr);
                ArrayList<View_GroupJoinApplyParent> list = new ArrayList<View_GroupJoinApplyParent>();
                for (int i = 0; i < array.length(); i++) {
                    objstr = array.getJSONObject(i).toString();
                    View_GroupJoinApplyParent entity = (View_GroupJoinApplyParent) new View_GroupJoinApplyParent().jsonToObj(objstr);
                    list.add(entity);
                }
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
