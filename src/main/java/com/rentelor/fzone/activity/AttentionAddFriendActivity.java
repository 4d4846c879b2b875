/*
 * Shows a paged list of nearby users, fetched from a remote service by the device's stored
 * coordinates and optionally filtered by a search keyword, and lets the current user follow or
 * unfollow each one. Worker threads make the HTTP GETs and hand their results to myHandler on the
 * main thread. Message 2 appends a page, message 3 reports a failure and steps the page index
 * back, and message 1 means the total page count is known, which turns on pull-to-refresh in both
 * directions. The adapter builds each row from the shared nearList and computes a great-circle
 * distance, while its per-row callback loads for store name and follow state check view tags so
 * recycled rows are not overwritten. Following and unfollowing run on background threads and then
 * swap the row's icon and click action on the main thread, with unfollow first confirmed through
 * one bottom dialog shared by all rows.
 */
package com.rentelor.fzone.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_UserLocation;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAddFriendActivity extends ActivityWrapper implements View.OnClickListener {
	private Button btnBack;   //返回
	private LayoutInflater inflatere;// 布局填充器
	
	PullToRefreshListView nearListView;   //搜索到所有的list
    private ImageView imgSearch;     //图标
    private EditText edtKeyword;     //查找
    
    
    Button quxiaoAttentBtn;    //取消关注  确认  按钮
    private Button quxiaoAttentBtn01;    //取消关注  确认  按钮

    ProgressDialog progressDialog;
	
	String strContext = "";
	
	Context context;
	
	private View dlview01;
	
	List<View_UserLocation> nearList = new ArrayList<View_UserLocation>();
	BaseAdapter mAdapter;
	private int pageSize = 10;
	int pageIndex = 1;
	int pageCount = 0;
	
	Dialog dialog;
    View dlview;
    
    
	private String Keyword;
	
	BokaClient bokaClient;
	
	//定义存小店名称的HashMap
	HashMap<String, String> hashCustName = new HashMap<String, String>();
	/**
	 * Inflates the layout and hands everything else to initViews, which also starts the first
	 * network load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attention_add_friend);
		
		initViews();
	}
	
    private LinearLayout llAdd;        //添加好友
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the friend list as a new activity and finishes this one, so back does not return
		// here.
		case R.id.btnBack:   //点击返回  回到我的好友页面
			startActivity(new Intent(this,AttentionListActivity.class));
			finish();
			break;
			
        case R.id.imgSearch:    //点击放大镜  搜索
    		// Hides the soft keyboard before searching, so the results are not covered by it.
    		View currentFocus = getWindow().peekDecorView();
    		if (currentFocus != null) {
    			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
    					.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    		}
        	
        	// A blank box sets Keyword to "" rather than null, so later requests still append an
        	// empty keyword parameter. Keyword stays null only until the first search.
        	if (edtKeyword.getText().toString().equals("")) {
        		Keyword = "";
        	} else {
        		Keyword = edtKeyword.getText().toString().trim();
        	}
        	
        	// Restarts at page 1 and empties the list before fetching, because message 2 appends
        	// rather than replaces. loadList does not refetch the page count, so pageCount keeps
        	// its earlier value.
        	pageIndex = 1;
        	nearList.clear();
        	mAdapter.notifyDataSetChanged();
        	loadList();
        	break;
        	
        // Clears the rows at once and reloads after one second with a progress dialog. Keyword is
        // not reset, so the current search filter is kept.
        case R.id.textView7:   //给textView绑定id 点击text  得到最新数据
        	nearList.clear();
        	mAdapter.notifyDataSetChanged();
			new Handler().postDelayed(new Runnable(){  
			    public void run() {  
			    	refreshList(true);
			    }  
			}, 1000);  
        	break;
        	
        case R.id.talentid:    //携带邀请码跳转到BrothersUnionActivity
        	Intent i4 = new Intent(this,BrothersUnionActivity.class);
        	i4.putExtra("inviteCode", strContent);
        	startActivity(i4);
        	break;
        	
		default:
			break;
		}
		
	}
	
	private String strContent = "";  // 邀请码
	
	private void initViews() {
		context = this;   //获取上下文
		strContext = getLocalClassName();
		
		inflatere = LayoutInflater.from(context);
		// The dialog and its inflated content view are created once here and reused by every row's
		// unfollow confirmation.
		dialog = new Dialog(context, R.style.dialog);
	    dlview = inflatere.inflate(R.layout.cancel_the_attention, null);
	    quxiaoAttentBtn = (Button) dlview.findViewById(R.id.quxiaoAtt_button);
	    
	    dlview01 =inflatere.inflate(R.layout.cancel_the_attention, null);
	    quxiaoAttentBtn01 = (Button) dlview01.findViewById(R.id.quxiaoAtt_button);

		btnBack = (Button) findViewById(R.id.btnBack);       //获取返回
		btnBack.setOnClickListener(this);
		
		imgSearch = (ImageView)findViewById(R.id.imgSearch);   //获取搜索能的图片
		imgSearch.setOnClickListener(this);
		
		edtKeyword = (EditText)findViewById(R.id.edtKeyword);   //获取搜索能的文本内容
		
		
        nearListView = (PullToRefreshListView) findViewById(R.id.pullList);
        nearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				View_UserLocation userLocation = (View_UserLocation) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(context, UserDetailActivity.class);
				intent.putExtra("userId", userLocation.userId);
				startActivity(intent);
			}
		});
		// A listener is attached through the utility first. registerPullToRefreshListener replaces
		// it later, once the page count arrives.
		PullToRefreshUtils.attachPullListener(nearListView, this);   //刷新监听
		mAdapter = new NearAdapter(context);
		nearListView.setAdapter(mAdapter);
		
        llAdd = (LinearLayout) findViewById(R.id.llAdd);               //添加好友
        // Dismissed by message 2 or 3 from myHandler. Because it is cancelable, the back key can
        // also close it.
        progressDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......", true);  //progressDialog对话框
        progressDialog.setCancelable(true);
        
        
		loadData();                        //初始化能获取到数据
		
		RemoteLog.addLog("查看我的好友 添加朋友");
	}
	
	/**
	 * Runs on one worker thread: the first page is fetched, then the total count. The count result
	 * posts message 1, which enables paging.
	 */
	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				getNearList();        //获取能用的数据
				getNearListCount();
			}
		}).start();
	}
	
	/**
	 * Used from worker threads. The message is handled on the main thread because myHandler was
	 * created there.
	 */
	private void sendMsg(int arg){
		Message msg = new Message();
		msg.what = arg;
		myHandler.sendMessage(msg);
	}
	
	final void registerPullToRefreshListener() {
		// BOTH allows pull-down to reload and pull-up to fetch the next page. Each action waits
		// one second before starting work.
		nearListView.setMode(PullToRefreshBase.Mode.BOTH);
		nearListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Another page is requested only while pages remain. For example, with
						// pageCount 3, pulls advance pageIndex from 1 to 2 to 3, and a fourth pull
						// just closes the refresh indicator.
						if (pageIndex < pageCount) {
							pageIndex++;
							loadList();
						} else {
							nearListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}
		});
	}
	
	/**
	 * A full reload: it resets to page 1, clears the rows and fetches both the page and the count.
	 * bQuery controls only whether a progress dialog is shown.
	 */
	final void refreshList(boolean bQuery) {

		if (bQuery) {
			progressDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		pageIndex = 1;
		nearList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
				getNearListCount();
			}
		}).start();
	}
	
	/**
	 * Fetches only the page at the current pageIndex and appends it through message 2. It is used
	 * for searching and for pull-up paging.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
			}
		}).start();
	}
	
	/**
	 * Called on worker threads. It builds the query from pageSize, pageIndex, the AppConfig
	 * coordinates and the current user id, and adds the URL-encoded keyword once a search has been
	 * made.
	 */
	final void getNearList() {
		String api;
		if (Keyword == null) {
			api = String
					.format("http://%s%s?pageSize=%d&pageIndex=%d&longitude=%f&latitude=%f&userId=%d",
							"service.example:22009/F-ZoneService", "/userLocation/near",
							pageSize, pageIndex, AppConfig.longitude,
							AppConfig.latitude, AppConfig.currentUser.userId);
		} else {
			api = String
					.format("http://%s%s?pageSize=%d&pageIndex=%d&longitude=%f&latitude=%f&userId=%d&keyword=%s",
							"service.example:22009/F-ZoneService", "/userLocation/near",
							pageSize, pageIndex, AppConfig.longitude,
							AppConfig.latitude, AppConfig.currentUser.userId,
							Uri.encode(Keyword));
		}
		try {
			// Any failure in the request or in JSON parsing goes to the catch block, which posts
			// message 3 so the dialog and the refresh indicator still close.
			String json = HttpUtil.get(api);
			System.out.println("附近的同行请求："+api+"附近的同行返回列表："+json);
			List<View_UserLocation> userList = JSON.parseArray(json,        //搜索出来所有的用户
					View_UserLocation.class);

			currentList = userList;
			// The parsed list travels as msg.obj, so nearList is changed only on the main thread.
			myHandler.obtainMessage(2, userList).sendToTarget();
		} catch (Exception e) {
			sendMsg(3);
			Log.e(strContext, "附近的同行加载用户列表错误", e);
		}
	}
	
	List<View_UserLocation> currentList;
	// 1: 总页数已获取  2: 列表加载成功  3: 列表加载失败
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {      //关闭progressDialog进度
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends rather than replaces, so successive pages build up a single list. Every
				// reload path clears nearList before fetching.
				nearList.addAll((List<View_UserLocation>) msg.obj);
				mAdapter.notifyDataSetChanged();
				nearListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Undoes the increment from a failed pull-up, so the next pull asks for the same
				// page again. Page 1 is never decremented below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				nearListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The count request sends no keyword, so the page total reflects all nearby users even while a
	 * search is active.
	 */
	final void getNearListCount() {
		String api = String
				.format("http://%s%s?longitude=%f&latitude=%f&userId=%d",
						"service.example:22009/F-ZoneService", "/userLocation/near/count",
						AppConfig.longitude, AppConfig.latitude,
						AppConfig.currentUser.userId);
		try {
			String json = HttpUtil.get(api);
			int count = Integer.parseInt(json);
			// Ceiling division. For example, a count of 25 with pageSize 10 gives 25/10 + 1 = 3
			// pages, a count of 20 gives 2, and 0 gives 0. If the response is not an integer, the
			// exception is only logged, message 1 is never sent and pageCount stays unchanged.
			if (count % pageSize > 0)
				pageCount = count / pageSize + 1;
			else
				pageCount = count / pageSize;
			sendMsg(1);
		} catch (Exception e) {
			Log.e(strContext, "附近的同行加载用户列表数据错误", e);
		}
	}
	
	/**
	 * Reads the outer nearList directly, so every change to that list must be followed by
	 * notifyDataSetChanged on the main thread.
	 */
	class NearAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * The equatorial radius in metres, so DistanceOfTwoPoints returns metres.
		 */
		private final double EARTH_RADIUS = 6378137.0;     	//计算距离用的地球半径

		public NearAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {           //获取list数量
			return nearList.size();
		}

		@Override
		public Object getItem(int position) {
			return nearList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;
			// A new row gets a fresh holder of its child views. A recycled row reuses the holder
			// stored in its tag, which is set again at the end of getView.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.near_item, null);
				cache = new View_Cache();
				cache.txtRealName = (TextView) convertView       //真实姓名
						.findViewById(R.id.txtRealName);
				cache.imgAttention = (ImageView) convertView     //关注/取消关注
						.findViewById(R.id.imgAttention);
				
				cache.imgAvatar = (RoundAngleImageView) convertView   //头像
						.findViewById(R.id.imgAvatar);
				cache.txtSalonName = (TextView) convertView   //店家名
						.findViewById(R.id.txtSalonName);
				cache.txtDistance = (TextView) convertView  // 距离
						.findViewById(R.id.txtDistance);
				cache.imgAuth = (ImageView) convertView     // 美发师的等级
		                .findViewById(R.id.imgAuth);
				
				
			} else
				cache = (View_Cache) convertView.getTag();

			if (nearList.size() > 0) {      //接下来显示用户的界面
				View_UserLocation userLocation = nearList.get(position);
				
				getAuth(cache.imgAuth, userLocation);              //等级图标
				getRealName(cache.txtRealName, userLocation);      //显示真实姓名 用户名
				getCust(cache.txtSalonName, userLocation);         //小店名称    
				getAvatar(cache.imgAvatar, userLocation);          //获取用户图片
				chkAttention(cache.imgAttention, userLocation.userId);
				try {
					// User coordinates arrive as strings. If either fails to parse, the distance
					// text is cleared instead of showing a stale value from a recycled row.
					double distance = DistanceOfTwoPoints( AppConfig.latitude, AppConfig.longitude,
							Double.parseDouble(userLocation.latitude),
							Double.parseDouble(userLocation.longitude));
					
					if(distance >= 1000){         //如果距离大于等于1000米
						
						// The cast applies before the division, and the result is rounded up by
						// adding 1. For example, 2500 m gives 2500/1000 + 1 = 3, shown as "3公里内",
						// while 350 m gives 351, shown as "351米内".
						long kilometre = (int)distance/1000+1;
						cache.txtDistance.setText(String.valueOf(kilometre)+"公里内");
						
					}else{
						long meter = (int)distance+1;  
						cache.txtDistance.setText(String.valueOf(meter)+"米内");  //距离米的话
					}
				} catch (Exception e) {
					cache.txtDistance.setText("");
				}
			}
			convertView.setTag(cache);
			return convertView;
		}

		private void getAuth(ImageView imgAuth, View_UserLocation userLocation) {
			imgAuth.setVisibility(View.VISIBLE);
			// Levels 1 to 5 choose a badge and level 0 hides it. Any other value leaves the view
			// visible with whatever image a recycled row last had.
			if (userLocation.getUserLevelId() == 1l)
				imgAuth.setImageResource(R.drawable.img_level1_new);
			else if (userLocation.getUserLevelId() == 2l)
				imgAuth.setImageResource(R.drawable.img_level2_new);
			else if (userLocation.getUserLevelId() == 3l)
				imgAuth.setImageResource(R.drawable.img_level3_new);
			else if (userLocation.getUserLevelId() == 4l)
				imgAuth.setImageResource(R.drawable.img_level4_new);
			else if (userLocation.getUserLevelId() == 5l)
				imgAuth.setImageResource(R.drawable.img_level5_new);
			else if (userLocation.getUserLevelId() == 0l)
				imgAuth.setVisibility(View.GONE);
		}
		
		private double rad(double d) {
			return d * Math.PI / 180.0;
		}
		
		private double DistanceOfTwoPoints(double Latitude1, double Longitude1,     //记录两点之间的距离
				double Latitude2, double Longitude2) {
			double radLat1 = rad(Latitude1);
			double radLat2 = rad(Latitude2);
			double a = radLat1 - radLat2;
			double b = rad(Longitude1) - rad(Longitude2);
			
			// Haversine formula on a sphere. For example, two points 0.01° of latitude apart on
			// one meridian give a ≈ 0.00017453 rad, so s ≈ 0.00017453 × 6378137 ≈ 1113.19 m.
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(radLat1) * Math.cos(radLat2)
					* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long, and the integer division by 10000 drops every fraction.
			// In the example above, 11131949 / 10000 gives 1113, so the method returns whole
			// metres.
			s = Math.round(s * 10000) / 10000;
			return s;
		}
		
		private void getCust(final TextView txtSalonName,
				final View_UserLocation userLocation) {
			txtSalonName.setText("");
			// The tag records which store this row currently shows, so the callback below can tell
			// whether the row has since been reused for another user.
			txtSalonName.setTag(userLocation.custId);
			// Users without a custId show their salonName directly, and no request is made.
			if (StringUtils.emptyIfNull(userLocation.custId).equals("")) {
				String strCustName = StringUtils
						.emptyIfNull(userLocation.salonName);
				if (strCustName.equals("") == false) {
					txtSalonName.setText(strCustName);
				}
			} else {
				// Names already fetched are served from hashCustName. An empty cached name is
				// fetched again.
				if(hashCustName.containsKey(userLocation.custId) && hashCustName.get(userLocation.custId).equals("") == false){
			           txtSalonName.setText(hashCustName.get(userLocation.custId));
		        }else{
		        	String api = String.format("http://%s%s/%s",
							"service.example:22009/F-ZoneService", "/bokaClient",
							userLocation.custId);
		        	TextLoader.load(context, api).setCallback(new TextLoader.TextLoadCallback() {
						
						@Override
						public void textLoaded(String text) {
							try {
								if (text.equals("") == false) {
									bokaClient = JSON.parseObject(text,
											BokaClient.class);
									String strCustName = "";
									if (StringUtils.emptyIfNull(bokaClient
											.getCompTrueName()).equals("")) {
										// The company's full name is preferred, and custname is
										// used when the full name is null or empty.
										strCustName = bokaClient.getCustname();
									} else {
										strCustName = bokaClient
												.getCompTrueName();
									}
									// The name is set only if the row still belongs to this
									// custId. It is cached in either case, so later rows for the
									// same store skip the request.
									if (userLocation.custId.equals(txtSalonName.getTag()))
										txtSalonName.setText(strCustName);
									hashCustName.put(userLocation.custId, strCustName);
								}
							} catch (Exception e) {
								Log.e(strContext, "获取连锁名称错误", e);
							}
						}
					});
		        }
			}
		}
		
		private void getAvatar(ImageView imgAvatar,
				View_UserLocation userLocation) {
			// One fixed thumbnail URL is treated as having no avatar and shows the bundled
			// drawable without loading. Every other URL loads with that drawable as the
			// placeholder.
			if (userLocation.newAvatarThumbnail.equals("http://img2.images.example/null"))
				imgAvatar.setImageResource(R.drawable.noavatar);
			else
				ImageLoaderUtils.loadImage(userLocation.newAvatarThumbnail,
						imgAvatar, R.drawable.noavatar);
		}
		
		private void getRealName(TextView textView, View_UserLocation userLocation) {//用户名
			textView.setText(userLocation.realName);
			
			// For users with a store id, an empty real name is replaced by "工号" followed by empId.
			// Users without a store id show realName as is.
			if (userLocation.custId != null && userLocation.custId.equals("") == false) {

				String realName = StringUtils
						.emptyIfNull(userLocation.realName);
				if (realName.equals("")) {
					realName = String.format("%s%s", "工号", userLocation.empId);
				} else {
					realName = userLocation.realName;
				}
				textView.setText(realName);
			}
		}
		
		private void chkAttention(final ImageView imgAttention, final long userId) {
			// The tag is stored as a boxed long, and the callback compares against it with
			// Long.equals. A recycled row whose tag now holds another user id drops the stale
			// answer.
			imgAttention.setTag(userId);
			String api = String.format("http://%s%s?attUserId=%d&fansUserId=%d",
					"service.example:22009/F-ZoneService", "/attention/chkAtt",
					userId, AppConfig.currentUser.userId);

			TextLoader.load(context, api).setCallback(new TextLoader.TextLoadCallback() {
				
				@Override
				public void textLoaded(String text) {
					if (!Long.valueOf(userId).equals(imgAttention.getTag()))
						return;
					// Only the text "true", in any letter case, counts as already following. Any
					// other response, including an error body, shows the follow icon.
					boolean bAttenttion = Boolean.parseBoolean(text);
					if (bAttenttion) {
						imgAttention.setImageResource(R.drawable.img_ygz);          //已关注
						imgAttention.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showDialogHXGZ();
							}

							private void showDialogHXGZ() {
								// The shared dialog is stretched to screen width and pinned to the
								// bottom, which makes it a bottom sheet.
								dialog.setContentView(dlview);
								//获取屏幕宽度
								Display display = getWindowManager().getDefaultDisplay();
								//获取对话框当前的参数值
								WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
								p.width= display.getWidth();
								dialog.getWindow().setAttributes(p);
								dialog.getWindow().setGravity(Gravity.BOTTOM);
								dialog.show();

							// The confirm button is shared by all rows, so its listener is rebound
							// on every show to act on this row's image and userId.
							quxiaoAttentBtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {			
								delAtt(imgAttention, userId);  //取消关注
								dialog.dismiss();
								}
							});
							}
						});
						
					} else {            //不关注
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
		
		/**
		 * Posts a form that makes the current user a fan of userId. On success it notifies that
		 * user and switches the row to the following state on the main thread.
		 */
		final void addAtt(final ImageView imgAttention, final long userId) {
			new Thread(new Runnable() {   //线程
				@Override
				public void run() {
					// The thread gets its own Looper. quit is called before loop, so loop returns
					// at once and the thread ends after the request.
					Looper.prepare();

					try {
						String api = String.format("http://%s%s",
								"service.example:22009/F-ZoneService", "/attention");
						Map<String, String> params = new HashMap<String, String>();
						params.put("attUserId", String.valueOf(userId));
						params.put("fansUserId",
								String.valueOf(AppConfig.currentUser.userId));
						// Boolean.valueOf counts only a "true" response, in any letter case, as
						// success. Anything else is logged as a failed follow and leaves the icon
						// unchanged.
						boolean bSuccess = Boolean.valueOf(HttpUtil.postForm(
								api, params));
						if (bSuccess) {
							
							PushNotifier.startNotify(userId,
									PushNotifier.NotifyType.notifyTypeNewFans);   //关注
							Log.d(strContext, "关注成功");
							// View changes are posted to the main thread through myHandler,
							// because this code runs on the worker thread.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									imgAttention.setImageResource(R.drawable.img_ygz);
									imgAttention.setOnClickListener(null);
									imgAttention.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											showDialogHXGZ1();
										}

										private void showDialogHXGZ1() {
											dialog.setContentView(dlview);
											//获取屏幕宽度
											Display display = getWindowManager().getDefaultDisplay();
											//获取对话框当前的参数值
											WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
											p.width= display.getWidth();
											dialog.getWindow().setAttributes(p);
											dialog.getWindow().setGravity(Gravity.BOTTOM);
											dialog.show();
										quxiaoAttentBtn.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {							
											
											delAtt(imgAttention, userId);
											dialog.dismiss();
											}

										});

										}
									});
								}
							});
						} else {
							Log.d(strContext, "关注失败");
						}
					} catch (Exception e) {
						Log.e(strContext, "添加关注错误", e);
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		}
		
		
		/**
		 * Sends a DELETE with both user ids as query parameters. On success it restores the follow
		 * icon, whose click calls addAtt again, so a row can switch back and forth between the two
		 * states.
		 */
		final void delAtt(final ImageView imgAttention, final long userId) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Looper.prepare();

					try {
						String api = String.format(
								"http://%s%s?attUserId=%d&fansUserId=%d",
								"service.example:22009/F-ZoneService", "/attention",
								userId, AppConfig.currentUser.userId);
						boolean bSuccess = Boolean
								.valueOf(HttpUtil.delete(api));
						if (bSuccess) {
							Log.d(strContext, "取消关注成功");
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
						} else
							Log.d(strContext, "取消关注失败");
					} catch (Exception e) {
						Log.e(strContext, "取消关注错误", e);
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		}
		
		/**
		 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
		 */
		private class View_Cache {
			public ImageView imgAttention;      //关注
			public TextView txtRealName;		
			public RoundAngleImageView imgAvatar;		
			public ImageView imgAuth;       //图片认证
			public TextView txtSalonName;    //小店
			
			public TextView txtDistance;    //距离
		}
	}
}
