// Stand-in for the old WeChat SDK: there is no WeChat app here. sendReq records the request and answers
// as the WeChat app would, later, by starting the app's entry screen with its answer (BaseResp):
// a payment (PayReq) goes to wxapi.WXPayEntryActivity as cancelled by the user (errCode -2), so it
// stays unpaid; a share goes to wxapi.WXEntryActivity as sent (errCode 0). handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                final Context app = context.getApplicationContext();
                boolean pay = req instanceof PayReq;
                final Intent answer = new Intent().setClassName(app, app.getPackageName()
                        + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_wxapi_command_type", req.getType())
                        .putExtra("_wxapi_baseresp_errcode", pay ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        app.startActivity(answer);
                    }
                });
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                final int type = intent.getIntExtra("_wxapi_command_type", 0);
                BaseResp resp = new BaseResp() {
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Every request handed to sendReq so far. */
    public static List<BaseReq> getSentRequests() {
        return new ArrayList<BaseReq>(sent);
    }
}
