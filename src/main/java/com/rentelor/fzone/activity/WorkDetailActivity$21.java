/*
 * Worker-thread body for liking the current work. It posts workId and the current user's id as a
 * form to the service's /zan endpoint. When the reply reads as true, it hands the view update to
 * WorkDetailActivity$21$1 through myHandler. A false reply or an exception is only logged, and the
 * button stays as it was.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;

import java.util.HashMap;
import java.util.Map;

class WorkDetailActivity$21 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$21(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void run() {
        // Looper.prepare gives this worker thread a message queue. It is quit before loop() at the
        // end, so loop() returns and the thread ends.
        Looper.prepare();
        String url = String.format("http://%s%s", "server.example:22009/F-ZoneService", "/zan");
        try {
            Map<String, String> params = new HashMap<>();
            params.put("zanWorkId", String.valueOf(this.activity.workId));
            params.put("zanUserId", String.valueOf(AppConfig.currentUser.userId));
            // Boolean.valueOf treats only the text "true", in any case, as success; a null reply
            // counts as failure.
            if (Boolean.valueOf(HttpUtil.postForm(url, params))) {
                Log.d("WorkDetailActivity", "点赞成功");
                // Posting through myHandler moves the view changes off this worker thread.
                this.activity.myHandler.post(new WorkDetailActivity$21$1(this));
            } else {
                Log.d("WorkDetailActivity", "点赞失败");
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "点赞错误", e);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
