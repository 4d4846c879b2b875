/*
 * Shows the current user's fans as a paged list with pull-to-refresh, and lets each row follow or
 * unfollow that fan. initView builds the shared dialog, the list and the adapter. It then starts a
 * worker thread that fetches a page of fans and then the total count. The thread sends codes to
 * the handler: 2 when a page is loaded, 3 when it fails, 1 when the count is done. On the UI
 * thread the handler appends each page to fansList and wires up the pull listeners. pageIndex,
 * pageCount and currentList are written on worker threads and read by the handler on the UI
 * thread.
 */
package com.rentelor.fzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loader.TextLoader;
import com.loader.TextLoader.TextLoaderCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.PushNotifier.NotifyType;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import io.rong.imkit.RongIM;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FansListFragment extends Fragment {
	private View view;
	PullToRefreshListView AttentionListView;
	/**
	 * 1-based page number sent to /fans. Pull-up advances it, refreshList and addAtt reset it to
	 * 1, and a failed load above page 1 steps it back.
	 */
	int pageIndex = 1;
	/**
	 * Total number of pages, computed from /fans/count. It stays 0 until a count arrives, and
	 * while it is 0 a pull-up only ends the refresh indicator.
	 */
	int pageCount = 0;
	private int pageSize = 10;

	ProgressDialog progressDialog;

	/**
	 * Backing list for FansAdapter. It is only changed on the UI thread: in the handler, in
	 * refreshList (run from a posted delay) and in addAtt's posted runnable.
	 */
	List<View_User> fansList = new ArrayList<View_User>();
	BaseAdapter mAdapter;

	private LayoutInflater inflatere;
	Dialog dialog;
	View dlview;
	private View dlview01;
	Button quxiaoAttentBtn;
	private Button quxiaoAttentBtn01;

	ImageView cb;

	View_User users, userYongHu;

	/**
	 * The last page parsed by getFansList on a worker thread. Message 2 hands it to the UI thread,
	 * which appends it to fansList.
	 */
	List<View_User> currentList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fans_news_xml, null);
		initView();
		return view;
	}

	private void initView() {
		// The dialog stays up until the first result, message 2 or 3, arrives. The handler then
		// nulls it, so only the first load dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), "提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		inflatere = LayoutInflater.from(getActivity());
		// 取消关注
		dialog = new Dialog(getActivity(), R.style.dialog);
		dlview = inflatere.inflate(R.layout.cancel_the_attention, null);

		quxiaoAttentBtn = (Button) dlview.findViewById(R.id.quxiaoAtt_button);

		AttentionListView = (PullToRefreshListView) view
				.findViewById(R.id.fansList);
		AttentionListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						View_User user = (View_User) parent
								.getItemAtPosition(position);
						cb = (ImageView) view
								.findViewById(R.id.imgAttention);
						// Kept in a field because the async callback below reads users, not its
						// own parameter. If a second row is clicked before the first reply
						// arrives, the reply acts on the row clicked last.
						users = user;
						chkAttentyion(cb, user.userId);
					}

					private void chkAttentyion(
							final ImageView imgAttention, long userId) {
						// Asks whether the row's user (attUserId) is followed by the current user
						// (fansUserId). The reply is parsed as boolean text: "true" opens a chat,
						// any other text opens the user detail screen.
						String url = String
								.format("http://%s%s?attUserId=%d&fansUserId=%d",
										"api.example:22009/F-ZoneService",
										"/attention/chkAtt", userId,
										AppConfig.currentUser.userId);
						TextLoader.load(getActivity(), url).setCallback(
								new TextLoaderCallback() {
									@Override
									public void textLoaded(String result) {
										boolean attention = Boolean
												.parseBoolean(result);
										if (attention) {
											// The chat opens only when the IM client instance
											// exists; otherwise the click does nothing.
											if (RongIM.getInstance() != null) {
												RongCloudManager
														.openPrivateConversation(
																getActivity(),
																String.valueOf(users.userId),
																users.realName);
											}
										} else {
											Intent tempIntent = new Intent(
													getActivity(),
													UserDetailActivity.class);
											tempIntent.putExtra("userId",
													users.userId);
											startActivity(tempIntent);
										}
									}
								});
					}

				});

		PullToRefreshUtils.attachPullListener(AttentionListView, getActivity());

		mAdapter = new FansAdapter(getActivity());
		AttentionListView.setAdapter(mAdapter);
		addListener();
		// Runs alongside the fans fetch and fills userYongHu with the current user's profile.
		loadUser();
	}

	private void loadUser() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String url = String.format("http://%s%s/%d",
						"api.example:22009/F-ZoneService", "/user/view",
						AppConfig.currentUser.userId);
				try {
					String json = HttpUtil.get(url);
					// A null or empty response leaves userYongHu as it was.
					if (!StringUtils.emptyIfNull(json).equals("")) {
						userYongHu = JSON.parseObject(json, View_User.class);
					}
				} catch (Exception e) {
					Log.e("MessageActivity", "获取用户信息错误", e);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Page and count are fetched one after the other on a single thread, so message 2 or 3 is
	 * always sent before message 1.
	 */
	final void addListener() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFansList();
				getFansListCount();
			}
		}).start();

	}

	final void getFansList() {
		// Reads pageIndex at call time, so the page requested is the one set just before the
		// thread runs.
		String url = String.format(
				"http://%s%s?pageSize=%d&pageIndex=%d&attUserId=%d",
				"api.example:22009/F-ZoneService", "/fans", pageSize, pageIndex,
				AppConfig.currentUser.userId);
		try {
			String json = HttpUtil.get(url);
			currentList = JSON.parseArray(json, View_User.class);
			System.out.println("我的粉丝列表请求：" + url);
			System.out.println("我的粉丝列表:" + json);
			// Message 2 tells the handler to append currentList. Any exception above, including a
			// parse failure, sends message 3 instead.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			Log.e("FansListActivity", "我的粉丝加载用户列表错误", e);
		}
	}

	final void getFansListCount() {
		String url = String.format("http://%s%s?attUserId=%d",
				"api.example:22009/F-ZoneService", "/fans/count",
				AppConfig.currentUser.userId);
		try {
			String countStr = HttpUtil.get(url);
			int count = Integer.parseInt(countStr);
			// Rounds up. For example, count 25 with pageSize 10 gives 25 % 10 = 5 > 0, so 25 / 10
			// + 1 = 3 pages. Count 20 gives 2 pages, and count 0 gives 0.
			if (count % pageSize > 0)
				pageCount = count / pageSize + 1;
			else
				pageCount = count / pageSize;
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			Log.e("FansListActivity", "我的粉丝加载用户列表数据错误", e);
			// Message 1 is sent on failure too, so the pull listeners still get registered.
			// pageCount then keeps its earlier value, which is 0 on the first load.
			handler.sendEmptyMessage(1);
		}
	}

	final void registerPullToRefreshListener() {
		// BOTH enables pull-down to refresh and pull-up to load the next page.
		AttentionListView.setMode(Mode.BOTH);
		AttentionListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Waits 1000 ms before acting. For example, with pageIndex 2 and pageCount
						// 3 it loads page 3. At page 3 it only ends the refresh indicator.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else
									AttentionListView.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}
				});
	}

	/**
	 * Fetches only the next page; the count is not fetched again.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFansList();
			}
		}).start();
	}

	/**
	 * Resets to page 1 and empties the list before refetching, so old rows never mix with the new
	 * first page. The page and count are then fetched again, in that order.
	 */
	final void refreshList(boolean fromPullDown) {
		pageIndex = 1;
		fansList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFansList();
				getFansListCount();
			}
		}).start();
	}

	/**
	 * Message codes: 1 means the count was handled, 2 means a page is ready, 3 means a page failed
	 * to load.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends rather than replaces, so pages accumulate until a refresh clears the
				// list.
				fansList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				AttentionListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getActivity(), "加载数据失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				// Rolls back the page advanced by pull-up so the next pull-up retries the same
				// page. Page 1 never drops below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				AttentionListView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Renders fansList rows. Each row starts its own server check of whether the current user
	 * follows that fan.
	 */
	class FansAdapter extends BaseAdapter {
		private Context mContext;

		public FansAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return fansList.size();
		}

		@Override
		public Object getItem(int position) {
			return fansList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache = null;
			// A new row is inflated and its child views are cached in a View_Cache. A recycled row
			// gets its cache back from the tag set at the end of this method.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fans_item, null);
				cache = new View_Cache();
				cache.txtRealName = (TextView) convertView
						.findViewById(R.id.txtRealName);
				cache.txtLevelDesc = (TextView) convertView
						.findViewById(R.id.txtLevelDesc);
				cache.txtWorkCount = (TextView) convertView
						.findViewById(R.id.txtWorkCount);
				cache.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvatar);
				cache.imgAttention = (ImageView) convertView
						.findViewById(R.id.imgAttention);
				cache.imgAuth = (ImageView) convertView
						.findViewById(R.id.imgAuth);
				cache.imgLevel = (ImageView) convertView
						.findViewById(R.id.imgLevel);
			} else {
				cache = (View_Cache) convertView.getTag();
			}

			if (fansList.size() > 0) {
				View_User user = fansList.get(position);

				if (StringUtils.emptyIfNull(user.levelDesc).equals(""))
					cache.imgLevel.setVisibility(View.INVISIBLE);
				else {
					cache.imgLevel.setVisibility(View.VISIBLE);
					// Level ids 1 to 5 map to rank images. Any other id leaves the image the
					// recycled view already had, still visible.
					if (user.userLevelId == 1l)
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank1);
					else if (user.userLevelId == 2l)
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank2);
					else if (user.userLevelId == 3l)
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank3);
					else if (user.userLevelId == 4l)
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank4);
					else if (user.userLevelId == 5l)
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank5);
				}

				// Fills the row, then starts the follow check, which updates the icon and click
				// action asynchronously.
				getRealName(cache.txtRealName, user);
				cache.txtLevelDesc.setText(user.levelDesc);
				cache.txtWorkCount.setText(user.workcount);
				chkAttention(cache.imgAttention, user.userId);
				getAvatar(cache.imgAvatar, user);
			}
			convertView.setTag(cache);
			return convertView;
		}

		private void getAuth(final ImageView imgAuth, View_User user) {
			imgAuth.setVisibility(View.INVISIBLE);
			if (!StringUtils.emptyIfNull(user.custId).equals(""))
				imgAuth.setVisibility(View.VISIBLE);
			else {
				String url = String.format("http://%s%s/%d",
						"api.example:22009/F-ZoneService", "/auth", user.userId);
				imgAuth.setTag(url);
				TextLoader.load(getActivity(), url).setCallback(
						new TextLoaderCallback() {
							@Override
							public void textLoaded(String result) {
								if (Boolean.valueOf(result) && url.equals(imgAuth.getTag()))
									imgAuth.setVisibility(View.VISIBLE);
							}
						});
			}
		}

		private void chkAttention(final ImageView imgAttention,
				final long userId) {
			String url = String.format(
					"http://%s%s?attUserId=%d&fansUserId=%d",
					"api.example:22009/F-ZoneService", "/attention/chkAtt", userId,
					AppConfig.currentUser.userId);
			// The tag holds this row's userId so that a late reply for a recycled row is dropped.
			// The listener is cleared so the previous user's action cannot fire before the reply
			// arrives.
			imgAttention.setTag(userId);
			imgAttention.setOnClickListener(null);
			TextLoader.load(getActivity(), url).setCallback(
					new TextLoaderCallback() {
						@Override
						public void textLoaded(String result) {
							if (!Long.valueOf(userId).equals(imgAttention.getTag()))
								return;
							boolean attention = Boolean.parseBoolean(result);
							// true shows the mutual-follow image, and a click asks for
							// confirmation to unfollow. Otherwise the follow image is shown, and a
							// click follows.
							if (attention) {
								imgAttention
										.setImageResource(R.drawable.img_hxgz);
								imgAttention.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										showDialogHXGZ();
									}

									private void showDialogHXGZ() {
										// The shared dialog is stretched to the full screen width
										// and anchored at the bottom.
										dialog.setContentView(dlview);
										int width = getActivity()
												.getWindowManager()
												.getDefaultDisplay().getWidth();
										WindowManager.LayoutParams lParams = dialog
												.getWindow().getAttributes();
										lParams.width = width;
										dialog.getWindow().setAttributes(
												lParams);
										dialog.getWindow().setGravity(
												Gravity.BOTTOM);
										dialog.show();

										// Replacing the listener on every show makes the button
										// act on this row's imgAttention and userId.
										quxiaoAttentBtn
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														delAtt(imgAttention,
																userId);
														dialog.dismiss();
													}
												});
									}
								});
							} else {
								imgAttention
										.setImageResource(R.drawable.img_gz);
								imgAttention.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										addAtt(imgAttention, userId);
									}
								});
							}
						}
					});
		}

		/**
		 * Posts a follow form. Only a "true" reply notifies the followed user, switches the icon
		 * to mutual-follow with a direct unfollow click, and reloads the list from page 1.
		 */
		final void addAtt(final ImageView imgAttention, final long userId) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						String url = String.format("http://%s%s",
								"api.example:22009/F-ZoneService", "/attention");
						Map<String, String> params = new HashMap<String, String>();
						params.put("attUserId", String.valueOf(userId));
						params.put("fansUserId",
								String.valueOf(AppConfig.currentUser.userId));
						String result = HttpUtil.postForm(url, params);
						if (Boolean.valueOf(result)) {// 关注成功
							PushNotifier.startNotify(userId,
									NotifyType.notifyTypeNewFans);
							Log.d("FansListActivity", "关注成功");
							handler.post(new Runnable() {
								@Override
								public void run() {
									imgAttention
											.setImageResource(R.drawable.img_hxgz);

									imgAttention.setOnClickListener(null);// 取消前一个点击监听器

									imgAttention.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											delAtt(imgAttention, userId);
										}
									});
									// Clears the list and restarts the page-1 and count fetch, the
									// same sequence as the first load.
									pageIndex = 1;
									fansList.clear();
									mAdapter.notifyDataSetChanged();
									addListener();
								}
							});
						} else {// 关注失败
							Log.d("FansListActivity", "关注失败");
						}
					} catch (Exception e) {
						Log.e("FansListActivity", "添加关注错误", e);
					}
					Looper.myLooper().quit();
					Looper.loop();

				}
			}).start();
		}

		/**
		 * Sends DELETE for this follow. On a "true" reply the icon returns to follow and clicking
		 * follows again. The list is not reloaded.
		 */
		final void delAtt(final ImageView imgAttention, final long userId) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						String url = String
								.format("http://%s%s?attUserId=%d&fansUserId=%d",
										"api.example:22009/F-ZoneService", "/attention",
										userId,
										AppConfig.currentUser.userId);
						if (Boolean.valueOf(HttpUtil.delete(url))) {// 取消关注成功
							Log.d("FansListActivity", "取消关注成功");
							handler.post(new Runnable() {
								@Override
								public void run() {
									imgAttention
											.setImageResource(R.drawable.img_gz);
									imgAttention.setOnClickListener(null);// 取消前一个点击监听器

									imgAttention.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											addAtt(imgAttention, userId);
										}
									});

								}
							});
						} else {// 取消关注失败
							Log.d("FansListActivity", "取消关注失败");
						}
					} catch (Exception e) {
						Log.e("FansListActivity", "取消关注错误", e);
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		}

		private void getWorkCount(final TextView txtWorkCount, long userId) {
			txtWorkCount.setText("0");
			String url = String.format("http://%s%s?userId=%d",
					"api.example:22009/F-ZoneService", "/work/count", userId);
			TextLoader.load(getActivity(), url).setCallback(
					new TextLoaderCallback() {
						@Override
						public void textLoaded(String result) {
							txtWorkCount.setText(result);
						}
					});
		}

		private void getAvatar(ImageView imgAvatar, View_User user) {
			ImageLoaderUtils.loadImage(user.newAvatarThumbnail, imgAvatar,
					R.drawable.noavatar);
		}

		private void getRealName(TextView txtRealName, View_User user) {
			txtRealName.setText(user.realName);
			// When custId is non-empty and realName is empty, the row shows "工号" followed by
			// empId; for example, empId 123 gives "工号123". Otherwise realName is shown as is.
			if (user.custId != null && !user.custId.equals(""))
				txtRealName.setText(StringUtils.emptyIfNull(user.realName)
						.equals("") ? String.format("%s%s", "工号", user.empId)
						: user.realName);
		}

		/**
		 * Row view holder stored as the convertView tag so recycled rows skip findViewById.
		 */
		private class View_Cache {
			public TextView txtRealName;
			public TextView txtLevelDesc;
			public TextView txtWorkCount;
			public ImageView imgAttention;
			public ImageView imgAvatar;
			public ImageView imgAuth;
			public ImageView imgLevel;
		}
	}

}
