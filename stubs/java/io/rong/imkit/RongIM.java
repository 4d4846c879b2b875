// Stand-in for the RongCloud IMKit: connects without a server (any non-empty token succeeds),
// keeps the app's providers/listeners, and sends messages into the in-memory RongIMClient,
// calling the app's OnSendMessageListener before and after as the real kit does.
package io.rong.imkit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

/**
 * Providers and listeners are static and can be set at any time, but send settings and the current
 * user live on the instance that the first successful connect creates, so setting them needs a
 * connect first.
 */
public class RongIM {

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface LocationProvider {

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }

        void onStartLocation(Context context, LocationCallback callback);
    }

    private static RongIM instance;
    private static UserInfoProvider userInfoProvider;
    private static GroupInfoProvider groupInfoProvider;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static LocationProvider locationProvider;
    private static final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extendProviders =
            new HashMap<Conversation.ConversationType, InputProvider.ExtendProvider[]>();

    private OnSendMessageListener sendMessageListener;
    private final List<IContainerItemProvider.MessageProvider<?>> templates = new ArrayList<IContainerItemProvider.MessageProvider<?>>();
    private boolean messageAttachedUserInfo;
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;
    private UserInfo currentUserInfo;

    private RongIM() {
    }

    /** Null until a connect has succeeded. */
    public static RongIM getInstance() {
        return instance;
    }

    /** A non-empty token connects; an empty one is reported as incorrect. Answers on the main looper. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        RongIMClient.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                if (instance == null) {
                    instance = new RongIM();
                }
                RongIMClient.getInstance().reportConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    UserInfo me = instance.currentUserInfo;
                    // No server maps a token to a user here, so the callback gets the current
                    // user's id if one was set earlier, otherwise the token itself.
                    callback.onSuccess(me != null ? me.getUserId() : token);
                }
            }
        });
    }

    /**
     * isCacheUserInfo is ignored in this stub, while the real kit uses it to decide whether
     * provider results are cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        extendProviders.put(type, providers);
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static GroupInfoProvider getGroupInfoProvider() {
        return groupInfoProvider;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] p = extendProviders.get(type);
        return p == null ? new InputProvider.ExtendProvider[0] : p;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.add(provider);
    }

    /** The last registered provider whose @ProviderTag names this body class, or null. */
    public IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        for (int i = templates.size() - 1; i >= 0; i--) {
            ProviderTag tag = templates.get(i).getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.messageContent() == type) {
                return templates.get(i);
            }
        }
        return null;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void setMessageAttachedUserInfo(boolean state) {
        this.messageAttachedUserInfo = state;
    }

    /**
     * Only stored here; no screen in this stub reads it, whereas the real kit shows the
     * new-message prompt in the conversation screen.
     */
    public void enableNewComingMessageIcon(boolean state) {
        this.newComingMessageIcon = state;
    }

    /**
     * Only stored here; no screen in this stub reads it, whereas the real kit shows the unread
     * count on entering a conversation.
     */
    public void enableUnreadMessageIcon(boolean state) {
        this.unreadMessageIcon = state;
    }

    public void setCurrentUserInfo(UserInfo info) {
        this.currentUserInfo = info;
        refreshUserInfoCache(info);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info != null && info.getUserId() != null && RongContext.getInstance() != null) {
            RongContext.getInstance().getUserInfoCache().put(info.getUserId(), info);
        }
    }

    public void disconnect() {
        RongIMClient.getInstance().reportConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Sends a message from the current user: onSend may replace or drop it (null), then it is
     * stored as SENT (FAILED while not connected) and onSent is called on the main looper.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        if (currentUserInfo != null) {
            message.setSenderUserId(currentUserInfo.getUserId());
            if (messageAttachedUserInfo && content.getUserInfo() == null) {
                content.setUserInfo(currentUserInfo);
            }
        }
        final OnSendMessageListener listener = sendMessageListener;
        if (listener != null) {
            message = listener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        final RongIMClient client = RongIMClient.getInstance();
        // No network is used: the status depends only on whether CONNECTED was the last status
        // reported to the client, and nothing leaves the process.
        message.setSentStatus(client.isConnected() ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        final Message sent = client.store(message);
        if (listener != null) {
            RongIMClient.post(new Runnable() {
                public void run() {
                    // The error code is always null in this stub, even for a FAILED message; the
                    // real kit passes one when a send is rejected.
                    listener.onSent(sent, null);
                }
            });
        }
        return sent;
    }
}
