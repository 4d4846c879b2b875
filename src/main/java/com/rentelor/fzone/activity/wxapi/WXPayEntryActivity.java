package com.rentelor.fzone.activity.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

/**
 * WeChat starts this screen with its answer to a payment; the answer goes on EventBus to the paying
 * screen's onEvent(BaseResp).
 */
public class WXPayEntryActivity extends WXAnswerActivity {

    @Override
    public void onResp(BaseResp resp) {
        EventBus.getDefault().post(resp);
    }
}
