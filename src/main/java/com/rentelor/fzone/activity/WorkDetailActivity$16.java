/*
 * Shows the user's existing score for this work when the server returns one. A non-empty result is
 * parsed as F_WorkScore. When that yields an object, the slider and scoring controls are hidden
 * and txtMarkTip shows the score instead, so the scoring controls can no longer be reached. Parse
 * failures are only logged.
 */
package com.rentelor.fzone.activity;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.entity.F_WorkScore;

class WorkDetailActivity$16 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$16(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        try {
            if (!result.equals("")) {
                F_WorkScore score = JSON.parseObject(result, F_WorkScore.class);
                if (score != null) {
                    this.activity.skbMark.setVisibility(View.GONE);
                    this.activity.txtScore.setVisibility(View.GONE);
                    this.activity.txtScore2.setVisibility(View.GONE);
                    this.activity.txtMark.setVisibility(View.GONE);
                    this.activity.txtMarkTip.setVisibility(View.VISIBLE);
                    // The value is cast to int because the %d format needs an integral argument.
                    this.activity.txtMarkTip.setText(String.format("您对此作品的评分为:%d分",
                            Integer.valueOf((int) score.workScore)));
                }
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "获取评分错误", e);
        }
    }
}
