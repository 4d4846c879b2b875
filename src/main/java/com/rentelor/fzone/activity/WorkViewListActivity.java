/*
 * Shows a paged list of visit records for one work, whose id comes from the "workId" intent extra.
 * Network calls run on plain background threads, and their results reach the UI thread as Handler
 * messages 1, 2 and 3. onCreate starts a thread that fetches page 1 and then the total count.
 * Message 2 appends the fetched page to viewList and refreshes the adapter. Message 1 arrives once
 * the count is known and turns on pulling, where a pull up loads the next page. Message 3 reports
 * a failure and rolls pageIndex back.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_WorkView;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkViewListActivity extends ActivityWrapper {

	/**
	 * 作品访问列表
	 */
	PullToRefreshListView viewListView;

	/**
	 * Reads viewList directly, so it only changes when notifyDataSetChanged is called after an
	 * append.
	 */
	BaseAdapter mAdapter;

	/**
	 * 作品访问列表
	 */
	List<View_WorkView> viewList = new ArrayList<View_WorkView>();

	/**
	 * 当前页的访问记录
	 */
	List<View_WorkView> currentList;

	/**
	 * 每页条数
	 */
	private int pageSize = 10;

	/**
	 * 当前页
	 */
	int pageIndex = 1;

	/**
	 * 页面总数
	 */
	int pageCount = 0;

	/**
	 * 作品Id
	 */
	private long workId;

	private TextView btnBack;

	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Pulling is enabled only after the page count exists, so a pull-up can never
				// compare against a stale zero.
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				viewList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				viewListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
				// Undoes the increment made by the pull-up, so the next pull retries the same
				// page; page 1 is never decremented.
				if (pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				viewListView.onRefreshComplete();
				break;
			default:
				break;
			}

		}
	};

	private HashMap<String, String> hashCustName = new HashMap<String, String>();

	private BokaClient bokaClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workview_list);
		// Falls back to 0 when the extra is missing.
		workId = super.getIntent().getLongExtra("workId", 0);
		viewListView = (PullToRefreshListView) findViewById(R.id.viewList);
		PullToRefreshUtils.attachPullListener(viewListView, this);

		mAdapter = new ViewAdapter(this);
		viewListView.setAdapter(mAdapter);
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Dismissed and nulled by message 2 or 3, so later page loads from pulling show no dialog.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		loadData();
		RemoteLog.addLog(String.format("查看作品访问记录 作品Id:%d", workId));
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// Both requests run in sequence on one thread, so message 1 comes after the first page's
		// message 2 or 3.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getViewList();
				getViewListCount();
			}
		}).start();
	}

	private void sendMsg(int msgWhat) {
		Message msg = new Message();
		msg.what = msgWhat;
		myHandler.sendMessage(msg);
	}

	final void registerPullToRefreshListener() {
		viewListView.setMode(PullToRefreshBase.Mode.BOTH);
		viewListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Example: a count of 25 gives pageCount 3, so two pull-ups load pages 2
						// and 3, and a third only ends the refresh animation.
						if (pageIndex < pageCount) {
							pageIndex = pageIndex + 1;
							loadList();
						} else {
							viewListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// A pull down reloads nothing; it only ends the refresh indicator after
						// one second.
						viewListView.onRefreshComplete();
					}
				}, 1000);
			}
		});
	}

	/**
	 * 加载数据
	 */
	final void loadList() {
		// Fetches only the page for the current pageIndex; the count is not requested again.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getViewList();
			}
		}).start();
	}

	/**
	 * 加载列表数据
	 */
	final void getViewList() {
		String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d&workId=%d", "service.example:22009/AppService",
				"/workView", pageSize, pageIndex, workId);
		try {
			String json = HttpUtil.get(url);
			currentList = JSON.parseArray(json, View_WorkView.class);
			sendMsg(2);
		} catch (Exception ex) {
			// Any failure in the request or in JSON parsing ends up here, leaving viewList
			// unchanged.
			sendMsg(3);
			Log.e("WorkViewListActivity", "加载访问记录列表错误", ex);
		}
	}

	/**
	 * 加载访问记录总数
	 */
	final void getViewListCount() {
		String url = String.format("http://%s%s?workId=%d", "service.example:22009/AppService", "/workView/list/count",
				workId);
		try {
			String json = HttpUtil.get(url);
			int count = Integer.parseInt(json);
			// Rounds up: 25 records give 2 + 1 = 3 pages, 20 records give exactly 2, and 0 records
			// give 0.
			if (count % pageSize > 0) {
				pageCount = count / pageSize + 1;
			} else {
				pageCount = count / pageSize;
			}
			sendMsg(1);
		} catch (Exception ex) {
			// No message is sent on failure, so pulling is never enabled and only the first page
			// is shown.
			Log.e("WorkViewListActivity", "加载访问记录列表错误", ex);
		}
	}

	private class ViewAdapter extends BaseAdapter {
		private Context mContext;

		public ViewAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public Object getItem(int position) {
			return viewList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache = null;
			// A new row gets a fresh holder, and a recycled row reuses the holder stored in its
			// tag; the tag is set again on both paths below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.workview_item, null);
				cache = new View_Cache();
				cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
				cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
				cache.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
				cache.txtViewDate = (TextView) convertView.findViewById(R.id.txtViewDate);
			} else {
				cache = (View_Cache) convertView.getTag();
			}
			if (viewList.size() > 0) {
				View_WorkView item = viewList.get(position);
				getRealName(cache.txtRealName, item);
				cache.txtLevelDesc.setText(item.LevelDesc);
				try {
					// parse reads only the leading date and minutes, so any trailing seconds are
					// dropped on reformatting; if parsing fails, the raw string is shown instead.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date date = sdf.parse(item.viewDate);
					String dd = sdf.format(date);
					cache.txtViewDate.setText(dd);
				} catch (Exception e) {
					cache.txtViewDate.setText(item.viewDate);
				}
				getAvatar(cache.imgAvatar, item);
			}
			convertView.setTag(cache);
			return convertView;
		}

		private void getAvatar(ImageView imgAvator, View_WorkView item) {
			ImageLoaderUtils.loadImage(item.getNewAvatarThumbnail(), imgAvator, R.drawable.noavatar);
		}

		private class View_Cache {
			public TextView txtRealName;
			public TextView txtLevelDesc;
			public ImageView imgAvatar;
			public TextView txtViewDate;
		}

		/**
		 * When custId is empty, realName is shown as it is; otherwise an empty realName is
		 * replaced by a fixed label followed by empId.
		 */
		private void getRealName(TextView txtRealName, View_WorkView item) {
			txtRealName.setText(item.realName);
			if (!StringUtils.emptyIfNull(item.custId).equals("")) {
				txtRealName.setText(StringUtils.emptyIfNull(item.realName).equals("") ? String.format("%s%s", "工号",
						item.empId) : item.realName);
			}
		}

	}
}
