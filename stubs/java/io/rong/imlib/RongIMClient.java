// Stand-in for the RongCloud IM SDK: the client keeps every conversation and message in memory
// (no server); callbacks arrive on the main looper as with the real SDK. The host side can feed
// incoming messages (receiveMessage) and connection changes (reportConnectionStatus).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

/**
 * Conversations, messages and notification settings share one lock on the instance; each store or
 * removal posts every registered observer to the main looper, and callbacks also run there after
 * the call returns.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"), NOT_CONNECTED(33001, "not connected"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "Network is unavailable."),
            CONNECTED(0, "Connect Success."),
            CONNECTING(1, "Connecting"),
            DISCONNECTED(2, "Disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3, "Login on the other device, and be kicked offline."),
            TOKEN_INCORRECT(4, "Token incorrect."),
            SERVER_INVALID(5, "Server invalid.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final RongIMClient INSTANCE = new RongIMClient();

    /** The one in-memory client; its data lasts as long as the process. */
    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
    private final Map<String, List<Message>> messages = new LinkedHashMap<String, List<Message>>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus =
            new LinkedHashMap<String, Conversation.ConversationNotificationStatus>();
    private final List<Runnable> observers = new CopyOnWriteArrayList<Runnable>();
    private int nextMessageId = 1;
    private volatile boolean connected;

    private OnReceiveMessageListener receiveMessageListener;
    private OnReceivePushMessageListener receivePushMessageListener;
    private ConnectionStatusListener connectionStatusListener;

    /** Runs r on the main looper, after the current call returns. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        // The key is the type's text, a slash, then the target id, so the same id under two types
        // gives two separate conversations.
        return type + "/" + targetId;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        this.receiveMessageListener = listener;
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        this.receivePushMessageListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        this.connectionStatusListener = listener;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Sets the connection state and tells the registered ConnectionStatusListener (main looper). */
    public void reportConnectionStatus(final ConnectionStatusListener.ConnectionStatus status) {
        connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        post(new Runnable() {
            public void run() {
                ConnectionStatusListener l = connectionStatusListener;
                if (l != null) {
                    l.onChanged(status);
                }
            }
        });
    }

    /** Registers r to run (on the main looper) whenever a message is stored or removed. */
    public void addObserver(Runnable r) {
        observers.add(r);
    }

    public void removeObserver(Runnable r) {
        observers.remove(r);
    }

    private void changed() {
        for (final Runnable r : observers) {
            post(r);
        }
    }

    /** Stores a message; an incoming one counts as unread. Returns the stored message. */
    public Message store(Message message) {
        synchronized (this) {
            String k = key(message.getConversationType(), message.getTargetId());
            Conversation c = conversations.get(k);
            if (c == null) {
                c = new Conversation(message.getConversationType(), message.getTargetId());
                conversations.put(k, c);
                messages.put(k, new ArrayList<Message>());
                if (notificationStatus.containsKey(k)) {
                    c.setNotificationStatus(notificationStatus.get(k));
                }
            }
            // Ids start at 1 and rise across all conversations, which lets getHistoryMessages
            // compare them; any id the caller had set is replaced.
            message.setMessageId(nextMessageId++);
            messages.get(k).add(message);
            c.setLatestMessage(message.getContent());
            c.setLatestMessageId(message.getMessageId());
            c.setSenderUserId(message.getSenderUserId());
            c.setSentTime(message.getSentTime());
            c.setReceivedTime(message.getReceivedTime());
            // Only RECEIVE messages raise the unread count; it drops only when the unread status
            // or the messages are cleared.
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            }
        }
        changed();
        return message;
    }

    /** Delivers a message from another user: stored, then handed to the OnReceiveMessageListener. */
    public Message receiveMessage(final Message message) {
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (message.getReceivedTime() == 0) {
            message.setReceivedTime(System.currentTimeMillis());
        }
        store(message);
        post(new Runnable() {
            public void run() {
                OnReceiveMessageListener l = receiveMessageListener;
                if (l != null) {
                    // left is always 0, since messages arrive here one at a time.
                    l.onReceived(message, 0);
                }
            }
        });
        return message;
    }

    /** Delivers a push notice to the OnReceivePushMessageListener. */
    public void receivePushMessage(final PushNotificationMessage message) {
        post(new Runnable() {
            public void run() {
                OnReceivePushMessageListener l = receivePushMessageListener;
                if (l != null) {
                    l.onReceivePushMessage(message);
                }
            }
        });
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = messages.get(key(type, targetId));
        // A copy is returned, so callers can keep it while new messages are stored.
        return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
    }

    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation> result = new ArrayList<Conversation>();
        for (Conversation c : conversations.values()) {
            // A conversation whose type is listed twice is added twice.
            for (Conversation.ConversationType t : types) {
                if (c.getConversationType() == t) {
                    result.add(c);
                }
            }
        }
        Collections.sort(result, new Comparator<Conversation>() {
            public int compare(Conversation a, Conversation b) {
                // Newest sent time first; ties keep their insertion order because the sort is
                // stable.
                return a.getSentTime() == b.getSentTime() ? 0 : (a.getSentTime() > b.getSentTime() ? -1 : 1);
            }
        });
        return result;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        int n = 0;
        for (Conversation c : getConversationList(types)) {
            n += c.getUnreadMessageCount();
        }
        return n;
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(key(type, targetId));
        return c == null ? 0 : c.getUnreadMessageCount();
    }

    private static <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                // An unknown conversation is ignored, yet the callback still gets TRUE.
                c.setUnreadMessageCount(0);
            }
        }
        succeed(callback, Boolean.TRUE);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            String k = key(type, targetId);
            Conversation c = conversations.get(k);
            if (c != null) {
                messages.get(k).clear();
                c.setLatestMessage(null);
                c.setUnreadMessageCount(0);
            }
        }
        changed();
        succeed(callback, Boolean.TRUE);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            String k = key(type, targetId);
            // The stored notification status outlives removal, so a later store puts it back onto
            // the new conversation.
            removed = conversations.remove(k) != null;
            messages.remove(k);
        }
        changed();
        succeed(callback, removed);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = notificationStatus.get(key(type, targetId));
        }
        if (status == null) {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        succeed(callback, status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
            Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        synchronized (this) {
            notificationStatus.put(key(type, targetId), status);
            Conversation c = conversations.get(key(type, targetId));
            if (c != null) {
                c.setNotificationStatus(status);
            }
        }
        succeed(callback, status);
    }

    /**
     * Messages of the given type name older than oldestMessageId (-1: from the newest), newest
     * first, at most count of them.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, String objectName,
            int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<Message>();
        List<Message> all = getMessages(type, targetId);
        for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = all.get(i);
            // An oldestMessageId of 0 or below means no upper bound, and a null objectName matches
            // any type; with ids 1 to 5, oldest 4 and count 2, the result is 3 then 2.
            if ((oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)
                    && (objectName == null || objectName.equals(m.getObjectName()))) {
                result.add(m);
            }
        }
        succeed(callback, result);
    }
}
