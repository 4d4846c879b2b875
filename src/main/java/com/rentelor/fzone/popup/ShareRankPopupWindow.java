/*
 * Share popup with a cancel button and friend and moments share buttons. The constructor inflates
 * the layout, sizes it full width and content height, and binds each button to a small listener
 * class. The two share listeners run the ShareCallback stored in wxFriendCallback or
 * wxMomentCallback and do nothing while it is null. Callers set either a plain ShareCallback or a
 * typed callback, which is wrapped to pass "friend" or "moment".
 */
package com.rentelor.fzone.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rentelor.fzone.activity.R;

/**
 * 好友排行分享
 */
public class ShareRankPopupWindow extends PopupWindow {
    /**
     * Package-private so the click listeners can read it; while null, the matching button does
     * nothing.
     */
    ShareCallback wxFriendCallback;
    ShareCallback wxMomentCallback;

    /**
     * 分享回调
     */
    public interface ShareCallback {
        /**
         * Called with no arguments when the matching share button is tapped.
         */
        public void call();
    }

    /** Share to a WeChat friend, told the share type "friend". */
    public interface WxFriendCallback {
        void onChoiceImg(String type);
    }

    /** Share to WeChat Moments, told the share type "moment". */
    public interface WxMomentCallback {
        void onChoiceImg(String type);
    }

    /**
     * 构造函数
     */
    public ShareRankPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_share_ranklist, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key events, letting back dismiss it.
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000); // 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw); // 设置弹出窗体的背景
        this.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置弹出窗体动画效果

        bindClicks(view);
    }

    /**
     * 绑定对话框事件
     * @param view 界面View
     */
    private void bindClicks(View view) {
        // 取消按钮
        view.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this));

        // 分享给微信好友
        view.findViewById(R.id.llWXFriend).setOnClickListener(new WxFriendClickListener(this));

        // 分享给微信朋友圈
        view.findViewById(R.id.llWXMoment).setOnClickListener(new WxMomentClickListener(this));
    }

    /**
     * 设置微信好友分享回调
     */
    public void setWxFriendCallback(ShareCallback callback) {
        // Replaces any earlier callback, including one set through the typed overload; the last
        // setter called wins.
        this.wxFriendCallback = callback;
    }

    /**
     * 设置朋友圈分享回调
     */
    public void setWxMomentCallback(ShareCallback callback) {
        this.wxMomentCallback = callback;
    }

    /**
     * Wraps the typed callback in a ShareCallback; a literal null argument does not compile
     * because both overloads accept it.
     */
    public void setWxFriendCallback(final WxFriendCallback callback) {
        setWxFriendCallback(new ShareCallback() {
            @Override
            public void call() {
                // The fixed type string tells a shared handler which button fired.
                callback.onChoiceImg("friend");
            }
        });
    }

    public void setWxMomentCallback(final WxMomentCallback callback) {
        setWxMomentCallback(new ShareCallback() {
            @Override
            public void call() {
                // Same wrapping as the friend overload, passing "moment".
                callback.onChoiceImg("moment");
            }
        });
    }
}
