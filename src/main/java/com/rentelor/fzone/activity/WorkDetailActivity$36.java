/*
 * Sends a request to follow the work's creator on behalf of the current user, from a worker
 * thread. On success it starts a new-fans push for the creator and passes the UI update to the
 * activity's myHandler. A failure or exception is only logged.
 */
package com.rentelor.fzone.activity;

import android.os.Looper;
import android.util.Log;

import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.session.AppConfig;

import java.util.HashMap;
import java.util.Map;

class WorkDetailActivity$36 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$36(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void run() {
        // Prepared so this worker thread has a looper; it is quit before loop() at the end.
        Looper.prepare();
        try {
            String url = String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/attention");
            Map<String, String> parameters = new HashMap<>();
            parameters.put("attUserId", String.valueOf(this.activity.work.createUserId));
            parameters.put("fansUserId", String.valueOf(AppConfig.currentUser.userId));
            // Boolean.valueOf(String) is true only for the text "true", in any case. A null or any
            // other response counts as not followed.
            if (Boolean.valueOf(HttpUtil.postForm(url, parameters)).booleanValue()) {
                PushNotifier.startNotify(this.activity.work.createUserId, PushNotifier.NotifyType.notifyTypeNewFans);
                Log.d("WorkDetailActivity", "关注成功");
                this.activity.myHandler.post(new WorkDetailActivity$36$1(this));
            } else {
                Log.d("WorkDetailActivity", "关注失败");
            }
        } catch (Exception ex) {
            Log.e("WorkDetailActivity", "添加关注错误", ex);
        }
        Looper.myLooper().quit();
        // Returns at once, because the looper was already quit on the line above.
        Looper.loop();
    }
}
