/*
 * Shows a group chat screen. It reads the group and its id from the launching Intent and points
 * the embedded conversation fragment at that group's conversation URI. Around the chat it adds a
 * banner, an info button for members and a badge counting pending join requests for the owner.
 * Admin and owner status decide whether a long press on a member's portrait opens a remove/mute
 * dialog. A worker thread fetches join requests over HTTP and reports through the Handler: 201
 * means the list is ready and 202 means an error. Banner changes arrive as EventBus events.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.F_Group;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.GroupBannerChangeMessage;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_GroupJoinApply;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.GroupCourseService;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.KeyboardUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 会话界面
 * <p>
 * 会话界面通过Intent属性，加载会话内容
 */
public class ConversationGroupActivity extends ActivityWrapper implements View.OnClickListener {


	/**
	 * Holds the open instance. onCreate sets it and onDestroy resets it to null.
	 */
	public static ConversationGroupActivity conversationGroupActivity = null;
	/**
	 * Only finish() reads this: a value of 1001 or 1002 makes it post an F_Group event. onDestroy
	 * resets it to 0.
	 */
	public static int intResultCode = 0;

	/**
	 * 会话Id
	 */
	String mTargetId;
	/**
	 * This callback-based service runs the membership check and member removal. imService returns
	 * Rx observables for the admin list and muting.
	 */
	private GroupCourseService groupService;
	private MessageTO messageTO;

	/**
	 * 会话标题
	 */
	private String mTargetName;
	private TextView txtMessageTitle;
	private TextView btnBack;
	private TextView btnRefresh;
	private TextView txtShare;
	// 申请群成员数量
	LinearLayout llApplyCount = null;
	TextView txtApplyCount;
	/**
	 * The worker thread replaces this list whole, and handler case 201 reads it on the main
	 * thread. It starts empty, so the count is 0 before any fetch.
	 */
	List<View_GroupJoinApply> groupJoinApplyList = new ArrayList<View_GroupJoinApply>();
	ProgressDialog progressDialog;
	GroupService imService;
	/**
	 * Filled asynchronously in getIntentDate. It stays null before the load succeeds, after it
	 * fails, or for a dismissed group, and checkGroupAdmin treats null as no admins.
	 */
	ArrayList<View_GroupUser> adminList;

	private String userId = "0";

	/**
	 * 群对象
	 */
	View_Group group;

	Context context;

	// 是否是从我的群列表点击进来的
	private boolean blnGoMyGroup = true;

	/**
	 * This flag is set only when adminList arrives. Until then, or if that request fails, an admin
	 * is treated like an ordinary member.
	 */
	boolean isGroupAdmin = false;
	// 群已被解散标志
	boolean blnIsGroupDismiss = false;

	// 是否是群主
	private boolean isGroupMain = false;

	ViewGroup layout_slider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_group);
		conversationGroupActivity = this;
		context = ConversationGroupActivity.this;
		groupService = new GroupCourseService(context);
		// The view must be looked up before getIntentDate, because that call runs
		// checkGroupBanner, which toggles the view's visibility.
		layout_slider = (ViewGroup) findView(R.id.layout_slider);

		Intent intent = getIntent();

		// This call must come before the button setup below. It sets blnIsGroupDismiss and
		// isGroupMain, which decide the refresh button's visibility, and it also loads the
		// fragment.
		getIntentDate(intent);

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);

		txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
		txtMessageTitle.setText(mTargetName);

		llApplyCount = (LinearLayout) findViewById(R.id.llApplyCount);
		llApplyCount.setOnClickListener(this);
		txtApplyCount = (TextView) findViewById(R.id.txtApplyCount);
		// The badge stays hidden until handler case 201 confirms that the owner has pending
		// requests.
		llApplyCount.setVisibility(View.GONE);

		// Marks the group's messages as read when the screen opens. finish() does the same again.
		clearAllUnread();

		txtShare = (TextView) findViewById(R.id.btnShare);
		txtShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HairExchangeQRShareActivity.class);
                intent.putExtra("groupId", mTargetId);
				startActivity(intent);
			}
		});
		// 不为群主时，判断是否是群成员，若不是则不显示右上角刷新按钮
		if (blnIsGroupDismiss) {
			System.out.println("tsj4===== Conversation 群解散，不显示右边框");
			setButtonVisible(false);
		} else if (isGroupMain) {
			System.out.println("tsj4===== Conversation 群主，显示右边框");
			setButtonVisible(true);
		} else {
			// The user is neither owner nor in a dismissed group, so visibility waits on the
			// asynchronous membership check. Until then the button keeps its layout default.
			getIfGroupMember();
		}
		// Registers this Handler in slot 7 of the shared array. onDestroy clears the slot only if
		// it still holds this Handler, so another instance's registration survives.
		RongCloudManager.getInstance().getHandlers()[7] = handler;
		getGroupJoinApplyCount();
		// For "rong" deep links this either reconnects or loads the fragment again.
		isReconnect(intent);
		// Enables onEvent(GroupBannerChangeMessage). It must stay paired with the unregister call
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (RongCloudManager.getInstance().getHandlers()[7] == handler)
			RongCloudManager.getInstance().getHandlers()[7] = null;
		if (imService != null)
			imService.stop();
		conversationGroupActivity = null;
		intResultCode = 0;
	}

	/**
	 * The info button is shown only when the service confirms membership; any error hides it.
	 */
	private void getIfGroupMember() {
		groupService.checkGroupMember(AppConfig.currentUser.userId, mTargetId, new ResultCallback<Boolean>() {
			@Override
			public void onSucceed(Boolean result) {
				System.out.println("tsj4===== Conversation 是否是群成员：" + result);
				setButtonVisible(result);
			}

			@Override
			public void onError(String errorCode, Exception exception, String error) {
				setButtonVisible(false);
			}
		});
	}

	/**
	 * INVISIBLE keeps the button's space in the header, where GONE would release it.
	 */
	final void setButtonVisible(boolean blnVisible) {
		btnRefresh.setVisibility(blnVisible ? View.VISIBLE : View.INVISIBLE);
	}

	private void getIntentDate(Intent intent) {

		mTargetId = intent.getStringExtra("targetId");

		mTargetName = intent.getStringExtra("title");

		// group is dereferenced below without a check, so the "group" extra is required.
		group = (View_Group) intent.getSerializableExtra("group");

		blnGoMyGroup = intent.getBooleanExtra("goMyGroup", true);

		imService = new GroupService(this);
		// A deleteFlag of 1 marks the group as dismissed. The banner and admin lookups are then
		// skipped, so adminList stays null and isGroupAdmin stays false.
		if (group.getDeleteFlag() == 1) {
			blnIsGroupDismiss = true;
		} else {
			checkGroupBanner();

			// The result arrives asynchronously. isGroupAdmin is recomputed from the fresh list
			// against the current user.
			imService.getAdminUsers(group.getGroupId()).subscribe(new Action1<ArrayList<View_GroupUser>>() {
				@Override
				public void call(ArrayList<View_GroupUser> groupUsers) {
					adminList = groupUsers;
					isGroupAdmin = checkGroupAdmin(AppConfig.currentUser.userId);
				}
			}, new Action1<Throwable>() {
				@Override
				public void call(Throwable throwable) {
					// After a failure isGroupAdmin keeps its previous value, false.
					adminList = null;
				}
			});
		}
		// 判断当前用户是不是群主
		isGroupMain = (AppConfig.currentUser.userId == group.getUserId());

		// 显示会话界面
		enterFragment(Conversation.ConversationType.GROUP, mTargetId);
	}

	/**
	 * 申请加群结果及头像长按消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 201:
					// Only the owner of a group that is not dismissed sees the badge. For example,
					// 3 pending requests show "3", and 0 hides the badge.
					if (!blnIsGroupDismiss && AppConfig.currentUser.getUserId() == group.getUserId()) {
						int applysize = groupJoinApplyList.size();
						if (applysize > 0) {
							llApplyCount.setVisibility(View.VISIBLE);
							txtApplyCount.setText("" + applysize);
						} else {
							llApplyCount.setVisibility(View.GONE);
						}
					} else {
						llApplyCount.setVisibility(View.GONE);
					}
					break;
				case 202:
					ToastUtils.showShortToast("数据加载出错，请稍后再试", ConversationGroupActivity.this);
					break;
				// The message's obj must hold a UserInfo. Whoever registered in slot 7 sends it.
				case 3007:
					UserInfo userInfo = (UserInfo) msg.obj;
					onUserPortraitLongClick(userInfo);
					break;
			}
		}
	};

	/**
	 * Scans adminList linearly, comparing numeric user ids.
	 */
	final boolean checkGroupAdmin(long userId) {
		if (adminList == null || adminList.size() == 0) return false;
		for (int i = 0; i < adminList.size(); i++) {
			if (userId == adminList.get(i).getUserId()) return true;
		}
		return false;
	}

	public void onUserPortraitLongClick(UserInfo userInfo) {
		// The dialog opens only when all of these hold: the group is not dismissed; the target is
		// neither the current user nor the owner; and the current user is owner or admin. An admin
		// may act only on non-admins, while the owner may also act on admins. For example, an
		// admin who long-presses another admin gets nothing, but the owner doing the same gets the
		// dialog.
		if (userInfo != null && !blnIsGroupDismiss &&
				!TextUtils.equals(String.valueOf(AppConfig.currentUser.getUserId()), userInfo.getUserId()) &&
				!userInfo.getUserId().equals("" + group.getUserId()) && (isGroupAdmin || isGroupMain) &&
				(isGroupMain || !checkGroupAdmin(Long.parseLong(userInfo.getUserId())))) {
			builderControlDialog(userInfo).show();
		}
	}

	/**
	 * List positions map to actions: 0 removes the member and 1 mutes them. The item order in the
	 * dialog_group_control layout must match these positions.
	 */
	private AlertDialog builderControlDialog(final UserInfo userInfo) {
		AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.dialog_group_control, null, false);
		builderDialog.setView(view);
		builderDialog.setCancelable(true);
		final AlertDialog dialog = builderDialog.create();
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first leaves the confirmation dialog that follows as the only one on
				// screen.
				dialog.dismiss();
				switch (position) {
					case 0:
						deleteUser(context, Long.parseLong(userInfo.getUserId()));
						break;
					case 1:
						groupGag(userInfo);
						break;
				}
			}
		});
		return dialog;
	}

	/**
	 * Mutes only after a second confirmation. A null userInfo shows nothing.
	 */
	final void groupGag(final UserInfo userInfo) {
		if (userInfo != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("禁止此人在本群中发言？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					// Sends the current user's id as a string, then the group id and the target
					// id. An AppException's message is shown as is; any other error falls back to
					// defaultMsg.
					imService.addGag("" + AppConfig.currentUser.userId, group.getGroupId(), userInfo.getUserId())
							.subscribe(new Action1<FzServerResult<Object, Object>>() {
								@Override
								public void call(FzServerResult<Object, Object> result) {
									ViewInject.toast("设置成功");
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									if (throwable instanceof AppException) {
										ViewInject.toast(throwable.getMessage());
									} else {
										ViewInject.toast(getString(R.string.defaultMsg));
									}
								}
							});
				}
			});
			builder.create().show();
		}
	}

	/**
	 * EventBus calls this when a GroupBannerChangeMessage is posted. Events without a group id, or
	 * for another group, are ignored.
	 */
	public void onEvent(GroupBannerChangeMessage changeMessage) {
		if (changeMessage == null || StringUtils.isBlank(changeMessage.getGroupId()))
			return;
		if (changeMessage.getGroupId().equals(group.getGroupId())) {
			// Only the showBanner flag is copied; the image and link keep their launch values.
			group.setShowBanner(changeMessage.getShowBanner());
			checkGroupBanner();
		}
	}

	private void checkGroupBanner() {
		// Hiding first means a flag other than 1, or a blank image, also hides a banner shown
		// earlier.
		layout_slider.setVisibility(View.GONE);
		if (group.getShowBanner() == 1 && !StringUtils.isBlank(group.getBannerImage())) {
			layout_slider.setVisibility(View.VISIBLE);
			ImageView slider = (ImageView) findView(R.id.slider);
			slider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap does nothing when the link is blank.
					if (!StringUtils.isBlank(group.getBannerUrl())) {
						Intent intent = new Intent(context, WebPageActivity.class).putExtra("fromPage", "ad").putExtra("webLink", group.getBannerUrl()).putExtra("log", "查看群预告详情 群Id:" + group.getGroupId()).putExtra("title", "群预告");
						startActivity(intent);
					}
				}
			});
			// Glide shows default_banner if the image fails to load.
			Glide.with(ConversationGroupActivity.this).load(group.getBannerImageUrl()).error(R.drawable.default_banner).centerCrop().into(slider);
			ImageView btnCloseSlider = (ImageView) findView(R.id.btn_closeSlide);
			btnCloseSlider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing hides the banner only on this screen. The group's flag is left
					// unchanged, so a later event can show it again.
					layout_slider.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * 加载会话页面 ConversationFragment
	 */
	final void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

		// The fragment comes from the layout, not from a transaction, so this cast needs
		// conversation_g to be declared there.
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation_g);

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation_g").appendPath(mConversationType.getName().toLowerCase()).appendQueryParameter("targetId", mTargetId).build();

		fragment.setUri(uri);
	}


	/**
	 * 作用：重连
	 *
	 * @param intent 来自于启动 Activity 的 Intent 属性
	 */
	private void isReconnect(Intent intent) {

		// Only Intents whose data uses the "rong" scheme go on; ordinary launches return here.
		if (intent == null || intent.getData() == null || !intent.getData().getScheme().equals("rong")) {
			return;
		}

		// push=true 时重连
		if (intent.getData().getQueryParameter("push") != null && intent.getData().getQueryParameter("push").equals("true")) {

			// push=true always reconnects with the stored session token, even if a client already
			// exists.
			reconnect(AppConfig.sessionToken);
		} else if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {

			// 已连接时直接加载会话，不需要重连
			enterFragment(Conversation.ConversationType.GROUP, mTargetId);
		} else {

			reconnect(AppConfig.sessionToken);
		}
	}

	/**
	 * 重连
	 */
	private void reconnect(String token) {

		// Connects only when the current process name equals the package name, which is the main
		// app process. In any other process nothing happens, and no error is shown.
		if (getApplicationInfo().packageName.equals(DeviceUtil.getProcessName(getApplicationContext()))) {

			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * 连接融云成功
				 */
				@Override
				public void onSuccess(String userid) {
					enterFragment(Conversation.ConversationType.GROUP, mTargetId);
				}

				/**
				 * 连接融云失败
				 */
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					// Sends 202, which shows the load-error toast on the main thread.
					handler.sendEmptyMessage(202);
				}

				/**
				 * Token 错误
				 */
				@Override
				public void onTokenIncorrect() {
					handler.sendEmptyMessage(202);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回按钮
			case R.id.btnBack:
				finishMe();
				break;
			// 刷新按钮
			case R.id.btnRefresh:
				try {
					Intent intent = new Intent(context, HairExchangeGroupInfoActivity.class);
					intent.putExtra("groupId", mTargetId);
					intent.putExtra("goMyGroup", blnGoMyGroup);
					// The reply to request 1001 is handled in onActivityResult: result 9000 with a
					// non-empty groupName renames the title.
					startActivityForResult(intent, 1001);
				} catch (Exception e) {
					ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
				}
				break;
			// 群申请图标点击事件
			case R.id.llApplyCount:
				Intent netIntent = new Intent(this, HairExchangeApplyMemberDirActivity.class);
				netIntent.putExtra("groupId", mTargetId);
				netIntent.putExtra("groupName", mTargetName);
				// The reply to request 20000 is handled in onActivityResult: result 1000 fetches
				// the count again.
				startActivityForResult(netIntent, 20000);
				break;
		}
	}

	// 获取申请数量的方法
	public void getGroupJoinApplyCount() {
		// HttpUtil.get returns the response body directly, so each call gets a fresh thread. The
		// result reaches the UI only through the handler.
		Thread getApplyCountThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getGroupJoinApplyList();
			}
		});
		getApplyCountThread.start();
	}

	// 取得申请加群信息集合
	final void getGroupJoinApplyList() {
		// Runs on the worker thread. An empty body, an unsuccessful result or any exception all
		// send 202.
		try {
			// 取得申请加群列表
			String responseText = HttpUtil.get(String.format("http://%s%s?groupId=%s", "api.example:22009/AppService", "/groupJoinApply/list", mTargetId));
			if (!StringUtils.emptyIfNull(responseText).equals("")) {
				// json转换为对象
				messageTO = JSON.parseObject(responseText, MessageTO.class);
				if (messageTO.isSuccess()) {
					// obj is turned back into JSON text with toString and parsed as an array. The
					// list is assigned before 201 is sent, so case 201 reads the new list.
					groupJoinApplyList = JSON.parseArray(messageTO.getObj().toString(), View_GroupJoinApply.class);
					handler.sendEmptyMessage(201);
				} else {
					handler.sendEmptyMessage(202);
				}
			} else {
				handler.sendEmptyMessage(202);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(202);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			// A blank or missing groupName leaves the title as it is.
			if (resultCode == 9000 && data != null && !StringUtils.emptyIfNull(data.getStringExtra("groupName")).equals("")) {
				txtMessageTitle.setText(data.getStringExtra("groupName"));
			}
		} else if (requestCode == 20000 && resultCode == 1000) {
			getGroupJoinApplyCount();
		}
		// super runs after the handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void finishMe() {
		finish();
	}

	@Override
	public void finish() {
		KeyboardUtil.hideKeyboard(this);
		if (blnGoMyGroup)
			startActivity(new Intent(this, HairExchangeMyGroupActivity.class));
		// F_Group is posted for result codes 1001 or 1002, for a group dismissed at launch, or for
		// a deleteFlag of -1.
		if (intResultCode == 1001 || intResultCode == 1002 || blnIsGroupDismiss ||
				group.getDeleteFlag() == -1)
			EventBus.getDefault().post(new F_Group());
		clearAllUnread();
		super.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming the key on ACTION_DOWN means each back press calls finishMe once. The matching
		// key-up never reaches super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishMe();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public void clearAllUnread() {
		// Needs mTargetId to be set and the RongIM client to exist. Both result callbacks are
		// empty, so a failure goes unnoticed.
		RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, mTargetId, new RongIMClient.ResultCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean aBoolean) {

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}
		});
	}

	public void deleteUser(final Context context, final long userId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要移除该群成员？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Cancelling closes the dialog and does nothing else.
				dialog.cancel();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				removeUser(userId);
			}
		});
		builder.create().show();
	}

	final void removeUser(final long userId) {
		// A modal progress dialog blocks input until one of the two callbacks dismisses it.
		progressDialog = ProgressDialog.show(ConversationGroupActivity.this, "提示", "正在处理，请稍后.......");
		groupService.removeGroupUser(mTargetId, userId, AppConfig.currentUser.userId, new ResultCallback<String>() {
			@Override
			public void onSucceed(String errorCode) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// The remote log records the removed user and the group only when the removal
				// succeeds.
				RemoteLog.addLog(String.format("移除用户 用户Id:%s 群Id:%s", userId, mTargetId));
				ToastUtils.showShortToast("移除群成员成功", ConversationGroupActivity.this);
			}

			@Override
			public void onError(String errorCode, Exception e, String error) {
				if (StringUtils.emptyIfNull(error).equals("")) {
					// An empty or null server message is replaced by this generic one.
					error = "移除群成员失败，请稍后再试";
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtils.showShortToast(error, ConversationGroupActivity.this);
			}
		});
	}
}
