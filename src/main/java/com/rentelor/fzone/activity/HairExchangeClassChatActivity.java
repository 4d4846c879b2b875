/*
 * Shows a one-to-one message thread between the signed-in user and another user whose id, name and
 * avatars arrive as Intent extras. onCreate builds the views, starts a Timer that re-fetches the
 * thread every 30 seconds, then creates the adapter and does a first fetch. Every network call
 * runs on a new background Thread and posts its result through mHandler so list and view updates
 * happen on the main thread. Each displayed fetch also marks the other user's messages as read,
 * and a send posts a form, pushes a notification, then re-fetches.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.adapter.ChatMessageAdapter;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_Message;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier.NotifyType;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 聊天记录
 * 
 */
public class HairExchangeClassChatActivity extends Activity implements
		View.OnClickListener {
	private TextView txtMessageTitle;
	EditText mEditTextContent;
	ListView mListView;
	private Button mBtnSend;
	private TextView btnBack;
	private TextView btnRefresh;
	private TextView txtName;
	private RoundAngleImageView imgAvatar;
	private TextView txtGroupAdmin;
	private TextView txtLessonTimeFrom;
	private TextView txtLessonTimeTo;
	private ImageView imgTDCode;
	private ImageView imgWXFriend;
	private ImageView imgWXMoment;

	ChatMessageAdapter mAdapter;
	/**
	 * msgList is the list handed to the adapter; currentList keeps the last successful fetch so a
	 * failed fetch redraws the previous messages instead of emptying the screen.
	 */
	List<F_Message> msgList = new ArrayList<F_Message>();
	List<F_Message> currentList = new ArrayList<F_Message>();

	/**
	 * Id of the other party; 0 when the launching Intent carries no userId extra.
	 */
	long userId;
	private String custId;
	private String compId;
	private String empId;
	private String avatarUrl;
	private String userAvatar;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	Handler mHandler = new Handler();
	private Timer timer;
	private LinearLayout llHover;
	private LinearLayout llApplyCount;
	private TextView txtApplyCount;
	private LinearLayout llTeachSample;
	private LinearLayout llBackground;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further periodic fetches; threads already started still finish and post to
		// mHandler.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
		// 内容ListView
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btnSend);
		mBtnSend.setOnClickListener(this);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		// 刷新按钮
		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		// 内容文本框
		mEditTextContent = (EditText) findViewById(R.id.context_et);
		// 自动更新
		timer = new Timer();
		// The first automatic fetch waits 30 seconds, then repeats every 30 seconds; the task only
		// spawns another thread, so the Timer thread never blocks on the network.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getMsgList();
			}
		}, 1000 * 30, 1000 * 30);
		llHover = (LinearLayout) findViewById(R.id.llHover);
		llApplyCount = (LinearLayout) findViewById(R.id.llApplyCount);
		txtApplyCount = (TextView) findViewById(R.id.txtApplyCount);
		llTeachSample = (LinearLayout) findViewById(R.id.llTeachSample);
		llBackground = (LinearLayout) findViewById(R.id.llBackground);
		txtName = (TextView) findViewById(R.id.txtName);
		imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
		txtGroupAdmin = (TextView) findViewById(R.id.txtGroupAdmin);
		txtLessonTimeFrom = (TextView) findViewById(R.id.txtLessonTimeFrom);
		txtLessonTimeTo = (TextView) findViewById(R.id.txtLessonTimeTo);
		imgTDCode = (ImageView) findViewById(R.id.imgTDCode);
		imgWXFriend = (ImageView) findViewById(R.id.imgWXFriend);
		imgWXMoment = (ImageView) findViewById(R.id.imgWXMoment);
	}

	private void initData() {
		Intent intent = super.getIntent();
		final String realName = intent.getStringExtra("realName");
		txtMessageTitle.setText(realName);
		// 取得相手用户ID
		userId = intent.getLongExtra("userId", 0);

		// 本人信息
		custId = intent.getStringExtra("custId");
		compId = intent.getStringExtra("compId");
		empId = intent.getStringExtra("empId");
		avatarUrl = intent.getStringExtra("avatarUrl");
		userAvatar = intent.getStringExtra("userAvatar");

		// The adapter needs both sides' ids and avatars to lay out each message.
		mAdapter = new ChatMessageAdapter(this, msgList, custId, compId, empId, userId,
				avatarUrl, userAvatar);
		mListView.setAdapter(mAdapter);

		// Immediate fetch, since the timer's first run is 30 seconds away.
		getMsgList();

		Logger.debug(String.format("和用户私信 用户Id:%d", userId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSend:
			send();
			break;
		// Opens the other user's detail screen with the same userId; it does not re-fetch
		// messages.
		case R.id.btnRefresh: {
			Intent intent = new Intent(HairExchangeClassChatActivity.this,
					UserDetailActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks messages from the other user (fromUserId) to the current user (toUserId) as read;
	 * Boolean.valueOf treats only a "true" body, in any case, as success, so null or any other
	 * text logs failure.
	 */
	final void updStatus() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String apiUrl = String.format("http://%s%s",
						"fzone.example:22009/F-ZoneService", "/message/updStatus");
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("fromUserId", String.valueOf(userId));
					params.put("toUserId", String.valueOf(AppConfig.currentUser.userId));
					Boolean grantFlag = Boolean.valueOf(HttpUtil.postForm(apiUrl, params));
					if (grantFlag) {
						Log.d("MessageActivity", "更新已读状态成功");
					} else {
						Log.d("MessageActivity", "更新已读状态失败");
					}
				} catch (Exception e) {
					Log.e("MessageActivity", "更新已读状态错误", e);
				}
			}

		}).start();
	}

	/**
	 * Fetches the whole thread as a JSON array of F_Message; any request or parse exception leaves
	 * parsed null.
	 */
	final void getMsgList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String apiUrl = "http://"
						+ "fzone.example:22009/F-ZoneService"
						+ "/message/list"
						+ String.format("?fromUserId=%d&toUserId=%d", userId,
								AppConfig.currentUser.userId);
				List<F_Message> parsed = null;
				try {
					String jsonArray = HttpUtil.get(apiUrl);
					parsed = JSON.parseArray(jsonArray,
							F_Message.class);
				} catch (Exception e) {
					Log.e("MessageActivity", "获取信息列表错误", e);
				}
				final List<F_Message> result = parsed;
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null result keeps the previous currentList, so the screen is redrawn
						// with old data rather than cleared.
						if (result != null) {
							currentList = result;
						}
						// Refills msgList in place, because the adapter was given this list
						// object.
						msgList.clear();
						msgList.addAll(currentList);
						// Runs after every redraw, even when the fetch failed, so each timer tick
						// sends one read-status request.
						updStatus();
						mAdapter.notifyDataSetChanged();
						// Scrolls to the newest message at the bottom.
						mListView.setSelection(mListView.getCount() - 1);
					}
				});
			}
		}).start();
	}

	/**
	 * Sends nothing for empty input; whitespace-only text is still sent.
	 */
	private void send() {
		final String content = mEditTextContent.getText().toString();
		if (content.length() > 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					String apiUrl = String.format("http://%s%s",
							"fzone.example:22009/F-ZoneService", "/message");
					boolean sent = false;
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("toUserId", String.valueOf(userId));
						params.put("fromUserId", String.valueOf(AppConfig.currentUser.userId));
						params.put("msgDesc", content);
						Boolean grantFlag = Boolean.valueOf(HttpUtil.postForm(apiUrl, params));
						if (grantFlag) {
							sent = true;
							// The recipient is notified only after the server accepts the message.
							PushNotifier.startNotify(userId,
									NotifyType.notifyTypeMessage);
							Log.d("MessageActivity", "发送私信成功");
							Logger.debug(String.format("发送私信给用户Id:%d", userId));
						} else {
							Log.d("MessageActivity", "发送私信失败");
						}
					} catch (Exception e) {
						Log.e("MessageActivity", "发送私信错误", e);
					}
					final boolean done = sent;
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// The input is cleared only on success so failed text stays for
							// another try; the thread is re-fetched either way.
							if (done) {
								mEditTextContent.setText("");
							}
							getMsgList();
						}
					});
				}
			}).start();
		}
	}

	/**
	 * 停止推送
	 */
	private void stopPush() {
		// Stops push delivery for the whole application context; any exception is ignored.
		try {
			JPushInterface.stopPush(getApplicationContext());
		} catch (Exception e) {
		}
	}

	/**
	 * 恢复推送
	 */
	private void resumePush() {
		try {
			// Resumes only when push is currently stopped, then removes local and shown
			// notifications.
			if (JPushInterface.isPushStopped(getApplicationContext())) {
				JPushInterface.resumePush(getApplicationContext());
				JPushInterface.clearLocalNotifications(getApplicationContext());
				JPushInterface.clearAllNotifications(getApplicationContext());
			}
		} catch (Exception e) {
		}
	}

}
