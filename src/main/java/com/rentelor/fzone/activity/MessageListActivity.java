package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.F_Conversation;
import com.rentelor.fzone.entity.F_CustomerList;
import com.rentelor.fzone.entity.F_CustomerListMain;
import com.rentelor.fzone.entity.F_MessageUser;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_MessageList;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.GroupCourseService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imGroupSQL.GroupDao;
import com.rentelor.fzone.sqlite.imGroupSQL.IMGroup;
import com.rentelor.fzone.sqlite.imUserSQL.IMUserDao;
import com.rentelor.fzone.util.ColorTextUtil;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This message centre lists private and group IM conversations. It merges them with user info
 * fetched from the server and with group info from the server or the local cache.
 */
@SuppressLint("HandlerLeak")
public class MessageListActivity extends MallBaseActivity {
    Context context;
    BaseAdapter mAdapter;
    MessageTO messageTO;

    String strId;
    /**
     * 用户信息服务
     */
    private UserService userService;
    /**
     * 群组信息服务
     */
    private GroupCourseService groupService;

    /***********************************网络加载相关变量定义************************************/
    private ProgressDialog progressDialog;
    /***********************************网络加载相关变量定义************************************/
    /***********************************布局相关变量定义************************************/
    private ListView msgList;
    private LinearLayout llNodata;
    /**
     * 左上角返回按钮
     */
    private TextView btnBack;
    /**
     * 我的关注
     */
    private ViewGroup layout_myAttention;
    /**
     * 粉我的
     */
    private ViewGroup layout_AttentionMe;
    /**
     * 我的粉丝（新粉丝）
     */
    private ViewGroup layout_myFan;
    private View vw01;
    /***********************************布局相关变量定义************************************/
    /***********************************数据相关变量定义************************************/
    List<Conversation> currentList = new ArrayList<>();
    List<Conversation> conversations = new ArrayList<>();
    ArrayList<String> userId = new ArrayList<>();
    /**
     * 获取用户信息表
     */
    List<F_MessageUser> messageList = new ArrayList<>();
    /**
     * 消息会话列表
     */
    List<F_Conversation> conList = new ArrayList<>();
    List<F_CustomerList> customerLists = new ArrayList<>();
    private int intNameWidth = 0;

    ArrayList<String> groupIds = new ArrayList<>();
    List<View_Group> groupList = new ArrayList<>();

    /***********************************数据相关变量定义************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagelist);
        context = this;
        groupService = new GroupCourseService(context);
        userService = new UserService(context);
        layout_myAttention = (ViewGroup) findView(R.id.layout_myAttention);
        layout_AttentionMe = (ViewGroup) findView(R.id.layout_AttentionMe);
        layout_myFan = (ViewGroup) findView(R.id.layout_myFan);
        layout_myFan.setOnClickListener(this);
        layout_AttentionMe.setOnClickListener(this);
        layout_myAttention.setOnClickListener(this);

        // 聊天消息列表
        msgList = (ListView) findViewById(R.id.msgList);
        mAdapter = new MessageAdapter(MessageListActivity.this);
        msgList.setAdapter(mAdapter);
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                F_Conversation conversation = (F_Conversation) parent.getItemAtPosition(position);
                if (RongIM.getInstance() != null) {
                    // Opening a group needs its View_Group, so a row without one shows a toast
                    // instead of opening.
                    if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                        View_Group viewGroup = conversation.getGroup();
                        if (viewGroup != null) {
                            RongCloudManager.openGroupConversation(context, conversation.getGroupId(), viewGroup.getGroupName(), viewGroup);
                        } else {
                            ToastUtils.showShortToast("当前群信息尚未加载完成，请稍后再试", context);
                        }
                    } else {
                        RongCloudManager.openPrivateConversation(context, conversation.getUserId(), conversation.getRealName());
                    }
                }
            }
        });

        msgList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示").setMessage("是否删除该消息").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // The row is taken by its position at long-press time. conList entries are
                        // removed only after the IM server confirms removal.
                        final F_Conversation conversation = conList.get(position);
                        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                            // Group rows are keyed by group id and private rows by user id. The
                            // other id is always "" on an F_Conversation.
                            strId = conversation.getGroupId();
                        } else {
                            strId = conversation.getUserId();
                        }
                        RongIM.getInstance().getRongIMClient().removeConversation(conversation.getConversationType(), strId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                conList.remove(position);
                                mAdapter.notifyDataSetChanged();
                                if (conList != null && conList.size() > 0) {
                                    setListShow(true);
                                } else {
                                    setListShow(false);
                                }
                                // Messages are cleared only after the conversation itself has been
                                // removed. The dialog closes after the clear, whether it succeeds
                                // or fails.
                                RongIM.getInstance().getRongIMClient().clearMessages(conversation.getConversationType(), strId, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                        ToastUtils.showShortToast("移除失败", context);
                                        dialog.dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                ToastUtils.showShortToast("移除失败", context);
                                dialog.dismiss();
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
                return true;
            }
        });

        // 返回
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Back always reports RESULT_CANCELED to the caller.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        vw01 = findViewById(R.id.vw01);
        llNodata = (LinearLayout) findViewById(R.id.llNodata);
        initWidth();
        // Loading runs only when AppConfig.isFirstRun is set. Otherwise no dialog is shown and no
        // handler is registered.
        if (AppConfig.isFirstRun) {
            progressDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......",
                    true);
            progressDialog.setCancelable(true);
            // Slot 2 of the RongCloudManager handler array receives this handler. The reload
            // message 839 is never sent from this class, so it arrives through that reference.
            RongCloudManager.getInstance().getHandlers()[2] = myHandler;
        }

        RemoteLog.addLog("查看消息中心");
    }

    /**
     * 初始化宽度
     */
    private void initWidth() {
        // The name label gets the screen width in dp minus 142. For example, a 360 dp screen
        // leaves 218 dp. If the width is not positive, intNameWidth stays 0.
        int width = LayoutUtils.pxToDp(context, LayoutUtils.getScreenWidth(context));
        if (width > 0) {
            width = width - 142;
            this.intNameWidth = width;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isFirstRun) {
            // The list is reloaded on every resume, so returning from a conversation refreshes
            // unread counts and last messages.
            loadUser();
        }
    }

    public void refreshClick(View view) {
        progressDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // The dialog is always shown, but when isFirstRun is not set nothing loads, so it is
        // closed at once.
        if (AppConfig.isFirstRun) {
            loadUser();
        } else {
            closeProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_myAttention:
                jump(HairExchangeMyAttentionActivity.class);
                break;
            case R.id.layout_AttentionMe:
                jump(HairExchangeAttentionMeActivity.class);
                break;
            case R.id.layout_myFan:
                jump(AdvisoryCustomerActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (RongCloudManager.getInstance().getHandlers()[2] == myHandler) {
            RongCloudManager.getInstance().getHandlers()[2] = null;
        }
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /********************************Handler用于处理网络回调操作********************************/
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 加载用户会话列表
                case 2: {
                    // The per-load id list and messageList are reset before the lookups. Otherwise
                    // getMessageList would keep appending to earlier results.
                    userId.clear();
                    conversations.clear();
                    // The handler works on a copy, because loadUser replaces currentList from a
                    // worker thread on every reload.
                    conversations.addAll(currentList);
                    if (conversations != null && conversations.size() > 0) {
                        // 显示列表
                        setListShow(true);
                        messageList.clear();
                        // 调用消息用户信息接口
                        for (Conversation conversation : conversations) {
                            if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
                                userId.add(conversation.getTargetId());
                            } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                groupIds.add(conversation.getTargetId());
                            }
                        }
                        // Groups are looked up before user info so that groupList is filled by the
                        // time message 4 merges the two.
                        loadGroupList();
                    } else {
                        closeProgressDialog();
                        // 隐藏列表，显示“没有数据”
                        setListShow(false);
                    }
                }
                break;

                // 没有会话列表时
                case 3: {
                    closeProgressDialog();
                    // 隐藏列表，显示“没有数据”
                    setListShow(false);
                }
                break;
                // 加载数据成功
                case 4: {
                    conList.clear();
                    customerLists.clear();
                    if (messageList != null && messageList.size() > 0) {
                        IMUserDao imUserDao = new IMUserDao();
                        GroupDao groupDao = new GroupDao();
                        // All user and group saves in this pass share one ActiveAndroid
                        // transaction. It is committed only after the whole merge loop finishes.
                        ActiveAndroid.beginTransaction();
                        // 合并用户信息和会话信息，继续加载图片，刷新界面
                        int intIndex = 0;
                        for (F_MessageUser user : messageList) {
                            // 保存到本地用户数据
                            imUserDao.save(user.getId(), user.getName(), user.getLevel(), user.getAvatar()
                                    + AppConfig.imageSizeSuffix, user.getName());
                            // Ids that are not positive integers are collected as customers and
                            // uploaded by addCustomerList after the list refreshes. Every user is
                            // still saved to the local user table either way.
                            if (!StringUtils.isPositiveInteger(user.getId())) {
                                F_CustomerList fCustomerList = new F_CustomerList();
                                fCustomerList.setCustomerId(user.getId());
                                fCustomerList.setCustomerName(user.getName());
                                fCustomerList.setCustomerAvatar(user.getAvatar());
                                customerLists.add(fCustomerList);
                            }
                            for (Conversation conversation : conversations) {
                                // Group conversations are added only on the first user pass
                                // (intIndex == 0), so each group appears once however many users
                                // there are. Private conversations match by target id. On the
                                // first pass the inner loop keeps going so that every group is
                                // collected. On later passes it stops after the first match, so a
                                // user id yields at most one private row.
                                if ((Conversation.ConversationType.GROUP == conversation.getConversationType() && intIndex == 0) || (Conversation.ConversationType.PRIVATE == conversation.getConversationType() && user.getId().equals(conversation.getTargetId()))) {
                                    F_Conversation fConversation = new F_Conversation();
                                    if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                                        fConversation.setGroupId(conversation.getTargetId());
                                        fConversation.setLastMessageGroupUserId(conversation.getSenderUserId());
                                        fConversation.setLastMessageContent(conversation.getLatestMessage());
                                        boolean isAdd = false;
                                        for (View_Group viewGroup : groupList) {
                                            if (viewGroup != null && !StringUtils.emptyIfNull(viewGroup.getGroupId()).equals("")) {
                                                if (conversation.getTargetId().equals(viewGroup.getGroupId())) {
                                                    fConversation.setGroup(viewGroup);
                                                    groupDao.save(viewGroup.getGroupId(), viewGroup.getGroupName(), viewGroup.getGroupImageUrl());
                                                    isAdd = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // A group the server did not return is rebuilt from the
                                        // local group cache, or named "该群已解散" if it is not cached.
                                        // Either way, deleteFlag is set to 1 and getGroup() is
                                        // never null for a group row built here.
                                        if (!isAdd) {
                                            IMGroup imGroup = groupDao.find(conversation.getTargetId());
                                            View_Group viewGroup = new View_Group();
                                            if (imGroup == null) {
                                                viewGroup.setGroupName("该群已解散");
                                                viewGroup.setGroupImageUrl("");
                                            } else {
                                                viewGroup.setGroupName(imGroup.groupName);
                                                viewGroup.setGroupImageUrl(imGroup.groupImageUrl);
                                            }
                                            viewGroup.setGroupId(conversation.getTargetId());
                                            viewGroup.setDeleteFlag(1);
                                            fConversation.setGroup(viewGroup);
                                        }
                                        fConversation.setUserId("");
                                        fConversation.setRealName("");
                                        fConversation.setAvatarURL("");
                                    } else {
                                        fConversation.setGroupId("");
                                        fConversation.setLastMessageGroupUserId("");
                                        fConversation.setLastMessageContent(null);
                                        fConversation.setUserId(conversation.getTargetId());
                                        fConversation.setRealName(user.getName());
                                        fConversation.setAvatarURL(user.getAvatar());
                                    }
                                    // A missing received time, 0 or less, shows an empty date
                                    // instead of the epoch. Dates use the pattern "yyyy-MM-dd
                                    // HH:mm".
                                    if (conversation.getReceivedTime() > 0) {
                                        fConversation.setMsgDate(DateUtil.formatDate(conversation.getReceivedTime(), "yyyy-MM-dd HH:mm"));
                                    } else {
                                        fConversation.setMsgDate("");
                                    }
                                    MessageContent messageContent = conversation.getLatestMessage();
                                    // Message types not listed below leave an empty description.
                                    // Text and notification messages show their own text, and
                                    // media show a fixed tag.
                                    fConversation.setMsgDesc("");
                                    if (messageContent instanceof TextMessage) {
                                        fConversation.setMsgDesc(((TextMessage) messageContent).getContent());
                                    } else if (messageContent instanceof ImageMessage) {
                                        fConversation.setMsgDesc("[图片]");
                                    } else if (messageContent instanceof VoiceMessage) {
                                        fConversation.setMsgDesc("[语音]");
                                    } else if (messageContent instanceof LocationMessage) {
                                        fConversation.setMsgDesc("[位置]");
                                    } else if (messageContent instanceof InformationNotificationMessage) {
                                        fConversation.setMsgDesc(((InformationNotificationMessage) messageContent).getMessage());
                                    }
                                    fConversation.setConversationType(conversation.getConversationType());
                                    conList.add(fConversation);
                                    if (intIndex > 0) {
                                        break;
                                    }
                                }
                            }
                            intIndex++;
                        }
                        // 标记提交成功
                        ActiveAndroid.setTransactionSuccessful();
                        // 结束数据库事务
                        ActiveAndroid.endTransaction();
                    } else {
                        // With no user info returned, only group rows are built. Private
                        // conversations are then not listed at all.
                        GroupDao groupDao = new GroupDao();
                        for (Conversation conversation : conversations) {
                            if (Conversation.ConversationType.GROUP == conversation.getConversationType()) {
                                F_Conversation fConversation = new F_Conversation();
                                fConversation.setGroupId(conversation.getTargetId());
                                fConversation.setLastMessageGroupUserId(conversation.getSenderUserId());
                                fConversation.setLastMessageContent(conversation.getLatestMessage());
                                boolean isAdd = false;
                                for (View_Group viewGroup : groupList) {
                                    if (viewGroup != null && !StringUtils.emptyIfNull(viewGroup.getGroupId()).equals("")) {
                                        if (conversation.getTargetId().equals(viewGroup.getGroupId())) {
                                            fConversation.setGroup(viewGroup);
                                            groupDao.save(viewGroup.getGroupId(), viewGroup.getGroupName(), viewGroup.getGroupImageUrl());
                                            isAdd = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isAdd) {
                                    IMGroup imGroup = groupDao.find(conversation.getTargetId());
                                    View_Group viewGroup = new View_Group();
                                    if (imGroup == null) {
                                        viewGroup.setGroupName("该群已解散");
                                        viewGroup.setGroupImageUrl("");
                                    } else {
                                        viewGroup.setGroupName(imGroup.groupName);
                                        viewGroup.setGroupImageUrl(imGroup.groupImageUrl);
                                    }
                                    viewGroup.setGroupId(conversation.getTargetId());
                                    viewGroup.setDeleteFlag(1);
                                    fConversation.setGroup(viewGroup);
                                }
                                fConversation.setUserId("");
                                fConversation.setRealName("");
                                fConversation.setAvatarURL("");
                                if (conversation.getReceivedTime() > 0) {
                                    fConversation.setMsgDate(DateUtil.formatDate(conversation.getReceivedTime(), "yyyy-MM-dd HH:mm"));
                                } else {
                                    fConversation.setMsgDate("");
                                }
                                MessageContent messageContent = conversation.getLatestMessage();
                                fConversation.setMsgDesc("");
                                if (messageContent instanceof TextMessage) {
                                    fConversation.setMsgDesc(((TextMessage) messageContent).getContent());
                                } else if (messageContent instanceof ImageMessage) {
                                    fConversation.setMsgDesc("[图片]");
                                } else if (messageContent instanceof VoiceMessage) {
                                    fConversation.setMsgDesc("[语音]");
                                } else if (messageContent instanceof LocationMessage) {
                                    fConversation.setMsgDesc("[位置]");
                                } else if (messageContent instanceof InformationNotificationMessage) {
                                    fConversation.setMsgDesc(((InformationNotificationMessage) messageContent).getMessage());
                                }
                                fConversation.setConversationType(conversation.getConversationType());
                                conList.add(fConversation);
                            }
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    // The customer upload starts only when this merge found at least one
                    // non-numeric user id.
                    if (customerLists.size() > 0) {
                        addCustomerList();
                    }
                    // 关闭加载弹出窗
                    post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgressDialog();
                        }
                    });
                }
                break;
                // 加载数据失败
                case 5: {
                    closeProgressDialog();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                }
                break;
                // 重新加载会话列表
                case 839: {
                    loadUser();
                }
                break;
                // 保存我的客户列表失败
                case 7: {
                    ToastUtils.showShortToast(messageTO.getMsg(), context);
                }
                break;
                default:
                    break;
            }
        }
    };
    /********************************Handler用于处理网络回调操作********************************/

    /****************************所有业务处理用到的子函数定义(建议全部写到此处)***************************/

    /**
     * 加载会话列表
     */
    final void loadUser() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // This is called on a worker thread. The list is filtered here and handed to the
                // main thread through sendMsg, where all view work happens.
                List<Conversation> list = RongIM
                        .getInstance()
                        .getRongIMClient()
                        .getConversationList(
                                new Conversation.ConversationType[]{
                                        Conversation.ConversationType.PRIVATE,
                                        Conversation.ConversationType.GROUP});
                if (list != null && !list.isEmpty() && list.size() > 0) {
                    // 去掉与自己的私聊会话
                    for (int i = 0; i < list.size(); i++) {
                        // The current user's own private conversation is dropped, so that
                        // self-chat never shows as a row.
                        if (list.get(i).getConversationType() == Conversation.ConversationType.PRIVATE && list.get(i).getTargetId().equals(String.valueOf(AppConfig.currentUser.getUserId()))) {
                            list.remove(i);
                        }
                    }
                    currentList = list;
                    sendMsg(2);
                } else {
                    sendMsg(3);
                }
            }
        }).start();

    }

    /**
     * 设定列表是否显示
     *
     * @param booIsShow
     */
    final void setListShow(boolean booIsShow) {
        // The divider vw01 follows the list. The no-data panel is always the opposite of the list.
        msgList.setVisibility(booIsShow ? View.VISIBLE : View.GONE);
        vw01.setVisibility(booIsShow ? View.VISIBLE : View.GONE);
        llNodata.setVisibility(booIsShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 关闭加载数据弹出窗
     */
    final void closeProgressDialog() {
        // Closing is idempotent. The field is cleared so that a second call or a late message does
        // nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 通知Handler处理
     *
     * @param what 消息类型
     */
    final void sendMsg(int what) {
        // myHandler is created with the activity on the main thread, so messages sent from worker
        // threads are handled there.
        Message msg = new Message();
        msg.what = what;
        myHandler.sendMessage(msg);
    }

    /**
     * 调用消息用户信息批量查询接口
     *
     * @param ids
     */
    final void getMessageList(final ArrayList<String> ids) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strUrl = String
                        .format("%s%s%s", "https://", "api.chat.example",
                                "/user/designer/chat/multi/get");
                Gson gson = new Gson();
                try {
                    Map<String, String> headers = new HashMap<>();

                    View_MessageList viewMessageList = new View_MessageList();
                    viewMessageList.setIds(ids);
                    JSONObject jsonObject = new JSONObject(gson.toJson(viewMessageList));
                    headers.put("Content-Type", "application/json; encoding=utf-8");
                    headers.put("Accept", "application/json");
                    String strDeviceId = DeviceUtil.getDeviceId(context);
                    headers.put("device_id", strDeviceId);
                    String strHttpContent = HttpUtil.postJson(strUrl, headers, jsonObject.toString());
                    if (!StringUtils.emptyIfNull(strHttpContent).equals("")) {
                        JSONObject root = new JSONObject(strHttpContent);
                        int intCode = root.getInt("code");
                        String strResult = root.getString("result");
                        // The result must be a JSON object keyed by user id. Ids missing from it
                        // or mapped to an empty value are skipped. messageList grows in the order
                        // of ids.
                        if (intCode == 200 && root.getBoolean("success")) {
                            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                                JSONObject jsonResult = new JSONObject(strResult);
                                // Built apart and handed over whole: the main thread may still be merging an earlier load.
                                List<F_MessageUser> found = new ArrayList<>();
                                for (String strId : ids) {
                                    if (jsonResult.has(strId)) {
                                        String strItem = jsonResult.getString(strId);
                                        if (!StringUtils.emptyIfNull(strItem).equals("")) {
                                            F_MessageUser messageUser = JSON.parseObject(strItem,
                                                    F_MessageUser.class);
                                            found.add(messageUser);
                                        }
                                    }
                                }
                                messageList = found;
                            }
                            // 4 is sent even when the result is empty, which makes the merge take
                            // its group-only branch.
                            sendMsg(4);
                        } else {
                            sendMsg(5);
                        }
                    } else {
                        sendMsg(5);
                    }
                } catch (Exception ex) {
                    // Any parse or network failure ends in the failure message 5, which closes the
                    // dialog and shows a toast.
                    sendMsg(5);
                }
            }
        }).start();
    }

    /**
     * Loading happens in stages: groups are looked up by id first, then user info is fetched. Each
     * stage continues even when the one before it fails.
     */
    final void loadGroupList() {
        final ArrayList<String> ids = new ArrayList<>(userId);
        if (groupIds != null && groupIds.size() > 0) {
            // Both success and error go on to the user lookup. When the lookup fails, the merge
            // falls back to the local group cache. A null result keeps the previous groupList.
            groupService.searchGroupsByIds(groupIds, new ResultCallback<List<View_Group>>() {
                @Override
                public void onSucceed(List<View_Group> data) {
                    if (data != null) {
                        groupList = data;
                    }
                    getMessageList(ids);
                }

                @Override
                public void onError(String strServiceName, Exception ex, String strErrorCode) {
                    getMessageList(ids);
                }
            });
        } else {
            getMessageList(ids);
        }
    }

    /**
     * 调用保存客户列表接口
     */
    final void addCustomerList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    String strUrl = String
                            .format("http://%s%s", "dns.service.example:22009/MainService",
                                    "/advisoryCustomer/save");
                    F_CustomerListMain customerList = setParam();
                    String strHttpContent = HttpUtil.postJsonObject(strUrl, new JSONObject(gson.toJson(customerList)));
                    if (!StringUtils.emptyIfNull(strHttpContent).equals("")) {
                        messageTO = JSON.parseObject(strHttpContent, MessageTO.class);
                        // Only an explicit failure reply reaches the handler as 7, which shows the
                        // server's msg. Empty replies and exceptions send 6, which the handler
                        // ignores through its default branch.
                        if (!messageTO.isSuccess()) {
                            sendMsg(7);
                        }
                    } else {
                        sendMsg(6);
                    }
                } catch (Exception ex) {
                    sendMsg(6);
                }
            }
        }).start();
    }

    /**
     * Builds the save request from the customers collected in the last merge plus the current
     * user's id.
     */
    final F_CustomerListMain setParam() {
        F_CustomerListMain customerList = new F_CustomerListMain();
        customerList.setCustomerList(customerLists);
        customerList.setUserId(AppConfig.currentUser.userId);
        return customerList;
    }

    @Override
    protected void onPause() {
        // Pending results are dropped while paused so they do not touch the views. 839 is not
        // removed, so a reload request still runs.
        myHandler.removeMessages(2);
        myHandler.removeMessages(3);
        myHandler.removeMessages(4);
        myHandler.removeMessages(5);
        myHandler.removeMessages(6);
        myHandler.removeMessages(7);
        super.onPause();
    }

    /****************************所有业务处理用到的子函数定义(建议全部写到此处)***************************/

    /************************************** 消息会话列表适配器********************************************/
    class MessageAdapter extends BaseAdapter {
        private Context mContext;

        public MessageAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return conList.size();
        }

        @Override
        public Object getItem(int position) {
            return conList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, since conList entries have no stable id.
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View_Cache cache;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.message_item, null);
                cache = new View_Cache();
                cache.txtRealName = (TextView) convertView
                        .findViewById(R.id.txtRealName);
                cache.txtMsgDate = (TextView) convertView
                        .findViewById(R.id.txtMsgDate);
                cache.txtMsgDesc = (TextView) convertView
                        .findViewById(R.id.txtMsgDesc);
                cache.imgAvatar = (RoundAngleImageView) convertView
                        .findViewById(R.id.imgAvatar);
                cache.imgAuth = (ImageView) convertView
                        .findViewById(R.id.imgAuth);
                cache.imgLevel = (ImageView) convertView
                        .findViewById(R.id.imgLevel);
                cache.unReadCount = (TextView) convertView.findViewById(R.id.count);
                cache.imgGroup = (ImageView) convertView.findViewById(R.id.imgGroup);
            } else {
                cache = (View_Cache) convertView.getTag();
            }

            // 显示消息详细信息
            if (conList.size() > 0) {
                F_Conversation conversation = conList.get(position);
                // 显示时间
                cache.txtMsgDate.setText(conversation.getMsgDate());
                int count;
                // 获取未读消息数
                if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                    count = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP, conversation.getGroupId());
                    cache.imgGroup.setVisibility(View.VISIBLE);
                    // A group's last message is shown after an async lookup of its sender.
                    // Notification messages show their own text without a sender name.
                    setMsgDesc(cache.txtMsgDesc, conversation.getLastMessageGroupUserId(), conversation.getMsgDesc(), conversation.getLastMessageContent());
                    getGroupInfo(cache, conversation);
                } else {
                    count = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.PRIVATE, conversation.getUserId());
                    cache.imgGroup.setVisibility(View.GONE);
                    //显示头像
                    getAvatar(cache.imgAvatar, conversation);
                    cache.txtRealName.setText(conversation.getRealName());
                    LayoutUtils.limitTextWidth(cache.txtRealName, intNameWidth, context);
                    // 显示消息内容
                    cache.txtMsgDesc.setTag(null);
                    cache.txtMsgDesc.setText(AndroidEmoji.ensure(conversation.getMsgDesc()));
                }
                // Unread counts are read live from the IM client on each bind. Anything above 99
                // is shown as "99", so 150 unread shows "99". Zero or less hides the badge.
                if (count <= 0) {
                    cache.unReadCount.setVisibility(View.GONE);
                } else {
                    if (count > 99) {
                        cache.unReadCount.setVisibility(View.VISIBLE);
                        cache.unReadCount.setText("99");
                    } else {
                        cache.unReadCount.setVisibility(View.VISIBLE);
                        cache.unReadCount.setText(String.valueOf(count));
                    }
                }
            }

            // 设置到View上
            convertView.setTag(cache);
            return convertView;
        }

        private void getGroupInfo(View_Cache cache, F_Conversation conversation) {
            View_Group viewGroup = conversation.getGroup();
            if (viewGroup != null) {
                //显示群名称
                cache.txtRealName.setText(viewGroup.getGroupName());
                LayoutUtils.limitTextWidth(cache.txtRealName, intNameWidth, context);
                Glide.with(getBaseContext())
                        .load(StringUtils.emptyIfNull(viewGroup.getGroupImageUrl()) + AppConfig.imageSizeSuffix)
                        .error(R.drawable.noavatar).into(cache.imgAvatar);
            }
        }

        private class View_Cache {
            public RoundAngleImageView imgAvatar;
            public TextView txtRealName;
            public TextView txtMsgDate;
            public TextView txtMsgDesc;
            public TextView unReadCount;
            public ImageView imgAuth;
            public ImageView imgLevel;
            //是否为群图标
            public ImageView imgGroup;
        }

        private void setMsgDesc(final TextView txtMsgDesc, String strUserId, final String msg, final MessageContent messageContent) {
            final Object token = new Object();
            txtMsgDesc.setTag(token);
            userService.getViewUser(strUserId, new ResultCallback<View_User>() {
                @Override
                public void onSucceed(View_User data) {
                    if (txtMsgDesc.getTag() != token) {
                        return;
                    }
                    if (messageContent != null && messageContent instanceof InformationNotificationMessage) {
                        InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) messageContent;
                        txtMsgDesc.setText(informationNotificationMessage.getMessage());
                    } else {
                        // Other messages are shown as the sender's realName followed by ": " and
                        // the message, with the name part coloured by ColorTextUtil.
                        txtMsgDesc.setText(ColorTextUtil.colorText(msg, data.realName + ": ", 73, 212, 217));
                    }
                }

                @Override
                public void onError(String strServiceName, Exception ex, String strErrorCode) {
                    // If the sender lookup fails, the text is shown without a name.
                    if (txtMsgDesc.getTag() != token) {
                        return;
                    }
                    txtMsgDesc.setText(AndroidEmoji.ensure(msg));
                }
            });
        }

        private void getAvatar(ImageView imgView, F_Conversation conversation) {
            Glide.with(getBaseContext())
                    .load(conversation.getAvatarURL() + AppConfig.imageSizeSuffix)
                    .error(R.drawable.noavatar).into(imgView);
        }
    }
    /************************************** 消息会话列表适配器********************************************/
}
