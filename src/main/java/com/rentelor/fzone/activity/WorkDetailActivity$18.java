/*
 * Parses the same client record as WorkDetailActivity$17 but only stores the name, wrapped in
 * parentheses, in strCustName, and touches no view. An empty result leaves bokaClient and
 * strCustName unchanged, and parse errors are logged.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.util.StringUtils;

class WorkDetailActivity$18 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$18(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        try {
            if (!result.equals("")) {
                this.activity.bokaClient = JSON.parseObject(result, BokaClient.class);
                String compName = StringUtils.emptyIfNull(this.activity.bokaClient.getCompTrueName()).equals("")
                        ? this.activity.bokaClient.getCustname()
                        : this.activity.bokaClient.getCompTrueName();

                this.activity.strCustName = String.format("(%s)", compName);
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "获取连锁名称错误", e);
        }
    }
}
