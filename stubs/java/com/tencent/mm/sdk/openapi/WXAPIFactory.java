// Stand-in for the old WeChat SDK: there is no WeChat app here. sendReq records the request and
// returns true; no answer (BaseResp) is ever produced, so a payment stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return true;
            }

            // reported installed so the sharing code runs and its requests are recorded
            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return true;
            }
        };
    }

    /** Every request handed to sendReq so far. */
    public static List<BaseReq> getSentRequests() {
        return new ArrayList<BaseReq>(sent);
    }
}
