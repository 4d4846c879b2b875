/*
 * Parses the reply to a group-application details request into a GroupApplyDetails object built
 * from "obj" and passes it to the ResultCallback with the caller's url. A null reply, a false
 * "success" flag and a parse failure each end in onError with that url; only the refusal case
 * supplies the server's "msg" as the message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.GroupApplyDetails;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import org.json.JSONObject;

/**
 * 群申请详情监听器
 */
class GroupApplyDetailsListener implements Response.Listener{
    final GroupService service;
    final ResultCallback callback;
    final String url;

    GroupApplyDetailsListener(GroupService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public void handleResponse(JSONObject result) {
        if (null != result) {
            try {
                Logger.debug(result.toString());
                if (result.getBoolean("success")) {
                    //在 result 中取属性 obj
                    String objstr = result.getString("obj");
                    GroupApplyDetails entity = (GroupApplyDetails) new GroupApplyDetails().jsonToObj(objstr);
                    callback.onSucceed(entity);
                } else {
                    //service返回，请求不符合业务要求
                    String msg = result.optString("msg");//错误提示
                    callback.onError(url, new AppException(msg), msg);
                }
            } catch (Exception e) {
                //json数据解析异常
                callback.onError(url, e, "");
            }
        } else {
            // The explicit null check keeps a null reply from reaching Logger.debug and reports it
            // with its own RuntimeException instead of a NullPointerException.
            callback.onError(url, new RuntimeException("result is null"), "");
        }
    }
    
}
