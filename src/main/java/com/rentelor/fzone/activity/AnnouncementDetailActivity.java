/*
 * Shows one notice in a WebView, chosen by the id passed in the "selectedNoticeId" extra, and
 * records that the current user viewed it. onCreate reads the id, wires the back button, loads the
 * page, starts the view-record post on a background thread, and adds a remote log entry.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementDetailActivity extends ActivityWrapper {

    private TextView btnBack;  //返回
    private WebView wvDetail;  //显示公告详情
    private long lngNoticeId;  //选中的公告ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announcementdetail);

        wvDetail = (WebView) findViewById(R.id.wvDetail);

        Intent intent = super.getIntent();
        // Falls back to 0 when the extra is missing, and that 0 is then used both in the page
        // request and in the view record.
        lngNoticeId = intent.getLongExtra("selectedNoticeId", 0L);

        btnBack = (TextView) findViewById(R.id.btnBack);

        //返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnouncementDetailActivity.this.onBackPressed();
            }
        });

        loadData();
        //保存用户查看过此公告
        writedata();

        RemoteLog.addLog(String.format("查看公告详情 公告Id:%s", String.valueOf(lngNoticeId)));

    }

    /**
     * 加载公告详情网页
     */
    private void loadData() {
        // The notice id fills the noticeId query parameter through %d, so it is sent as a plain
        // decimal number.
        String url = String.format("http://%s/ViewNotice.jsp?noticeId=%d",
                "service.example:22009/F-ZoneService", lngNoticeId);
        wvDetail.getSettings().setJavaScriptEnabled(true);
        wvDetail.loadUrl(url);
        // Without this client, tapping a link inside the page could hand the URL to another app
        // instead of loading it here.
        wvDetail.setWebViewClient(new HelloWebViewClient());
    }


    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true to tell the WebView the navigation
            // is already handled.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 保存查看此公告的用户
     */
    private void writedata() {
        // The post runs on its own thread because Android forbids network calls on the main
        // thread; the result is only logged, never shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                insertdata();
            }
        }).start();

    }

    /**
     * Posts noticeId and userId as form fields; the reply body is read with Boolean.valueOf, so
     * only the text "true" in any letter case counts as success, and any other reply, null
     * included, logs failure.
     */
    final void insertdata() {
        String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/noticeView");
        Map<String, String> params = new HashMap<String, String>();
        params.put("noticeId", String.valueOf(lngNoticeId));
        params.put("userId", String.valueOf(AppConfig.currentUser.userId));
        boolean postResult;

        try {
            postResult = Boolean.valueOf(HttpUtil.postForm(url, params));
            if (postResult) {
                Log.d("AnnouncementDetailActivity", "查看系统公告写入数据库成功");
            } else {
                Log.d("AnnouncementDetailActivity", "查看系统公告写入数据库失败");
            }
        } catch (Exception e) {
            Log.e("AnnouncementDetailActivity", "查看系统公告写入数据库错误", e);

        }
    }
}
