/*
 * Locates the user through AMap, then shows a paged list of nearby users from a remote service,
 * with follow and unfollow buttons and invite-code sharing. initViews calls init, which asks for a
 * location fix when GPS is on. onLocationChanged stores the coordinates in AppConfig, stops
 * location updates and calls loadData. Background threads do the blocking HTTP calls and report to
 * myHandler with message codes: 1 turns on the pull gestures, 2 appends currentList to nearList,
 * and 3 shows an error. nearList, currentList, pageIndex and pageCount are shared between those
 * threads and the handler, and NearAdapter reads nearList directly.
 */
package com.rentelor.fzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loader.TextLoader;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_UserLocation;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location fixes come in through the AMapLocationListener callbacks. Clicks on the views given
 * this as their listener are routed to onClick.
 */
public class MyFriendsActivity extends ActivityWrapper implements AMapLocationListener {
	/**
	 * Written by every getCust callback, so it holds only the last company record parsed.
	 */
	BokaClient bokaClient;
	private Button btnBack;
	private TextView textView7;
	private ImageView imgSearch;
	private EditText edtKeyword;
	PullToRefreshListView nearListView;
	BaseAdapter mAdapter;
	/**
	 * A worker thread assigns this page before it sends message 2, and handler case 2 then reads
	 * it.
	 */
	List<View_UserLocation> currentList;
	/**
	 * Backing data for NearAdapter. It grows only in handler case 2 on the main thread, and
	 * refreshList and the search click clear it.
	 */
	List<View_UserLocation> nearList = new ArrayList<View_UserLocation>();
	ProgressDialog progressDialog;
	private String Keyword;
	/**
	 * Used both as the request's page size and as the divisor when pageCount is computed.
	 */
	private int pageSize = 10;
	/**
	 * Page numbers start at 1. Pull-up increments it, and a failed load in handler case 3 steps it
	 * back.
	 */
	int pageIndex = 1;
	/**
	 * Stays 0 until the count request succeeds, so a pull-up before then only ends the refresh
	 * indicator.
	 */
	int pageCount = 0;
	/**
	 * Maps a custId to its display name. getCust callbacks fill it, and nothing in this class
	 * clears it.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();

	// 设置弹出框
	Dialog dialog;

	/*
	 * 好友Start
	 */

	private RelativeLayout talentid, weixin;
	private LayoutInflater inflatere;

	/*
	 * 好友END
	 */
	/*
	 * 好友取消关注弹层Start
	 */
	View dlview;
	/**
	 * Sits inside dlview. Its click listener is set again each time the dialog opens, so it always
	 * acts on the row tapped last.
	 */
	Button quxiaoAttentBtn;
	private View dlview01;
	private Button quxiaoAttentBtn01;

	/* 好友取消关注弹层END */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friend);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Location updates are removed before the activity is torn down, so no fix can start a
		// load afterwards.
		stopLocation();
		super.onDestroy();
	}

	private void initViews() {

		inflatere = LayoutInflater.from(this);
		// One dialog is shared by every row's unfollow prompt. Its content is set each time it is
		// shown.
		dialog = new Dialog(this, R.style.dialog);

		/*
		 * 好友取消关注弹层Start
		 */
		this.dlview = inflatere.inflate(R.layout.cancel_the_attention, null);
		quxiaoAttentBtn = (Button) dlview.findViewById(R.id.quxiaoAtt_button);
		/* 好友取消关注弹层End */

		this.dlview01 = inflatere.inflate(R.layout.cancel_the_attention, null);
		quxiaoAttentBtn01 = (Button) dlview01
				.findViewById(R.id.quxiaoAtt_button);

		btnBack = (Button) this.findViewById(R.id.btnBack);
		// Both views and the ones below send their clicks to onClick in this activity.
		btnBack.setOnClickListener(this);
		textView7 = (TextView) this.findViewById(R.id.textView7);
		textView7.setOnClickListener(this);

		/*
		 * 好友Start
		 */
		talentid = (RelativeLayout) this.findViewById(R.id.talentid);
		talentid.setOnClickListener(this);
		weixin = (RelativeLayout) this.findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		/* 好友END */

		imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(this);
		edtKeyword = (EditText) this.findViewById(R.id.edtKeyword);
		nearListView = (PullToRefreshListView) this.findViewById(R.id.pullList);
		//弹出用户详情
		nearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's user is read from the parent's adapter item rather than from nearList.
				View_UserLocation vul = (View_UserLocation) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MyFriendsActivity.this,
						UserDetailActivity.class);
				intent.putExtra("userId", vul.userId);
				startActivity(intent);

			}
		});
		
		PullToRefreshUtils.attachPullListener(nearListView, this);

		// The adapter reads nearList directly, so every change to that list must be followed by
		// notifyDataSetChanged on the main thread.
		mAdapter = new NearAdapter(this);
		nearListView.setAdapter(mAdapter);

		// 开启定位，定位成功后加载数据
		init();

		RemoteLog.addLog("查看附近的同行");
	}

	private void loadData() {
		// Shown on the main thread. Handler case 2 or 3 dismisses it and sets it to null.
		progressDialog = ProgressDialog.show(MyFriendsActivity.this, "提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		// The three requests run one after another on one worker thread. Each reports to the
		// handler on its own, so case 2 and case 1 arrive as separate messages.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getInviteCode();
				getNearList();
				getNearListCount();
			}
		});
		thread.start();
	}

	/**
	 * 获取邀请码
	 */
	final void getInviteCode() {

		// Needs AppConfig.currentUser to be set, because its userId goes into the query.
		String url = String.format("http://%s%s?userId=%d",
				"api.fzone.example:22009/F-ZoneService", "/invite/get",
				AppConfig.currentUser.userId);

		try {
			String result = HttpUtil.get(url);
			// 非短信分享
			if (!StringUtils.emptyIfNull(result).equals("")) {
				// Set only when the reply is non-empty. sendWX refuses to share while it is empty.
				strCode = result;
				strContent = "我的邀请码:" + result;
			}
			// The share text is built from a template looked up by key. Its placeholder is
			// replaced with strContent, which keeps its previous value when the reply was empty.
			strInfo = StaticUrlLookup.getUrlByKey("shareFZoneString").replace(
					"{inviteCode}", strContent);
		} catch (Exception e) {
			// Any network or lookup error shows the error toast through handler case 3.
			sendMsg(3);
			Log.e("MyFriendActivity", "获取邀请码错误", e);
		}
	}

	/**
	 * Lets worker threads hand UI work to myHandler instead of touching views themselves.
	 */
	private void sendMsg(int id) {
		Message msg = new Message();
		msg.what = id;
		myHandler.sendMessage(msg);
	}

	/**
	 * Built with no Looper argument while the activity object is constructed, so it runs its
	 * messages on the main thread. Codes: 1 is count done, 2 is page loaded, 3 is failure.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 下拉刷新，绑定监听事件
				// Arrives only after a count request finishes, so the pull gestures are switched
				// on after the first load, even a failed one.
				registerPullToRefreshListener();
				break;
			case 2:// 加载数据完成
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends rather than replaces, so page 2 shows below page 1.
				nearList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				nearListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						MyFriendsActivity.this);
				// Rolls the page back so the next pull-up asks for the same page again. For
				// example, a failure while loading page 3 leaves pageIndex at 2.
				if (pageIndex > 1) {
					pageIndex--;
				}
				nearListView.onRefreshComplete();
				break;
			}
		}
	};

	final void registerPullToRefreshListener() {
		// 设置PullToRefresh
		nearListView.setMode(PullToRefreshBase.Mode.BOTH);
		nearListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 顶部刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 延时1秒
						Handler dataHandler = new Handler();
						// After a 1-second delay the list reloads without the progress dialog,
						// since the list's own pull indicator is already showing.
						dataHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载数据
								refreshList(false);
							}
						}, 1000);
					}

					// 底部更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 延时1秒
						Handler dataHandler = new Handler();
						dataHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载数据
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else {
									nearListView.onRefreshComplete();
								}
							}
						}, 1000);
					}
				});
	}

	/**
	 * 刷新加载数据
	 * 
	 * @param showDialog
	 */
	final void refreshList(boolean showDialog) {
		// Pull-down passes false. The settings click passes true to show the blocking progress
		// dialog.
		if (showDialog) {
			progressDialog = ProgressDialog.show(MyFriendsActivity.this, "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		// The page, the rows and the follow cache are reset together, and the adapter is notified
		// before the worker starts. Follow states are therefore fetched again, and no stale rows
		// are drawn.
		pageIndex = 1;
		nearList.clear();
		((NearAdapter) mAdapter).attCache.clear();
		mAdapter.notifyDataSetChanged();
		// Fetches the count again too, and that count's message 1 registers the pull listener once
		// more.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
				getNearListCount();
			}
		});
		thread.start();
	}

	/**
	 * 加载数据
	 */
	final void loadList() {
		// Fetches only the page in pageIndex. pageCount is not refreshed.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
			}

		});
		thread.start();
	}

	/**
	 * 附近的同行加载用户列表数据
	 */
	final void getNearList() {
		String url = "";
		// Keyword is null until a search runs. After a search it is an empty or trimmed string, so
		// the keyword parameter is sent from then on, even when it is empty.
		if (Keyword == null) {
			url = String
					.format(
							"http://%s%s?pageSize=%d&pageIndex=%d&longitude=%f&latitude=%f&userId=%d",
							"api.fzone.example:22009/F-ZoneService", "/userLocation/near",
							pageSize, pageIndex, AppConfig.longitude,
							AppConfig.latitude, AppConfig.currentUser.userId);
		} else {
			url = String
					.format(
							"http://%s%s?pageSize=%d&pageIndex=%d&longitude=%f&latitude=%f&userId=%d&keyword=%s",
							"api.fzone.example:22009/F-ZoneService", "/userLocation/near",
							pageSize, pageIndex, AppConfig.longitude,
							AppConfig.latitude, AppConfig.currentUser.userId,
							Uri.encode(Keyword));
		}
		try {
			// Blocking call, which is why every caller runs this method on a worker thread.
			String result = HttpUtil.get(url);
			System.out.println("附近的同行请求：" + url + "附近的同行返回列表：" + result);
			// The assignment happens before sendMsg, so the handler sees this page when message 2
			// arrives.
			currentList = JSON.parseArray(result, View_UserLocation.class);
			sendMsg(2);
		} catch (Exception e) {
			// A network failure and a JSON parse failure both end up in handler case 3.
			sendMsg(3);
			Log.e("NearListActivity", "附近的同行加载用户列表错误", e);
		}
	}

	/**
	 * 获取附近的同行总数并计算总页数
	 */
	final void getNearListCount() {
		String url = String
				.format(
						"http://%s%s?longitude=%f&latitude=%f&userId=%d",
						"api.fzone.example:22009/F-ZoneService", "/userLocation/near/count",
						AppConfig.longitude, AppConfig.latitude, AppConfig.currentUser.userId);

		try {
			String count = HttpUtil.get(url);
			
			// Rounds up to whole pages. 23 gives 2 + 1 = 3, 20 gives 2, and 0 gives 0.
			int ct = Integer.parseInt(count);
			if(ct%pageSize>0)
				pageCount = ct/pageSize+1;
			else
				pageCount = ct/pageSize;
			sendMsg(1);
		} catch (Exception e) {
			// Message 1 is sent even on failure, so the pull gestures still get enabled, and
			// message 3 then reports the error.
			sendMsg(1);
			sendMsg(3);
			Log.e("NearListActivity", "附近的同行加载用户列表数据错误", e);
		}
	}

	/**
	 * Binds each row of nearList. It caches follow states and reads hashCustName from the
	 * activity.
	 */
	class NearAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Earth radius in metres, so DistanceOfTwoPoints returns metres.
		 */
		private final double EARTH_RADIUS = 6378137.0;
		/**
		 * Maps userId to whether the current user follows them. chkAttention, addAtt and delAtt
		 * fill it, and refreshList clears it.
		 */
		private final HashMap<Long, Boolean> attCache = new HashMap<Long, Boolean>();

		public NearAdapter(Context mContext) {
			this.mContext = mContext;
		}

		public int getCount() {
			return nearList.size();
		}

		public Object getItem(int item) {
			return nearList.get(item);
		}

		public long getItemId(int id) {
			// The row id is simply the position.
			return id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache = null;
			View vi = convertView;
			// Child views are looked up once per newly inflated row. Recycled rows take the holder
			// back from the tag set further down.
			if (null == vi) {
				vi = LayoutInflater.from(mContext).inflate(R.layout.near_item,
						null);
				viewCache = new View_Cache();
				viewCache.txtRealName = (TextView) vi
						.findViewById(R.id.txtRealName);
				viewCache.imgAttention = (ImageView) vi
						.findViewById(R.id.imgAttention);
				viewCache.imgAvatar = (RoundAngleImageView) vi
						.findViewById(R.id.imgAvatar);
				viewCache.txtSalonName = (TextView) vi
						.findViewById(R.id.txtSalonName);
				viewCache.txtDistance = (TextView) vi
						.findViewById(R.id.txtDistance);
				viewCache.imgAuth = (ImageView) vi.findViewById(R.id.imgAuth);
			} else {
				viewCache = (View_Cache) vi.getTag();
			}
			// Guards against binding when nearList has been cleared but the list still asks for
			// views.
			if (nearList.size() > 0) {
				final View_UserLocation vul = nearList.get(position);
				getAuth(viewCache.imgAuth, vul);
				getRealName(viewCache.txtRealName, vul);
				getCust(viewCache.txtSalonName, vul);
				getAvatar(viewCache.imgAvatar, vul);
				chkAttention(viewCache.imgAttention, vul.userId);
				try {
					// The row's coordinates are strings. A null or unparsable value throws, and
					// the catch block blanks the distance text.
					double attd = DistanceOfTwoPoints(AppConfig.latitude, AppConfig.longitude, Double.parseDouble(vul.latitude), Double.parseDouble(vul.longitude));
					// Always rounds up. 2500 m gives 2500/1000 + 1 = 3 in kilometres, and 420.7 m
					// gives 420 + 1 = 421 in metres.
					if(attd>=1000)
						viewCache.txtDistance.setText(String.valueOf(((int)(attd)/1000)+1)+"公里内");
					else
						viewCache.txtDistance.setText(String.valueOf(((int)(attd))+1)+"米内");
				} catch (Exception e) {
					viewCache.txtDistance.setText("");
				}
			}
			vi.setTag(viewCache);
			return vi;
		}

		/**
		 * Tags the button with the userId before the async check, so a late reply for a row
		 * recycled to another user is dropped. A cached state is applied at once, with no request.
		 */
		private void chkAttention(final ImageView imgAttention,
				final long userId) {

			String url = String.format("http://%s%s?attUserId=%d&fansUserId=%d",
					"api.fzone.example:22009/F-ZoneService", "/attention/chkAtt", userId,
					AppConfig.currentUser.userId);

			// 查询是否已关注
			TextLoader textLoader = TextLoader.create(MyFriendsActivity.this, url);
			// The long is boxed to a Long, which is what the equals check in the callback compares
			// against.
			imgAttention.setTag(userId);

			TextLoader.TextLoadCallback callback = new TextLoader.TextLoadCallback() {
				@Override
				public void textLoaded(String result) {
					// parseBoolean is true only for the text "true" in any case. Any other reply
					// counts as not following.
					boolean isAttention = Boolean.parseBoolean(result);
					// Cached before the tag check, so the result is kept even when the view has
					// moved on to another user.
					attCache.put(userId, isAttention);
					if (!Long.valueOf(userId).equals(imgAttention.getTag())) {
						return;
					}
					if (isAttention) {

						imgAttention.setImageResource(R.drawable.img_ygz);
						// Already following: a tap opens the bottom unfollow prompt instead of
						// acting at once.
						imgAttention.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {

								showDialogHXGZ();

							}

							private void showDialogHXGZ() {
								dialog.setContentView(dlview);

								// The dialog is stretched to the full display width and pinned to
								// the bottom.
								int dispWidth = getWindowManager()
										.getDefaultDisplay().getWidth();

								WindowManager.LayoutParams params = dialog.getWindow()
										.getAttributes();
								params.width = dispWidth;
								dialog.getWindow().setAttributes(params);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.show();
								// Reassigned on every show, so confirming unfollows the userId of
								// this row.
								quxiaoAttentBtn
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												delAtt(imgAttention,userId);
												dialog.dismiss();
											}
										});

							}
						});

					} else {

						// Not following: a tap follows straight away, with no prompt.
						imgAttention.setImageResource(R.drawable.img_gz);
						imgAttention.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								addAtt(imgAttention, userId);
								
							}
						});
					}
				}
			};
			// On a cache hit the callback runs synchronously on the calling thread.
			if (attCache.containsKey(userId)) {
				callback.textLoaded(String.valueOf(attCache.get(userId)));
			} else {
				textLoader.load(callback);
			}
		}

		/**
		 * Posts the follow as a form on a new thread. On success it pushes a new-fan notification,
		 * and the view updates are posted to myHandler.
		 */
		final void addAtt(final ImageView imgAttention,final long userId) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						String url = String.format("http://%s%s",
								"api.fzone.example:22009/F-ZoneService", "/attention");
						Map<String, String> postParams = new HashMap<String, String>();
						postParams.put("attUserId", String.valueOf(userId));
						postParams.put("fansUserId",
								String.valueOf(AppConfig.currentUser.userId));
						String result = HttpUtil.postForm(url, postParams);
						// Only a reply equal to "true", in any case, counts as success. Anything
						// else is only logged.
						if (Boolean.valueOf(result)) {
							PushNotifier.startNotify(
									userId,
									PushNotifier.NotifyType.notifyTypeNewFans);
							Log.d("FansListActivity", "关注成功");
							myHandler.post(new Runnable() {
								public void run() {
									// Updating the cache keeps rows bound later, or recycled,
									// consistent without another check request.
									attCache.put(userId, true);
									imgAttention
									.setImageResource(R.drawable.img_ygz);
									imgAttention
											.setOnClickListener(null);
									imgAttention
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(
														View v) {
													showDialogHXGZ1();
												}

												private void showDialogHXGZ1() {
													dialog.setContentView(dlview);
													int dispWidth = getWindowManager()
															.getDefaultDisplay()
															.getWidth();
													WindowManager.LayoutParams params = dialog
															.getWindow()
															.getAttributes();
													params.width = dispWidth;
													dialog.getWindow()
															.setAttributes(
																	params);
													dialog.getWindow()
															.setGravity(
																	Gravity.BOTTOM);
													dialog.show();
													quxiaoAttentBtn
															.setOnClickListener(new View.OnClickListener() {

																@Override
																public void onClick(
																		View v) {
																	delAtt(imgAttention,userId);
																	dialog.dismiss();
																}

															});

												}
											});
								}
							});
						} else
							Log.d("FansListActivity", "关注失败");
					} catch (Exception e) {
						Log.e("FansListActivity", "添加关注错误", e);
					}
					// quit is called before loop, so loop returns straight away and the thread
					// ends.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			thread.start();
		}

		/**
		 * Sends an HTTP DELETE with both ids in the query. On success the row goes back to a
		 * one-tap follow button.
		 */
		final void delAtt(final ImageView imgAttention,final long userId) {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					// 下面用于显示toast
					Looper.prepare();
					try {
						String url = String.format(
								"http://%s%s?attUserId=%d&fansUserId=%d",
								"api.fzone.example:22009/F-ZoneService", "/attention", userId,
								AppConfig.currentUser.userId);
						String result = HttpUtil.delete(url);
						if (Boolean.valueOf(result)) {
							Log.d("FansListActivity", "取消关注成功");
							myHandler.post(new Runnable() {
								public void run() {
									// Written back to the cache so that rebinding shows the
									// unfollowed state.
									attCache.put(userId, false);
									imgAttention
											.setImageResource(R.drawable.img_gz);
									imgAttention
											.setOnClickListener(null);
									imgAttention
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(
														View v) {
													addAtt(imgAttention,userId);
												}
											});
								}
							});
						} else
							Log.d("FansListActivity", "取消关注失败");
					} catch (Exception e) {
						Log.e("FansListActivity", "取消关注错误", e);
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			thread.start();
		}

		/**
		 * Levels 1 to 5 pick a badge and 0 hides it. Any other value leaves the view visible with
		 * whatever image the recycled row already had.
		 */
		private void getAuth(ImageView imgView, View_UserLocation vul) {
			imgView.setVisibility(View.VISIBLE);
			if (vul.getUserLevelId() == 1) {
				imgView.setImageResource(R.drawable.img_level1_new);
			} else if (vul.getUserLevelId() == 2) {
				imgView.setImageResource(R.drawable.img_level2_new);
			} else if (vul.getUserLevelId() == 3) {
				imgView.setImageResource(R.drawable.img_level3_new);
			} else if (vul.getUserLevelId() == 4) {
				imgView.setImageResource(R.drawable.img_level4_new);
			} else if (vul.getUserLevelId() == 5) {
				imgView.setImageResource(R.drawable.img_level5_new);
			} else if (vul.getUserLevelId() == 0) {
				imgView.setVisibility(View.GONE);
			}
		}

		private double rad(double d) {
			// Converts degrees to radians for the trigonometry below.
			return d * Math.PI / 180.0;
		}

		/**
		 * 计算两个坐标之前的距离(返回米)
		 * 
		 * @param lat1
		 * @param lng1
		 * @param lat2
		 * @param lng2
		 * @return
		 */
		private double DistanceOfTwoPoints(double lat1, double lng1,
				double lat2, double lng2) {
			double radLat1 = rad(lat1);
			double radLat2 = rad(lat2);
			double a = radLat1 - radLat2;
			double b = rad(lng1) - rad(lng2);
			// Haversine formula: 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) gives
			// the central angle in radians.
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long, and dividing it by the int 10000 truncates, so the result
			// is whole metres. For example, 1234.567 m becomes 12345670 / 10000 = 1234.
			s = Math.round(s * 10000) / 10000;
			return s;
		}

		/**
		 * 显示所属门店或连锁名称
		 */
		private void getCust(final TextView txtSalon,
				final View_UserLocation vul) {
			// Cleared first because the view may be recycled from a row that showed another name.
			txtSalon.setText("");
			// A user with a custId shows the company name, loaded once and then cached. Other
			// users fall back to salonName.
			if (!StringUtils.emptyIfNull(vul.custId).equals("")) {
				if (hashCustName.containsKey(vul.custId)
						&& !hashCustName.get(vul.custId).equals("")) {
					txtSalon.setText(hashCustName.get(vul.custId));
				} else {
					String url = String.format("http://%s%s/%s",
							"api.fzone.example:22009/F-ZoneService", "/bokaClient",
							vul.custId);
					TextLoader textLoader = TextLoader.create(MyFriendsActivity.this,
							url);
					textLoader.load(new TextLoader.TextLoadCallback() {
						@Override
						public void textLoaded(String result) {
							try {
								if (!result.equals("")) {
									bokaClient = JSON.parseObject(result,
											BokaClient.class);
									String custName = "";
									if (StringUtils.emptyIfNull(bokaClient
											.getCompTrueName()).equals("")) {
										custName = bokaClient.getCustname();
									} else {
										custName = bokaClient.getCompTrueName();
									}
									txtSalon.setText(custName);
									// Cached only after a successful parse, so an empty or failed
									// reply is requested again on the next bind.
									hashCustName.put(vul.custId, custName);
								}
							} catch (Exception e) {
								Log.e("NearListActivity", "获取连锁名称错误", e);
							}
						}
					});
				}
			} else {
				String salonName = StringUtils.emptyIfNull(vul.salonName);
				if (!salonName.equals("")) {
					txtSalon.setText(salonName);
				}
			}
		}

		private void getAvatar(ImageView avatar, View_UserLocation vul) {
			// A thumbnail equal to this fixed URL gets the default drawable instead of a download.
			if (vul.newAvatarThumbnail.equals("http://img2.images.example/null")) {
				avatar.setImageResource(R.drawable.noavatar);
			} else {
				ImageLoaderUtils.loadImage(vul.newAvatarThumbnail, avatar,
						R.drawable.noavatar);
			}
		}

		private void getRealName(TextView txtRealName, View_UserLocation vul) {
			txtRealName.setText(vul.realName);
			// For users with a custId and an empty real name, the prefixed employee id is shown
			// instead.
			if (vul.custId != null && !vul.custId.equals("")) {
				if (StringUtils.emptyIfNull(vul.realName).equals("")) {
					txtRealName.setText(String.format("%s%s", "工号", vul.empId));
				} else {
					txtRealName.setText(vul.realName);
				}
			}
		}

		/**
		 * View holder stored in each row's tag so that recycled rows skip findViewById.
		 */
		private class View_Cache {
			public TextView txtRealName;
			public ImageView imgAttention;
			public RoundAngleImageView imgAvatar;
			public TextView txtSalonName;
			public ImageView imgAuth;
			public TextView txtDistance;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.imgSearch:
			// Searching needs GPS on, because the query uses the stored coordinates.
			if (isOpenGPS()) {
				View view = getWindow().peekDecorView();
				if (view != null) {
					// Hides the soft keyboard only when the decor view already exists.
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				if (edtKeyword.getText().toString().equals("")) {
					Keyword = "";
				} else {
					Keyword = edtKeyword.getText().toString().trim();
				}
				// Starts over at page 1 and loads only that page. pageCount keeps the value from
				// the last count request.
				pageIndex = 1;
				nearList.clear();
				mAdapter.notifyDataSetChanged();
				loadList();
			}
			break;
		case R.id.textView7:
			// 设置后开启定位
			if (isOpenGPS()) {
				// Clears the list at once and then, after 1 second, reloads page 1 and the count
				// with the progress dialog.
				nearList.clear();
				mAdapter.notifyDataSetChanged();
				// 延时1秒
				Handler dataHandler = new Handler();
				dataHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 加载数据
						refreshList(true);
					}
				}, 1000);
			}
			break;
		/*
		 * 好友start
		 */
		case R.id.talentid:
			Intent intent1 = new Intent(this, BrothersUnionActivity.class);
			// Passes the invite text, which is empty until getInviteCode has succeeded.
			intent1.putExtra("inviteCode", strContent);
			startActivity(intent1);
			break;
		// 非短信分享
		case R.id.weixin:
			sendWX();
			RemoteLog.addLog(String.format("附近的同行 - 添加微信好友"));
			break;
		/* 好友End */
		default:
			break;
		}

	}
	
	/*
	 * 好友Start
	 */

	// 非短信分享
	private String strInfo = "";
	private String strContent = "";
	private String strCode = "";

	/**
	 * Shares strInfo to WeChat only once strCode has been set by getInviteCode. Otherwise it shows
	 * a toast.
	 */
	private void sendWX() {
		if (StringUtils.emptyIfNull(strCode).equals("")) {
			ToastUtils.showShortToast("邀请码获取失败，请稍后再试", this);
		} else {
			WeChatShareUtils.shareTextToWeChat(strInfo, this, "friend");
		}

	}

	/* 好友END */

	private LocationManagerProxy mLocationManagerProxy;

	@Override
	public void onLocationChanged(AMapLocation location) {
		// AMap reports success as error code 0. Anything else, or a null location, shows the
		// failure toast.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {
			// Only values above 0.1 replace the stored coordinate. For example, 0.0 leaves the
			// previous latitude in place.
			if (location.getLatitude() > 0.1) {// 纬度
				AppConfig.latitude = location.getLatitude();
				AppConfig.currentUser.latitude = String.valueOf(AppConfig.latitude);
			}
			if (location.getLongitude() > 0.1) {// 经度
				AppConfig.longitude = location.getLongitude();
				AppConfig.currentUser.longitude = String.valueOf(AppConfig.longitude);
			}

			Log.d("SplashActivity", " MyLocationListenner  latitude = "
					+ AppConfig.latitude + ",longitude = " + AppConfig.longitude);
			
			// Province falls back to city when it is empty. Any exception from the address fields
			// is ignored, so the list still loads.
			try {
				if(!StringUtils.emptyIfNull(location.getProvince()).equals(""))
					AppConfig.provinceName = location.getProvince();
				else
					AppConfig.provinceName = location.getCity();
				AppConfig.cityName = location.getCity();
				AppConfig.districtName = location.getDistrict();
				String address = location.getProvince() + location.getCity() + location.getDistrict() + location.getPoiName() + location.getRoad();
			} catch (Exception e) {
				
			}
			// Updates stop after the first good fix, so loadData runs once for each location
			// request.
			stopLocation();
			loadData();			
		} else {
			ToastUtils.showShortToast("定位失败，请稍后再试", this);
		}

	}

	/**
	 * This overload and the callbacks below it are required by the listener interface and do
	 * nothing here.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * Location is requested only when GPS is on. Otherwise isOpenGPS has already shown its toast
	 * and nothing loads.
	 */
	private void init() {
		if (isOpenGPS()) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			// 通过网络定位请求位置，距离间隔10米，混合定位中包含GPS
			mLocationManagerProxy.requestLocationData(
					"lbs", -1, 10, this);
			mLocationManagerProxy.setGpsEnable(true);
		}
	}

	/**
	 * Checks only the GPS provider, and shows a long toast when it is off.
	 */
	private boolean isOpenGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getting GPS status
		boolean isGPSEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!isGPSEnabled) {
			ToastUtils.showLongToast("请开启GPS定位", this);
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Can be called more than once. After the first call the proxy is null and nothing further is
	 * removed.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy
					.removeUpdates(MyFriendsActivity.this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

}
