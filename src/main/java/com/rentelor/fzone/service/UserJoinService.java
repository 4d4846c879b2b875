/*
 * Client for user join records and the publish sync endpoint. Get and add are Volley JSON requests
 * queued through the inherited addRequest, with replies and failures delivered to the
 * ResultCallback by dedicated listener classes. queryUser delegates to UserService and adapts its
 * result through PublishStatusCallback.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.BaiduStickyRiceInfo;
import com.rentelor.fzone.entity.MessageTO;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJoinService extends BaseService{
    public final String userJoinGetUrl = "http://api.backend.example:22009/F-ZoneService/userJoin/get/";
    public final String userJoinAddUrl = "http://api.backend.example:22009/F-ZoneService/userJoin/add";
    public final String nuomiSyncUrl = "http://api.backend.example:22009/F-ZoneService/nuomi/publish/sync/";
    /**
     * Kept so that queryUser can build a UserService with the same context.
     */
    private Context context2;

    public UserJoinService(Context context) {
        super(context);
        context2 = context;
    }

    public void getUserJoin(String userId, ResultCallback<BaiduStickyRiceInfo> callback) {
        // userId is appended straight to the path, so a null id becomes the text null. Unlike
        // addUserJoin, this method does not catch exceptions thrown while building the request.
        String url = userJoinGetUrl + userId;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, (JSONObject) null,
                new BaiduStickyRiceListener(this, callback, url), new ErrorDetailListener(this, callback, url));
        addRequest(request);
    }

    public void addUserJoin(String userId, BaiduStickyRiceInfo info, ResultCallback<Boolean> callback) {
        try {
            // The info's JSON string is parsed into the body and userId is put on top, replacing
            // any userId key already there. A parse failure is reported to the callback at once.
            JSONObject param = new JSONObject(info.toJsonStr());
            param.put("userId", userId);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    userJoinAddUrl, param,
                    new SubmitJoinInfoListener(this, callback), new UserJoinErrorListener(this, callback));
            addRequest(request);
        } catch (JSONException e) {
            callback.onError(userJoinAddUrl, e, "");
        }
    }

    public void queryUser(String userId, ResultCallback<Boolean> callback) {
        new UserService(context2).getUser(userId, new PublishStatusCallback(this, callback));
    }

    public void syncNuomiPublish(long userId, ResultCallback<MessageTO> callback) {
        // Appends the numeric id to a path ending in a slash, so userId 15 gives a path ending in
        // sync/15. The inherited requestObject sends the request and parses the reply into
        // MessageTO.
        requestObject(String.format("%s%d", nuomiSyncUrl, userId), MessageTO.class, callback);
    }
}
