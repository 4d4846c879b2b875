/*
 * Obtains the token needed to upload images in one of two ways. fetchUploadToken makes a blocking
 * call, while requestUploadToken queues a Volley request whose listeners deliver the result to a
 * callback. Both expect a JSON body with code, success and result fields, and accept it only when
 * code is 200 and success is true.
 */
package com.rentelor.fzone.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 此类用于获得上传图片时的token信息。
 */
public class UploadTokenService extends BaseService {
    private String token = "";

    private ArrayList<String> pendingUrls = new ArrayList<String>();

    private ArrayList<Boolean> pendingFlags = new ArrayList<Boolean>();

    @SuppressWarnings("unused")
	private int retryCount = 0;

    public UploadTokenService(Context context) {
        super(context);
    }

    /**
     * 获取上传图片的token
     * 不能在UI线程中使用，否则会阻塞UI进程！
     *
     * @return 上传图片的token
     */
    @Deprecated
    public static String fetchUploadToken() {
        final String requestUrl = String.format("%s%s%s?product=%s", "https://",
                "api.example", "/message/image/uploadtoken", "fzone");
        try {
            // 发送请求，获取token
            String json = HttpUtil.get(requestUrl);

            // Null and empty bodies both end here with an empty token.
            if (StringUtils.emptyIfNull(json).equals(""))
                return "";

            // A missing code, success or result field makes its getter throw, and the catch turns
            // that into an empty token.
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            boolean success = jsonObject.getBoolean("success");
            String result = jsonObject.getString("result");

            // Every failing path returns "", so callers cannot tell a failure from an empty token.
            if (code != 200 || !success)
                return "";

            return result;
        } catch (Exception e) {
            Log.e("UploadQiNiuService", "获取七牛Token错误", e);
            return "";
        }
    }

    /**
     * 请求上传图片的token
     *
     * @param callback 请求处理结果回调
     */
    public void requestUploadToken(final ResultCallback<String> callback) {
        final String url = String.format("%s%s%s?product=%s", "https://",
                "api.example", "/message/image/uploadtoken", "fzone");
        try {
            // Only queues the request; the result arrives later through UploadTokenSuccessListener
            // or UploadTokenErrorListener.
            addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                    new UploadTokenSuccessListener(this, callback, url),
                    new UploadTokenErrorListener(this, callback, url)));
        } catch (Exception e) {
            // If building or queueing the request throws, the callback fires at once on the
            // calling thread.
            callback.onError(url, e, "");
        }
    }
}
