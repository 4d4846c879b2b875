/*
 * Daily-task screen: it asks three server endpoints for the current user's counts of published
 * works, comments and scores, shows each count, and swaps matching badge images to the finished
 * drawable once each threshold is reached. onCreate looks up every view, wires the back control to
 * finish, starts the three loads and records a remote log entry. Each callback touches only its
 * own text view and three images.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loader.TextLoader;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;

public class DailyDutyActivity extends ActivityWrapper {
    /**
     * Text views that show the raw count string returned by each endpoint.
     */
    TextView tvWorkCurrent;
    TextView tvCommentCurrent;
    TextView tvScoreCurrent;

    /**
     * Badges for published works; the suffix is the count that marks each finished (2, 5, 10).
     */
    ImageView imgWorksDaily2;
    ImageView imgWorksDaily5;
    ImageView imgWorksDaily10;

    /**
     * Comment badges, finished at 5, 10 and 15.
     */
    ImageView imgCommentDaily5;
    ImageView imgCommentDaily10;
    ImageView imgCommentDaily15;

    /**
     * Score badges, finished at 5, 10 and 15.
     */
    ImageView imgScoreDaily5;
    ImageView imgScoreDaily10;
    ImageView imgScoreDaily15;
    /**
     * Despite its name this is a TextView; tapping it closes the screen.
     */
    private TextView imgBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dailyduty);

        tvWorkCurrent = (TextView) findViewById(R.id.txtWorksCurrent);
        tvCommentCurrent = (TextView) findViewById(R.id.txtCommentCurrent);
        tvScoreCurrent = (TextView) findViewById(R.id.txtScoreCurrent);

        imgWorksDaily2 = (ImageView) findViewById(R.id.imgWorksDaily2);
        imgWorksDaily5 = (ImageView) findViewById(R.id.imgWorksDaily5);
        imgWorksDaily10 = (ImageView) findViewById(R.id.imgWorksDaily10);

        imgCommentDaily5 = (ImageView) findViewById(R.id.imgCommentDaily5);
        imgCommentDaily10 = (ImageView) findViewById(R.id.imgCommentDaily10);
        imgCommentDaily15 = (ImageView) findViewById(R.id.imgCommentDaily15);

        imgScoreDaily5 = (ImageView) findViewById(R.id.imgScoreDaily5);
        imgScoreDaily10 = (ImageView) findViewById(R.id.imgScoreDaily10);
        imgScoreDaily15 = (ImageView) findViewById(R.id.imgScoreDaily15);

        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after all the findViewById calls, since the callbacks write straight into those
        // fields.
        showDailyDuty();

        RemoteLog.addLog("使用每日任务");
    }

    private void showDailyDuty() {
        // Each URL appends the current user's id as the userId query parameter; %d needs userId to
        // be an integral value, and AppConfig.currentUser must already be set.
        String prURL = String.format("http://%s%s?userId=%d", "api.service.example:22009/AppService", "/point/getDailyPRCount", AppConfig.currentUser.userId);
        String crURL = String.format("http://%s%s?userId=%d", "api.service.example:22009/AppService", "/point/getDailyCRCount", AppConfig.currentUser.userId);
        String srURL = String.format("http://%s%s?userId=%d", "api.service.example:22009/AppService", "/point/getDailySRCount", AppConfig.currentUser.userId);
        // Exceptions thrown while the loaders are created and started are logged instead of
        // crashing the screen; a failure on one loader skips those after it.
        try {

            TextLoader.create(this, prURL).load(new TextLoader.TextLoadCallback() {
                @Override
                public void textLoaded(String s) {
                    // A response that is not a plain integer makes parseInt throw, so neither the
                    // text nor any badge is updated.
                    int count = Integer.parseInt(s);
                    tvWorkCurrent.setText("(已发布：" + s + ")");
                    // The checks are cumulative, not exclusive: a count of 7 marks the 2 and 5
                    // badges and leaves the 10 badge as it was.
                    if (count >= 2) {
                        imgWorksDaily2.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 5) {
                        imgWorksDaily5.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 10) {
                        imgWorksDaily10.setImageResource(R.drawable.img_task_finish);
                    }
                }
            });

            TextLoader.create(this, crURL).load(new TextLoader.TextLoadCallback() {
                @Override
                public void textLoaded(String s) {
                    int count = Integer.parseInt(s);
                    tvCommentCurrent.setText("(已评论：" + s + ")");
                    // Same cumulative pattern with thresholds 5, 10 and 15; 12 comments marks the
                    // first two badges.
                    if (count >= 5) {
                        imgCommentDaily5.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 10) {
                        imgCommentDaily10.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 15) {
                        imgCommentDaily15.setImageResource(R.drawable.img_task_finish);
                    }
                }
            });

            TextLoader.create(this, srURL).load(new TextLoader.TextLoadCallback() {
                @Override
                public void textLoaded(String s) {
                    int count = Integer.parseInt(s);
                    tvScoreCurrent.setText("(已评分：" + s + ")");
                    // Badges are only ever switched to the finished drawable here, never reset
                    // back.
                    if (count >= 5) {
                        imgScoreDaily5.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 10) {
                        imgScoreDaily10.setImageResource(R.drawable.img_task_finish);
                    }
                    if (count >= 15) {
                        imgScoreDaily15.setImageResource(R.drawable.img_task_finish);
                    }
                }
            });

        } catch (Exception ex) {
            Log.e("DailyDutyActivity", "获取每日任务信息错误", ex);
        }
    }
}
