/*
 * Holds process-wide state for the RongIM chat SDK and opens chat screens. connectInBackground
 * starts a TokenFetchTask thread that fetches a token and calls connectWithToken; its
 * RongConnectCallback then initialises the SDK, pushes the current user's profile and signals
 * handler slot 0. setApplication must run before a connect succeeds, because the callback passes
 * that Application to the SDK initialisers. The static connected flag records the outcome of the
 * latest connect attempt.
 */
package com.rentelor.fzone.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.rentelor.fzone.activity.ConversationActivity;
import com.rentelor.fzone.activity.ConversationGroupActivity;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云发消息管理器
 */
public class RongCloudManager {
	/**
	 * Created lazily by the first getInstance call; later calls return that same instance.
	 */
	private static RongCloudManager instance = null;

	private Application application = null;

	/**
	 * Written by RongConnectCallback: true after a successful connect, false after a token error
	 * or a connection error.
	 */
	public static boolean connected = false;

	public static RongCloudManager getInstance() {
		if (instance == null) {
			instance = new RongCloudManager();
		}
		return instance;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public Object[] getHandlers() {
		return handlers;
	}

	/**
	 * Slot 0, when non-null, must be an android.os.Handler, because RongConnectCallback casts it
	 * and sends it two messages after connecting.
	 */
	public Object[] handlers = new Object[8];

	/**
	 * 连接融云
	 */
	public static void connectInBackground() {
		// The token fetch makes a synchronous HTTP call, so it runs on a new thread.
		// connectWithToken is then called from that thread.
		new Thread(new TokenFetchTask()).start();
	}

	/**
	 * 用token连接融云
	 */
	static void connectWithToken(String token) {
		RongIM.connect(token, new RongConnectCallback());
	}

	/**
	 * Requires AppConfig.currentUser to be set. The SDK user id is the numeric user id as a
	 * string, and a null avatar becomes an empty Uri through emptyIfNull.
	 */
	public static void updateCurrentUser() {
		UserInfo info;
		if (TextUtils.isEmpty(AppConfig.currentUser.custId) == false &&
				TextUtils.isEmpty(AppConfig.currentUser.compId) == false) {
			info = new UserInfo(String.valueOf(AppConfig.currentUser.getUserId()), buildDisplayName(true),
					Uri.parse(StringUtils.emptyIfNull(AppConfig.currentUser.getNewAvatarThumbnail())));
		}
		else {
			info = new UserInfo(String.valueOf(AppConfig.currentUser.getUserId()), buildDisplayName(false),
					Uri.parse(StringUtils.emptyIfNull(AppConfig.currentUser.getNewAvatarThumbnail())));
		}
		RongIM.getInstance().setCurrentUserInfo(info);
	}

	/**
	 * Prefers the real name, then the user name. It falls back to a fixed default label when both
	 * are null or empty.
	 */
	private static String buildDisplayName(boolean isPassenger) {
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.getRealName()).equals(""))
			return AppConfig.currentUser.getRealName();
		else if (!StringUtils.emptyIfNull(AppConfig.currentUser.getUserName()).equals(""))
			return AppConfig.currentUser.getUserName();
		return "发界用户";
	}

	/**
	 * 打开群组会话界面
	 *
	 * @param context
	 *            应用上下文
	 */
	public static void openGroupConversation(Context context,
			String targetId, String title, View_Group group) {
		// This throws instead of returning when the SDK has no context. A group chat can therefore
		// be opened only after RongContext.init has run in the connect callback.
		if (RongContext.getInstance() == null) {
			throw new ExceptionInInitializerError("RongCloud SDK not init");
		}
		// Finishing the open group conversation screen first means switching groups does not stack
		// a second one.
		if (ConversationGroupActivity.conversationGroupActivity != null) {
			ConversationGroupActivity.conversationGroupActivity.finish();
		}

		RemoteLog.addLog(String.format("查看群聊 群Id:%s", targetId));
		Intent intent = new Intent(context, ConversationGroupActivity.class);
		intent.putExtra("targetId", targetId);
		intent.putExtra("title", title);
		intent.putExtra("group", group);
		// goMyGroup is set to false only when the caller is MessageListActivity; from any other
		// screen the extra is absent.
		if (context.getClass().getSimpleName().equals("MessageListActivity")) {
			intent.putExtra("goMyGroup", false);
		}
		context.startActivity(intent);
	}

	/**
	 *  打开个人会话界面
	 * @param context 应用上下文
	 * @param targetId 会话id
	 * @param title  会话标题
     */
	public static void openPrivateConversation(Context context, String targetId,
			String title) {
		// The chat-not-open toast is shown when isFirstRun is false, the context is null or the
		// target id is empty. Otherwise the private chat opens.
		if(AppConfig.isFirstRun == false || context == null || TextUtils.isEmpty(targetId)){
			ToastUtils.showShortToast("聊天功能尚未开启", context);
		}
		else
		{
			// Unlike openGroupConversation, a missing SDK context returns here without a message
			// or exception.
			if (RongContext.getInstance() == null) {
				return;
			}
			RemoteLog.addLog(String.format("和用户私信 用户Id:%s", targetId));
			if (ConversationActivity.conversationActivity != null) {
				ConversationActivity.conversationActivity.finish();
			}
			Intent intent = new Intent(context, ConversationActivity.class);
			intent.putExtra("targetId", targetId);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}
	}	
}
