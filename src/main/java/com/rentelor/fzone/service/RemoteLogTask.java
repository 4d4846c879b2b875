/*
 * Background job that posts one log entry as a form, carrying the current user id, last known
 * location, app version, the Android terminal tag and a device id. AppConfig is read when run
 * executes, not when the task is created. Any failure is caught and only logged locally.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class RemoteLogTask implements Runnable {
    final String logDesc;

    RemoteLogTask(String desc) {
        logDesc = desc;
    }

    @Override
    public void run() {
        try {
            Boolean result;
            String url = String.format("http://%s%s",
                    "dns.service.example:22009/F-ZoneService", "/log");
            Map<String, String> map = new HashMap<>();
            map.put("logUserId", String.valueOf(AppConfig.currentUser.userId));
            map.put("logLongitude", String.valueOf(AppConfig.longitude));
            map.put("logLatitude", String.valueOf(AppConfig.latitude));
            map.put("logDesc", logDesc);
            map.put("appVersion", AppConfig.appVersion);
            map.put("terminal", "Android");
            // deviceId takes AppConfig.lastMessage unless its emptyIfNull form equals the empty
            // string, in which case an empty value is sent.
            map.put("deviceId", !StringUtils.emptyIfNull(AppConfig.lastMessage).equals("") ? AppConfig.lastMessage : "");
            // Only a body reading true, in any letter case, counts as a saved log.
            result = Boolean.valueOf(HttpUtil.postForm(url, map));
            if (result.booleanValue()) {
                Logger.debug("添加日志成功");
            } else {
                Logger.debug("添加日志失败");
            }
        } catch (Exception e) {
            Logger.errorWithThrowable("添加日志错误", e);
        }
    }
}
