/*
 * Lets the signed-in user share an invite code through WeChat, WeChat Moments, QQ, Sina Weibo,
 * QZone or SMS. onCreate wires the buttons and calls loadData, which shows a progress dialog and
 * fetches the code on a background thread. getInviteCode reports back through sendMsg to
 * myHandler, which runs on the main thread, closes the dialog, shows the code and builds strInfo,
 * the share text. Every share button goes through onClick, and nothing is shared until validate
 * finds both strContent and strInfo filled in.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;

import java.util.HashMap;

public class InviteFriendActivity extends ActivityWrapper implements
        View.OnClickListener {
    private TextView imgBack;
    private ImageView imgWechat;
    private ImageView imgWechatFriend;
    private ImageView imgQQ;
    private ImageView imgSina;
    private ImageView imgQQZone;
    private ImageView imgSMS;
    TextView txtInviteCode;
    /**
     * Raw invite code from the server; it stays "" when the request fails or the reply is empty,
     * which keeps validate false.
     */
    String strContent = "";
    /**
     * Share text built in myHandler from the shareFZoneString template; every send method shares
     * this string.
     */
    String strInfo = "";
    /**
     * Set back to null once dismissed so a later handler message does not dismiss it again.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_friend);

        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        txtInviteCode = (TextView) findViewById(R.id.txtInviteCode);
        imgWechat = (ImageView) findViewById(R.id.imgWechat);
        imgWechat.setOnClickListener(this);
        imgWechatFriend = (ImageView) findViewById(R.id.imgWechatFriend);
        imgWechatFriend.setOnClickListener(this);
        imgQQ = (ImageView) findViewById(R.id.imgQQ);
        imgQQ.setOnClickListener(this);
        imgSina = (ImageView) findViewById(R.id.imgSina);
        imgSina.setOnClickListener(this);
        imgQQZone = (ImageView) findViewById(R.id.imgQQZone);
        imgQQZone.setOnClickListener(this);
        imgSMS = (ImageView) findViewById(R.id.imgSMS);
        imgSMS.setOnClickListener(this);
        // Starts the asynchronous fetch; until its message is handled, every share button only
        // shows the empty-code toast.
        loadData();
        RemoteLog.addLog(String.format("查看邀请好友"));
    }

    @Override
    public void onClick(View v) {
        // An exception from a share call becomes a generic toast, and that channel's remote log
        // line is skipped because it comes after the call.
        try {
            if (validate()) {
                switch (v.getId()) {
                    case R.id.imgWechat:
                        sendWX();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:微信好友"));
                        break;
                    case R.id.imgWechatFriend:
                        sendWXMoment();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:微信朋友圈"));
                        break;
                    case R.id.imgQQ:
                        sendQQ();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:手机QQ"));
                        break;
                    case R.id.imgSina:
                        sendSina();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:新浪微博"));
                        break;
                    case R.id.imgQQZone:
                        sendQZone();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:QQ空间"));
                        break;
                    case R.id.imgSMS:
                        sendSMS();
                        RemoteLog.addLog(String.format("邀请好友 邀请方式:手机短信"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            ToastUtils.showShortToast("邀请好友操作异常，请稍后再试", this);
        }
    }

    private boolean validate() {
        boolean result = true;
        // Both strings are checked. After an empty server reply, strInfo is built but strContent
        // stays empty. After a failed request, strInfo stays empty.
        if (strContent.equals("") || strInfo.equals("")) {
            ToastUtils.showShortToast("邀请码不可为空", this);
            result = false;
        }
        return result;
    }

    private void loadData() {
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
                true);
        // Cancelable, so the user can close it with back; the fetch keeps running and the handler
        // still processes its message.
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getInviteCode();
            }
        }).start();

    }

    final void getInviteCode() {
        // Requires AppConfig.currentUser to be set; with userId 42 the query string ends in
        // ?userId=42.
        String url = String.format("http://%s%s?userId=%d",
                "service.example:22009/F-ZoneService", "/invite/get",
                AppConfig.currentUser.userId);
        try {
            String strResult = HttpUtil.get(url);
            // A null or empty body leaves strContent unchanged, but message 1 is still posted
            // below.
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                strContent = strResult;
            }
            // Messages 1 and 2 hand the outcome to myHandler, so views are only touched on the
            // main thread.
            sendMsg(1);
        } catch (Exception ex) {
            // 错误时，发出消息
            sendMsg(2);
            Log.e(InviteFriendActivity.class.getSimpleName(), "获取邀请码错误", ex);
        }
    }

    private void sendWX() {
        // Plain-text share (SHARE_TEXT) titled 发界 to a WeChat chat; sendWXMoment sends the same
        // content to Moments.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("发界");
        sp.setText(strInfo);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
    }

    private void sendWXMoment() {
        Platform.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle("发界");
        sp.setText(strInfo);
        sp.setShareType(Platform.SHARE_TEXT);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.share(sp);
    }

    private void sendQQ() {
        // QQ parameters are set through public fields, and the platform is looked up with this
        // activity as context.
        QQ.ShareParams params = new QQ.ShareParams();
        params.title = "发界";
        params.text = strInfo;
        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
        qq.share(params);
    }

    private void sendSina() {
        // Checks that the Weibo app is installed by asking for its launch intent; without it the
        // user gets a toast and nothing is shared.
        if (this.getPackageManager().getLaunchIntentForPackage(
                "com.sina.weibo") == null) {
            Toast.makeText(this, "请先安装新浪微博,在进行分享", Toast.LENGTH_SHORT).show();
        } else {
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.text = strInfo;
            Platform sinaWeibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            // All three callbacks are empty, so the outcome of the Weibo share is never reported
            // to the user.
            sinaWeibo.setPlatformActionListener(new PlatformActionListener() {
                public void onError(Platform platform, int arg1, Throwable t) {
                }

                public void onComplete(Platform platform, int arg1,
                                       HashMap<String, Object> hashMap) {
                }

                public void onCancel(Platform platform, int arg1) {
                }
            });
            sinaWeibo.share(sp);
        }
    }

    private void sendQZone() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("发界");
        sp.setTitleUrl("share.example");
        sp.setText(strInfo);
        sp.setImageUrl("");
        sp.setSite("发界");
        sp.setSiteUrl("share.example");
        Platform qzone = ShareSDK.getPlatform(this, QZone.NAME);
        qzone.SSOSetting(false);
        qzone.showUser(null);
        qzone.share(sp);
    }

    private void sendSMS() {
        // An smsto: URI with no number opens the SMS app with the body prefilled from sms_body and
        // the recipient left to the user.
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", strInfo);
        startActivity(it);
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            switch (msg.what) {
                case 1:
                    txtInviteCode.setText(strContent);
                    // The template's {inviteCode} placeholder is replaced, e.g.
                    // "...{inviteCode}..." with code AB12 becomes "...我的邀请码:AB12...".
                    strInfo = StaticUrlLookup.getUrlByKey("shareFZoneString");
                    strInfo = strInfo.replace("{inviteCode}", "我的邀请码:"
                            + strContent);
                    break;
                case 2:
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", InviteFriendActivity.this);
                    break;
                case 3:
                    ToastUtils.showShortToast("新浪微博分享完成", InviteFriendActivity.this);
                    break;
            }
        }
    };

    /**
     * Wraps the status in a new Message: 1 for a completed fetch, 2 for a failed request.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        myHandler.sendMessage(msg);
    }
}
