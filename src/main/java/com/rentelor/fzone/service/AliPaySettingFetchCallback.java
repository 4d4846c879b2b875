/*
 * Handles the pay setting when none was cached. It receives the fetched AliPaySetting, stores it
 * on the FZoneApplication instance, then asks settingCache to create the group order. The result
 * goes to an AliPayLaunchListener that points back to this object for the service and the final
 * callback.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.entity.AliPaySetting;

class AliPaySettingFetchCallback implements ResultCallback {
    final PaymentService service;
    final GroupService settingCache;
    final long userId;
    final String groupId;
    final ResultCallback callback;

    AliPaySettingFetchCallback(PaymentService service, GroupService settingCache, long userId, String groupId, ResultCallback callback) {
        this.service = service;
        this.settingCache = settingCache;
        this.userId = userId;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Object data) {
        saveAliPaySettingAndPay((AliPaySetting) data);
    }

    public void saveAliPaySettingAndPay(AliPaySetting paySetting) {
        // Storing first matters: the launcher reads the setting from the application, and later
        // payWithAliPay calls skip the fetch once it is non-null.
        FZoneApplication.getInstance().setAliPaySetting(paySetting);
        settingCache.createOrder(userId, groupId, 2, new AliPayLaunchListener(this));
    }

    @Override
    public void onError(String url, Exception e, String msg) {
        callback.onError("支付失败", e, msg);
    }
}
