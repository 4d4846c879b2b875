/*
 * Shows the users the current user follows, in a pull-to-refresh list filled page by page from an
 * HTTP service on background threads. getAttList fetches one page into currentList and sends
 * handler message 2 on success or 3 on error. On the main thread the handler appends the page to
 * attList, which the inner adapter renders, and updates the end-of-list flag. Search, pull-down
 * and re-follow reset pageIndex to 1 and clear attList before fetching again, while pull-up
 * fetches the next page unless the previous one came back empty. Each row asks the service about
 * the follow relation and wires its icon to a bottom dialog that unfollows.
 */
package com.rentelor.fzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loader.TextLoader;
import com.loader.TextLoader.TextLoadCallback;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注列表
 */
public class AttentionListFragment extends Fragment {

	private View view;
	/**
	 * Starts at 1, goes back to 1 on every full reload and goes up by one per pull-up; the handler
	 * treats 1 as the first page when deciding on the no-match toast.
	 */
	int pageIndex = 1;// 当前页
	private int pageSize = 10;// 每页记录的条数
	PullToRefreshListView AttentionListView;
	BaseAdapter mAdapter;
	/**
	 * Rows from all pages loaded so far, read directly by the adapter; every change to it in this
	 * class runs on the main thread.
	 */
	List<View_User> attList = new ArrayList<View_User>();
	private String Keyword = "";// 搜索的关键字
	ProgressDialog progressDialog;

	/**
	 * Hand-off from the worker thread in getAttList to the handler, which copies it into attList
	 * and then clears it.
	 */
	List<View_User> currentList;
	/**
	 * Set after an empty page or a failed load so pull-up stops asking for more pages; reset by
	 * the next non-empty page.
	 */
	boolean blnListEnd = false;
	/**
	 * True only while a search-triggered load is pending, so that an empty first page shows the
	 * no-match toast; cleared after every result.
	 */
	boolean blnSearch = false;

	/**
	 * Two inflated copies of the same layout, one per dialog variant, so each variant keeps its
	 * own button and listener.
	 */
	View dlview,dlview01;
	Button quxiaoAttentBtn,quxiaoAttentBtn01;
	private LayoutInflater inflatere;
	/**
	 * One dialog for both variants; its content view is swapped to dlview or dlview01 each time it
	 * is shown.
	 */
	Dialog dialog;

	View_User userYongHu;

	private ImageView imgSearch;
	private EditText edtKeyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// initView needs view already assigned because it looks up its widgets there.
		view = inflater.inflate(R.layout.information_news, null);
		initView();
		return view;
	}

	private void initView() {
		// Shown before the first load and dismissed by the handler on either result.
		progressDialog = ProgressDialog.show(getActivity(), "提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		// 取消关注连接框
		inflatere = LayoutInflater.from(getActivity());
		dialog = new Dialog(getActivity(), R.style.dialog);
		dlview = inflatere.inflate(R.layout.cancel_the_attention, null);
		quxiaoAttentBtn = (Button) dlview.findViewById(R.id.quxiaoAtt_button);

		dlview01 = inflatere.inflate(R.layout.cancel_the_attention, null);
		quxiaoAttentBtn01 = (Button) dlview01
				.findViewById(R.id.quxiaoAtt_button);

		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		edtKeyword = (EditText) view.findViewById(R.id.edtKeyword);
		// Search restarts paging from page 1 with the keyword read later by getAttList.
		imgSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				blnSearch = true;// 搜索

				// The keyboard is hidden only when the window already has a decor view.
				if (getActivity().getWindow().peekDecorView() != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(
							view.getWindowToken(), 0);
				}

				progressDialog = ProgressDialog.show(getActivity(), "提示",
						"正在加载,请稍后......", true);
				progressDialog.setCancelable(true);
				pageIndex = 1;
				// Clearing before the fetch makes the results replace the list instead of being
				// appended to it.
				attList.clear();
				mAdapter.notifyDataSetChanged();
				addListener();
			}
		});

		AttentionListView = (PullToRefreshListView) view
				.findViewById(R.id.fansList);

		// Opens a private conversation with the tapped user, passing the id as a string, only when
		// a RongIM instance exists.
		AttentionListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				View_User user = (View_User) adapter
						.getItemAtPosition(position);

				// 会话
				if (RongIM.getInstance() != null)
					RongCloudManager.openPrivateConversation(getActivity(),
							String.valueOf(user.userId), user.realName);
			}
		});

		PullToRefreshUtils.attachPullListener(AttentionListView, getActivity());

		mAdapter = new AttAdapter(getActivity());
		AttentionListView.setAdapter(mAdapter);

		// The pull-up and pull-down listener is attached only once this first load reaches the
		// handler.
		addListener();// 初始加载关注列表
		
		loadUser();
	}

	/**
	 * Fetches the current user's record on a new thread; a non-empty response is parsed into
	 * userYongHu, and any failure is logged and leaves the field as it was.
	 */
	private void loadUser() {
		new Thread(new Runnable() {public void run() {
			Looper.prepare();

			String url = String.format("http://%s%s/%d", "service.example:22009/F-ZoneService",
					"/user/view", AppConfig.currentUser.userId);

			try {
				String res = HttpUtil.get(url);
				if (!StringUtils.emptyIfNull(res).equals("")) {
					userYongHu = JSON.parseObject(res,
							View_User.class);
				}
			} catch (Exception e) {
				Log.e("MessageActivity", "获取用户信息错误", e);
			}

			// quit is called before loop, so loop returns at once and the thread ends.
			Looper.myLooper().quit();
			Looper.loop();
		}}).start();
	}
	
	/**
	 * Runs getAttList on a new thread, so no network call blocks the UI.
	 */
	final void addListener() {
		new Thread(new Runnable() {public void run() {
			getAttList();
		}}).start();
	}

	/**
	 * Runs on a worker thread and requests page pageIndex with 10 rows; for example pageIndex 2
	 * with keyword "ab" asks for pageSize=10&pageIndex=2 plus the user id and keyword=ab. The
	 * keyword is passed through Uri.encode so that spaces and non-ASCII text survive in the query.
	 */
	final void getAttList() {
		// Non-empty text is trimmed, so a keyword of only spaces becomes an empty search.
		if (edtKeyword.getText().toString().equals("")) {
			Keyword = "";
		} else {
			Keyword = edtKeyword.getText().toString().trim();
		}

		String url = String.format(
				"http://%s%s?pageSize=%d&pageIndex=%d&fansUserId=%d&keyword=%s",
				"service.example:22009/F-ZoneService", "/attention", pageSize, pageIndex,
				AppConfig.currentUser.userId, Uri.encode(Keyword));
		System.out.println("关注列表请求的url:" + url);
		try {
			// Any network or parse exception leads to message 3; a successful call sends 2 even
			// when currentList ends up null, a case the handler checks for.
			String res = HttpUtil.get(url);
			currentList = JSON.parseArray(res,
					View_User.class);
			System.out.println("我的关注列表:" + res);
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(3);// 加载数据错误
			Log.e("AttentionListActivity", "我的关注加载用户列表错误", e);
		}
	}

	/**
	 * Enables both pull directions; it is called after every successful load, and each call sets
	 * the same listener again.
	 */
	final void registerPullToRefreshListener() {
		// 设置上拉下拉的监听器
		AttentionListView.setMode(Mode.BOTH);
		AttentionListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// After a one-second delay the next page is loaded, unless the last page
						// was empty, in which case only the refresh spinner is stopped.
						new Handler().postDelayed(new Runnable() {public void run() {
							if (!blnListEnd) {
								pageIndex++;
								loadList();
							} else {
								AttentionListView.onRefreshComplete();
							}
						}}, 1000);
					}@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {public void run() {
							// A pull-down reloads from page 1 without the modal progress dialog,
							// since the pull indicator already shows progress.
							refreshList(false);

						}}, 1000);
					}});

	}

	/**
	 * state chooses whether a modal progress dialog is shown; in both cases paging restarts at
	 * page 1 with an empty list.
	 */
	final void refreshList(boolean state) {
		if (state) {
			progressDialog = ProgressDialog.show(getActivity(), "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		pageIndex = 1;
		attList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {public void run() {
			getAttList();
		}}).start();
	}

	final void loadList() {
		new Thread(new Runnable() {public void run() {
			getAttList();
		}}).start();
	}

	/**
	 * Runs on the main thread and receives results from getAttList: 2 means a page was parsed and
	 * 3 means the load failed.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// With 10 rows per page, a page of 4 rows keeps blnListEnd false, so the next
				// pull-up asks for the following page; that empty page then sets the flag.
				if (currentList == null || currentList.size() == 0) {
					blnListEnd = true;
					if (pageIndex == 1) {
						if (blnSearch) {
							ToastUtils.showShortToast("无匹配内容",
									getActivity());
						}
					}
				} else {
					blnListEnd = false;
				}

				registerPullToRefreshListener();
				if (currentList != null) attList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				AttentionListView.onRefreshComplete();
				if (currentList != null) currentList.clear();
				blnSearch = false;
				break;
			// After an error blnListEnd is set, so pull-up no longer advances the page; pull-down
			// still reloads from page 1.
			case 3:// 加载用户数据错误
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				blnListEnd = true;
				blnSearch = false;
				AttentionListView.onRefreshComplete();
				ToastUtils.showShortToast("加载数据失败，请稍后再试",
						getActivity());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads attList directly, and its item ids are the row positions.
	 */
	class AttAdapter extends BaseAdapter {
		private Context mContext;
		public AttAdapter(Context context) {
			this.mContext = context;
		}
		/**
		 * Row view holder stored as the row view's tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		private class View_Cache {
			public TextView txtRealName;
			public TextView txtLevelDesc;
			public TextView txtWorkCount;
			public TextView txtNewestWork;
			public ImageView imgAvatar;
			public ImageView imgAttention;
			public ImageView imgAuth;
			public ImageView imgLevel;
		}
		@Override
		public int getCount() {
			return attList.size();
		}

		@Override
		public Object getItem(int position) {
			return attList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View_Cache cache;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.attention_item, null);
				cache = new View_Cache();
				cache.txtRealName = (TextView) convertView
						.findViewById(R.id.txtRealName);
				cache.txtLevelDesc = (TextView) convertView
						.findViewById(R.id.txtLevelDesc);
				cache.txtWorkCount = (TextView) convertView
						.findViewById(R.id.txtWorkCount);
				cache.txtNewestWork = (TextView) convertView
						.findViewById(R.id.txtNewestWork);
				cache.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvatar);
				cache.imgAttention = (ImageView) convertView
						.findViewById(R.id.imgAttention);
				cache.imgAuth = (ImageView) convertView
						.findViewById(R.id.imgAuth);
				cache.imgLevel = (ImageView) convertView
						.findViewById(R.id.imgLevel);
			} else {
				// A recycled row reuses its holder, and the tag is set again at the end of getView
				// for both branches.
				cache = (View_Cache) convertView.getTag();
			}

			if (attList.size() > 0) {
				final View_User user = attList.get(position);

				// The level icon is hidden when levelDesc is empty; otherwise userLevelId 1 to 5
				// picks the matching rank drawable, and any other id keeps the image the view
				// already shows.
				if (StringUtils.emptyIfNull(user.levelDesc).equals("")) {
					cache.imgLevel.setVisibility(View.INVISIBLE);
				} else {
					cache.imgLevel.setVisibility(View.VISIBLE);
					if (user.userLevelId == 1) {
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank1);
					} else if (user.userLevelId == 2) {
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank2);
					} else if (user.userLevelId == 3) {
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank3);
					} else if (user.userLevelId == 4) {
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank4);
					} else if (user.userLevelId == 5) {
						cache.imgLevel
								.setImageResource(R.drawable.img_levelrank5);
					}
				}

				getRealName(cache.txtRealName, user);
				cache.txtLevelDesc.setText(user.levelDesc);
				cache.txtWorkCount.setText(user.workcount);

				if (user.newestwork == null) {
					cache.txtNewestWork.setText("暂无作品");
				} else {
					cache.txtNewestWork.setText(user.newestwork);
				}

				// Each bind sends its own request for the follow relation of this row.
				chkAttention(cache.imgAttention, user.userId);

				getAvatar(cache.imgAvatar, user);
			}

			convertView.setTag(cache);
			return convertView;
		}

		/**
		 * Hides the badge, then shows it at once if custId is set; otherwise it queries the auth
		 * endpoint and shows the badge only when the reply parses as true and the view's tag still
		 * holds this URL, so a recycled view ignores a reply meant for an earlier row.
		 */
		@SuppressWarnings("unchecked")
		private void getAuth(final ImageView imgAuth, View_User user) {
			imgAuth.setVisibility(View.INVISIBLE);
			if (!StringUtils.emptyIfNull(user.custId).equals("")) {
				imgAuth.setVisibility(View.VISIBLE);
			} else {
				String url = String.format("http://%s%s/%d", "service.example:22009/F-ZoneService",
						"/auth", user.userId);
				imgAuth.setTag(url);
				TextLoader.create(getActivity(), url).load(new TextLoadCallback() {
					@Override
					public void textLoaded(String s) {
						if (Boolean.valueOf(s) && url.equals(imgAuth.getTag())) {
							imgAuth.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}

		/**
		 * The query puts the current user as attUserId and the row user as fansUserId. A true
		 * reply shows img_hxgz, any other reply shows img_ygz, and both icons open the unfollow
		 * dialog. The attType passed on ("hxgz" or "ygz") lets a later re-follow restore the
		 * matching icon.
		 */
		@SuppressWarnings("unchecked")
		private void chkAttention(final ImageView imgAttention,
				final long userId) {
			String url = String.format(
					"http://%s%s?attUserId=%d&fansUserId=%d", "service.example:22009/F-ZoneService",
					"/attention/chkAtt", AppConfig.currentUser.userId, userId);

			TextLoader.create(getActivity(), url).load(new TextLoadCallback() {
				@Override
				public void textLoaded(String s) {
					if (Boolean.parseBoolean(s)) {
						imgAttention.setImageResource(R.drawable.img_hxgz);

						imgAttention
								.setOnClickListener(new View.OnClickListener() {@Override
									public void onClick(View v) {
										showDialogHXGZ();
									}
									private void showDialogHXGZ() {
										dialog.setContentView(dlview);
										// Setting the dialog width to the screen width with bottom
										// gravity makes it a full-width bar at the foot of the
										// screen.
										int witdh = getActivity()
												.getWindowManager()
												.getDefaultDisplay().getWidth();

										android.view.WindowManager.LayoutParams params = dialog
												.getWindow().getAttributes();
										params.width = witdh;
										dialog.getWindow().setAttributes(
												params);
										dialog.getWindow().setGravity(
												Gravity.BOTTOM);
										dialog.show();

										// The button's listener is replaced each time the dialog
										// opens, so confirming acts on the row that opened it.
										quxiaoAttentBtn
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														delAtt(imgAttention,
																userId, "hxgz");
														dialog.dismiss();
													}
												});
									}

								});
					} else {
						imgAttention.setImageResource(R.drawable.img_ygz);

						imgAttention
								.setOnClickListener(new View.OnClickListener() {@Override
									public void onClick(View v) {
										showDialogYGZ();
									}
									private void showDialogYGZ() {
										dialog.setContentView(dlview01);
										int witdh = getActivity()
												.getWindowManager()
												.getDefaultDisplay().getWidth();

										android.view.WindowManager.LayoutParams params = dialog
												.getWindow().getAttributes();
										params.width = witdh;
										dialog.getWindow().setAttributes(
												params);
										dialog.getWindow().setGravity(
												Gravity.BOTTOM);
										dialog.show();

										// Same flow as the mutual case, but it uses the second
										// layout copy and passes "ygz".
										quxiaoAttentBtn01
												.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														delAtt(imgAttention,
																userId, "ygz");
														dialog.dismiss();
													}
												});
									}
								});
					}
				}
			});
		}

		/**
		 * Posts a form with the row user as attUserId and the current user as fansUserId. A reply
		 * of "true", in any letter case, sends a new-fans push to the followed user. It then
		 * restores the icon for attType, makes the next click unfollow without the dialog, and
		 * reloads the list from page 1. Other replies and exceptions are only logged.
		 */
		final void addAtt(final ImageView imgAttention, final long userId,
				final String attType) {
			new Thread(new Runnable() {public void run() {
				Looper.prepare();
				try {
					String url = String.format("http://%s%s", "service.example:22009/F-ZoneService",
							"/attention");
					Map<String, String> form = new HashMap<String, String>();
					form.put("attUserId", String.valueOf(userId));
					form.put("fansUserId",
							String.valueOf(AppConfig.currentUser.userId));
					boolean res = Boolean.valueOf(HttpUtil
							.postForm(url, form));

					if (res) {
						PushNotifier.startNotify(userId, PushNotifier.NotifyType.notifyTypeNewFans);
						Log.d("FansListActivity", "关注成功");
						// The UI changes are posted to the handler because this runs on a worker
						// thread.
						handler.post(new Runnable() {public void run() {
							if (attType.equalsIgnoreCase("hxgz")) {
								imgAttention.setImageResource(R.drawable.img_hxgz);
							}
							if (attType.equalsIgnoreCase("ygz")) {
								imgAttention
										.setImageResource(R.drawable.img_ygz);
							}
							imgAttention.setOnClickListener(null);
							imgAttention
									.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
										delAtt(imgAttention, userId,
												attType);
									}});
							
							pageIndex = 1;
							attList.clear();
							mAdapter.notifyDataSetChanged();
							addListener();
						}});
					} else {
						Log.d("FansListActivity", "关注失败");
					}
				} catch (Exception e) {
					Log.e("FansListActivity", "添加关注错误", e);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}}).start();
		}

		/**
		 * Sends a DELETE with the row user as attUserId. When the reply is true, the icon becomes
		 * img_gz and the next click calls addAtt with the same attType. The list is not reloaded
		 * here, and failures are only logged.
		 */
		final void delAtt(final ImageView imgAttention, final long userId,
				final String attType) {
			new Thread(new Runnable() {public void run() {
				Looper.prepare();
				try {
					String url = String.format(
							"http://%s%s?attUserId=%d&fansUserId=%d",
							"service.example:22009/F-ZoneService", "/attention", userId,
							AppConfig.currentUser.userId);
					boolean res = Boolean.valueOf(HttpUtil
							.delete(url));

					if (res) {
						Log.d("FansListActivity", "取消关注成功");
						handler.post(new Runnable() {public void run() {
							imgAttention.setImageResource(R.drawable.img_gz);
							imgAttention.setOnClickListener(null);
							imgAttention
									.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
										addAtt(imgAttention, userId,
												attType);
									}});
						}});
					} else {
						Log.d("FansListActivity", "取消关注失败");
					}
				} catch (Exception e) {
					Log.e("FansListActivity", "取消关注错误", e);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}}).start();
		}
 
		/**
		 * Shows a placeholder, then asks for page 1 with one row of this user's works and shows
		 * the first title. An empty reply keeps the placeholder, and a parse error is logged.
		 */
		@SuppressWarnings("unchecked")
		private void getNewestWork(final TextView txtNewestWork, final long useriD) {
			txtNewestWork.setText("暂无新作品");
			String url = String
					.format("http://%s%s?pageSize=%d&pageIndex=%d&userId=%d",
							"service.example:22009/F-ZoneService", "/work", 1, 1, useriD);
			TextLoadCallback tlc = new TextLoader.TextLoadCallback() {@Override
				public void textLoaded(String s) {
					try {
						if (!s.equals("")) {
							List<View_Work> works = JSON.parseArray(s,
									View_Work.class);
							if (works.size() > 0) {
								View_Work work = works.get(0);
								txtNewestWork.setText(work.workTitle);
							} else {
								txtNewestWork.setText("暂无新作品");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("AttentionListActivity", "获取最新作品错误", e);
					}
				}};
			TextLoader textLoader = TextLoader.create(getActivity(), url);
			textLoader.load(tlc);
		}

		/**
		 * noavatar is the placeholder resource passed to the image loader.
		 */
		private void getAvatar(ImageView imgAvatar, View_User user) {
			String avatar = user.getNewAvatarThumbnail();
			ImageLoaderUtils.loadImage(avatar, imgAvatar, R.drawable.noavatar);
		}

		/**
		 * When custId is set and realName is empty, the text becomes "工号" followed by empId; for
		 * example empId "123" shows 工号123.
		 */
		private void getRealName(TextView txtRealName, View_User user) {
			txtRealName.setText(user.realName);
			if (!(user.custId == null || user.custId.equals(""))) {
				txtRealName
						.setText(StringUtils.emptyIfNull(user.realName)
								.equals("") ? String.format("%s%s", "工号",
								user.empId) : user.realName);
			}
		}
	}

}
