/*
 * Worker-thread body for removing the favourite. It sends a DELETE to /workFav with favUserId and
 * favWorkId in the query string, the same names as the add request's form fields. It posts
 * WorkDetailActivity$26$1 only on a "true" reply.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;

class WorkDetailActivity$26 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$26(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void run() {
        // The looper is prepared and then quit before loop(), so loop() returns at once and the
        // thread finishes.
        Looper.prepare();
        String url = String.format("http://%s%s?favUserId=%d&favWorkId=%d", "server.example:22009/F-ZoneService",
                "/workFav", Long.valueOf(AppConfig.currentUser.userId), Long.valueOf(this.activity.workId));
        try {
            if (Boolean.valueOf(HttpUtil.delete(url))) {
                this.activity.myHandler.post(new WorkDetailActivity$26$1(this));
            } else {
                Log.d("WorkDetailActivity", "删除收藏作品失败");
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "删除作品收藏错误", e);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
