/*
 * Issues Volley requests for user data: points, fan and attention counts, user records, rank cards
 * and attention checks. The point and count methods return Observables that queue a request only
 * when subscribed. The other methods take a ResultCallback and hand it to success and error
 * listeners that decode the response. Each callback method also reports to the callback directly
 * when building or queueing its request throws.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.entity.View_User;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import org.json.JSONObject;

/**
 * 此类用于获取用户相关信息。
 */
public class UserService extends BaseService {
    /**
     * These prefixes are completed by appending the user id as given. rankCardUrl is instead a
     * format string whose %d needs a whole number.
     */
    private final String pointUrl = "http://service.example:22009/F-ZoneService/user/point?userId=";
    private final String fansCountUrl = "http://service.example:22009/F-ZoneService/fans/count?attUserId=";
    private final String attentionCountUrl = "http://service.example:22009/F-ZoneService/attention/count?fansUserId=";
    private final String rankCardUrl = "http://service.example:22009/F-ZoneService/rank/get/card?userId=%d";

    /**
     * 构造器
     *
     * @param context Android环境
     */
    public UserService(Context context) {
        super(context);
    }

    /**
     * 获取用户积分
     *
     * @param userId 用户标识
     * @return 积分
     */
    public Observable<Integer> getPoint(String userId) {
        final String url = pointUrl + userId;

        // Nothing is sent until subscription, and each subscription queues a fresh request.
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // Inside the anonymous class, this is the OnSubscribe, which is why the point
                // listeners take an OnSubscribe. addRequest still resolves to the enclosing
                // service's method.
                addRequest(new StringRequest(Request.Method.GET, url,
                        new PointSuccessListener(this, subscriber),
                        new PointErrorListener(this, subscriber)));
            }
        });
    }

    /**
     * 获取VIEW_USER实体用户信息
     *
     * @param userId   用户标识
     * @param callback 请求处理结果回调
     */
    public void getViewUser(String userId, final ResultCallback<View_User> callback) {
        // The id becomes the last path segment, so id 42 gives a URL ending in /user/view/42.
        final String url = String.format("%s%s%s/%s", "http://",
                "service.example:22009/F-ZoneService", "/user/view", userId);
        try {
            addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                    new ViewUserSuccessListener(this, callback, url),
                    new ViewUserErrorListener(this, callback, url)));
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    /**
     * 检查关注关系
     *
     * @param attUserId  关注用户
     * @param fansUserId 粉丝用户
     * @param callback   异步结果回调函数
     */
    public void checkAttention(long attUserId, long fansUserId, final ResultCallback<Boolean> callback) {
        // Both ids go into the query string through %d.
        final String url = String.format("%s%s%s?attUserId=%d&fansUserId=%d",
                "http://", "service.example:22009/F-ZoneService",
                "/attention/chkAtt", attUserId, fansUserId);
        try {
            // The body is read as text and turned into a Boolean by BooleanSuccessListener.
            addRequest(new StringRequest(Request.Method.GET, url,
                    new BooleanSuccessListener(this, callback, url),
                    new UserServiceBooleanErrorListener(this, callback, url)));
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    /**
     * 增加关注
     *
     * @param attUserId  关注用户
     * @param fansUserId 粉丝用户
     * @param callback   异步结果回调函数
     */
    public void addAttention(long attUserId, long fansUserId,
                             final ResultCallback<Boolean> callback) {
        final String url = String.format("%s%s%s", "http://",
                "service.example:22009/F-ZoneService", "/attention");
        HashMap<String, String> params = new HashMap<>();
        params.put("attUserId", String.valueOf(attUserId));
        params.put("fansUserId", String.valueOf(fansUserId));
        // Unlike the query-string methods, the ids here are passed to requestBoolean as a
        // parameter map.
        requestBoolean(url, params, callback);
    }

    /**
     * 获取粉丝数目
     *
     * @param userId 用户标识
     * @return 粉丝数目
     */
    public Observable<String> getFansCount(String userId) {
        final String url = fansCountUrl + userId;

        // The count comes back as a String and is not converted to a number here.
        return observeString(url);
    }

    /**
     * 获取关注数目
     *
     * @param userId 用户标识
     * @return 关注数目
     */
    public Observable<String> getAttentionCount(String userId) {
        final String url = attentionCountUrl + userId;

        return observeString(url);
    }

    /**
     * Fetches the user's rank card. RankSuccessListener may deliver null when the server reports
     * success without a payload.
     */
    public void getRankCard(long userId, final ResultCallback<UserRank> callback) {
        final String url = String.format(rankCardUrl, userId);
        try {
            addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                    new RankSuccessListener(this, callback, url),
                    new RankErrorListener(this, callback, url)));
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    /**
     * 获取F_User实体用户信息
     *
     * @param userId   用户标识
     * @param callback 请求处理结果回调
     */
    public void getUser(String userId, final ResultCallback<F_User> callback) {
        // The id is appended after /user/ unchanged.
        final String url = String.format("%s%s%s%s", "http://", "service.example:22009/F-ZoneService", "/user/", userId);
        try {
            addRequest(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                    new UserSuccessListener(this, callback, url),
                    new UserErrorListener(this, callback, url)));
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }
}
