/*
 * Receives loaded text, parses it as a BokaClient and stores a display name wrapped in parentheses
 * in strCustName.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.util.StringUtils;

class MyAppointmentActivity$16 implements TextLoader.TextLoadCallback {
    final MyAppointmentActivity activity;

    MyAppointmentActivity$16(MyAppointmentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void textLoaded(final String s) {
        try {
            if (!s.equals("")) {
                this.activity.bokaClient = JSON.parseObject(s, BokaClient.class);
                String s2;
                // The company true name wins unless it is null or empty, so a compTrueName of
                // "Acme" gives "(Acme)"; otherwise the customer name is used.
                if (StringUtils.emptyIfNull(this.activity.bokaClient.getCompTrueName()).equals("")) {
                    s2 = this.activity.bokaClient.getCustname();
                }
                else {
                    s2 = this.activity.bokaClient.getCompTrueName();
                }
                this.activity.strCustName = String.format("(%s)", s2);
            }
        }
        catch (Exception ex) {
            // Any failure, including a parse error or null text, is logged under a fixed tag and
            // message and leaves strCustName as it was.
            Log.e("MyAppointmentActivity", "获取连锁名称错误", ex);
        }
    }
}
