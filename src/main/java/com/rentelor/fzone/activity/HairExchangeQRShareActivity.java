/*
 * Shows a group's share card: it fetches the group by the id passed in the intent, fills in name,
 * avatar, admin and either lesson dates or city, and draws a QR code of a share link. loadData
 * starts a worker thread that runs getGroup; getGroup only posts a result code through sendMsg,
 * and myHandler applies that code on the main thread (1 fills the card, 2 shows a load error, 3
 * reports the group as dissolved and closes). Tapping share snapshots llShare into bmpShare and
 * then opens a bottom popup, and both share options send that same bitmap. popupShowing and
 * llBackground2 are shared between the delayed share runnable and the popup's dismiss listener.
 * onDestroy recycles both bitmaps.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.rentelor.fzone.zxing.encoding.QRCodeEncoder;

public class HairExchangeQRShareActivity extends ActivityWrapper {
    /**
     * Filled from the "groupId" intent extra in init and used in the request path and in the
     * remote log lines.
     */
    String strGroupId = "";


    private TextView btnBack;
    private TextView txtShare;
    private LinearLayout llBackground, llShare;
    private ProgressDialog progressDialog;
    private String strContext = "";

    TextView txtName;
    RoundAngleImageView imgAvatar;
    TextView txtGroupAdmin;
    TextView txt01;
    TextView txt02;
    TextView txtLessonTimeFrom;
    TextView txtLessonTimeTo;
    ImageView imgTDCode;
    LinearLayout llBackground2;

    // 集团实体
    View_Group group = new View_Group();

    private MessageTO messageTO;

    /**
     * Sizes in dp, converted to pixels with LayoutUtils.dpToPx when the QR code is encoded.
     */
    private final int QR_WIDTH = 125, QR_HEIGHT = 125;
    Bitmap bm = null;
    Context context;


    private final String strShareTitle = "发界群名片";

    /**
     * Written by setShare on each share tap, read by sendWX and sendWXMoment, recycled in
     * onDestroy.
     */
    private Bitmap bmpShare=null;

    /**
     * True from showPopwindow until the popup's dismiss listener runs; the 500 ms runnable checks
     * it so the dark overlay appears only if the popup is still open by then.
     */
    private boolean popupShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_qr_share);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Kept for the progress dialog, the toasts and the dp-to-pixel conversion in the handler.
        context = this;

        strContext = this.getLocalClassName();

        Intent it = super.getIntent();
        strGroupId = it.getStringExtra("groupId");

        // 返回按钮
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtShare = (TextView) findViewById(R.id.btnShare);
        txtShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The overlay turns visible 500 ms later if the popup is still showing. setShare()
                // below runs first, on this tap, so the snapshot is taken before llBackground2 changes.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (popupShowing) {
                            llBackground2.setVisibility(View.VISIBLE);
                        }
                    } }, 500);


                // bmpShare is replaced on every tap, so a share always sends the card as it looks
                // now.
                setShare();

                // 弹出popupwindow
                showPopwindow();
                RemoteLog.addLog(String.format("分享群组 群组Id:%s", strGroupId));
            }
        });

        // 群名字
        txtName = (TextView) findViewById(R.id.txtName);

        // 图像
        imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);

        // 群圈主名字
        txtGroupAdmin = (TextView) findViewById(R.id.txtGroupAdmin);

        // 文字1的标题 如：常驻城市  课程时间
        txt01 = (TextView) findViewById(R.id.txt01);

        // 文字2(到文字1的标题) 如： 无  起
        txt02 = (TextView) findViewById(R.id.txt02);

        // 文字3 如：杭州  11-10
        txtLessonTimeFrom = (TextView) findViewById(R.id.txtLessonTimeFrom);

        // 文字4 如: 无   01-01
        txtLessonTimeTo = (TextView) findViewById(R.id.txtLessonTimeTo);

        // 二维码
        imgTDCode = (ImageView) findViewById(R.id.imgTDCode);

        // 黑色背景
        llBackground2 = (LinearLayout) findViewById(R.id.llBackground2);
        llShare = (LinearLayout) findViewById(R.id.llShare);

        // 加载群详细信息
        loadData();
        RemoteLog.addLog(String.format("查看群二维码分享 群Id:%s", strGroupId));
    }


    @Override
    public void onDestroy() {
        try {
            // Each bitmap is recycled only if it exists and is not already recycled, then cleared.
            if(bm != null && !bm.isRecycled())
            {
                bm.recycle();
                bm=null;
            }
            if(bmpShare != null && !bmpShare.isRecycled())
            {
                bmpShare.recycle();
                bmpShare=null;
            }

            System.gc();
        } catch (Exception e) {}

        super.onDestroy();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The dialog can be cancelled by the user; otherwise each handler branch (1, 2 and 3)
        // closes it.
        progressDialog = ProgressDialog.show(context, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);

        // The network call runs off the main thread, and getGroup touches no views; all UI work
        // waits for myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGroup();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // getGroup has already replaced group with the parsed result before posting code
                // 1.
                case 1: {
                    // 获得集团详细信息后
                    if (group != null) {
                        txtName.setText(group.getGroupName());
                        ImageLoaderUtils.loadImage(group.getGroupImageUrl() + "?imageView2/0", imgAvatar, R.drawable.noavatar);
                        txtGroupAdmin.setText(group.getRealName());
                        // Type 1 shows the start and end dates as month-day; any other type shows
                        // the city and hides the second label and the end field.
                        if (group.getGroupType() == 1) {
                            txt01.setText("课程时间:");
                            txt02.setVisibility(View.VISIBLE);
                            txtLessonTimeTo.setVisibility(View.VISIBLE);
                            try {
                                // If formatting either date throws, both date fields are cleared,
                                // so a half-filled range is never shown.
                                txtLessonTimeFrom.setText(formatDate(DateUtil.format(group.getBeginDate(), "yyyy-MM-dd")));
                                txtLessonTimeTo.setText(formatDate(DateUtil.format(group.getEndDate(), "yyyy-MM-dd")));
                            }
                            catch (Exception e) {
                                txtLessonTimeFrom.setText("");
                                txtLessonTimeTo.setText("");
                            }
                        } else {
                            txt01.setText("城市:");
                            txt02.setVisibility(View.GONE);
                            txtLessonTimeFrom.setText(group.getGroupCity());
                            txtLessonTimeTo.setVisibility(View.GONE);
                        }

                        // 二维码
                        String strUrl = StaticUrlLookup.getUrlByKey("shareGroup").replace("{id}", group.getGroupId()).replace("{type}", String.valueOf(group.getGroupType()));
                        Log.d("","tsj3====" + strUrl);
                        // The bitmap is kept in bm so onDestroy can recycle it; if encoding
                        // returns null, the QR view is left as it was.
                        bm = QRCodeEncoder.encode(strUrl, LayoutUtils.dpToPx(context, QR_WIDTH), LayoutUtils.dpToPx(context, QR_HEIGHT));
                        if (bm != null) {
                            imgTDCode.setImageBitmap(bm);
                        }
                    }

                    closeProgressDialog();
                    break;
                }
                case 2: {
                    closeProgressDialog();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                    break;
                }
                // The server answered with success but no object, which the code treats as a
                // dissolved group, so the screen closes.
                case 3:{
                    closeProgressDialog();
                    ToastUtils.showShortToast("该群已解散", context);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 获得群详情
     */
    final void getGroup() {
        try {
            // The group id is URI-encoded and appended as the last path segment.
            String strTmpActionUrl = String.format("http://%s%s/%s", "api.service.example:22009/AppService", "/group/get", Uri.encode(strGroupId));
            String strResult = HttpUtil.get(strTmpActionUrl);
            // A null or empty body is reported as a load failure (code 2) without parsing.
            if (!(StringUtils.emptyIfNull(strResult)).equals("")) {
                messageTO = JSON.parseObject(strResult, MessageTO.class);

                // Three outcomes: success with an object gives 1, success without one gives 3, and
                // a failure flag gives 2.
                if (messageTO.isSuccess()) {
                    if(messageTO.getObj()!=null){
                        group = JSON.parseObject(messageTO.getObj().toString(), View_Group.class);
                        sendMsg(1);
                    }else{
                        sendMsg(3);
                    }
                } else {
                    sendMsg(2);
                }
            } else {
                sendMsg(2);
            }
        } catch (Exception e) {
            sendMsg(2);
            Log.e(strContext, "获取群详情信息错误", e);
        }
    }

    /**
     * sendMessage only queues the message for myHandler, so it can be called from the worker
     * thread.
     */
    private void sendMsg(int p) {
        Message message = new Message();
        message.what = p;
        myHandler.sendMessage(message);
    }

    /**
     * The field is cleared after dismissing, so a later call does nothing.
     */
    final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 格式化日期
     */
    final String formatDate(String strDate) {
        // Returns "" for null or empty input and for any string that does not split into exactly
        // three parts on "-"; otherwise it drops the first part, so "a-b-c" becomes "b-c".
        String strRes = "";
        if (!(StringUtils.emptyIfNull(strDate)).equals("")) {
            String[] temp = strDate.split("-");
            if (temp.length == 3) {
                strRes = String.format("%s-%s", temp[1], temp[2]);
            }
        }
        return strRes;
    }

    /**
     * 弹出底部menu
     */
    final void showPopwindow() {
        //创建popupwindow视图
        final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_share, null);
        // The popup spans the full width and wraps its content in height.
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable and having a background drawable lets a touch outside the popup or the
        // back key dismiss it.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Gravity.BOTTOM places the popup at the bottom of the window; btnShare only provides the
        // window to attach to.
        window.showAtLocation((View) findViewById(R.id.btnShare), Gravity.BOTTOM, 0, 0);
        popupShowing = true;

        LinearLayout llWXMoment = (LinearLayout) view.findViewById(R.id.llWXMoment);
        llWXMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each share option dismisses the popup after sending, which in turn runs the
                // dismiss listener.
                sendWXMoment();
                window.dismiss();
            }
        });

        LinearLayout llWXFriend = (LinearLayout) view.findViewById(R.id.llWXFriend);
        llWXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendWX();
                window.dismiss();
            }
        });

        TextView btnReport = (TextView) view.findViewById(R.id.btnReport);
        // The report action is hidden on this screen.
        btnReport.setVisibility(View.GONE);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        // Every way of closing the popup (a share option, cancel, an outside touch) resets
        // popupShowing and hides the overlay, so the delayed runnable will not show it after the
        // popup is gone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupShowing = false;
                llBackground2.setVisibility(View.GONE);
            }
        });
    }

    final void setShare(){
        // Captures the card container, including the QR code, as the image to share.
        bmpShare= ImageUtil.viewToBitmap(llShare);
    }

    /**
     * 发送至微信
     */
    final void sendWX() {
        // Sends the snapshot with the fixed title to a friend ("friend" target); a tap before any
        // snapshot would pass a null bitmap.
        WeChatShareUtils.shareImageToWeChat(this.strShareTitle, bmpShare, this, "friend");
    }

    /**
     * 发送至朋友圈
     */
    final void sendWXMoment() {
        // Same as sendWX except for the "moment" target.
        WeChatShareUtils.shareImageToWeChat(this.strShareTitle, bmpShare, this, "moment");
    }

}
