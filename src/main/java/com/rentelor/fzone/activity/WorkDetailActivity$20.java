/*
 * Stores the work's feature list and then calls getFeature. An empty result gives a new empty
 * ArrayList without any parsing, so in that case featureList is non-null when getFeature runs.
 */
package com.rentelor.fzone.activity;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.entity.F_WorkFeature;

import java.util.ArrayList;

class WorkDetailActivity$20 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$20(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        if (!result.equals("")) {
            this.activity.featureList = JSON.parseArray(result, F_WorkFeature.class);
        } else {
            this.activity.featureList = new ArrayList<>();
        }
        this.activity.getFeature();
    }
}
