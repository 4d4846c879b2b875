/*
 * Lists the entries, each an image with text, that the user whose id arrives in the intent has
 * posted. loadDataMien runs getMienList on a background thread. That method parses the JSON reply
 * and posts the new list to myHandler, then sends flag 4, or flag 3 on an exception. Case 4
 * rebuilds the parallel imgList and textList, installs a new ElegantAdapter and switches between
 * the list and a no-data panel. A broadcast with action "action.loadUserDetailMien" triggers a
 * reload. Tapping a row opens ImageViewWithTextActivity with both lists and the row index.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelor.fzone.R;
import com.rentelor.fzone.entity.View_Mien;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDetailMienActivity extends Activity {
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read from the intent with a default of 0; used for the request and to decide whether the
	 * upload link is shown.
	 */
	long userId;
	// 我的风采列表
	List<View_Mien> elegantList = new ArrayList<View_Mien>();	
	// 页面滚动详情列表
	ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * imgList and textList run parallel to elegantList: index i holds entry i's image URL with
	 * "?imageView2/0" appended, and its content.
	 */
	ArrayList<String> textList = new ArrayList<String>();
	
	ListView elegantDemList;
	BaseAdapter elegantAdapter;

	LinearLayout rlNoData;
	TextView tvUpload;
	/**
	 * If set, it is dismissed and cleared on both the success and the failure path of the handler.
	 */
	ProgressDialog progressDialog;
		
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action string has to match the one added to the filter below, or the reload
			// never fires.
			if (action.equals("action.loadUserDetailMien")) {
				loadDataMien();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail_mien);
		userId = super.getIntent().getLongExtra("userId", 0);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
		.cacheInMemory(AppConfig.cacheInMemory).cacheOnDisc(AppConfig.cacheOnDisc)
		.resetViewBeforeLoading(true).build();
		// 获取UI组件
		elegantDemList = (ListView) findViewById(R.id.elegant_list);
		elegantDemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳入滚动页面
				Intent intent = new Intent(UserDetailMienActivity.this, ImageViewWithTextActivity.class);
				intent.putStringArrayListExtra("imgList", imgList);
				// The row position is valid as an index into both lists, because they are built in
				// the adapter's row order.
				intent.putExtra("itemIndex", position);
				intent.putStringArrayListExtra("textList", textList);
				startActivity(intent);				
			}
		});
		rlNoData = (LinearLayout) findViewById(R.id.rl_noData);
		tvUpload = (TextView) findViewById(R.id.tv_upload);
		tvUpload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserDetailMienActivity.this, ElegantDemeanourActivity.class);
				intent.putExtra("fromUserDetail", true);
				startActivity(intent);
			}
		});
		
		// 注册数据刷新器
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action.loadUserDetailMien");
		registerReceiver(mRefreshBroadcastReceiver, myIntentFilter);
		// 加载数据
		loadDataMien();	
	}
	
	/**
	 * 获取经理人风采列表
	 */
	final void getMienList() {
		final String url=String.format("http://%s%s?userId=%d", 
				"app.example:22009/F-ZoneService", "/mien",userId);
		try {
			String json = HttpUtil.get(url);
			// A null or empty reply leaves elegantList unchanged but still sends flag 4, so the
			// handler redraws from the previous list.
			if (!StringUtils.emptyIfNull(json).equals("")) {
				final List<View_Mien> list = JSON.parseArray(json, View_Mien.class);
				// The runnable is queued on myHandler before sendMsg(4), and the message queue
				// handles both in order, so elegantList is already replaced when case 4 reads it.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						elegantList = list;
					}
				});
			}
			sendMsg(4);
		} catch (Exception ex) {
			// Any failure in the request or the parse goes to case 3, which closes the dialog and
			// shows a toast.
			sendMsg(3);
			Log.e("UserDetailActivity", "获取我的风采列表错误", ex);
		}
	}
	
	/**
	 * 加载风采数据
	 */
	final void loadDataMien() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMienList();
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				imgList.clear();
				textList.clear();
				// Guards against a null list as well as an empty one; both lead to the no-data
				// panel.
				if (elegantList != null && elegantList.size() > 0) {
					for (View_Mien mien : elegantList) {
						imgList.add(mien.getNewMienImage()+"?imageView2/0");
						textList.add(mien.getMienContent());
					}
					rlNoData.setVisibility(View.GONE);
					tvUpload.setVisibility(View.GONE);
					elegantDemList.setVisibility(View.VISIBLE);
					// A new adapter is created on each successful load; it reads
					// activity.elegantList directly instead of copying it.
					elegantAdapter = new ElegantAdapter(UserDetailMienActivity.this,UserDetailMienActivity.this);
					elegantDemList.setAdapter(elegantAdapter);
				} else {
					elegantDemList.setVisibility(View.GONE);
					rlNoData.setVisibility(View.VISIBLE);
					// The upload shortcut appears only when viewers with no entries are looking at
					// their own page.
					if (AppConfig.currentUser.userId==userId) {
						tvUpload.setVisibility(View.VISIBLE);
					} else {
						tvUpload.setVisibility(View.GONE);
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("加载数据失败，请稍后再试", UserDetailMienActivity.this);
				break;
			}
		}
	};
	

	private static class View_Cache {
		private final ElegantAdapter adapter;

		View_Cache(ElegantAdapter adapter) {
			this.adapter = adapter;
		}

		public ImageView imgPicture;
		public TextView txtDesc;
	}

	/**
	 * Static, so it keeps an explicit activity reference; getCount, getItem and getView all read
	 * the activity's current elegantList.
	 */
	static class ElegantAdapter extends BaseAdapter {
		private Context mContext;
        private final UserDetailMienActivity activity;
		public ElegantAdapter(UserDetailMienActivity activity,Context mContext) {
			this.activity=activity;
            this.mContext = mContext;
		}

		private void getMienImage(ImageView imgAvatar, View_Mien mien) {
			activity.imageLoader.displayImage(mien.getNewMienImage()+"?imageView2/0", imgAvatar, activity.options);
		}

		@Override
		public int getCount() {
			return activity.elegantList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.elegantList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row if there is one; otherwise it inflates a new row with no
			// parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.user_detailmien_list_item, null);
			}

			View_Cache viewCache = new View_Cache(this);
			viewCache.imgPicture = (ImageView) convertView.findViewById(R.id.imgPicture);
			viewCache.txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);

			// With an empty list no row is filled, which protects the get call.
			if (activity.elegantList.size() > 0) {
				View_Mien mien = activity.elegantList.get(position);
				getMienImage(viewCache.imgPicture, mien);
				viewCache.txtDesc.setText(mien.getMienContent());
			}
			return convertView;
		}
	}
	
	/**
	 * The flag becomes msg.what: 4 means the load finished, 3 means it failed.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions are swallowed, so a receiver that is already unregistered does not crash
			// onDestroy.
			unregisterReceiver(mRefreshBroadcastReceiver);
		} catch (Exception ex) {
		}
	}
}
