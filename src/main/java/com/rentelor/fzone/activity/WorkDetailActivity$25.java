/*
 * Worker-thread body for adding the work to the user's favourites. It posts favUserId and
 * favWorkId as a form to /workFav. When the reply reads as true, it posts WorkDetailActivity$25$1
 * to myHandler to update the view. False replies and exceptions are only logged, and the button is
 * left unchanged.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;

import java.util.HashMap;
import java.util.Map;

class WorkDetailActivity$25 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$25(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void run() {
        // Looper.prepare gives this worker thread a message queue. It is quit before loop() at the
        // end, so loop() returns and the thread ends.
        Looper.prepare();
        String url = String.format("http://%s%s", "server.example:22009/F-ZoneService", "/workFav");
        try {
            Map<String, String> params = new HashMap<>();
            params.put("favUserId", String.valueOf(AppConfig.currentUser.userId));
            params.put("favWorkId", String.valueOf(this.activity.workId));
            // Only a reply of "true" in any case counts as success; e.g. "1" or an empty body is
            // treated as failure.
            if (Boolean.valueOf(HttpUtil.postForm(url, params))) {
                this.activity.myHandler.post(new WorkDetailActivity$25$1(this));
            } else {
                Log.d("WorkDetailActivity", "收藏作品失败");
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "添加作品收藏错误", e);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
