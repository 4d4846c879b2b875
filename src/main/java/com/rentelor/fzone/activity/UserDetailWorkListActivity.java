/*
 * Shows one user's works in a pull-to-refresh grid, fetched page by page from an HTTP service
 * whose JSON replies are parsed into View_Work lists. Network calls run on worker threads. They
 * report back through sendMsg to myHandler, which runs on the main thread, appends the fetched
 * page to shareList and refreshes ShareAdapter. The first load fetches page 1 and then the record
 * count; only after the count reply are the pull gestures enabled. Pulling down resets to page 1,
 * and pulling up advances pageIndex while it is below pageCount.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelor.fzone.R;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDetailWorkListActivity extends Activity {
	private long userId;
	PullToRefreshGridView workList;
	BaseAdapter mAdapter;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ProgressDialog progressDialog;
	/**
	 * Last page parsed by getWorkList on a worker thread; read by the handler on message 2, so it
	 * must be set before sendMsg(2).
	 */
	List<View_Work> currentList;
	/**
	 * Every row shown by the grid, in fetch order; the adapter reads it directly, so change it
	 * only on the main thread and then notify the adapter.
	 */
	List<View_Work> shareList = new ArrayList<View_Work>();

	private int pageSize = 10;// 每页显示的记录数
	int pageIndex = 1;
	int pageCount = 0;// 记录总页数

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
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
				shareList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				workList.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("加载数据失败，请稍后再试", UserDetailWorkListActivity.this);
				// Undoes the increment made by pull-up, so a later pull retries the same page;
				// page 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				workList.onRefreshComplete();
			default:
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread because HttpUtil.get is called synchronously. Any exception,
	 * including a JSON parse error, becomes message 3.
	 */
	final void getWorkList() {
		final String url = String.format("http://%s%s?pageSize=%d&pageIndex=%s&userId=%d",
				"service.example:22009/F-ZoneService", "/work", pageSize, pageIndex, userId);
		try {
			String jsonData = HttpUtil.get(url);
			currentList = JSON.parseArray(jsonData, View_Work.class);
			sendMsg(2);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("UserDetailActivity", "加载作品列表错误", e);
		}
	}

	/**
	 * Rounds the page count up: 25 records at 10 per page gives 25 % 10 = 5, so 2 + 1 = 3 pages;
	 * 20 records gives exactly 2; 0 gives 0, so pull-up then never loads.
	 */
	final void getWorkListCount() {
		final String url = String.format("http://%s%s?userId=%d", "service.example:22009/F-ZoneService",
				"/work/count", userId);
		try {
			String jsonData = HttpUtil.get(url);
			int recordCount = Integer.parseInt(jsonData);
			if (recordCount % pageSize > 0) {
				pageCount = recordCount / pageSize + 1;
			} else {
				pageCount = recordCount / pageSize;
			}
			// The pull listener is registered only here, so neither pull gesture works until the
			// count request has finished. If the count request fails, the listener is still set
			// and pageCount keeps its previous value.
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(1);
			Log.e("UserDetailActivity", "加载作品列表数据错误", e);
		}
	}

	/**
	 * Loads only the current pageIndex, for pull-up; it leaves pageCount untouched.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			public void run() {
				getWorkList();
			}
		}).start();
	}

	/**
	 * Runs both requests in order on one thread, so the first page is queued before the listeners
	 * are enabled.
	 */
	private void loadWorkList() {
		new Thread(new Runnable() {
			public void run() {
				getWorkList();
				getWorkListCount();
			}
		}).start();
	}

	/**
	 * Clears the grid immediately, before the request returns; the optional dialog can be
	 * cancelled by the user and is dismissed by message 2 or 3.
	 */
	final void refreshList(boolean dsp_progress) {
		if (dsp_progress) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		pageIndex = 1;
		shareList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			public void run() {
				getWorkList();
				getWorkListCount();
			}
		}).start();
	}

	final void registerPullToRefreshListener() {
		// Set a listener to be invoked when the list should be refreshed.
		workList.setMode(Mode.BOTH);
		workList.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Created inside a listener callback on the main thread, so the delayed runnable
				// also runs there and may touch the views and pageIndex.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// Example: pageIndex 1 and pageCount 3 becomes 2 and loads; at 3 it only
						// ends the refresh animation.
						if (pageIndex < pageCount) {
							pageIndex = pageIndex + 1;
							loadList();
						} else {
							workList.onRefreshComplete();
						}
					}
				}, 1000);
			}

		});
	}

	private void sendMsg(int flag) {
		// myHandler was created during activity construction on the main thread, so these messages
		// are handled there.
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail_work_list);

		Intent intent = super.getIntent();
		// Defaults to 0 when the extra is absent; that value is still sent in both request URLs.
		userId = intent.getLongExtra("userId", 0L);

		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_nopic)
				.showImageOnFail(R.drawable.ic_nopic).cacheInMemory(AppConfig.cacheInMemory)
				.cacheOnDisc(AppConfig.cacheOnDisc).resetViewBeforeLoading(true).build();

		// 初始化Grid
		workList = (PullToRefreshGridView) findViewById(R.id.pullRefushGrid);
		workList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while nothing is loaded; the clicked item comes from the adapter's
				// getItem and its workId is passed on with the shareWork flag.
				if (shareList.size() > 0) {
					final View_Work work = (View_Work) parent.getItemAtPosition(position);
					Intent intent = new Intent(UserDetailWorkListActivity.this, WorkDetailActivity.class);
					intent.putExtra("workId", work.workId);
					intent.putExtra("shareWork", true);
					startActivity(intent);
				}
			}
		});
		PullToRefreshUtils.attachPullListener(workList, UserDetailWorkListActivity.this);
		mAdapter = new ShareAdapter(UserDetailWorkListActivity.this);
		workList.setAdapter(mAdapter);

		loadWorkList();
	}

	@SuppressLint("SimpleDateFormat")
	class ShareAdapter extends BaseAdapter {

		private Context mContext;

		public ShareAdapter(Context c) {
			mContext = c;
		}

		class View_Cache {
			public TextView txtWorkTitle;
			public TextView txtWorkScore;
			public ImageView imgPic;
			public ImageView imgShowInHairVolume;
		}

		@Override
		public View getView(int pos, View view, ViewGroup arg2) {
			LayoutInflater inflater = null;
			View_Cache vc = null;
			if (view == null) {
				inflater = LayoutInflater.from(mContext);
				view = inflater.inflate(R.layout.list_item_share_detail_info, null);
			}
			// View lookups are repeated on every call, including when a recycled view is reused.
			vc = new View_Cache();
			vc.imgPic = (ImageView) view.findViewById(R.id.item_imgPic);
			vc.imgShowInHairVolume = (ImageView) view.findViewById(R.id.item_imgShowInHairVolume);
			vc.txtWorkTitle = (TextView) view.findViewById(R.id.item_txtTitle);
			vc.txtWorkScore = (TextView) view.findViewById(R.id.item_txtScore);
			// With an empty list nothing is bound, and the inflated view is returned as it is.
			if (shareList.size() > 0) {
				final View_Work work = shareList.get(pos);
				List<View_WorkImage> imageList = work.getWorkImageList();
				vc.txtWorkTitle.setText(work.workTitle);
				// A score of 0 shows a no-score label; any other value is shown as the number plus
				// a suffix.
				if (work.workScore == 0) {
					vc.txtWorkScore.setText("暂无评分");
				} else {
					vc.txtWorkScore.setText(Integer.toString(work.workScore) + "分");
				}
				for (final View_WorkImage img : imageList) {
					// Only images of type Front are loaded into imgPic; the width and height query
					// values are 320 dp and 360 dp converted to pixels for this device.
					if (img.getImageType().equals("Front")) {
						getWorkImage(
								vc.imgPic,
								img.getNewImageURL() + "?imageView2/0" + "/w/"
										+ LayoutUtils.dpToPx(UserDetailWorkListActivity.this, 320.0F) + "/h/"
										+ LayoutUtils.dpToPx(UserDetailWorkListActivity.this, 360.0F), work, "Front", pos);
					}
				}
				// 是否参加了作品展示
				if (work.showInHairVolume == 1) {
					// The badge is shown only when showInHairVolume equals 1, and hidden for every
					// other value.
					vc.imgShowInHairVolume.setVisibility(View.VISIBLE);
				} else {
					vc.imgShowInHairVolume.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public int getCount() {
			return shareList.size();
		}

		@Override
		public Object getItem(int position) {
			return shareList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Uses the position as the id, so ids change when rows are added or removed.
			return arg0;
		}

		/**
		 * Only the URL, the view and the shared options are used; ImageLoader applies the fallback
		 * image when the URI is empty or the load fails.
		 */
		private void getWorkImage(final ImageView imgPic, String newImageURL, View_Work work, String imageType, int pos) {
			imageLoader.displayImage(newImageURL, imgPic, options);
		}
	}

}
