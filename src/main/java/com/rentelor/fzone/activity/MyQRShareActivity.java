/*
 * Shows the signed-in user's QR card: avatar, real name, salon name or a placeholder, a star-level
 * badge, and a QR code that encodes a share URL built from a looked-up template with the user id
 * put in. Tapping share takes a bitmap snapshot of the card layout, shows a dimming overlay half a
 * second later, and opens a bottom popup whose WeChat friend and moment options both send that
 * snapshot. Closing the popup cancels the pending overlay and hides it again. Both bitmaps made
 * here are recycled in onDestroy.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.rentelor.fzone.zxing.qrcode.QRCodeUtil;

/**
 * 我的二维码
 */
public class MyQRShareActivity extends ActivityWrapper {

    private Context context;
    private String strContext = "";

    private ProgressDialog progressDialog;
    private TextView btnBack;
    private TextView txtShare;
    private LinearLayout llShare;

    private RoundAngleImageView imgAvatar;
    private TextView txtUserName;
    private TextView txtSalonName;
    private ImageView imgLevel;
    private TextView txtNoStar;
    private ImageView imgTDCode;
    LinearLayout llBackground2;

    private String shareURL;
    /**
     * These sizes are dp values: buildQRCode passes them through LayoutUtils.dpToPx before
     * encoding, so the pixel size of the QR bitmap depends on screen density.
     */
    private final int QR_WIDTH = 125;
    private final int QR_HEIGHT = 125;
    /**
     * bm holds the generated QR code and bmpShare the card snapshot; onDestroy recycles both.
     */
    private Bitmap bm = null;
    private Bitmap bmpShare = null;
    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity and
     * its runnables run on that thread, which lets them change view visibility.
     */
    private final Handler overlayHandler = new Handler();

    private final String strShareTitle = "我的二维码";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myqr_share);
        // init must follow setContentView, because every findViewById in it needs the inflated
        // layout.
        init();
    }

    private void init() {
        context = this;
        strContext = getLocalClassName();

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
                // The overlay appears 500 ms after the tap; if the popup is dismissed sooner, its
                // dismiss listener removes this pending runnable, so the overlay is not shown
                // after the popup has closed.
                overlayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llBackground2.setVisibility(View.VISIBLE);
                    }
                }, 500);
                // The snapshot is taken before the popup opens, so bmpShare is already set when
                // either WeChat option calls shareImageToWeChat. Each tap takes a new snapshot.
                setShare();
                showPopwindow();
                RemoteLog.addLog(String.format("分享我的二维码"));
            }
        });
        llShare = (LinearLayout) findViewById(R.id.llShare);
        imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
        txtUserName = (TextView) findViewById(R.id.txtUserName);
        txtSalonName = (TextView) findViewById(R.id.txtSalonName);
        imgLevel = (ImageView) findViewById(R.id.imgLevel);
        txtNoStar = (TextView) findViewById(R.id.txtNoStar);
        imgTDCode = (ImageView) findViewById(R.id.imgTDCode);
        llBackground2 = (LinearLayout) findViewById(R.id.llBackground2);
        // Called last because it fills the views looked up above.
        getUserData();
        RemoteLog.addLog(String.format("查看我的二维码"));
    }

    @Override
    public void onDestroy() {
        try {
            // The isRecycled check skips a bitmap that was already recycled, and clearing the
            // field drops the reference.
            if (bm!=null&&!bm.isRecycled()){
                bm.recycle();
                bm=null;
            }
            if (bmpShare!=null&&!bmpShare.isRecycled()){
                bmpShare.recycle();
                bmpShare=null;
            }
            System.gc();
        }catch (Exception e){
        }
        super.onDestroy();
    }

    /**
     * 显示个人信息
     */
    private void getUserData(){
        try {
            // The dialog is shown and then dismissed in the finally block of this same synchronous
            // call, on both the success path and the error path.
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......");
            ImageLoaderUtils.loadImage(AppConfig.currentUser.getNewAvatarThumbnail(), imgAvatar, R.drawable.noavatar);
            txtUserName.setText(StringUtils.emptyIfNull((AppConfig.currentUser.realName)));
            // A null or empty salon name shows the placeholder text instead.
            if (StringUtils.emptyIfNull(AppConfig.currentUser.salonName).equals("")){
                txtSalonName.setText("暂无门店信息");
            }else{
                txtSalonName.setText(AppConfig.currentUser.salonName);
            }
            // The template's {id} token is replaced by the user id, for example userId 42 turns a
            // template ending in {id} into one ending in 42. If the lookup returns null, replace
            // throws, the catch shows the error toast, and getLevel and buildQRCode are skipped.
            shareURL = StaticUrlLookup.getUrlByKey("shareStylist");
            shareURL=shareURL.replace("{id}", String.valueOf(AppConfig.currentUser.userId));
            getLevel();
            buildQRCode();
        }catch (Exception ex){
            ToastUtils.showShortToast("数据加载出错，请稍后再试",context);
        }finally{
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * 获取达人等级
     */
    private void getLevel(){
        // Starts with the badge visible. Levels 1 to 5 each pick a star drawable, and level 0
        // swaps the badge for the no-star text. Any other value leaves the badge visible with
        // whatever image the layout gives it.
        imgLevel.setVisibility(View.VISIBLE);
        txtNoStar.setVisibility(View.GONE);
        if (AppConfig.currentUser.getUserLevelId()==1){
            imgLevel.setImageResource(R.drawable.img_person_star_one);
        }else if (AppConfig.currentUser.getUserLevelId()==2){
            imgLevel.setImageResource(R.drawable.img_person_star_two);
        }else if (AppConfig.currentUser.getUserLevelId()==3){
            imgLevel.setImageResource(R.drawable.img_person_star_three);
        }else if (AppConfig.currentUser.getUserLevelId()==4){
            imgLevel.setImageResource(R.drawable.img_person_star_four);
        }else if (AppConfig.currentUser.getUserLevelId()==5){
            imgLevel.setImageResource(R.drawable.img_person_star_five);
        }else if (AppConfig.currentUser.getUserLevelId()==0){
            imgLevel.setVisibility(View.GONE);
            txtNoStar.setVisibility(View.VISIBLE);
        }
    }

    private void buildQRCode(){
        // When createQRImage returns null, the image view keeps its existing content.
        bm = QRCodeUtil.createQRImage(String.valueOf(shareURL), LayoutUtils.dpToPx(context,QR_WIDTH), LayoutUtils.dpToPx(context,QR_HEIGHT));
        if (bm != null) {
            imgTDCode.setImageBitmap(bm);
        }
    }

    /**
     * 显示分享弹出框
     */
    final void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View shareView = inflater.inflate(R.layout.popupwindow_share, null);
        // The popup is full width and as tall as its content. Making it focusable and giving it a
        // background drawable lets an outside touch or the back key dismiss it.
        final PopupWindow popWin = new PopupWindow(shareView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popWin.setFocusable(true);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        popWin.setAnimationStyle(R.style.mypopwindow_anim_style);
        // btnShare is used only to reach the window, and the popup is placed at the bottom of that
        // window.
        popWin.showAtLocation((View) findViewById(R.id.btnShare), Gravity.BOTTOM, 0, 0);
        LinearLayout llWXMoment = (LinearLayout) shareView.findViewById(R.id.llWXMoment);
        llWXMoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendWXMoment();//分享到微信朋友圈
                popWin.dismiss();
            }
        });
        LinearLayout llWXFriend = (LinearLayout) shareView.findViewById(R.id.llWXFriend);
        llWXFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendWX();//分享到微信好友
                popWin.dismiss();
            }
        });
        TextView btnReport = (TextView) shareView.findViewById(R.id.btnReport);
        btnReport.setVisibility(View.GONE);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        TextView btnCancel = (TextView) shareView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }
        });
        // This runs on every dismissal path: a WeChat option, cancel, an outside touch or back.
        // Each path removes pending overlay callbacks and hides the overlay.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                overlayHandler.removeCallbacksAndMessages(null);
                llBackground2.setVisibility(View.GONE);
            }
        });
    }

    final void setShare() {
        // Renders the current llShare card into a bitmap, and this is the image both WeChat
        // options send.
        bmpShare = ImageUtil.viewToBitmap(llShare);
    }

    final void sendWX() {
        // Only the last argument differs from sendWXMoment: "friend" here and "moment" there. Both
        // calls send the same title and snapshot.
        WeChatShareUtils.shareImageToWeChat(strShareTitle,bmpShare,MyQRShareActivity.this,"friend");
    }

    final void sendWXMoment() {
        WeChatShareUtils.shareImageToWeChat(strShareTitle,bmpShare,MyQRShareActivity.this,"moment");
    }
}
