/*
 * Submits a report on the shown work from a worker thread and delivers the outcome on that same
 * thread. The thread gets its own looper so that the handlers created here, and the toasts shown
 * by the posted runnables, have a message queue. Each outcome (success, rejected, empty response,
 * exception) posts one runnable, which loop() then runs.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

import org.json.JSONObject;

class WorkDetailActivity$35 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$35(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    public void run() {
        // Must come before every new Handler() below, because a Handler made with no looper on its
        // thread throws.
        Looper.prepare();
        try {
            String url = String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/workReport");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("workId", String.valueOf(this.activity.workId));
            jsonObject.put("userId", String.valueOf(AppConfig.currentUser.userId));
            jsonObject.put("reason", StringUtils.removeWhitespace(this.activity.et_Report.getText().toString().trim()));
            String jsonString = HttpUtil.postJsonObject(url, jsonObject);
            // A null or empty response counts as failure. Any non-empty body is parsed as a
            // MessageTO, and its success flag decides the branch.
            if (!StringUtils.emptyIfNull(jsonString).equals("")) {
                this.activity.messageTO = JSON.parseObject(jsonString, MessageTO.class);
                if (this.activity.messageTO.isSuccess()) {
                    Log.d("WorkDetailActivity", "提交举报成功");
                    // The success follow-up runs only after a delay of 1000 ms.
                    new Handler().postDelayed(new WorkDetailActivity$35$1(this), 1000);
                } else {
                    Log.d("WorkDetailActivity", "提交举报失败");
                    new Handler().post(new WorkDetailActivity$35$2(this));
                }
            } else {
                Log.d("WorkDetailActivity", "提交举报失败");
                new Handler().post(new WorkDetailActivity$35$3(this));
            }
        } catch (Exception ex) {
            Log.e("WorkDetailActivity", "提交举报错误", ex);
            new Handler().post(new WorkDetailActivity$35$4(this));
        }
        // Runs the runnable posted above on this thread; that runnable quits the looper.
        Looper.loop();
    }
}
