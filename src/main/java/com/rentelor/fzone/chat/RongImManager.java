/*
 * Singleton that connects the app to the Rong IM SDK. It acts as the user, group and location
 * provider and listens to conversation screens, conversation lists, sent and received messages,
 * push messages and connection status. init builds the instance once and registers the static
 * providers. setUp must run later, once RongIM.getInstance() is available, to add message
 * templates, message listeners, input extensions and the WechatTemplateService used by onSent.
 * Received messages fan out as empty Handler messages to slots of RongCloudManager's handler
 * array, clicks open app activities, and a kick by another client posts KickedOfflineDialog to the
 * UI thread.
 */
package com.rentelor.fzone.chat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.List;

import com.alibaba.fastjson.JSON;
import com.sea_monster.c.b_2;
import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.LocationMarkerActivity;
import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.entity.ConversationCustomer;
import com.rentelor.fzone.entity.View_GroupJoinApplyParent;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.WechatTemplateService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imUserSQL.IMUser;
import com.rentelor.fzone.sqlite.imUserSQL.IMUserDao;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public final class RongImManager implements io.rong.imkit.RongIM.OnSendMessageListener, io.rong.imkit.RongIM.GroupInfoProvider, io.rong.imkit.RongIM.ConversationBehaviorListener, io.rong.imkit.RongIM.ConversationListBehaviorListener, io.rong.imkit.RongIM.UserInfoProvider, io.rong.imkit.RongIM.LocationProvider, io.rong.imlib.RongIMClient.OnReceivePushMessageListener, io.rong.imlib.RongIMClient.OnReceiveMessageListener, io.rong.imlib.RongIMClient.ConnectionStatusListener, Handler.Callback, b_2
{
    private static final String tag = RongImManager.class.getSimpleName();

    /**
     * Returns the callback last saved by onStartLocation; it is null before the first location
     * request.
     */
    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return this.locationCallback;
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    private RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * The context given to init, kept for the singleton's lifetime; ImageHistoryCallback also
     * starts the image viewer through it.
     */
    Context context;
    /**
     * Created in setUp and null before then, so the customer submission in onSent depends on setUp
     * having run.
     */
    private WechatTemplateService customerService;

    /**
     * Set once by init; getInstance returns null until init has been called.
     */
    private static RongImManager instance;

    /**
     * Double-checked creation: only the first call builds the instance, and later calls with
     * another context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (RongImManager.class) {
                if (instance == null) {
                    instance = new RongImManager(context);

                }
            }
        }
    }

    /**
     * The constructor registers the static providers at once, so they are in place with RongIM
     * even before setUp is called.
     */
    private RongImManager(Context mContext) {
        this.context = mContext;

        registerListeners();
    }

    private void registerListeners() {
        RongIM.setUserInfoProvider(this, true); //设置用户信息提供者。
        RongIM.setGroupInfoProvider(this, true);//设置群组信息的提供者。
        RongIM.setConversationBehaviorListener(this);//设置会话界面操作的监听器。
        RongIM.setLocationProvider(this); //设置地理位置提供者
        RongIM.setConversationListBehaviorListener(this);//设置会话列表界面操作的监听器。
    }

    /**
     * 初始化 RongIM
     */
    public void setUp() {
        // Every call here goes through RongIM.getInstance(), so setUp needs the SDK instance to
        // exist. These lines register the app's providers for text, image, location and voice
        // messages.
        RongIM.getInstance().registerMessageTemplate(new TextMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new ImageMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new LocationMessageProvider());
        RongIM.getInstance().registerMessageTemplate(new VoiceMessageProvider(context));

        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);//设置接收消息的监听器。
        RongIM.getInstance().setSendMessageListener(this);//设置发送消息的监听器。
        RongIM.getInstance().getRongIMClient().setConnectionStatusListener(this);//设置连接状态变化的监听器。
        RongIM.getInstance().getRongIMClient().setOnReceivePushMessageListener(this);//设置接收 Push 消息的监听器。

        // The same three extensions (image picker, camera and location) replace the input
        // extensions of both private and group chats; other conversation types are not changed
        // here.
        InputProvider.ExtendProvider[] provider = {

                new ImageInputProvider(RongContext.getInstance()),//图片
                new CameraInputProvider(RongContext.getInstance()),//相机
                new LocationInputProvider(RongContext.getInstance()),//位置
        };

        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.GROUP, provider);
        // Created last; until this line runs, customerService is still null.
        customerService = new WechatTemplateService(context);

    }

    /**
     * 接收 Push 消息的回调
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {
        // Returns false, so the push is not claimed by this listener.
        return false;
    }

    public static RongImManager getInstance() {
        return instance;
    }

    /**
     * 接收消息的回调
     */
    @Override
    public boolean onReceived(Message message, int i) {
        // A text message whose content is exactly JoinGroupApply is treated as a signal, not a
        // chat message: it posts a View_GroupJoinApplyParent event on EventBus and returns before
        // any handler is notified.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = ((TextMessage) messageContent);
            //透传消息
            if ("JoinGroupApply".equals(textMessage.getContent())) {
                EventBus.getDefault().post(new View_GroupJoinApplyParent());
                return false;
            }
        }

        // Handler slots are positional. Slot 0 is used without a null check, so it must be set
        // whenever a group message arrives or the Myzone refresh flag is on. Slots 1, 2, 5 and 6
        // are checked first. Group messages send 1725 to slots 0 and 5 and 850 to slot 6, while
        // slots 1 and 2 get 839 for every message.
        Object[] handler = RongCloudManager.getInstance().getHandlers();
        if (message.getConversationType() == Conversation.ConversationType.GROUP) {
            ((Handler) handler[0]).sendEmptyMessage(1725);
        }
        if (FZoneApplication.getInstance().isBlnNeedRefreshMyzone()) {
            ((Handler) handler[0]).sendEmptyMessage(839);
        }
        if (handler[1] != null) {
            ((Handler) handler[1]).sendEmptyMessage(839);
        }
        if (handler[5] != null && message.getConversationType() == Conversation.ConversationType.GROUP) {
            ((Handler) handler[5]).sendEmptyMessage(1725);
        }
        if (handler[6] != null && message.getConversationType() == Conversation.ConversationType.GROUP) {
            ((Handler) handler[6]).sendEmptyMessage(850);
        }
        if (handler[2] != null) {
            ((Handler) handler[2]).sendEmptyMessage(839);
        }

        // Result of isAppInBackground: true unless this package's main process is found in the
        // foreground.
        return isAppInBackground();
    }


    /**
     * 消息发送后的回调
     */
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("imdebug", "onSent:" + message.getObjectName() + ", extra=" + message.getExtra());
        // Among the failure codes, only REJECTED_BY_BLACKLIST produces visible feedback; the other
        // branches hold only their comments.
        if (message.getSentStatus() == Message.SentStatus.FAILED && sentMessageErrorCode != null) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组中
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在对方的黑名单中
                ToastUtils.showShortToast("你在对方的黑名单中", context);
            }
        }
        //私聊发送成功，且目标 ID 与发送者 ID 的格式不同时，提交会话客户信息
        if (message.getConversationType() == Conversation.ConversationType.PRIVATE && message.getSentStatus() == Message.SentStatus.SENT
                && sentMessageErrorCode == null && !StringUtils.emptyIfNull(message.getTargetId()).equals("") &&
                !StringUtils.isPositiveInteger(message.getTargetId()) && !StringUtils.emptyIfNull(message.getSenderUserId()).equals("") &&
                StringUtils.isPositiveInteger(message.getSenderUserId())) {
            // Reached only for a successfully sent private message with no error code, where both
            // ids are non-empty, StringUtils.isPositiveInteger rejects the target id and accepts
            // the sender id. The target becomes the customer id and the sender becomes its userId.
            ConversationCustomer customer = new ConversationCustomer();
            customer.setId(message.getTargetId());
            customer.setUserId(message.getSenderUserId());

            // The outcome goes to ConversationCustomerCallback.
            customerService.sendWechatTemplate(customer, new ConversationCustomerCallback(this));
        }

        //根据消息的类型分别处理
        MessageContent messageContent = message.getContent();
        // The per-type branches only log the content; the return value below does not depend on
        // them.
        if (messageContent instanceof TextMessage) {//该消息类型为融云自身提供的文本信息消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d(tag, "onSent-TextMessage:" + textMessage.getContent());

        } else if (messageContent instanceof ImageMessage) {
            //图片信息类型
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(tag, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {
            //语音留言类型
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(tag, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(tag, "onSent-RichContentMessage:" + richContentMessage.getContent());

        } else {
            Log.d(tag, "onSent-其他消息，自己来判断处理");
        }

        return false;
    }


    @Override
    public Message onSend(Message message) {

        // Returns the message as given, so outgoing messages are sent unchanged.
        return message;
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        Logger.debug("getUserInfo==>");
        // Looks in the local IMUserDao cache first. On a miss, it fetches the user from the
        // service's /user/view/{userId} endpoint, builds UserInfo from the real name and avatar
        // thumbnail, and saves the record so later lookups hit the cache. A failed request or
        // parse is logged, and null is returned.
        IMUserDao dao = new IMUserDao();
        IMUser user = dao.getUser(userId);
        if (user == null) {
            UserInfo info = null;
            try {
                String requestUrl = String.format("http://%s%s/%s", "api.example:22009/F-ZoneService", "/user/view", userId);

                String rp = HttpUtil.get(requestUrl);
                // An empty or null response leaves info null, so the SDK gets null for this user.
                if (!StringUtils.emptyIfNull(rp).equals("")) {
                    View_User friend = JSON.parseObject(rp, View_User.class);
                    info = new UserInfo(String.valueOf(friend.getUserId()), friend.getRealName(),
                            Uri.parse(friend.getNewAvatarThumbnail()));
                    // userLevelId is turned into a string, parsed as int and widened to long. If
                    // that parse throws, info has already been built, so it is still returned but
                    // the user is not cached.
                    dao.saveUser(userId, friend.getUserName(), (long) Integer.parseInt("" + friend.getUserLevelId()), friend.getNewAvatarThumbnail(), friend.getRealName());
                }
            } catch (Exception exx) {
                Logger.errorWithThrowable("获取我的信息错误", exx);
            }
            return info;
        } else {
            Logger.debug("av:" + user.avatarThumb);
            // On a cache hit the stored values are also pushed into RongIM's user cache through
            // refreshUserInfoCache.
            UserInfo info = new UserInfo("" + user.userId, user.realName, Uri.parse(user.avatarThumb));
            RongIM.getInstance().refreshUserInfoCache(info);
            return info;
        }

    }

    /**
     * 群组信息获取
     */
    @Override
    public Group getGroupInfo(String s) {

        // Provides no group info: null is returned for every group id.
        return null;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Acts only in group chats and only for users other than the logged-in one. The user id
        // must parse as a long, or Long.parseLong throws. The false return leaves the SDK's own
        // handling in place.
        if (conversationType == Conversation.ConversationType.GROUP) {
            if (!String.valueOf(AppConfig.currentUser.getUserId()).equals(userInfo.getUserId())) {
                Intent intent = new Intent(context, UserDetailActivity.class);
                intent.putExtra("userId", Long.parseLong(userInfo.getUserId()));
                context.startActivity(intent);
            }
        }
        return false;
    }

    /**
     * 用户头像长按的回调方法
     *
     * @param context          应用上下文。
     * @param conversationType 会话类型。
     * @param userInfo         被点击的用户的信息。
     * @return 是否处理了该事件，如果设置为 true 将不执行融云 SDK 默认处理逻辑。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // A long-pressed group member with a non-empty id is sent to handler slot 7 as what 3007,
        // with the UserInfo as obj. In private chats, or when slot 7 is unset, nothing is sent.
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            //把被长按的用户交给 handler[7] 处理
            android.os.Message message = new android.os.Message();
            message.obj = userInfo;
            message.what = 3007;

            if ((RongCloudManager.getInstance().getHandlers()[7] != null) && conversationType == Conversation.ConversationType.GROUP) {
                ((Handler) RongCloudManager.getInstance().getHandlers()[7]).sendMessage(message);
            }
        }
        return false;
    }

    /**
     * 消息点击事件的回调方法
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        //地理位置消息
        if (message.getContent() instanceof LocationMessage) {
            // Opens the map on the message's coordinates. The isOperation extra distinguishes this
            // launch from onStartLocation, which passes RongChat instead.
            LocationMessage locationMessage = (LocationMessage) message.getContent();
            Intent intent = new Intent(context, LocationMarkerActivity.class);
            double lat=locationMessage.getLat();
            intent.putExtra("latitude",lat);
            intent.putExtra("longitude",locationMessage.getLng());
            intent.putExtra("isOperation", "isOperation");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if (message.getContent() instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
            Logger.debug("extra:"+richContentMessage.getExtra());
        }
        //图片消息
        else if (message.getContent() instanceof ImageMessage) {
            // Requests this conversation's RC:ImgMsg history with Integer.MAX_VALUE as the count;
            // ImageHistoryCallback turns the result into the viewer's image list and start index.
            RongIM.getInstance().getRongIMClient().getHistoryMessages(message.getConversationType(), message.getTargetId(), "RC:ImgMsg", -1, Integer.MAX_VALUE,new ImageHistoryCallback(this,message,context));
        }
        Logger.debug(message.getObjectName()+":"+message.getMessageId());
        // Every branch falls through to false, so the SDK's default click handling still runs.
        return false;
    }

    /**
     * 消息超链接地址点击事件的回调方法
     */
    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    /**
     * 消息长按
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(tag, "----onMessageLongClick");
        return false;
    }

    /**
     * 融云连接状态监听
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        Log.d(tag, "onChanged:" + connectionStatus);
        try {
            // Statuses are compared by their message strings. A kick by another client posts
            // KickedOfflineDialog to the main looper so the dialog is built on the UI thread.
            // TOKEN_INCORRECT triggers RongCloudManager.connectInBackground. Any exception thrown
            // here is printed and not rethrown.
            if (connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getMessage())) {
                Log.d(tag, "另一用户用相同用户名登录");
                Log.d(tag, WActivityManager.getInstance().topActivity().getClass().getSimpleName());
                new Handler(Looper.getMainLooper()).post(new KickedOfflineDialog(this));
            } else if (connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT.getMessage())) {
                RongCloudManager.connectInBackground();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 开始定位
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {

        // The SDK callback is saved before the map opens. The current AppConfig latitude and
        // longitude are passed as the starting point, and the RongChat extra marks the launch as
        // coming from the chat input.
        setLocationCallback(locationCallback);
        //把自己的位置传给地图页面
        Intent intent = new Intent(context, LocationMarkerActivity.class);
        intent.putExtra("latitude", AppConfig.latitude);
        intent.putExtra("longitude", AppConfig.longitude);
        intent.putExtra("RongChat","RongChat");//标记从聊天界面启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 会话列表头像被点击的回调方法
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    /**
     *会话列表头像长按的回调方法
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    /**
     *会话列表点击事件的回调方法
     */
    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Opens a private conversation with the user attached to a text, image or voice message's
        // content. Other content types open nothing, yet true is returned in every case, which per
        // the long-click doc above means the SDK's default handling does not run.
        MessageContent messageContent = uiConversation.getMessageContent();
        if (messageContent instanceof TextMessage) {//该消息类型为融云自身提供的文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            RongCloudManager.openPrivateConversation(context,textMessage.getUserInfo().getUserId(),textMessage.getUserInfo().getName());
        } else if (messageContent instanceof ImageMessage) {//该消息类型为融云自身提供的图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            RongCloudManager.openPrivateConversation(context,imageMessage.getUserInfo().getUserId(),imageMessage.getUserInfo().getName());
        } else if (messageContent instanceof VoiceMessage) {//该消息类型为融云自身提供的语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            RongCloudManager.openPrivateConversation(context,voiceMessage.getUserInfo().getUserId(),voiceMessage.getUserInfo().getName());
        }
        return true;
    }


    /**
     * 会话列表长按事件的回调方法
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }


    @Override
    public void onComplete(com.sea_monster.c.a_2 request, Object result) {

    }

    @Override
    public void onFailure(com.sea_monster.c.a_2 request, com.sea_monster.b.a_2 error) {

    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Returns false for every message.
        return false;
    }

    //判断程序是否在后台运行
    private boolean isAppInBackground() {
        // Looks for a running process whose name equals this package name and whose importance is
        // FOREGROUND. A null process list, or no match, counts as background. For example, with
        // the app's main process in the foreground the result is false, and in any other state it
        // is true.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true; // 说明此时处于后台
    }

}
