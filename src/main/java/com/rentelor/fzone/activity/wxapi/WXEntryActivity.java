package com.rentelor.fzone.activity.wxapi;

import com.rentelor.fzone.activity.MoreActivity;
import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.session.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat starts this screen with its answer to a share. A sent share is told (message 1) to the
 * handler of the screen that the share marker (AppConfig.serverUrl) names; the marker is then cleared.
 */
public class WXEntryActivity extends WXAnswerActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MoreActivity more = WActivityManager.getInstance().findActivity(MoreActivity.class);
            UserDetailActivity userDetail = WActivityManager.getInstance().findActivity(UserDetailActivity.class);
            if ("myprofit_share".equals(AppConfig.serverUrl) && more != null) {
                more.mpHandler.sendEmptyMessage(1);
            } else if ("userdetail_share".equals(AppConfig.serverUrl) && userDetail != null) {
                userDetail.udHandler.sendEmptyMessage(1);
            }
            AppConfig.serverUrl = "";
        }
    }
}
