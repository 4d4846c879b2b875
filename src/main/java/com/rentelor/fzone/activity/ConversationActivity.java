package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 单聊会话页面
 *
 */
public class ConversationActivity extends ActivityWrapper implements View.OnClickListener {

    /**
     * Set to the most recent instance in onCreate; nothing in this class ever resets it to null.
     */
    public static ConversationActivity conversationActivity = null;

    private Context context;
    private TextView btnBack;
    private TextView btnRefresh;
    private String mTargetName;
    View_User view_User = null;// 用户信息
    String mTargetId;
    Conversation.ConversationType mConversationType;
    TextView txtMessageTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);

        conversationActivity = this;

        context = this;
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        btnRefresh = (TextView) findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);

        txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);

        Intent intent = getIntent();
        // Must run after btnRefresh and txtMessageTitle are looked up, because it sets the
        // button's visibility and the title directly.
        getIntentDate(intent);
        // When no title was passed this sets null text; loadUserInfo replaces it later through the
        // handler.
        txtMessageTitle.setText(mTargetName);
        // May call enterFragment a second time, either directly or once connect succeeds.
        // getIntentDate has already set the URI once.
        isReconnect(intent);

        // Uses mTargetId, so it must follow getIntentDate.
        clearAllUnread();
    }

    private void getIntentDate(Intent intent) {
        mTargetId = intent.getStringExtra("targetId");
        mTargetName = intent.getStringExtra("title");
        if (TextUtils.isEmpty(mTargetName)) {// title参数为空时，获取用户信息
            loadUserInfo();
        } else {// 存在title时，直接显示title即可
            txtMessageTitle.setText(mTargetName);
        }

        // The profile button shows only for a positive-integer targetId, because onClick passes it
        // to Long.parseLong as the user id.
        if (!StringUtils.emptyIfNull(mTargetId).equals("") && StringUtils.isPositiveInteger(mTargetId)) {// 用户，可以查看个人信息
            btnRefresh.setVisibility(View.VISIBLE);
        } else {// 其他的不可以查看个人详情
            btnRefresh.setVisibility(View.GONE);
        }
        // 加载Fragment,每次都传入targetId
        mConversationType = Conversation.ConversationType.PRIVATE;
        // mConversationType is stored in the field first so isReconnect and the connect callback
        // can reuse it.
        enterFragment(mConversationType, mTargetId);

    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param mConversationType 会话类型
     * @param mTargetId 会话目标 id
     */
    final void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // The fragment comes from the layout. setUri would throw if R.id.conversation were
        // missing.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
    }

    private void isReconnect(Intent intent) {

        // Only intents carrying a rong: data URI are handled; others keep the URI already set.
        if(intent == null || intent.getData() == null || !intent.getData().getScheme().equals("rong")) {
            return;
        }

        String token = null;
        // With push=true it always reconnects. Otherwise it reconnects only when no client
        // instance exists.
        if (intent.getData().getQueryParameter("push") != null
                && intent.getData().getQueryParameter("push").equals("true")){

            token = AppConfig.sessionToken;
            reconnect(token);

        }else {

            if(RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null){
                token = AppConfig.sessionToken;
                reconnect(token);
            }else {
                enterFragment(mConversationType, mTargetId);
            }
        }


    }

    private void reconnect(String token) {

        // Connects only in the process named after the package. Other processes neither connect
        // nor re-enter the fragment.
        if (getApplicationInfo().packageName.equals(DeviceUtil.getCurrentProcessName(getApplicationContext()))) {

            // The token-incorrect and error callbacks do nothing, so on failure the fragment keeps
            // its earlier URI.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {

                }

                @Override
                public void onSuccess(String s) {

                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回按键
                setResult(RESULT_CANCELED, new Intent());
                clearAllUnread();
                finish();
                break;
            case R.id.btnRefresh:// 查看个人详情
                try {
                    if (mConversationType == Conversation.ConversationType.PRIVATE) {// 选择性查看用户信息，即可以查看用户信息
                        Intent intent = new Intent(context, UserDetailActivity.class);
                        // Long.parseLong throws for a non-numeric id. The catch below turns that
                        // into a toast.
                        intent.putExtra("userId", Long.parseLong(mTargetId));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                }
                break;
        }
    }


    /**
     * 加载好友信息
     */
    public void loadUserInfo() {
        // The request runs off the main thread. Results reach the views only through handler
        // messages.
        new Thread(new Runnable() {  // 开启多线程进行网络请求
            @Override
            public void run() {
                try {
                    // The request path ends in /user/view/<targetId>.
                    String getUpdateNoticeByConditionUrl = String.format("http://%s%s/%s", "api.service.example:22009/AppService", "/user/view", mTargetId);
                    String views = HttpUtil.get(getUpdateNoticeByConditionUrl);// 请求网络并返回数据
                    // view_User is written here and read in handler case 1. Message 1 is sent only
                    // when it is non-null.
                    view_User = JSON.parseObject(views, View_User.class);
                    if (view_User != null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Message 1 means the user loaded and 2 means an empty response or a failure.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    txtMessageTitle.setText(view_User.getRealName());// 设置标题为用户名字
                    break;
                case 2:
                    ToastUtils.showShortToast("数据加载异常，请稍后再试", ConversationActivity.this);
                    break;
            }
        }
    };

    /**
     * 捕获键盘事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Unread status is cleared on the key-down of back. The event still goes to super, so
        // normal back handling continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:// 返回键
                    clearAllUnread();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 清未读数
     */
    public void clearAllUnread() {
        // RongIM.getInstance() and its client must be non-null here. The result callbacks are
        // ignored.
        RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });
    }

    private void showPop(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.item_mall_category, null);
        PopupWindow popupWindow = new PopupWindow(contentView, 300, 300);
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
    }

}
