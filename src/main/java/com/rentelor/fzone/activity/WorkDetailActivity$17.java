/*
 * Parses the client record into bokaClient and shows its name in parentheses beside the real name,
 * storing the bare name as well. An empty result changes nothing, and parse errors are only
 * logged.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.util.StringUtils;

class WorkDetailActivity$17 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$17(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        try {
            if (!result.equals("")) {
                this.activity.bokaClient = JSON.parseObject(result, BokaClient.class);
                String compName;
                // emptyIfNull makes a null compTrueName fall back to getCustname just as an empty
                // one does; e.g. compTrueName null and custname "A" shows "(A)".
                if (StringUtils.emptyIfNull(this.activity.bokaClient.getCompTrueName()).equals("")) {
                    compName = this.activity.bokaClient.getCustname();
                } else {
                    compName = this.activity.bokaClient.getCompTrueName();
                }

                this.activity.txtComp.setText(String.format("(%s)", compName));
                // The width adjustment runs after txtComp has its new text, so it works with the
                // final string.
                this.activity.setRealNameCustWidth(
                        this.activity.txtRealName, this.activity.txtComp);
                // strCompName keeps the bare name, without the parentheses added for display.
                this.activity.strCompName = compName;
            }
        } catch (Exception e) {
            Log.e("WorkDetailActivity", "获取连锁名称错误", e);
        }
    }
}
