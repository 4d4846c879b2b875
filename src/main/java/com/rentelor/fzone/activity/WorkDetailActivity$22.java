/*
 * Worker-thread body for removing the like. It sends a DELETE to /zan with workId and userId in
 * the query string. On a "true" reply it posts WorkDetailActivity$22$1 to myHandler; other replies
 * and exceptions are only logged.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;

class WorkDetailActivity$22 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$22(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void run() {
        // The looper is prepared so Looper.myLooper() below returns non-null; it is quit before
        // loop(), so loop() returns and the thread can end.
        Looper.prepare();
        // %d takes the Long ids; e.g. workId 42 and userId 7 end the URL with ?workId=42&userId=7.
        String url = String.format("http://%s%s?workId=%d&userId=%d", "server.example:22009/F-ZoneService", "/zan",
                Long.valueOf(this.activity.workId), Long.valueOf(AppConfig.currentUser.userId));
        try {
            if (Boolean.valueOf(HttpUtil.delete(url))) {
                Log.d("WorkDetailActivity", "取消赞成功");
                this.activity.myHandler.post(new WorkDetailActivity$22$1(this));
            } else {
                Log.d("WorkDetailActivity", "取消赞失败");
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "取消赞错误", e);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
