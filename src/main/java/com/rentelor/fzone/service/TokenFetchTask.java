/*
 * Runs on a background thread to fetch the current user's chat token with an HTTP GET and hand it
 * to RongCloudManager.connectWithToken. A reply marked successful stores the token in
 * AppConfig.sessionToken before connecting. A failure flag or any exception clears sessionToken
 * instead.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.alibaba.fastjson.JSON;

final class TokenFetchTask implements Runnable{
    @Override
    public void run() {
        try {
            String url = String.format("http://%s%s?userId=%d",
                    "api.backend.example:22009/F-ZoneService", "/rong/token/get", AppConfig.currentUser.userId);

            String s = HttpUtil.get(url);
            // A null or empty body leaves sessionToken unchanged, and no connect is attempted.
            if (StringUtils.emptyIfNull(s).equals("") == false) {
                MessageTO message = JSON.parseObject(s, MessageTO.class);
                if (message.isSuccess()) {
                    AppConfig.sessionToken = String.valueOf(message.getObj());
                    RongCloudManager.connectWithToken(AppConfig.sessionToken);
                }
                else {
                    AppConfig.sessionToken = null;
                }
            }
        } catch (Exception e) {
            AppConfig.sessionToken = null;
            e.printStackTrace();
        }
    }
}
