/*
 * Shows the current user's favourited works as a paged pull-to-refresh list, with options to open
 * a work or delete it from favourites. onCreate builds the views, and loadData starts a worker
 * thread that fetches one page of works and then the total count over HTTP. The results reach the
 * UI thread through myHandler: message 1 means the count is known and the pull listeners are
 * bound, 2 means a page was loaded and is appended, and 3 means the page load failed. FavAdapter
 * binds each row and fills shared caches (featureList, hashCustName) through asynchronous
 * TextLoader callbacks. It builds a fresh ImgAdapter per row from the imgList field.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryImageList;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表
 */

@SuppressLint("HandlerLeak")
public class FavListActivity extends ListActivity implements AdapterView.OnItemLongClickListener {
	/**
	 * Pull-to-refresh wrapper around the inner ListView returned by getRefreshableView. Item
	 * clicks are set here, and long clicks are set on the inner list.
	 */
	PullToRefreshListView favListView;
	/**
	 * Rows that FavAdapter reads directly. Only the UI thread changes it: case 2 appends to it,
	 * refreshList clears it, and a successful delete removes one item from it.
	 */
	List<View_Work> favList = new ArrayList<View_Work>();
	private ListView listView;
	BaseAdapter mAdapter;
	private BaseAdapter imgAdapter;
	/**
	 * Items asked for per request; getFavListCount also divides by it to get pageCount.
	 */
	private int pageSize = 10;
	/**
	 * pageIndex is the 1-based page fetched next. pageCount stays 0 until the count arrives, so
	 * before that a pull-up only ends the refresh animation.
	 */
	int pageIndex = 1, pageCount = 0;
	private TextView btnBack;
	/**
	 * Last page parsed on a worker thread; case 2 appends it to favList on the UI thread.
	 */
	List<View_Work> currentList;
	private TextView btnRefresh;
	/**
	 * Null until the /workFeature/all reply arrives; getFeature treats null as "not loaded yet"
	 * and starts the fetch.
	 */
	List<F_WorkFeature> featureList;
	BokaClient bokaClient;
	/**
	 * Maps custId to chain name, filled by getCust callbacks so later rows with the same custId
	 * need no request.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();
	private ImageView imgArrow;
	private TextView txtFavTitle;
	/**
	 * Scratch list rebuilt for each row in FavAdapter.getView; ImgAdapter keeps the reference it
	 * finds here when it is constructed.
	 */
	private List<F_ProfessionalAdvisoryImageList> imgList = new ArrayList<F_ProfessionalAdvisoryImageList>();
	/**
	 * Set to null after dismissing, so whichever of message 2 or 3 arrives first is the only one
	 * that dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set only by the refresh button, so that the next successful page load scrolls back to the
	 * top and then clears it.
	 */
	boolean blnRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);
		WActivityManager.getInstance().addActivity2Stack(this); // 加入队列中
		favListView = (PullToRefreshListView) this.findViewById(R.id.shareList);
		favListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				View_Work work = (View_Work) parent.getItemAtPosition(position);
				Intent intent = new Intent(FavListActivity.this, WorkDetailActivity.class);
				intent.putExtra("workId", work.workId);
				intent.putExtra("shareWork", false);
				intent.putExtra("favWork", true);
				// Request code 9000 is the one onActivityResult checks before reloading.
				startActivityForResult(intent, 9000);
			}
		});

        PullToRefreshUtils.attachPullListener(favListView,this);
		mAdapter = new FavAdapter(this);
		favListView.setAdapter(mAdapter);
		listView = favListView.getRefreshableView();
		listView.setOnItemLongClickListener(this);
		txtFavTitle = (TextView) this.findViewById(R.id.txtShareTitle);
		txtFavTitle.setText(R.string.myzone_fav);
		imgArrow = (ImageView) this.findViewById(R.id.imgArrow);
		imgArrow.setVisibility(View.GONE);

		btnBack = (TextView) this.findViewById(R.id.btnQuery);
		btnBack.setBackgroundResource(R.drawable.back);
		btnBack.setText("");
		ViewGroup.LayoutParams btnBackLayout = btnBack.getLayoutParams();
		// Gives the back button a 30 by 30 size through LayoutUtils.dpToPixels.
		btnBackLayout.width = LayoutUtils.dpToPixels(1, 30, this);
		btnBackLayout.height = LayoutUtils.dpToPixels(1, 30, this);
		btnBack.setLayoutParams(btnBackLayout);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				// Going back reports RESULT_CANCELED with an empty Intent.
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
		});
		// 刷新按钮
		btnRefresh = (TextView) this.findViewById(R.id.btnRefresh);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set before refreshList so that case 2 of myHandler sees it and scrolls
				// to position 0.
				blnRefresh = true;
				refreshList(true);
			}
		});

		// The dialog stays up until myHandler gets message 2 or 3. It can be cancelled by hand so
		// the screen is not blocked.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		// The pull listeners are not bound here; that happens only after getFavListCount succeeds
		// and sends message 1.
		loadData();
		RemoteLog.addLog("查看我的收藏");
	}

	/**
	 * Runs both requests one after the other on one worker thread, so the page message 2 is sent
	 * before the count message 1.
	 */
	private void loadData() {
		Thread promotionThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取收藏列表
				getFavList();
				// 获取收藏列表数
				getFavListCount();
			}
		});
		promotionThread.start();
	}

	/**
	 * The message carries only its what code; the data travels in the currentList and pageCount
	 * fields.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and may touch views and favList.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 绑定刷新监听器
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends rather than replaces, so page N lands after the earlier pages; a reload
				// starts empty because refreshList clears favList first.
				favList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				favListView.onRefreshComplete();
				if (blnRefresh) {
					favListView.setSelection(0);
					blnRefresh = false;
				}
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
				favListView.onRefreshComplete();
				// Rolls back the page that failed, so the next pull-up asks for it again. Example:
				// a pull-up moves pageIndex from 2 to 3, the load fails, and it returns to 2. Page
				// 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex--;
				}
				break;
			}
		}
	};

	final void registerPullToRefreshListener() {
		// BOTH enables pulling down to reload and pulling up to load more. Each handler waits 1000
		// ms on a Handler of the calling thread before acting.
		favListView.setMode(PullToRefreshBase.Mode.BOTH);
		favListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Example: with pageCount 3 and pageIndex 3 there is no next page, so only
						// the refresh animation is ended.
						if (pageIndex < pageCount) {
							pageIndex++;
							loadList();
						} else {
							favListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// A pull-down reloads without the progress dialog; the pull header stays
						// visible until case 2 or 3 calls onRefreshComplete.
						refreshList(false);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Resets to page 1 and clears the rows before the fetch, then loads page 1 and the count
	 * again. This lets pageCount follow added or removed favourites.
	 */
	final void refreshList(boolean blnShowProgress) {
		if (blnShowProgress) {
			progressDialog = ProgressDialog.show(FavListActivity.this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		// 当前页重置
		pageIndex = 1;
		// Clearing here, on the UI thread, keeps the appended page from landing after stale rows.
		favList.clear();
		mAdapter.notifyDataSetChanged();
		// 重新加载收藏列表
		Thread promotionThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取收藏列表
				getFavList();
				// 获取收藏列表数
				getFavListCount();
			}
		});
		promotionThread.start();
	}

	/**
	 * Loads only the page at the current pageIndex; pageCount is kept from the last count fetch.
	 */
	final void loadList() {
		// 重新加载收藏列表
		Thread promotionThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取收藏列表
				getFavList();
			}
		});
		promotionThread.start();
	}

	// 获取收藏列表
	final void getFavList() {
		// Reads pageIndex when the thread runs, so the increment done before loadList is the page
		// requested.
		String serviceUrl = String.format("http://%s%s?pageSize=%d&pageIndex=%s&favUserId=%d",
				"server.example:22009/F-ZoneService", "/workFav", pageSize, pageIndex, AppConfig.currentUser.userId);
		try {
			String workListJSON = HttpUtil.get(serviceUrl);
			// A null or empty reply sends neither message 2 nor 3, so the progress dialog and the
			// refresh animation are left as they are.
			if (!StringUtils.emptyIfNull(workListJSON).equals("")) {
				currentList = JSON.parseArray(workListJSON, View_Work.class);
				sendMsg(2);
			}
		} catch (Exception e) {
			// Any HTTP or JSON parse failure goes to message 3, which rolls back pageIndex.
			sendMsg(3);
			Log.e("FavListActivity", "我的收藏加载收藏列表错误", e);
		}
	}

	// 获取收藏列表数
	final void getFavListCount() {
		// 获取收藏列表数
		String serviceUrl = String.format("http://%s%s?favUserId=%d", "server.example:22009/F-ZoneService",
				"/workFav/count", AppConfig.currentUser.userId);

		try {
			int recordCount = Integer.parseInt(HttpUtil.get(serviceUrl));
			// Rounds the page count up. Example: 25 records with pageSize 10 gives 25 % 10 = 5 >
			// 0, so 2 + 1 = 3 pages; 20 gives exactly 2, and 0 gives 0.
			if (recordCount % pageSize > 0) {
				pageCount = recordCount / pageSize + 1;
			} else {
				pageCount = recordCount / pageSize;
			}
			// Sent only on success. A failed or non-numeric count throws into the catch, so this
			// call binds no pull listeners.
			sendMsg(1);
		} catch (Exception e) {
			Log.e("FavListActivity", "我的收藏加载收藏列表数据错误", e);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final View_Work selectWork = (View_Work) parent.getItemAtPosition(position);
		new AlertDialog.Builder(this).setTitle("请选择操作")
				.setItems(new String[] { "删除", "取消" }, new DialogInterface.OnClickListener() { // 为alertDialog绑定监听器
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							delFav(selectWork);
						}
						if (which == 1) {
							dialog.dismiss();
						}
					}

				}).show();
		return true;
	}

	// 删除作品收藏
	final void delFav(final View_Work favWork) {
		// 删除作品收藏
		Thread delThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String serviceUrl = String.format("http://%s%s?favUserId=%d&favWorkId=%d",
						"server.example:22009/F-ZoneService", "/workFav", AppConfig.currentUser.userId,
						favWork.workId);

				try {
					// Boolean.valueOf counts only a case-insensitive "true" as success; any other
					// text, or null, takes the failure branch.
					boolean isDelResult = Boolean.valueOf(HttpUtil.delete(serviceUrl));
					if (isDelResult) {
						RemoteLog.addLog(String.format("删除收藏作品Id:%d", favWork.workId));
						Log.d("FavListActivity", "删除收藏作品成功");
						// The item is removed and the adapter is notified on the main thread
						// through myHandler.
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								// Removes the same work object captured at the long press, then
								// redraws.
								favList.remove(favWork);
								mAdapter.notifyDataSetChanged();
							}
						});
					} else {
						Log.d("FavListActivity", "删除收藏作品失败");
					}
				} catch (Exception e) {
					Log.e("FavListActivity", "删除收藏作品错误", e);
				}
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		});
		delThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9000 && resultCode == 10000) {
			refreshList(true);
		}
	}

	@Override
	protected void onDestroy() {
		// Balances the addActivity2Stack call in onCreate.
		WActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Row adapter backed directly by favList; the item id is simply the position.
	 */
	class FavAdapter extends BaseAdapter {
		private Context mContext;

		public FavAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return favList.size();
		}

		@Override
		public Object getItem(int position) {
			return favList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;
			// A new row inflates fav_item and looks up its views once. A recycled row takes its
			// View_Cache from the tag, which is set again at the end of getView.
			if (convertView == null) {
				LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);
				convertView = _LayoutInflater.inflate(R.layout.fav_item, null);

				cache = new View_Cache();
				cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
				cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
				cache.txtComp = (TextView) convertView.findViewById(R.id.txtComp);
				cache.txtWorkTitle = (TextView) convertView.findViewById(R.id.txtWorkTitle);
				cache.txtPublishDate = (TextView) convertView.findViewById(R.id.txtPublishDate);
				cache.txtViewCount = (TextView) convertView.findViewById(R.id.txtViewCount);
				cache.txtWorkScore = (TextView) convertView.findViewById(R.id.txtWorkScore);
				cache.txtWorkScoreCount = (TextView) convertView.findViewById(R.id.txtWorkScoreCount);
				cache.tvHairAmount = (TextView) convertView.findViewById(R.id.tvHairAmount);
				cache.tvHairStyle = (TextView) convertView.findViewById(R.id.tvHairStyle);
				cache.tvHairType = (TextView) convertView.findViewById(R.id.tvHairType);
				cache.tvHairColor = (TextView) convertView.findViewById(R.id.tvHairColor);
				cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
				cache.pbStepCount = (TextView) convertView.findViewById(R.id.pbStepCount);
				cache.grdImg = (GridView) convertView.findViewById(R.id.imgList);
			} else {
				cache = (View_Cache) convertView.getTag();
			}

			// Guards against indexing favList when it is empty.
			if (favList.size() > 0) {
				final View_Work v = favList.get(position);
				final List<View_WorkImage> workImageList = v.getWorkImageList();
				// 特征值
				getFeature(cache, v);
				// 等级图标
				if (StringUtils.emptyIfNull(v.levelDesc).equals("")) {
					cache.imgLevel.setVisibility(View.INVISIBLE);
				} else {
					cache.imgLevel.setVisibility(View.VISIBLE);
					if (v.userLevelId == 1) {
						cache.imgLevel.setImageResource(R.drawable.img_level1);
					} else if (v.userLevelId == 2) {
						cache.imgLevel.setImageResource(R.drawable.img_level2);
					} else if (v.userLevelId == 3) {
						cache.imgLevel.setImageResource(R.drawable.img_level3);
					} else if (v.userLevelId == 4) {
						cache.imgLevel.setImageResource(R.drawable.img_level4);
					} else if (v.userLevelId == 5) {
						cache.imgLevel.setImageResource(R.drawable.img_level5);
					}
				}
				// 头像
				getAvatar(cache.imgAvatar, v);
				// 客户资料
				getCust(cache.txtRealName, cache.txtComp, v);
				// 标题
				cache.txtWorkTitle.setText(v.workTitle);
				// 日期
				try {
					// Parsing and then formatting with the same pattern normalises the text.
					// Because parse ignores trailing text, a value that also has seconds is shown
					// to the minute. An unparsable value is shown raw.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date date = format.parse(v.createDate);
					cache.txtPublishDate.setText(format.format(date));
				} catch (Exception e) {
					cache.txtPublishDate.setText(v.createDate);
				}
				// 浏览次数
				cache.txtViewCount.setText(Integer.toString(v.workViewCount));
				// 评分
				cache.txtWorkScore.setText(Integer.toString(v.workScore));
				// 评分个数
				cache.txtWorkScoreCount.setText(String.format("(%d)", v.workScoreCount));
				// 进度
				setStep(cache.pbStepCount, v);

				// imgList is replaced with a new list for each row. It holds
				// at most one Front, one Side and one Back thumbnail, in that order, with index 0,
				// 1 and 2.
				imgList = new ArrayList<F_ProfessionalAdvisoryImageList>();
				// Each loop stops at its first match. Example: with two Front images, only the
				// first one's thumbnail is used.
				for (int i = 0; i < workImageList.size(); i++) {
					View_WorkImage object = workImageList.get(i);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if (object.getImageType().equals("Front")) {
						img.setIndex(0);
						img.setUrl(object.getNewImageThumbnailURL());
						imgList.add(img);
						break;
					}
				}

				for (int i = 0; i < workImageList.size(); i++) {
					View_WorkImage object = workImageList.get(i);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if (object.getImageType().equals("Side")) {
						img.setIndex(1);
						img.setUrl(object.getNewImageThumbnailURL());
						imgList.add(img);
						break;
					}
				}

				for (int i = 0; i < workImageList.size(); i++) {
					View_WorkImage object = workImageList.get(i);
					F_ProfessionalAdvisoryImageList img = new F_ProfessionalAdvisoryImageList();
					if (object.getImageType().equals("Back")) {
						img.setIndex(2);
						img.setUrl(object.getNewImageThumbnailURL());
						imgList.add(img);
						break;
					}
				}

				// Every row gets an adapter over its own list, so a recycled row without matching
				// images shows an empty grid, not the images of the work it showed before.
				imgAdapter = new ImgAdapter(FavListActivity.this);
				// ImgAdapter captures the imgList reference in its constructor, so it must be
				// created after the three loops have filled the list.
				cache.grdImg.setAdapter(imgAdapter);
				// Tapping a thumbnail opens the same detail screen as tapping the row, for the
				// work captured as v.
				cache.grdImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(FavListActivity.this, WorkDetailActivity.class);
						intent.putExtra("workId", v.workId);
						intent.putExtra("shareWork", false);
						intent.putExtra("favWork", true);
						startActivityForResult(intent, 9000);
					}
				});
			}
			convertView.setTag(cache);
			return convertView;
		}

		/**
		 * View holder stored as the row's tag so recycled rows skip the findViewById calls.
		 */
		class View_Cache {
			public TextView txtWorkScoreCount;
			public TextView tvHairColor;
			public TextView tvHairType;
			public TextView tvHairStyle;
			public TextView tvHairAmount;
			public RoundAngleImageView imgAvatar;
			public TextView txtRealName;
			public TextView txtComp;
			public TextView txtWorkTitle;
			public TextView txtPublishDate;
			public TextView txtViewCount;
			public TextView txtWorkScore;
			public TextView pbStepCount;
			public ImageView imgLevel;
			public GridView grdImg;
		}

		/**
		 * Treats 10 steps as complete and floors the result. Example: workStepCount 5 gives 5 *
		 * 1.0 / 10 * 100 = 50.0, shown as "50%"; counts above 10 give more than 100%.
		 */
		private void setStep(TextView textView, View_Work v) {
			String desc = String.format(
					"%s",
					String.valueOf((int) Math.floor(v.getWorkStepCount() * 1.0 / 10 * 100))
							+ "%");
			textView.setText(desc);
		}

		private void getAuth(final ImageView imgAuth, View_Work favWork) {
			imgAuth.setVisibility(View.INVISIBLE);
			if (!StringUtils.emptyIfNull(favWork.custId).equals("")) {
				imgAuth.setVisibility(View.VISIBLE);
			} else {
				String serviceUrl = String.format("http://%s%s/%d", "server.example:22009/F-ZoneService", "/auth",
						favWork.createUserId);
				imgAuth.setTag(serviceUrl);
				TextLoader textLoader = TextLoader.load(FavListActivity.this, serviceUrl);
				textLoader.setCallback(new TextLoader.TextLoadCallback() {
					@Override
					public void textLoaded(String text) {
						if (Boolean.valueOf(text) == true && serviceUrl.equals(imgAuth.getTag())) {
							imgAuth.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}

		final void getFeature(final View_Cache cache, final View_Work favWork) {
			// All four tags are hidden first, so a recycled row never keeps tags from its previous
			// work.
			cache.tvHairAmount.setVisibility(View.INVISIBLE);
			cache.tvHairStyle.setVisibility(View.INVISIBLE);
			cache.tvHairType.setVisibility(View.INVISIBLE);
			cache.tvHairColor.setVisibility(View.INVISIBLE);
			if (featureList != null) {
				String hairAmountDesc = getFeatureDesc(favWork.hairAmountId);
				if (favWork.hairAmountId != 0
						&& !StringUtils.emptyIfNull(hairAmountDesc).equals("")) {
					cache.tvHairAmount.setVisibility(View.VISIBLE);
					cache.tvHairAmount.setText(hairAmountDesc);
				}
				String hairStyleDesc = getFeatureDesc(favWork.hairStyleId);
				if (favWork.hairStyleId != 0
						&& !StringUtils.emptyIfNull(hairStyleDesc).equals("")) {
					cache.tvHairStyle.setVisibility(View.VISIBLE);
					cache.tvHairStyle.setText(hairStyleDesc);
				}
				String hairTypeDesc = getFeatureDesc(favWork.hairTypeId);
				if (favWork.hairTypeId != 0 && !StringUtils.emptyIfNull(hairTypeDesc).equals("")) {
					cache.tvHairType.setVisibility(View.VISIBLE);
					cache.tvHairType.setText(hairTypeDesc);
				}
				String hairColorDesc = getFeatureDesc(favWork.hairColorId);
				if (favWork.hairColorId != 0
						&& !StringUtils.emptyIfNull(hairColorDesc).equals("")) {
					cache.tvHairColor.setVisibility(View.VISIBLE);
					cache.tvHairColor.setText(hairColorDesc);
					// When the hair type tag is not shown, the colour tag copies the hair type
					// tag's padding.
					if (favWork.hairTypeId == 0) {
						cache.tvHairColor.setPadding(cache.tvHairType.getPaddingLeft(), cache.tvHairType.getPaddingTop(),
								cache.tvHairType.getPaddingRight(), cache.tvHairType.getPaddingBottom());
					}
				}
			} else {
				// The full feature list is loaded once and cached in featureList. The rows are then
				// bound again. An empty reply stores an empty list, so it is not
				// fetched again, and every tag stays hidden.
				String serviceUrl = String.format("http://%s%s", "server.example:22009/F-ZoneService",
						"/workFeature/all");
				TextLoader textLoader = TextLoader.load(FavListActivity.this, serviceUrl);
				textLoader.setCallback(new TextLoader.TextLoadCallback() {
					@Override
					public void textLoaded(String text) {
						if (!text.equals("")) {
							// 把json字符串转成列表对象
							featureList = JSON.parseArray(text, F_WorkFeature.class);
						} else {
							featureList = new ArrayList<F_WorkFeature>();
						}
						FavAdapter.this.notifyDataSetChanged();
					}
				});
			}
		}

		/**
		 * Linear search that returns the first featureDesc with a matching featureId, or "" when
		 * none matches. It is only called when featureList is not null.
		 */
		private String getFeatureDesc(long id) {
			String desc = "";
			for (F_WorkFeature workFeature : featureList) {
				if (workFeature.featureId == id) {
					desc = workFeature.featureDesc;
					break;
				}
			}
			return desc;
		}

		private void getCust(final TextView txtRealName, final TextView txtComp, final View_Work v) {
			// 真实姓名
			txtRealName.setText(v.realName);
			if (v.custId != null && !v.custId.equals("")) {
				txtRealName.setText(StringUtils.emptyIfNull(v.realName).equals("") ? String.format("工号%s", v.empId)
						: v.realName);
			}
			// 连锁名称
			txtComp.setText("");
			// The tag records which custId this row currently shows; the callback below writes
			// only if the tag still matches, so a recycled row is not overwritten by a late reply.
			txtComp.setTag(v.custId);
			// With no custId, the salon name is shown without parentheses. With a cached non-empty
			// name, it is shown in parentheses. Otherwise the client is fetched. A cached empty
			// name leads to a new fetch.
			if (StringUtils.emptyIfNull(v.custId).equals("")) {
				String salonName = StringUtils.emptyIfNull(v.salonName);
				if (!salonName.equals("")) {
					txtComp.setText(String.format("%s", salonName));
				}
				setRealNameCustWidth(txtRealName, txtComp);
			} else if (hashCustName.containsKey(v.custId) && !hashCustName.get(v.custId).equals("")) {
				txtComp.setText(String.format("(%s)", hashCustName.get(v.custId)));
				setRealNameCustWidth(txtRealName, txtComp);
			} else {
				String serviceUrl = String.format("http://%s%s/%s", "server.example:22009/F-ZoneService",
						"/bokaClient", v.custId);
				TextLoader textLoader = TextLoader.load(FavListActivity.this, serviceUrl);
				textLoader.setCallback(new TextLoader.TextLoadCallback() {
					@Override
					public void textLoaded(String text) {
						String name = "";
						try {
							if (!text.equals("")) {
								// 把json字符串转成对象
								bokaClient = JSON.parseObject(text, BokaClient.class);
								// 真实姓名
								if (StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("")) {
									// Prefers compTrueName and falls back to custname when it is
									// empty; the name is cached before the tag check, so other
									// rows can use it.
									name = bokaClient.getCustname();
								} else {
									name = bokaClient.getCompTrueName();
								}
								// 连锁名称
								hashCustName.put(v.custId, name);
								if (v.custId.equals(txtComp.getTag())) {
									txtComp.setText(String.format("(%s)", name));
									setRealNameCustWidth(txtRealName, txtComp);
								}
							}
						} catch (Exception e) {
							Log.e("FavListActivity", "获取连锁名称错误", e);
						}
					}
				});
			}
		}

		private void getAvatar(ImageView imgAvatar, View_Work work) {
			String imgUrl = work.getNewAvatarThumbnail();
			// The noavatar drawable is passed to the loader along with the URL.
			ImageLoaderUtils.loadImage(imgUrl, imgAvatar, R.drawable.noavatar);
		}

		private void getWorkImage(ImageView imgWork, View_WorkImage workImage, View_Work work, String imgUrl) {
			imgUrl = workImage.getNewImageThumbnailURL();
			ImageLoaderUtils.loadImage(imgUrl, imgWork, R.drawable.placeholder);
		}

		/**
		 * 设置姓名和连锁的宽度
		 */
		@SuppressLint("NewApi")
		final void setRealNameCustWidth(TextView txtName, TextView txtComp) {
			try {
				// 获取TextView文本的宽度
				float txtNameWidth = LayoutUtils.measureTextWidth(txtName.getText().toString(), txtName.getTextSize(),
						FavListActivity.this)
						* txtName.getScaleX();
				float txtCompWidth = LayoutUtils.measureTextWidth(txtComp.getText().toString(), txtComp.getTextSize(),
						FavListActivity.this)
						* txtComp.getScaleX();
				// 判断理发师真实姓名和连锁名称哪个更长
				ViewGroup.LayoutParams txtNameParams = txtName.getLayoutParams();
				ViewGroup.LayoutParams txtCompParams = txtComp.getLayoutParams();
				float layoutWidth = 230;
				if (layoutWidth >= txtNameWidth + txtCompWidth) {
					txtNameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					txtCompParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else if (txtNameWidth <= 100) {
					txtNameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					txtCompParams.width = LayoutUtils.dpToPixels(
							1,
							layoutWidth
									- LayoutUtils.measureTextWidth(txtName.getText().toString(), txtName.getTextSize(),
											FavListActivity.this) * txtName.getScaleX(), FavListActivity.this);
				} else if (txtCompWidth <= 130) {
					txtCompParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					txtNameParams.width = LayoutUtils.dpToPixels(
							1,
							layoutWidth
									- LayoutUtils.measureTextWidth(txtComp.getText().toString(), txtComp.getTextSize(),
											FavListActivity.this) * txtComp.getScaleX(), FavListActivity.this);
				} else {
					txtNameParams.width = LayoutUtils.dpToPixels(1, 100, FavListActivity.this);
					txtCompParams.width = LayoutUtils.dpToPixels(1, 130, FavListActivity.this);
				}
				txtName.setLayoutParams(txtNameParams);
				txtComp.setLayoutParams(txtCompParams);
			} catch (Exception e) {
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private class ImgAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Copies the outer field's reference at construction, so later rows that replace the field
		 * do not change this adapter's images.
		 */
		private final List<F_ProfessionalAdvisoryImageList> imgList = FavListActivity.this.imgList;

		public ImgAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty list instead of indexing into it.
			return imgList.size() > 0 ? imgList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return imgList.size() > 0 ? position : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call and is not stored as a tag; imgPic is looked up
			// again and loaded for this position.
			View_Cache cache;
			if (convertView == null) {
				LayoutInflater _LayoutInflater = LayoutInflater.from(mContext);
				convertView = _LayoutInflater.inflate(R.layout.new_share_image_item, null);
			}
			cache = new View_Cache();
			cache.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
			if (imgList.size() > 0) {
				F_ProfessionalAdvisoryImageList pic = imgList.get(position);
				getWorkImage(cache.imgPic, pic);
			}
			return convertView;
		}

		private void getWorkImage(ImageView imgWork, F_ProfessionalAdvisoryImageList pic) {
			String imgUrl = pic.getUrl();
			// The placeholder drawable is passed to the loader along with the thumbnail URL.
			ImageLoaderUtils.loadImage(imgUrl, imgWork, R.drawable.placeholder);
		}

		private class View_Cache {
			public ImageView imgPic;
		}
	}
}
