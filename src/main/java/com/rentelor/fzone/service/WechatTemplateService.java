/*
 * Sends a template push for a conversation by POSTing the ConversationCustomer's JSON form through
 * the service's request queue. Listeners report the outcome to a Boolean callback.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.rentelor.fzone.entity.ConversationCustomer;

import org.json.JSONObject;

/**
 * 此类用于发送微信推送模版。
 */
public class WechatTemplateService extends BaseService {
    public WechatTemplateService(Context context) {
        super(context);
    }

    /**
     * 发送微信推送模版
     *
     * @param conversationCustomer 推送关联对象
     * @param callback             请求处理结果回调
     */
    public void sendWechatTemplate(ConversationCustomer conversationCustomer,
                                   final ResultCallback<Boolean> callback) {
        final String url = String.format("%s%s%s", "https://",
                "api.example", "/message/wechat/template/send");
        try {
            // The toJsonStr output is reparsed into a JSONObject to serve as the request body;
            // malformed output throws here.
            JSONObject jsonObject = new JSONObject(conversationCustomer.toJsonStr());

            addRequest(new BaseService.BasicHeaderRequest(Request.Method.POST, url, jsonObject,
                    new BooleanResponseListener(this, callback, url),
                    new GenericErrorListener(this, callback, url)));
        } catch (Exception e) {
            // Unlike the other services, this catch passes a user-facing message, which callers
            // can show as is.
            callback.onError(url, e, "网络数据异常,请稍后再试");
        }
    }

}
