/*
 * Shows the signed-in user's own works as a paged pull-to-refresh list, with unread-comment and
 * selected/unpriced counts above it, per-row edit and delete actions, and a share popup. onCreate
 * starts the first page load, a rank lookup, a customer-name lookup, and a background avatar
 * download that is saved to external storage as the share thumbnail. Worker threads fetch the
 * counts over HTTP, store them in fields and post codes 3, 5 or 6 to myHandler, which updates
 * views on the main thread. WorkAdapter binds rows from workList, fetches featureList while it is
 * null, and gives each row a grid backed by the imgList field. pageIndex and blnListEnd drive
 * paging.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_ImageList;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.entity.V_PricingCount;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyWorkListActivity extends ListActivity {

	BokaClient bokaClient;
	PullToRefreshListView workListView;
	/**
	 * Rows in display order. getWorkList appends each page, refreshList clears it, and delWork
	 * removes single rows; WorkAdapter reads it directly, so each change must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	List<View_Work> workList = new ArrayList<View_Work>();
	BaseAdapter mAdapter;
	private ListView listView;
	RelativeLayout EnterSelectedWorks_Btn;
	private UserService userService;
	private WorkService workListService;
	private int pageSize = 10;
	/**
	 * One-based page number sent to getUserWorkList. Pull-up increments it before loading and
	 * refreshList resets it to 1.
	 */
	int pageIndex = 1;
	TextView txtUnreadInfo, pri_count_textView;
	LinearLayout llUnread;
	/**
	 * Written on a worker thread by getUnreadMyWorkCount, then read on the main thread when code 5
	 * is handled.
	 */
	int intUnreadCount = 0;
	private ProgressDialog progressDialog;
	// 微信分享
	Bitmap bmBitmap;
	LinearLayout llBackground2;
	/**
	 * The timestamp suffix gives each activity instance its own avatar file, which onDestroy
	 * deletes through strPath.
	 */
	String strFileName = "fzoneuser" + System.currentTimeMillis() + ".png";
	/**
	 * Full path of the saved avatar, set by the saveBM thread. It stays null until that thread
	 * finishes, becomes "" if saving fails, and is passed to both share calls as the thumbnail.
	 */
	String strPath;
	String imageURL;
	String strCustName = "";
	/**
	 * Rebuilt for every bound row in getView. Each ImgAdapter keeps the list that was current when
	 * it was built, so later rows replacing this field do not change grids that are already bound.
	 */
	private List<F_ImageList> imgList = new ArrayList<F_ImageList>();
	private BaseAdapter imgAdapter;
	private TextView btnShowInHairVolume;
	/**
	 * Set on a worker thread by getPriCount just before it posts code 6, which reads it.
	 */
	V_PricingCount v_pricingCount;
	private String shareTitle = "";
	private String shareURL = "";

	/**
	 * Becomes true after an empty page or a load error. While it is true, pull-up only ends the
	 * refresh and leaves pageIndex unchanged.
	 */
	boolean blnListEnd = false;
	private TextView btnPublish;
	UserRank userRank;
	/**
	 * Null means features are not loaded yet. getFeature fetches them while it is null, and after
	 * any reply it holds a list, which may be empty.
	 */
	List<F_WorkFeature> featureList;

	/**
	 * Scratch file that getCompressFileLength uses to measure a trial JPEG. onDestroy deletes it.
	 */
	private String tmpName = "tmp" + System.currentTimeMillis() + ".png";

	/**
	 * Shows the dim layer behind the share popup. It is posted 500 ms after the share tap, and the
	 * popup's dismiss listener removes it, so a quick dismiss never shows the layer.
	 */
	private final Runnable showBackground = new Runnable() {
		public void run() {
			llBackground2.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywork_list);
		userService = new UserService(this);
		pri_count_textView = (TextView) findViewById(R.id.pri_count_textView);
		EnterSelectedWorks_Btn = (RelativeLayout) findViewById(R.id.EnterSelectedWorks_Btn);

		btnPublish = (TextView) findViewById(R.id.btnPublish);
		btnPublish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Started early so that strCustName is likely filled before the user builds a share title.
		getCustName();

		btnShowInHairVolume = (TextView) findViewById(R.id.btnShowInHairVolume);
		btnShowInHairVolume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dim layer appears half a second after the popup opens.
				myHandler.postDelayed(showBackground, 500L);
				// 生成分享的信息和链接
				setShare();
				showPopwindow();
				RemoteLog.addLog(String.format("分享我的作品集"));
			}
		});

		workListView = (PullToRefreshListView) findViewById(R.id.workList);

		workListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						View_Work work = ((View_Work) adapterView
								.getItemAtPosition(i));
						Intent intent = new Intent(MyWorkListActivity.this,
								WorkDetailActivity.class);
						intent.putExtra("workId", work.workId);
						intent.putExtra("shareWork", true);
						// onActivityResult reloads only for request codes 1000 and 2000, so coming
						// back from the detail screen keeps the list as it is.
						startActivityForResult(intent, 7000);
					}
				});

		// The pull handlers are installed again by registerPullToRefreshListener each time
		// getWorkList returns.
		PullToRefreshUtils.attachPullListener(workListView, this);
		mAdapter = new WorkAdapter(this);
		workListView.setAdapter(mAdapter);
		listView = workListView.getRefreshableView();

		llUnread = (LinearLayout) findViewById(R.id.llUnread);

		txtUnreadInfo = (TextView) findViewById(R.id.txtUnreadInfo);
		txtUnreadInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(MyWorkListActivity.this,
						MyWorkUnreadActivity.class);
				startActivityForResult(intent, 2000);
			}
		});

		llBackground2 = (LinearLayout) findViewById(R.id.llBackground2);

		workListService = new WorkService(this);
		// Closed by either getWorkList callback, or by code 3 if the unread count fails first.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
				true);
		progressDialog.setCancelable(true);

		// 微信分享
		imageURL = AppConfig.currentUser.newAvatarThumbnail;
		// Falls back to the avatar endpoint for this userId when the thumbnail URL is empty or
		// ends in "null".
		if (StringUtils.emptyIfNull(imageURL).equals("")
				|| imageURL.equals("http://img.example/null")) {
			imageURL = String.format("http://%s%s/%d", "api.example:22009/F-ZoneService",
					"/user/avatar", AppConfig.currentUser.userId);
		}
		// Runs off the main thread. strPath stays null until the download and save finish.
		saveBM();

		this.getUserRank();

		// On first start, onResume also calls loadPrice, so the pricing count is fetched twice.
		loadData();
		RemoteLog.addLog("查看我的作品");
	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, so both counts stay current after the user visits
		// other screens.
		super.onResume();

		// 加载未读消息数
		loadUnreadCount();
		// 加载入选作品个数、待定价个数
		loadPrice();
	}

	@Override
	public void onDestroy() {
		// Recycles the share bitmap and deletes the saved avatar and the scratch file. Any
		// exception is swallowed, so super.onDestroy always runs.
		try {
			if (bmBitmap != null && !bmBitmap.isRecycled()) {
				// 回收并且置为null
				bmBitmap.recycle();
				bmBitmap = null;
			}
			System.gc();

			FileUtils fileUtils = new FileUtils();
			fileUtils.deleteRecursive(strPath);
			fileUtils.deleteRecursive(Environment.getExternalStorageDirectory()
					.getPath() + "/" + tmpName);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void getUserRank() {
		// The result stays null until the call succeeds. setShareTitle leaves out the rank while
		// it is null.
		userService.getRankCard(AppConfig.currentUser.userId,
				new ResultCallback<UserRank>() {
					@Override
					public void onSucceed(UserRank result) {
						userRank = result;
					}

					@Override
					public void onError(String msg, Exception e, String url) {
						ToastUtils.showShortToast("发型师排名获取失败",
								MyWorkListActivity.this);
					}
				});
	}

	private void loadData() {
		// 加载作品
		getWorkList();
		// The pricing count is loaded on its own thread, so it does not wait for the work list.
		new Thread(new Runnable() {
			public void run() {
				getPriCount();
			}
		}).start();
	}

	/**
	 * Blocking HTTP call, so it must only be called from worker threads. It posts code 6 only for
	 * a non-null body; a parse error is logged and posts nothing.
	 */
	final void getPriCount() { // 获取入选作品数、待定价数
		String url = String.format("http://%s/%s?userId=%d",
				"api.example:22009/F-ZoneService", "work/pricingCount",
				AppConfig.currentUser.userId);
		try {
			String json = HttpUtil.get(url);
			System.out.println("入选作品个数：" + json);
			if (json != null) {
				v_pricingCount = JSON.parseObject(json, V_PricingCount.class);
				sendMsg(6);
			}
		} catch (Exception ex) {
			Log.e("MyWorkListActivity", "入选作品个数数据错误", ex);
		}
	}

	final void loadUnreadCount() {
		new Thread(new Runnable() {
			public void run() {
				getUnreadMyWorkCount();
			}
		}).start();
	}

	final void loadPrice() {
		new Thread(new Runnable() {
			public void run() {
				getPriCount();
			}
		}).start();
	}

	final void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Messages carry only a code; the data travels through fields written before the send.
	 */
	private void sendMsg(int iCode) {
		Message msg = new Message();
		msg.what = iCode;
		myHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted only when the unread-count request fails. It also closes the initial loading
			// dialog.
			case 3: {
				closeProgressDialog();
				ToastUtils.showShortToast("加载数据失败，请稍后再试",
						MyWorkListActivity.this);
			}
				break;
			case 5:
				// A count of 0 or less hides the banner. For example, 3 shows "3条新评论".
				if (intUnreadCount > 0) {
					llUnread.setVisibility(View.VISIBLE);
					txtUnreadInfo.setText(String.format("%d条新评论",
							intUnreadCount));
				} else {
					llUnread.setVisibility(View.GONE);
				}
				break;
			case 6: {
				try {
					EnterSelectedWorks_Btn.setVisibility(View.VISIBLE);
					String strhairVolumeCount = "", strnoPricingCount = "";
					// Missing counts are shown as "0". For example, hairVolumeCount "5" and a null
					// noPricingCount give "入选作品【5】副，有【0】副未定价".
					strhairVolumeCount = StringUtils.emptyIfNull(
							v_pricingCount.getHairVolumeCount()).equals("") ? "0"
							: v_pricingCount.getHairVolumeCount();
					strnoPricingCount = StringUtils.emptyIfNull(
							v_pricingCount.getNoPricingCount()).equals("") ? "0"
							: v_pricingCount.getNoPricingCount();

					pri_count_textView.setText(String.format(
							"入选作品【%s】副，有【%s】副未定价", strhairVolumeCount,
							strnoPricingCount));

					// Request code 1000 makes onActivityResult reload the list when the pricing
					// screen closes.
					EnterSelectedWorks_Btn
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											MyWorkListActivity.this,
											SelectedWorksPricingActivity.class);
									startActivityForResult(intent, 1000);
								}
							});
				} catch (Exception e) {
					// On any failure while filling the counts, the button is still shown with both
					// counts at zero.
					EnterSelectedWorks_Btn.setVisibility(View.VISIBLE);
					pri_count_textView.setText("入选作品【0】副，有【0】副未定价");
				}
			}
				break;

			default:
				break;
			}
		}

	};

	final void registerPullToRefreshListener() {
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		workListView.setMode(Mode.BOTH);
		workListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each handler waits 1000 ms before it acts.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// false means no progress dialog; the pull indicator shows
								// progress instead.
								refreshList(false);

								// 加载未读消息数
								loadUnreadCount();
								new Thread(new Runnable() {
									public void run() {
										getPriCount();
									}
								}).start();
							}
						}, 1000);
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// At the end of the list, the pull indicator is only reset so it
								// does not spin forever.
								if (!blnListEnd) {
									pageIndex++;
									loadList();
								} else {
									workListView.onRefreshComplete();
								}

								// 加载未读消息数
								loadUnreadCount();
							}
						}, 1000);
					}
				});
	}

	final void refreshList(boolean blnProgress) {
		if (blnProgress) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}
		// The list is cleared and the adapter notified before the fetch, so old rows vanish at
		// once instead of mixing with page 1.
		pageIndex = 1;
		workList.clear();
		mAdapter.notifyDataSetChanged();
		getWorkList();
	}

	final void loadList() {
		getWorkList();
	}

	final void getUnreadMyWorkCount() {
		String url = String.format("http://%s/%s?userId=%d",
				"api.example:22009/F-ZoneService", "workComment/unread/count",
				AppConfig.currentUser.userId);
		try {
			String json = HttpUtil.get(url);
			// An empty body posts nothing and the banner keeps its state. A non-numeric body
			// throws NumberFormatException and posts code 3.
			if (!StringUtils.emptyIfNull(json).equals("")) {
				intUnreadCount = Integer.parseInt(json);
				sendMsg(5);
			}
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("MyWorkListActivity", "我的作品加载未读信息数量错误", ex);
		}
	}

	private void getWorkList() {
		workListService.getUserWorkList(pageIndex,
				AppConfig.currentUser.userId, null, null, null, "",
				new ResultCallback<List<View_Work>>() {
					@Override
					public void onSucceed(List<View_Work> result) {
						// Called on every reply, so the pull handlers are installed even if the
						// first load fails.
						registerPullToRefreshListener();
						// An empty page marks the end. For example, page 1 returns rows; a pull-up
						// moves to page 2; if page 2 is empty, blnListEnd becomes true and later
						// pull-ups only reset the indicator.
						if (result != null && result.size() > 0) {
							workList.addAll(result);
							mAdapter.notifyDataSetChanged();
							blnListEnd = false;
						} else {
							blnListEnd = true;
						}

						workListView.onRefreshComplete();
						closeProgressDialog();
					}

					@Override
					public void onError(String msg, Exception e, String url) {
						closeProgressDialog();
						workListView.onRefreshComplete();
						// After an error, pull-up stops paging until a pull-down or refreshList
						// loads page 1 again.
						blnListEnd = true;
						registerPullToRefreshListener();
						ToastUtils.showShortToast("加载数据失败，请稍后再试",
								MyWorkListActivity.this);
					}
				});
	}

	@SuppressLint("SimpleDateFormat")
	class WorkAdapter extends BaseAdapter {

		private Context mContext;

		public WorkAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int position) {
			return workList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View有缓存机制，所以在绑定控件的时候，第一次调用需要调用findViewById来绑定控件，然后将控件放入View的缓存中，
			// 当再次调用这个View的时候不需要调用findViewById来绑定控件，可以直接从View的缓存中获取控件
			@SuppressLint("ViewHolder")
			View_Cache cache;
			// First inflation looks up every child view once and stores them in View_Cache as the
			// view's tag; recycled views reuse the cached references.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mywork_item, null);
				cache = new View_Cache();
				cache.txtWorkTitle = (TextView) convertView
						.findViewById(R.id.txtWorkTitle);
				cache.txtPublishDate = (TextView) convertView
						.findViewById(R.id.txtPublishDate);
				cache.txtViewCount = (TextView) convertView
						.findViewById(R.id.txtViewCount);
				// 评论数
				cache.txtCommentCount = (TextView) convertView
						.findViewById(R.id.txtCommentCount);
				// 得分
				cache.txtWorkScore = (TextView) convertView
						.findViewById(R.id.txtWorkScore);
				// 得分用户数
				cache.txtWorkScoreCount = (TextView) convertView
						.findViewById(R.id.txtWorkScoreCount);
				cache.imgShareWork = (ImageView) convertView
						.findViewById(R.id.imgShareWork);
				cache.txtFromTerminal = (TextView) convertView
						.findViewById(R.id.txtFromTerminal);
				// 赞数
				cache.txtZanCount = (TextView) convertView
						.findViewById(R.id.txtZanCount);
				cache.tvHairAmount = (TextView) convertView
						.findViewById(R.id.tvHairAmount);
				cache.tvHairStyle = (TextView) convertView
						.findViewById(R.id.tvHairStyle);
				cache.tvHairType = (TextView) convertView
						.findViewById(R.id.tvHairType);
				cache.tvHairColor = (TextView) convertView
						.findViewById(R.id.tvHairColor);
				cache.tvHairColor2 = (TextView) convertView
						.findViewById(R.id.tvHairColor2);
				cache.imgMobile = (ImageView) convertView
						.findViewById(R.id.imgMobile);
				cache.pbStepCount = (TextView) convertView
						.findViewById(R.id.pbStepCount);
				// 修改按钮
				cache.tvModify = (TextView) convertView
						.findViewById(R.id.txtModify);
				cache.tvDel = (TextView) convertView.findViewById(R.id.txtDel);
				cache.imgShowInHairVolume = (ImageView) convertView
						.findViewById(R.id.imgShowInHairVolume);
				cache.grdImg = (GridView) convertView.findViewById(R.id.imgList);
				cache.Visit_linearLayout = (LinearLayout) convertView.findViewById(R.id.Visit_linearLayout);
				
				convertView.setTag(cache);
			} else {
				cache = (View_Cache) convertView.getTag();
			}

			// Guards against a bind while workList is briefly empty during refreshList.
			if (workList.size() > 0) {
				final View_Work work = workList.get(position);

				List<View_WorkImage> workImageList = work.getWorkImageList();
				// Fresh list each bind, so a recycled row never keeps the previous work's image
				// URLs.
				cache.imgLists = new ArrayList<String>();

				getFeature(cache, work);

				cache.imgMobile.setVisibility(View.GONE);
				cache.txtFromTerminal.setVisibility(View.GONE);

				// 赞数
				cache.txtZanCount.setText(String.format("%d人觉得很赞",
						work.zanCount));

				cache.txtWorkTitle.setText(work.workTitle);
				setStep(cache.pbStepCount, work);
				// 发表时间
				try {
					// The same pattern is used to parse and format, so a value with extra trailing
					// text such as seconds is cut to minutes. A value that cannot be parsed is
					// shown as it is.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date d = sdf.parse(work.createDate);
					cache.txtPublishDate.setText(sdf.format(d));
				} catch (Exception ex) {
					cache.txtPublishDate.setText(work.createDate);
				}
				// 浏览数
				cache.txtViewCount.setText(Integer.toString(work.workViewCount));
				// 评论数
				cache.txtCommentCount.setText(Integer
						.toString(work.workCommentCount));
				// 平均分及得分人数
				cache.txtWorkScore.setText(Integer.toString(work.workScore)
						+ "分");
				cache.txtWorkScoreCount.setText(String.format("(%d)",
						work.workScoreCount));

				cache.imgShareWork.setVisibility(View.GONE);

				cache.Visit_linearLayout
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent intent = new Intent(MyWorkListActivity.this,
								WorkViewListActivity.class);
						intent.putExtra("workId", work.workId);
						// Request code 5000 is not handled in onActivityResult, so returning does
						// not reload.
						startActivityForResult(intent, 5000);
					}
				});
				
				cache.tvModify.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyWorkListActivity.this,
								PublishWorkActivity.class);
						intent.putExtra("workId", work.workId);
						intent.putExtra("zuId", work.zuId);
						// Request code 1000 reloads the list when the edit screen returns.
						startActivityForResult(intent, 1000);
					}
				});
				cache.tvDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(MyWorkListActivity.this)
								.setTitle("请选择操作")
								.setItems(new CharSequence[] { "删除", "取消" },
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Index 0 is "删除" and index 1 is "取消".
												if (which == 0) {
													delWork(work);
												}
												if (which == 1) {
													dialog.dismiss();
												}
											}
										}).show();
					}
				});

				// The badge overlaps the date, so the date gets 23 dp of right padding only while
				// the badge is shown.
				if (work.getShowInHairVolume() == 1) {
					cache.imgShowInHairVolume.setVisibility(View.VISIBLE);
					cache.txtPublishDate.setPadding(0, 0,
							LayoutUtils.dpToPx(MyWorkListActivity.this, 23.0F), 0);
				} else {
					cache.imgShowInHairVolume.setVisibility(View.GONE);
					cache.txtPublishDate.setPadding(0, 0, 0, 0);
				}

				// 显示正面、侧面、背面照
				imgList = new ArrayList<F_ImageList>();
				// The three loops each take the first Front, Side and Back image, in that order,
				// with tags 0, 1 and 2. imgLists holds the full-size URLs in the same order, so a
				// grid position is also an index into imgLists. For example, images [Back, Front]
				// give the grid Front then Back; tapping position 1 opens the Back URL.
				for (int j = 0; j < workImageList.size(); j++) {
					View_WorkImage workImage = workImageList.get(j);
					F_ImageList img = new F_ImageList();

					if (workImage.getImageType().equals("Front")) {
						img.setTag(0);
						img.setUrlThumb(workImage.getNewImageThumbnailURL());
						img.setUrl(workImage.getNewImageURL());
						imgList.add(img);
						
						cache.imgLists.add(workImage.getNewImageURL());
						break;
					}
				}
				for (int j = 0; j < workImageList.size(); j++) {
					View_WorkImage workImage = workImageList.get(j);
					F_ImageList img = new F_ImageList();

					if (workImage.getImageType().equals("Side")) {
						img.setTag(1);
						img.setUrlThumb(workImage.getNewImageThumbnailURL());
						img.setUrl(workImage.getNewImageURL());
						imgList.add(img);
						
						cache.imgLists.add(workImage.getNewImageURL());
						break;
					}
				}
				for (int j = 0; j < workImageList.size(); j++) {
					View_WorkImage workImage = workImageList.get(j);
					F_ImageList img = new F_ImageList();

					if (workImage.getImageType().equals("Back")) {
						img.setTag(2);
						img.setUrlThumb(workImage.getNewImageThumbnailURL());
						img.setUrl(workImage.getNewImageURL());
						imgList.add(img);
						
						cache.imgLists.add(workImage.getNewImageURL());
						break;
					}
				}

				// imgList is never null here. An empty list clears the grid adapter so a recycled
				// row shows no old thumbnails.
				if (imgList != null && imgList.size() > 0) {
					imgAdapter = new ImgAdapter(MyWorkListActivity.this);
					cache.grdImg.setAdapter(imgAdapter);
				} else {
					cache.grdImg.setAdapter(null);
				}
				
				// Final copy so the listener can reach this row's imgLists. The listener is
				// replaced on every bind.
				final View_Cache itemCache = cache;
				cache.grdImg.setOnItemClickListener(new GridView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
						imgClick(position, itemCache.imgLists);
					}
				});
			}
			return convertView;
		}

		private void setStep(TextView pbStepCount, View_Work work) {
			int iStep = work.getWorkStepCount();
			int newCount;
			// Step count shown as a percentage of 10 steps. For example, 5 gives floor(0.5 × 100)
			// = 50, so "50%". Counts above 10 give more than 100%.
			newCount = (int) Math.floor((iStep * 1.0 / 10) * 100);
			pbStepCount.setText(String.format("%s", String.valueOf(newCount))
					+ "%");

		}

		/**
		 * Shows a blocking dialog, then deletes on a worker thread. Accounts without a custId use
		 * "/work", others use "/work/boka".
		 */
		final void delWork(final View_Work work) {
			progressDialog = ProgressDialog.show(MyWorkListActivity.this, "提示",
					"正在提交，请稍后......");

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Gives this thread a Looper so that new Handler() below can be created on it.
					// The posted quit runs as soon as loop() starts, so loop() returns and the
					// thread ends.
					Looper.prepare();

					String url = StringUtils.emptyIfNull(
							AppConfig.currentUser.custId).equals("") ? String
							.format("http://%s%s?workId=%d",
									"api.example:22009/F-ZoneService", "/work",
									work.workId) : String.format(
							"http://%s%s?workId=%d", "api.example:22009/F-ZoneService",
							"/work/boka", work.workId);
					try {
						// Only a body that parses as "true", ignoring case, counts as success. Any
						// other text, including null, is logged as a failure and the row stays.
						if (Boolean.valueOf(HttpUtil.delete(url))) {
							RemoteLog.addLog(String.format(
									"删除作品 作品Id:%d", work.workId));
							Log.d("MyWorkListActivity", "删除作品成功");
							// The list removal, adapter refresh and follow-up loads are posted
							// back to the UI thread, because this runs on the worker thread.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									// After removal, the first remaining row's title becomes
									// newestWork for the share title, or "" when no rows remain.
									workList.remove(work);
									if (workList != null && workList.size() > 0) {
										View_Work newestView_Work = workList.get(0);
										AppConfig.currentUser.newestWork = newestView_Work
												.getWorkTitle();
									} else {
										AppConfig.currentUser.newestWork = "";
									}
									mAdapter.notifyDataSetChanged();
									// 加载未读消息数
									loadUnreadCount();
									loadPrice();
								}
							});

						} else {
							Log.d("MyWorkListActivity", "删除作品失败");
						}
					} catch (Exception ex) {
						Log.e("MyWorkListActivity", "删除作品错误", ex);
					} finally {
						closeProgressDialog();
					}
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							Looper.myLooper().quit();
						}
					});
					Looper.loop();
				}
			}).start();
		}

		final void getFeature(final View_Cache cache, final View_Work work) {
			// All five labels start hidden so a recycled row never shows the previous work's
			// features. An id of 0, or an id with no description, stays hidden.
			cache.tvHairAmount.setVisibility(View.INVISIBLE);
			cache.tvHairStyle.setVisibility(View.INVISIBLE);
			cache.tvHairType.setVisibility(View.INVISIBLE);
			cache.tvHairColor.setVisibility(View.INVISIBLE);
			cache.tvHairColor2.setVisibility(View.INVISIBLE);

			if (featureList != null) {
				String str = getFeatureDesc(work.hairAmountId);
				if (work.hairAmountId != 0 && !StringUtils.emptyIfNull(str).equals("")) {
					cache.tvHairAmount.setVisibility(View.VISIBLE);
					cache.tvHairAmount.setText(str);
				}
				str = getFeatureDesc(work.hairStyleId);
				if (work.hairStyleId != 0 && !StringUtils.emptyIfNull(str).equals("")) {
					cache.tvHairStyle.setVisibility(View.VISIBLE);
					cache.tvHairStyle.setText(str);
				}
				str = getFeatureDesc(work.hairTypeId);
				if (work.hairTypeId != 0 && !StringUtils.emptyIfNull(str).equals("")) {
					cache.tvHairType.setVisibility(View.VISIBLE);
					cache.tvHairType.setText(str);
				}
				str = getFeatureDesc(work.hairColorId);
				if (work.hairColorId != 0 && !StringUtils.emptyIfNull(str).equals("")) {
					// When no hair type is set, the colour goes into the second colour label
					// instead.
					if (work.hairTypeId == 0) {
						// 设置成头发颜色
						cache.tvHairColor2.setVisibility(View.VISIBLE);
						cache.tvHairColor2.setText(str);
					} else {
						cache.tvHairColor.setVisibility(View.VISIBLE);
						cache.tvHairColor.setText(str);
					}
				}
			} else {
				String url = String.format("http://%s%s",
						"api.example:22009/F-ZoneService", "/workFeature/all");
				// Each row bound while featureList is null starts its own request. The rows show
				// no features until a reply arrives.
				TextLoader.load(MyWorkListActivity.this, url).setCallback(
						new TextLoader.TextLoadCallback() {
							public void textLoaded(String content) {
								// An empty body still sets featureList to an empty list, so the
								// redraw below takes the non-null branch instead of
								// loading again.
								if (!content.equals("")) {
									featureList = JSON.parseArray(
											content, F_WorkFeature.class);
								} else {
									featureList = new ArrayList<F_WorkFeature>();
								}

								// Redraws the rows once features are known. A row bound before
								// the load finishes triggers its own request.
								WorkAdapter.this.notifyDataSetChanged();
							}
						});
			}
		}

		private int pixelsToDip(Context ctx, int pixels) {
			return (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, pixels, ctx.getResources()
							.getDisplayMetrics());
		}

		/**
		 * Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives (int)(4.5 + 0.5) =
		 * 5.
		 */
		public int dip2px(Context context, float dipValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dipValue * scale + 0.5f);
		}

		/**
		 * Linear search that returns "" when no feature matches. featureList must be non-null,
		 * which getFeature checks first.
		 */
		private String getFeatureDesc(long iFeatureId) {
			for (F_WorkFeature item : featureList) {
				if (item.featureId == iFeatureId)
					return item.featureDesc;
			}

			return "";
		}

		/**
		 * Opens the full-size viewer on the URL list of the row that was tapped, starting at the
		 * tapped index.
		 */
		final void imgClick(int position, ArrayList<String> imgLists) {
			Intent intent = new Intent(MyWorkListActivity.this,
					ImageViewWithSaveActivity.class);
			intent.putStringArrayListExtra("imgList", imgLists);
			intent.putExtra("itemIndex", position);
			MyWorkListActivity.this.startActivity(intent);
		}

		/**
		 * Per-row view references stored as the row view's tag. imgLists is replaced on each bind.
		 */
		class View_Cache {
			public TextView txtWorkTitle, txtPublishDate, txtViewCount,
					txtCommentCount, txtWorkScore, txtWorkScoreCount,
					txtFromTerminal, txtZanCount; // 浏览、评论、分享、得分人数、终端信息
			public ImageView imgShareWork, imgMobile; // 分享信息
			public TextView tvHairAmount, tvHairStyle, tvHairType, tvHairColor,
					tvHairColor2;
			public TextView pbStepCount;
			public TextView tvModify;
			public TextView tvDel;
			public ImageView imgShowInHairVolume;
			public GridView grdImg;
			public ArrayList<String> imgLists;
			public LinearLayout Visit_linearLayout;

			private View_Cache() {
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private class ImgAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Captures the outer field at construction. getView replaces that field for later rows, so
		 * this grid keeps its own row's images.
		 */
		private final List<F_ImageList> imgList = MyWorkListActivity.this.imgList;

		public ImgAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, and getItemId returns 0, when the list is empty.
			return imgList.size() > 0 ? imgList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return imgList.size() > 0 ? position : 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.new_share_image_item, null);
				cache = new View_Cache();
				cache.imgPic = (ImageView) convertView
						.findViewById(R.id.imgPic);

				convertView.setTag(cache);
			} else {
				cache = (View_Cache) convertView.getTag();
			}

			if (imgList.size() > 0) {
				F_ImageList item = imgList.get(position);
				getWorkImage(cache.imgPic, item);
			}

			convertView.setTag(cache);

			return convertView;
		}

		private void getWorkImage(ImageView pic, F_ImageList item) {
			// Shows the placeholder drawable until the thumbnail loads.
			ImageLoaderUtils.loadImage(item.getUrlThumb(), pic,
					R.drawable.placeholder);
		}

		private class View_Cache {
			public ImageView imgPic;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1000 comes from the pricing and edit screens, 2000 from the unread screen. Both reload
		// from page 1 with a dialog.
		if (requestCode == 1000) { // 1000代表 其他Activity返回本Activity的请求码
			refreshList(true);
		} else if (requestCode == 2000) {
			refreshList(true);
		}
	}

	private void getCustName() {
		final F_User user = AppConfig.currentUser;
		// Without a custId, the salon name is wrapped in parentheses; with no salon name, "尚未填写"
		// is stored, which setShareTitle leaves out.
		if (StringUtils.emptyIfNull(user.custId).equals("")) {
			String strTmp = StringUtils.emptyIfNull(user.salonName);
			if (!strTmp.equals("")) {
				strCustName = String.format("(%s)", strTmp);
			} else {
				strCustName = "尚未填写";
			}
		} else {
			String url = String.format("http://%s%s/%s", "api.example:22009/F-ZoneService",
					"/bokaClient", user.custId);
			TextLoader.load(this, url).setCallback(new TextLoader.TextLoadCallback() {
				public void textLoaded(String content) {
					try {
						// Prefers compTrueName and falls back to custname. An empty body or a
						// parse error leaves strCustName as "".
						if (!content.equals("")) {
							bokaClient = JSON.parseObject(content,
									BokaClient.class);

							String strTmp = StringUtils.emptyIfNull(
									bokaClient.getCompTrueName()).equals("") ? bokaClient
									.getCustname() : bokaClient
									.getCompTrueName();
							strCustName = String.format("(%s)", strTmp);
						}
					} catch (Exception ex) {
						Log.e("MyWorkListActivity", "获取连锁名称错误", ex);
					}
				}
			});
		}
	}

	private void saveBM() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A failed download leaves bmBitmap null, and saveBitmap then returns "".
				bmBitmap = getBitmap(imageURL);
				strPath = saveBitmap(bmBitmap, strFileName);
			}
		}).start();
	}

	/**
	 * Blocking network read, so it must only run off the main thread. Returns null on any failure
	 * or on a stream that cannot be decoded.
	 */
	public Bitmap getBitmap(String bmUrl) {
		URL bmpURL;
		Bitmap bmp = null;
		try {
			bmpURL = new URL(bmUrl);
			InputStream in = bmpURL.openStream();
			try {
				bmp = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}

		} catch (Exception e) {
			Log.e("MyWorkListActivity", "获取网络图片错误", e);
		}
		return bmp;
	}

	/**
	 * 保存到外部存储
	 * @param bitmap 要保存的图片
	 * @param fileName 保存的文件名
	 * @return 保存后的完整路径，失败返回空字符串
	 */
	final String saveBitmap(Bitmap bitmap, String fileName) {
		Log.d("MyWorkListActivity", "保存图片");
		// This local shadows the field; the caller stores the returned path in the field.
		String strPath;
		strPath = Environment.getExternalStorageDirectory().getPath();

		File f = new File(strPath, fileName);
		if (f.exists()) {
			f.delete();
		}
		try {
			// A trial JPEG at quality 90 decides the format. Under 30 KB, or 0 when the trial
			// failed, the image is saved as lossless PNG; otherwise it is saved as JPEG 90. For
			// example, a 12 KB trial saves PNG and an 80 KB trial saves JPEG.
			long lTmpLength = getCompressFileLength(bitmap, strPath);

			FileOutputStream out = new FileOutputStream(f);
			try {
				if (lTmpLength == 0
						|| (lTmpLength > 0 && lTmpLength < 30 * 1024)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
				out.flush();
			} finally {
				out.close();
			}
			Log.d("MyWorkListActivity", "已经保存");

			return strPath + "/" + fileName;
		} catch (Exception e) {
			Log.e("MyWorkListActivity", "保存图片错误", e);
		}
		return "";
	}

	/* 返回临时文件压缩的大小 */
	private long getCompressFileLength(Bitmap bitmap, String strPath) {
		long lLength = 0;
		try {
			File fTmp = new File(strPath, tmpName);
			if (fTmp.exists()) {
				fTmp.delete();
			}

			FileOutputStream fos = new FileOutputStream(fTmp);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			} finally {
				fos.close();
			}

			lLength = fTmp.length();
		} catch (Exception ex) {
		}

		return lLength;
	}

	/***
	 * 自定义底部菜单弹出窗
	 */
	final void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupwindow_share, null);

		final PopupWindow window = new PopupWindow(layout,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Focus and a background drawable let the popup close on outside taps and the back key.
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored to the bottom of the window, full width.
		window.showAtLocation((View) findViewById(R.id.btnShowInHairVolume),
				Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置

		LinearLayout llWXMoment = (LinearLayout) layout
				.findViewById(R.id.llWXMoment);
		llWXMoment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWXMoment2();
				window.dismiss();
			}
		});
		LinearLayout ll = (LinearLayout) layout.findViewById(R.id.llWXFriend);
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWX();
				window.dismiss();
			}
		});
		TextView btnReport = (TextView) layout.findViewById(R.id.btnReport);
		// The report entry is hidden and does nothing on this screen.
		btnReport.setVisibility(View.GONE);
		btnReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView btn = (TextView) layout.findViewById(R.id.btnCancel);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		// Every way of closing the popup cancels the pending dim layer and hides it.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				myHandler.removeCallbacks(showBackground);
				llBackground2.setVisibility(View.GONE);
			}
		});
	}

	final void setShare() {
		shareTitle = setShareTitle();
		// The URL template's {id} placeholder is filled with the current userId.
		shareURL = StaticUrlLookup.getUrlByKey("shareStylist");
		shareURL = shareURL
				.replace("{id}", String.valueOf(AppConfig.currentUser.userId));
	}

	private String setShareTitle() {
		String strRank = "";
		// The rank is added only when it has loaded, is at most 100, and its type is 1 (national),
		// 2 (city) or 3 (area).
		if (userRank != null && userRank.getRankNumber() <= 100) {
			if (userRank.getRankType() == 1) {
				strRank = String.format("【全国第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 2) {
				strRank = String.format("【同城第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 3) {
				strRank = String.format("【区域第%d】", userRank.getRankNumber());
			}
		}

		// Example: type 2, rank 8, an empty realName so userName "A" is used, strCustName "(B)",
		// and newestWork "C" give "【同城第8】A(B) 最新《C》". With no newest work, the end becomes " 最新
		// 暂无作品".
		return String.format("%s%s%s 最新%s", strRank,
				StringUtils.emptyIfNull(AppConfig.currentUser.realName).equals(
						"") ? AppConfig.currentUser.userName
						: AppConfig.currentUser.realName, strCustName
						.equals("尚未填写") ? "" : strCustName, StringUtils
						.emptyIfNull(AppConfig.currentUser.newestWork).equals(
								"") ? " 暂无作品" : String.format("《%s》",
						AppConfig.currentUser.newestWork));
	}

	final void sendWX() {
		// The description is the title plus the link. strPath may still be null or "" if the
		// avatar save has not finished or has failed.
		WeChatShareUtils.shareWebpageToWeChat(shareTitle,
				String.format("%s 详情:%s", shareTitle, shareURL), shareURL,
				strPath, MyWorkListActivity.this, "friend");
	}

	final void sendWXMoment2() {
		// Same content as sendWX; only the share target differs, "moment" instead of "friend".
		WeChatShareUtils.shareWebpageToWeChat(shareTitle,
				String.format("%s 详情:%s", shareTitle, shareURL), shareURL,
				strPath, MyWorkListActivity.this, "moment");
	}
}
