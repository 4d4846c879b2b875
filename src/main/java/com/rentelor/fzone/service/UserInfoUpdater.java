/*
 * Static helpers that push user data to the server through blocking HttpUtil calls, so each must
 * run off the UI thread. Each builds its request from AppConfig state and treats a body of "true",
 * in any case, as success. The outcome is only logged: nothing is returned and each exception is
 * caught and logged, so callers never learn whether an update took effect.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.rentelor.fzone.session.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类定义了常用的App相关后台服务，更新相关信息。
 */
public class UserInfoUpdater {

    /**
     * 更新当前用户级别
     */
    public static void updateUserLevel() {
        final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/user/updateLevel");
        try {
            // 发送请求，返回true表示成功，否则表示失败
            String result = HttpUtil.get(url);
            // Any body other than "true", null included, is logged as a failure.
            if (Boolean.parseBoolean(result))
                Log.d("UpdateDBService", "更新用户级别成功");
            else
                Log.d("UpdateDBService", "更新用户级别失败");

        } catch (Exception e) {
            Log.e("UpdateDBService", "更新用户级别错误", e);
        }
    }

    /**
     * 更新当前用户绑定的推送注册ID
     */
    public static void updateJPushRegId(String regId) {
        final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/devToken");
        try {
            Map<String, String> params = new HashMap<String, String>();
            // AppConfig.currentUser must be set. A null user throws inside the try and is only
            // logged.
            params.put("devUserId", String.valueOf(AppConfig.currentUser.userId));
            params.put("devToken", regId);
            params.put("devType", "Android");
            // 发送请求，返回true表示成功，否则表示失败
            String result = HttpUtil.postForm(url, params);
            if (Boolean.parseBoolean(result))
                Log.d("addJPushRegId", "更新用户推送注册ID成功");
            else
                Log.d("addJPushRegId", "更新用户推送注册ID失败");

        } catch (Exception e) {
            Log.e("addJPushRegId", "更新用户推送注册ID错误", e);
        }
    }

    /**
     * 添加默认接收推送信息
     */
    public static void addDefaultSettings() {
        final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/setup");
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("setupUserId", String.valueOf(AppConfig.currentUser.userId));
            // Defaults: messages, comments and new fans are on, and new works are off.
            params.put("setupMessage", "true");
            params.put("setupComment", "true");
            params.put("setupNewFans", "true");
            params.put("setupNewWork", "false");
            // 发送请求
            String result = HttpUtil.postForm(url, params);

            // Boolean.valueOf(String) follows the same rule as parseBoolean, and the result is
            // unboxed for the test.
            if (Boolean.valueOf(result))
                Log.d("UpdateDBService", "添加用户默认设置成功");
            else
                Log.d("UpdateDBService", "添加用户默认设置失败");

        } catch (Exception e) {
            Log.e("UpdateDBService", "添加默认设置错误", e);
        }
    }

    /**
     * 更新用户所属的省市区
     */
    public static void updateCity() {
        final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/user/updateCity");
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", String.valueOf(AppConfig.currentUser.userId));
            // AppConfig.cityName is sent as province, districtName as city and addressName as
            // area.
            params.put("province", AppConfig.cityName);
            params.put("city", AppConfig.districtName);
            params.put("area", AppConfig.addressName);
            // 发送请求
            String result = HttpUtil.postForm(url, params);

            if (Boolean.valueOf(result))
                Log.d("UpdateDBService", "更新所在城市成功");
            else
                Log.d("UpdateDBService", "更新所在城市失败");

        } catch (Exception e) {
            Log.e("UpdateDBService", "更新所在城市错误", e);
        }
    }
}
