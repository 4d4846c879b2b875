/*
 * Shows a paged, pull-to-refresh list of users fetched from the /fans endpoint for the current
 * user, and lets the user follow or unfollow each of them. Worker threads fill currentList and
 * pageCount, then post message codes to myHandler, which on the UI thread appends a page (2),
 * reports a failed page (3), or installs the pull listeners once the total count is known (1).
 * FansAdapter reads fansList directly and starts asynchronous lookups for each row, whose
 * callbacks compare a view tag so a recycled row ignores results meant for an earlier user. Follow
 * and unfollow requests run on their own threads and swap the row's icon and click handler on
 * success.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FansListActivity extends ActivityWrapper {

	/**
	 * Backing list for FansAdapter; it is changed only on the UI thread, by handler case 2 and by
	 * refreshList.
	 */
	List<View_User> fansList = new ArrayList<View_User>();
	PullToRefreshListView fansListView;
	BaseAdapter mAdapter;
	private TextView btnBack;
	private TextView btnRefresh;
	ProgressDialog progressDialog;
	/**
	 * Rows per request; pageIndex is the 1-based page getFansList asks for, and pageCount stays 0
	 * until the count request succeeds, so pull-up does nothing before that.
	 */
	private int pageSize = 10;
	int pageIndex=1;
	int pageCount=0;
	/**
	 * Page handed from the worker thread to handler case 2; it is written just before sendMsg(2).
	 */
	List<View_User> currentList;
	/**
	 * Created with the activity on the main thread, so its messages run there and may touch views.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after every successful count request, so each full refresh registers the pull
			// listener again.
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends rather than replaces, so after pages 1 and 2 the list holds 20 rows;
				// refreshList empties it first for a fresh start.
				fansList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				fansListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",Toast.LENGTH_SHORT).show();
				fansListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fans_list);
		// 粉丝列表项事件
		fansListView = (PullToRefreshListView) this.findViewById(R.id.fansList);
		fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				final View_User user = (View_User) adapter.getItemAtPosition(position);
				Intent intent = new Intent(FansListActivity.this, UserDetailActivity.class);
				intent.putExtra("userId",user.userId);
				FansListActivity.this.startActivity(intent);
			}
		});
		// 设置滚动事件
		PullToRefreshUtils.attachPullListener(fansListView, this);
		// 加载适配器
		mAdapter = new FansAdapter(this);
		fansListView.setAdapter(mAdapter);
		// 返回事件
		this.btnBack = (TextView) this.findViewById(R.id.btnBack);
		this.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The back button returns RESULT_CANCELED with an empty intent to the caller.
				FansListActivity.this.setResult(FansListActivity.RESULT_CANCELED, intent);
				FansListActivity.this.finish();
			}
		});
		// 刷新列表事件
		btnRefresh = (TextView) this.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList(true);
			}
		});	
		// 加载数据
		progressDialog = ProgressDialog.show(FansListActivity.this, "提示",
				"正在加载,请稍后......", true);
		// Cancelable, so the user may close it early; handler cases 2 and 3 still dismiss it and
		// null the field.
		progressDialog.setCancelable(true);
		loadData();
		// 访问页面，记录日志
		RemoteLog.addLog("查看我的粉丝");
	}
	
	/**
	 * Fetches a page and then the count one after the other on one worker thread, so the pull
	 * listeners are enabled only after the first page has been requested.
	 */
	private void loadData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFansList();
				getFansListCount();
			}
		}).start();
	}
	
	/**
	 * Lets worker threads hand control to myHandler on the UI thread.
	 */
	private void sendMsg(int msgType) {
		Message msg = new Message();
		msg.what = msgType;
		myHandler.sendMessage(msg);
	}

	// 监听滚动条事件
	final void registerPullToRefreshListener() {
		// 在ListView上下都有刷新的事件 
		fansListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Both pull directions wait one second on a Handler created on the UI thread before
		// acting.
		fansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override  
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: 23 fans give pageCount 3; pulls from pageIndex 1 load pages 2
						// and 3, and a further pull only closes the refresh header.
						if(pageIndex<pageCount){
							pageIndex=pageIndex+1;
							loadList();
						}
						else{
							fansListView.onRefreshComplete();
						}
					}
				}, 1000);
	          }  
			@Override 
	          public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { //下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Passes false, so no progress dialog appears; the refresh header is
						// closed by handler case 2 or 3.
						refreshList(false);
					}
				}, 1000);
	         }  
		});
	}
	
	// 刷新粉丝列表
	final void refreshList(boolean showLoading) {
		if (showLoading) {
			progressDialog = ProgressDialog.show(FansListActivity.this, "提示","正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		// Clearing and notifying before the thread starts keeps the adapter in step with the
		// emptied list while page 1 loads.
		fansList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is reset on the worker thread before getFansList reads it, and the
				// count is fetched again so pageCount matches the current total.
				pageIndex=1;
				getFansList();
				getFansListCount();
			}
		}).start();
	}
	
	// 加载粉丝列表
	final void loadList() {
		// Loads only the page at pageIndex; pageCount is not recomputed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFansList();
			}
		}).start();
	}
		
	//查找我的粉丝列表(API)
	final void getFansList(){
		String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d&attUserId=%d", "service.example:22009/F-ZoneService", "/fans", pageSize,pageIndex,AppConfig.currentUser.userId);
		try {
			String content = HttpUtil.get(url);
			// The response must be a JSON array of View_User; any HTTP or parse exception is
			// reported as message 3.
			currentList=JSON.parseArray(content, View_User.class);
			sendMsg(2);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("FansListActivity", "我的粉丝加载用户列表错误", e);
		}		
	}
	
	//查找我的粉丝数量
	final void getFansListCount(){
		String url= String.format("http://%s%s?attUserId=%d","service.example:22009/F-ZoneService","/fans/count",AppConfig.currentUser.userId);
		try {
			String content=HttpUtil.get(url);
			int itemCount=Integer.parseInt(content);
			// Ceiling division: 23 items with pageSize 10 give 23%10=3, so 2+1=3 pages; 20 items
			// give exactly 2, and 0 items give 0.
			if (itemCount%pageSize>0){
				pageCount=itemCount/pageSize+1;
			}else{
				pageCount=itemCount/pageSize;
			}	
			sendMsg(1);
		} catch (Exception e) {
			Log.e("FansListActivity", "我的粉丝加载用户列表数据错误", e);
		}
	}

	/**
	 * 列表控件数据绑定器
	 */
	class FansAdapter extends BaseAdapter {
		/**
		 * Used only to inflate row layouts.
		 */
		private Context mContext;

		public FansAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return fansList.size();
		}

		@Override
		public Object getItem(int index) {
			return fansList.get(index);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(final int index, View view, ViewGroup parentView) {
			View_Cache cache;
			// New rows inflate the layout and look up their child views once; recycled rows reuse
			// the View_Cache kept in the view's tag.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.fans_item, null);
				cache = new View_Cache();
				cache.txtRealName = (TextView) view.findViewById(R.id.txtRealName);
				cache.txtLevelDesc = (TextView) view.findViewById(R.id.txtLevelDesc);
				cache.txtWorkCount = (TextView) view.findViewById(R.id.txtWorkCount);
				cache.imgAvatar = (ImageView) view.findViewById(R.id.imgAvatar);
				cache.imgAttention = (ImageView) view.findViewById(R.id.imgAttention);
				cache.imgAuth=(ImageView) view.findViewById(R.id.imgAuth);
				cache.imgLevel = (ImageView) view.findViewById(R.id.imgLevel);
			} else {
				cache = (View_Cache) view.getTag();
			}
			if (fansList.size() > 0) {
				View_User user = fansList.get(index);
				getAuth(cache.imgAuth,user);
				if (StringUtils.emptyIfNull(user.levelDesc).equals("")) {// 没有等级
					cache.imgLevel.setVisibility(View.INVISIBLE);
				} else {// 显示等级
					cache.imgLevel.setVisibility(View.VISIBLE);
					// Levels 1 to 5 map to rank drawables; any other level leaves the icon visible
					// with whatever image the recycled view last had.
					if(user.userLevelId==1){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank1);
					}
					else if (user.userLevelId==2){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank2);							
					}
					else if (user.userLevelId==3){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank3);							
					}
					else if (user.userLevelId==4){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank4);							
					}
					else if (user.userLevelId==5){
						cache.imgLevel.setImageResource(R.drawable.img_levelrank5);							
					}
				}					
				getRealName(cache.txtRealName, user);
				cache.txtLevelDesc.setText(user.levelDesc);
				getWorkCount(cache.txtWorkCount, user.userId);
				chkAttention(cache.imgAttention, user.userId);
				getAvatar(cache.imgAvatar, user);
			}
			view.setTag(cache);
			return view;
		}
		//判断用户是否认证
		private void getAuth(final ImageView imgAuth,View_User user){
			// Hidden first so a recycled row drops the previous user's badge; a non-empty custId
			// shows it at once, otherwise the /auth lookup decides.
			imgAuth.setVisibility(View.INVISIBLE);
			if(!StringUtils.emptyIfNull(user.custId).equals("")){
				imgAuth.setVisibility(View.VISIBLE);
			}
			else{
				String url=String.format("http://%s%s/%d", "service.example:22009/F-ZoneService","/auth",user.userId);
				// The URL in the tag marks the row's current user; the callback acts only while
				// the tag still matches, so a late result for a recycled row is ignored.
				imgAuth.setTag(url);
				TextLoader.load(FansListActivity.this, url).setCallback(new TextLoader.TextLoadCallback() {
					
					@Override
					public void textLoaded(String result) {
						// Boolean.valueOf gives true only for "true" in any case; anything else,
						// null included, leaves the badge hidden.
						boolean authed=Boolean.valueOf(result);
						if(authed && url.equals(imgAuth.getTag())){
							imgAuth.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}
		// 判断我是否已关注该用户
		private void chkAttention(final ImageView imgAttention, final long userId) {
			String url = String.format("http://%s%s?attUserId=%d&fansUserId=%d",
					"service.example:22009/F-ZoneService", "/attention/chkAtt", userId, AppConfig.currentUser.userId);
			// The tag is a boxed Long, and the callback compares it with Long.valueOf(userId), so
			// the result applies only while the row still shows the same user.
			imgAttention.setTag(userId);
			TextLoader.load(FansListActivity.this, url).setCallback(
					new TextLoader.TextLoadCallback() {
						@Override
						public void textLoaded(String result) {
							if (!Long.valueOf(userId).equals(imgAttention.getTag())) {
								return;
							}
							// "true" means the current user already follows this user: show the
							// followed icon and let a tap unfollow; otherwise a tap follows.
							if (Boolean.parseBoolean(result)) {
								imgAttention.setImageResource(R.drawable.img_hxgz);
								imgAttention.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										delAtt(imgAttention, userId);
									}
								});
							} else {
								imgAttention.setImageResource(R.drawable.img_gz);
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
		
		// 添加关注
		final void addAtt(final ImageView imgAttention, final long userId) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Gives this worker thread a message queue, which the Handler created below
					// needs.
					Looper.prepare();
					try {
						String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/attention");
						Map<String, String> reqObj = new HashMap<String, String>();
						reqObj.put("attUserId",String.valueOf(userId));
						reqObj.put("fansUserId", String.valueOf(AppConfig.currentUser.userId));

						// Posts attUserId as the row's user and fansUserId as the current user; a
						// response that parses to true counts as success.
						String content = HttpUtil.postForm(url, reqObj);
						if (Boolean.valueOf(content)) {
							// 发送通知
							PushNotifier.startNotify(userId,PushNotifier.NotifyType.notifyTypeNewFans);
							Log.d("FansListActivity", "关注成功");
							// View changes are posted to myHandler so they run on the main thread,
							// not this worker.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									imgAttention.setImageResource(R.drawable.img_hxgz);
									imgAttention.setOnClickListener(null);
									imgAttention.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											delAtt(imgAttention, userId);
										}
									});
								}
							});
						}
						else {
							Log.d("FansListActivity", "关注失败");
						}
					} catch (Exception e) {
						Log.e("FansListActivity", "添加关注错误", e);
					}
					// The quit is queued as the first message, so Looper.loop returns at once and
					// the thread ends.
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

		// 取消关注
		final void delAtt(final ImageView imgAttention, final long userId) {

			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						String url = String.format("http://%s%s?attUserId=%d&fansUserId=%d",
								"service.example:22009/F-ZoneService", "/attention", userId,
								AppConfig.currentUser.userId);

						// Sends the same two ids as query parameters; on success the row flips
						// back to the follow icon, and a tap follows again.
						String content = HttpUtil.delete(url);
						if (Boolean.valueOf(content)) {
							Log.d("FansListActivity", "取消关注成功");
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									imgAttention.setImageResource(R.drawable.img_gz);
									imgAttention.setOnClickListener(null);
									imgAttention.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											addAtt(imgAttention, userId);
										}
									});
								}
							});
						}
						else {
							Log.d("FansListActivity", "取消关注失败");
						}
					} catch (Exception e) {
						Log.e("FansListActivity", "取消关注错误", e);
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
				
		// 加载作品数目
		private void getWorkCount(final TextView txtWorkCount, final long userId) {
			// Reset to "0" and tagged with the user id, so a recycled row shows 0 until this
			// user's count arrives and stale results are dropped.
			txtWorkCount.setText("0");
			txtWorkCount.setTag(userId);
			String url = String.format("http://%s%s?userId=%d","service.example:22009/F-ZoneService", "/work/count", userId);
			TextLoader.load(FansListActivity.this, url).setCallback(new TextLoader.TextLoadCallback() {			
				@Override
				public void textLoaded(String result) {
					if (Long.valueOf(userId).equals(txtWorkCount.getTag())) {
						// Shows the response text as received.
						txtWorkCount.setText(result);
					}
				}
			});
		}

		// 加载用户图像
		private void getAvatar(ImageView imgAvatar, final View_User user) {
			// noavatar is the drawable passed for a missing or failed thumbnail.
			ImageLoaderUtils.loadImage(user.newAvatarThumbnail, imgAvatar,
					R.drawable.noavatar);
		}
		//加载用户姓名
		private void getRealName(TextView txtRealName, final View_User user) {
			txtRealName.setText(user.realName);
			// For users with a custId, an empty realName is replaced by "工号" followed by empId;
			// other users show realName as is, even when empty.
			if(user.custId != null && !user.custId.equals("") ){
				txtRealName.setText(StringUtils.emptyIfNull(user.realName).equals("") ? 
						String.format("%s%s", "工号", user.empId):user.realName);
			}			
		}
		
		/**
		 * Holds a row's child views so getView avoids repeated findViewById calls.
		 */
		private class View_Cache {
			public TextView txtRealName;
			public TextView txtLevelDesc;
			public TextView txtWorkCount;
			public ImageView imgAvatar;
			public ImageView imgAttention;
			public ImageView imgAuth;
			public ImageView imgLevel;
		}
	}
}
