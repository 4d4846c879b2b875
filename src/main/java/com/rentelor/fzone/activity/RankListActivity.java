/*
 * Shows a ranking list of users, loaded page by page as JSON from a remote rank service, with
 * medals, zero-padded rank digits, level icons and an auth badge on each row. Worker threads fetch
 * a page (`getRankList`) and the total count (`getRankListCount`) and post message codes to
 * `myHandler`, which runs on the main thread. The handler appends the page to `rankList`,
 * refreshes the adapter and closes the progress dialog. Pull-to-refresh is only switched on once
 * the count has loaded. `pageIndex`, `pageCount` and `currentList` are shared between the worker
 * threads, the handler and the pull callbacks.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loader.TextLoader;
import com.loader.TextLoader.TextLoadCallback;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发型师星级排行榜列表。
 */
@SuppressLint("HandlerLeak")
public class RankListActivity extends ActivityWrapper {
	PullToRefreshListView rankListView; // 排行榜列表。
	List<View_Rank> rankList = new ArrayList<View_Rank>(); // 排行榜列表模型。
	/**
	 * Written by the worker thread just before it posts message 2, and read by the handler when it
	 * appends the page.
	 */
	List<View_Rank> currentList; // 当前分页读取的排名列表。
	/**
	 * Used both as the request page size and as the divisor when `pageCount` is derived from the
	 * total count.
	 */
	private int pageSize = 10; 
	int pageIndex = 1; 
	/**
	 * Stays 0 until the count loads, so a pull-up before then only ends the refresh animation.
	 */
	int pageCount = 0; 
	ProgressDialog progressDialog; 
	BaseAdapter mAdapter; 
	private TextView btnBack;
	private TextView btnRefresh;
	private TextView btnMoreRank;
	/**
	 * Message codes: 1 means the count loaded, so pull-to-refresh is enabled; 2 means a page
	 * loaded and is appended; 3 means the page load failed.
	 */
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
				rankList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				rankListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",	Toast.LENGTH_SHORT).show();
				// A pull-up increments `pageIndex` before it loads, so stepping back here makes
				// the next pull-up retry the same page; the floor of 1 keeps the first page valid.
				if (pageIndex > 1) {
					pageIndex--;
				}
				rankListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_list);

		// 初始化排行榜列表。
		rankListView = (PullToRefreshListView) findViewById(R.id.rankList);
		// Tapping a row opens that user's detail screen, passing the rank's `userId`.
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						View_Rank rank = (View_Rank) parent.getItemAtPosition(position);
						Intent intent = new Intent(RankListActivity.this, UserDetailActivity.class);
						intent.putExtra("userId", rank.userId);
						startActivity(intent);
					}
				});

		PullToRefreshUtils.attachPullListener(rankListView, this);
		mAdapter = new RankAdapter(this);
		rankListView.setAdapter(mAdapter);
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setVisibility(View.GONE);// 设置刷新按钮不显示
		
		btnMoreRank = (TextView) findViewById(R.id.btnMoreRank);
		btnMoreRank.setVisibility(View.VISIBLE);
		btnMoreRank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Dialog item 0 opens `MyRankListActivity` and item 1 opens `RankMainActivity`.
				new AlertDialog.Builder(RankListActivity.this).setTitle("请选择操作")
				.setItems(new CharSequence[] {"我的排名","更多排名"}, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						if (which == 0){
							intent.setClass(RankListActivity.this,
									MyRankListActivity.class);
						} 
						if (which == 1){
							intent.setClass(RankListActivity.this,
									RankMainActivity.class);
						} 
						startActivity(intent);
					}
				}).show();
									
			}
		});
				
		// 开启排行榜加载线程。
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		// The dialog is dismissed by message 2 or 3 from the first page load.
		progressDialog.setCancelable(true);
		loadData();
		RemoteLog.addLog("查看发型师星级排行");
	}

	/**
	 * Loads the page before the count in a single thread, so message 2 or 3 always arrives before
	 * message 1.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			public void run() {
				// 加载排行榜列表。
				getRankList();
				// 加载排行榜总数量。
				getRankListCount();
			}
		}).start();
	}

	private void sendMsg(int rowID) {
		Message msg = new Message();
		msg.what = rowID;
		myHandler.sendMessage(msg);
	}

	/**
	 * Runs each time the count loads, including after every pull-down refresh, so the listener is
	 * simply set again. `Mode.BOTH` enables both pull directions.
	 */
	final void registerPullToRefreshListener() {
		// 注册上拉下啦刷新监听器。
		rankListView.setMode(PullToRefreshBase.Mode.BOTH);
		rankListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The second wait is posted to the main thread. For example, with `pageCount` 3
				// and `pageIndex` 3, no further page is requested and only the refresh animation
				// ends.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (pageIndex < pageCount) {
							pageIndex++;
							loadList();
						} else {
							rankListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// No progress dialog is passed here because the pull header already shows
						// that loading is in progress.
						refreshList(false);
					}

				}, 1000);
			}
		});
	}

	/** 刷新排行榜列表 */
	final void refreshList(boolean showProgress) {
		if (showProgress) {
			// 显示等待窗口
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",	true);
			progressDialog.setCancelable(true);
		}
		// Resets to page 1 and empties the list before the thread starts, so stale rows disappear
		// at once. The count is fetched again so that `pageCount` matches the new data.
		pageIndex = 1;
		rankList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			public void run() {
				// 加载排行榜列表。
				getRankList();
				// 加载排行榜总数量。
				getRankListCount();
			}
		}).start();
	}

	/**
	 * Fetches only the page at the current `pageIndex`; `pageCount` keeps its earlier value.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			public void run() {
				// 加载排行榜列表。
				getRankList();
			}
		}).start();
	}

	// 加载排行榜列表。
	final void getRankList() {
		// Runs on a worker thread, because `HttpUtil.get` is called directly. With `pageIndex` 2
		// the query is `pageSize=10&pageIndex=2`.
		String rankServiceUrl = String.format("http://%s%s?pageSize=%d&pageIndex=%d",	"service.example:22009/F-ZoneService", "/rank", pageSize,pageIndex);
		try {
			String rankJson = HttpUtil.get(rankServiceUrl);
			currentList = JSON.parseArray(rankJson,	View_Rank.class);
			// `currentList` is assigned before the message is sent, so the handler reads the newly
			// parsed page.
			sendMsg(2);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("RankListActivity", "发型师星级排行加载排名列表错误", e);
		}
	}

	// 加载排行榜总数量。
	final void getRankListCount() {
		String rankCountServiceUrl = String.format("http://%s%s","service.example:22009/F-ZoneService",	"/rank/count");
		try {
			String rankCountJson = HttpUtil.get(rankCountServiceUrl);
			// Rounds the page count up. A count of 25 gives 25 % 10 = 5, so 2 + 1 = 3 pages; 20
			// gives 2; 0 gives 0. If parsing fails, only a log line is written and message 1 is
			// never sent.
			int count = Integer.parseInt(rankCountJson);
			if (count % pageSize > 0)
				pageCount = count / pageSize + 1;
			else
				pageCount = count / pageSize;
			sendMsg(1);
		} catch (Exception e) {
			Log.e("RankListActivity", "发型师星级排行加载排名数量错误", e);
		}
	}

	/** 自定义排行榜列表BaseAdapter */
	class RankAdapter extends BaseAdapter {
		private Context mContext;

		/** 构造函数 */
		public RankAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Reads the shared `rankList`, which only the main thread changes, through the handler
			// and `refreshList`.
			return rankList.size();
		}

		@Override
		public Object getItem(int position) {
			return rankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.rank_item, null);
			}
			
			// The child views are looked up again on every call. Each field below is reset
			// explicitly because a recycled row still shows the previous rank's state.
			View_Cache cache = new View_Cache();
			cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
			cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
			cache.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			cache.txtWorkScore= (TextView) convertView.findViewById(R.id.txtWorkScore);
			cache.txtFansCount= (TextView) convertView.findViewById(R.id.txtFansCount);
			cache.txtWorkCount= (TextView) convertView.findViewById(R.id.txtWorkCount);
			cache.imgLevel=(ImageView) convertView.findViewById(R.id.imgLevel);
			cache.imgFirst3 = (ImageView) convertView.findViewById(R.id.imgFirst3);
			cache.imgNum1 = (ImageView) convertView.findViewById(R.id.imgNum1);
			cache.imgNum2 = (ImageView) convertView.findViewById(R.id.imgNum2);
			cache.imgNum3 = (ImageView) convertView.findViewById(R.id.imgNum3);
			cache.imgAuth = (ImageView) convertView.findViewById(R.id.imgAuth);

			if (rankList.size() > 0) {
				View_Rank rank = rankList.get(position);
				if (rank != null) {
					getAuth(cache.imgAuth,rank);
					
					// The level icon is shown only when `levelDesc` is non-empty, and
					// `userLevelId` values 1 to 5 pick the matching drawable.
					if(StringUtils.emptyIfNull(rank.levelDesc).equals("")){
						cache.imgLevel.setVisibility(View.INVISIBLE);
					}else{
						cache.imgLevel.setVisibility(View.VISIBLE);
						if(rank.userLevelId==1){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank1);
					}else if(rank.userLevelId==2){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank2);
					}else if(rank.userLevelId==3){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank3);
					}else if(rank.userLevelId==4){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank4);
					}else if(rank.userLevelId==5){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank5);
				}
					}
					// Every badge is hidden first, so a recycled row never keeps the previous
					// rank's medal or digits.
					cache.imgFirst3.setVisibility(View.INVISIBLE);
					cache.imgNum1.setVisibility(View.INVISIBLE);
					cache.imgNum2.setVisibility(View.INVISIBLE);
					cache.imgNum3.setVisibility(View.INVISIBLE);
					if(rank.rowNumber==1){
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_gold);
					}else if(rank.rowNumber==2){
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_silver);
					}else if(rank.rowNumber==3){
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_bronze);
					}else{
						cache.imgNum1.setVisibility(View.VISIBLE);
						cache.imgNum2.setVisibility(View.VISIBLE);
						cache.imgNum3.setVisibility(View.VISIBLE);
						// The rank is drawn as three padded digit images. Rank 7 becomes 0, 0, 7;
						// rank 42 becomes 0, 4, 2; rank 123 is drawn digit by digit. Ranks with
						// more than three digits hide all three images.
						String numString=String.valueOf(rank.rowNumber);
						if(numString.length()==1){
							cache.imgNum1.setImageResource(R.drawable.img_0);
							cache.imgNum2.setImageResource(R.drawable.img_0);
							getNum(cache.imgNum3,numString);
						}else if(numString.length()==2){
							cache.imgNum1.setImageResource(R.drawable.img_0);
							getNum(cache.imgNum2,numString.substring(0, 1));
							getNum(cache.imgNum3,numString.substring(1, 2));
						}else if(numString.length()==3){
							getNum(cache.imgNum1,numString.substring(0, 1));
							getNum(cache.imgNum2,numString.substring(1, 2));
							getNum(cache.imgNum3,numString.substring(2, 3));
						}else{
							cache.imgNum1.setVisibility(View.INVISIBLE);
							cache.imgNum2.setVisibility(View.INVISIBLE);
							cache.imgNum3.setVisibility(View.INVISIBLE);
						}
					}
					cache.txtWorkCount.setText(String.valueOf(rank.workCount));
					cache.txtLevelDesc.setText(rank.levelDesc);
					cache.txtWorkScore.setText(String.valueOf(rank.workScore));
					cache.txtFansCount.setText(String.valueOf(rank.fansCount));
					getAvatar(cache.imgAvatar, rank);
					getRealName(cache.txtRealName, rank);
				}
			}
			return convertView;
		}
		
		/**
		 * Takes a single-character digit string and sets the matching `img_0` to `img_9` drawable;
		 * `Integer.parseInt` throws on anything that is not a number.
		 */
		private void getNum(ImageView iv,String num){
			switch(Integer.parseInt(num)){
			case 0:iv.setImageResource(R.drawable.img_0);break;
			case 1:iv.setImageResource(R.drawable.img_1);break;
			case 2:iv.setImageResource(R.drawable.img_2);break;
			case 3:iv.setImageResource(R.drawable.img_3);break;
			case 4:iv.setImageResource(R.drawable.img_4);break;
			case 5:iv.setImageResource(R.drawable.img_5);break;
			case 6:iv.setImageResource(R.drawable.img_6);break;
			case 7:iv.setImageResource(R.drawable.img_7);break;
			case 8:iv.setImageResource(R.drawable.img_8);break;
			case 9:iv.setImageResource(R.drawable.img_9);break;
				
			}
		}

		/**
		 * Holds one row's child views for a single `getView` call.
		 */
		private class View_Cache {
			public TextView txtLevelDesc;
			public TextView txtWorkScore;
			public TextView txtWorkCount;
			public TextView txtFansCount;
			public TextView txtRealName;
			public ImageView imgAvatar;
			public ImageView imgAuth;
			public ImageView imgFirst3;
			public ImageView imgLevel;
			public ImageView imgNum1;
			public ImageView imgNum2;
			public ImageView imgNum3;

		}
		
		/**
		 * When `custId` is non-empty and `realName` is empty, the name falls back to "工号" followed
		 * by `empId`; otherwise `realName` is shown as is.
		 */
		private void getRealName(TextView txtRealName, View_Rank rank) {
			txtRealName.setText(rank.realName);
			if (!StringUtils.emptyIfNull(rank.custId).equals("")) {
				txtRealName
						.setText(StringUtils.emptyIfNull(rank.realName).equals("") ? String
								.format("%s%s", "工号", rank.empId) : rank.realName);
			}
		}

		private void getAvatar(ImageView imgAvatar, View_Rank rank) {
			ImageLoaderUtils.loadImage(rank.getNewAvatarThumbnail(), imgAvatar,
					R.drawable.noavatar);
		}

		/**
		 * Hides the badge and tags the view with a fresh token. A non-empty `custId` shows the
		 * badge at once; otherwise the auth state is fetched asynchronously from `/auth/{userId}`.
		 */
		private void getAuth(final ImageView imgAuth, View_Rank rank) {
			imgAuth.setVisibility(View.INVISIBLE);
			final Object authToken = new Object();
			imgAuth.setTag(authToken);
			if (!StringUtils.emptyIfNull(rank.custId).equals("")) {
				imgAuth.setVisibility(View.VISIBLE);
			} else {
				String getAuthUrl = String.format("http://%s%s/%d", "service.example:22009/F-ZoneService", "/auth",
						rank.userId);
				TextLoader.create(RankListActivity.this, getAuthUrl).load(
						new TextLoadCallback() {
							public void textLoaded(String filePath) {
								// The callback argument holds the response text. `Boolean.valueOf`
								// gives true only for "true", ignoring case.
								boolean isAuth = Boolean.valueOf(filePath);
								// The token check drops a late response when this recycled view
								// has since been bound to another rank, because that new binding
								// replaced the tag.
								if (isAuth && imgAuth.getTag() == authToken) {
									imgAuth.setVisibility(View.VISIBLE);
								}
							}
						});
			}
		}
	}

}
