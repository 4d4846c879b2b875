/*
 * Shows the profile of the user whose id arrives in the launching Intent, and lets the viewer
 * follow or unfollow, chat and share that profile. onCreate binds the views, opens one progress
 * dialog and starts three independent loads: the rank card through UserService, the mien (photo)
 * list on a worker thread, and the profile plus login user on another worker thread. Each worker
 * thread posts its results to myHandler, because the views may only be touched on the main thread.
 * The mien list and the paged works grid share one area, switched by showIntent, and the blnMien
 * flag decides whether the pull-to-refresh gestures page the works grid. Fields filled in the
 * background (user, userRank, strCustName, strPath) are read later by the share popup, the share
 * title and onDestroy.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentelor.fzone.activity.mall.base.ActivityGroupWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.entity.View_Mien;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imUserSQL.IMUserDao;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.gridview.MyGridView;
import com.rentelor.fzone.view.imageview.RecyclableImageView;
import com.rentelor.fzone.view.listview.autoHeightListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

/**
 * 用户详情
 */
public class UserDetailActivity extends ActivityGroupWrapper {
	/**
	 * 当前实例
	 */
	public static UserDetailActivity instance = null;

	private TextView btnBack;
	/**
	 * Hidden when viewing one's own profile or when the current user does not follow this one;
	 * chkAttention shows it with a chat listener only after the follow check answers true.
	 */
	ImageView btnSendMsg;
	private TextView txtTitle;
	/** 用户头像 */
	private ImageView imgAvatar;
	/** 粉丝数 */
	TextView txtFansCount;
	/** 会员等级 */
	ImageView imgLevel;
	/** 粉丝布局 */
	private LinearLayout llFans;
	/** 关注 */
	TextView txtAttention;
	/** 排名 */
	TextView txtRank;
	/** 排名布局 */
	private LinearLayout llRank;
	/** 真实姓名 */
	private TextView txtRealName;
	/** 签名档 */
	TextView txtMotto;
	/** 成就 */
	TextView txtAchievement;
	/** 剪刀品牌 */
	TextView txtScissorBrand;
	/** 剪发布局 */
	private LinearLayout llHairCut;
	/** 剪发价格 */
	TextView txtHairCutPrice;
	/** 模特价格 */
	TextView txtModelPrice;
	/** 模特布局 */
	private LinearLayout llModel;
	/** 风采/作品切换栏 */
	RelativeLayout rlSelect;
	/** 分享按钮 */
	TextView txtShareUser;
	/** 发型师所在城市 */
	TextView txtCity;
	/** 发型师所在沙龙 */
	TextView txtSalon;
	/** 发型师详细地址 */
	TextView txtAddress;
	/** 内容布局，加载完成后显示 */
	RelativeLayout ll08;
	/** 查看的用户 */
	View_User user;
	/** 用户Id */
	long userId;
	/** 连锁客户信息 */
	BokaClient bokaClient;
	/** 作品列表 */
	MyGridView workList;
	/** 屏幕宽度 */
	private int intScreenWidth;
	/** 创建主线程Handler */
	Handler myHandler = new Handler();
	/** 图片url */
	String imageURL;
	/** 图片Path */
	volatile String strPath;
	/** 图片位图 */
	volatile Bitmap bmBitmap;
	/** 图片名称 */
	String strFileName = "fzoneuser" + System.currentTimeMillis() + ".png";
	/** 连锁名称 */
	String strCustName = "";
	/** 暂无 */
	String strNoData = "暂无";
	/** 加载对话框 */
	ProgressDialog progressDialog;
	/** ScrollView */
	PullToRefreshScrollView ptrScrollView;
	private ImageView btn_floatView;
	/** 风采标签 */
	private TextView tvMien;
	/** 作品列表标签 */
	private TextView tvWorkList;
	/** 登录用户 */
	private View_User loginUser;
	android.view.WindowManager.LayoutParams params;
	private WindowManager wm;
	/** 屏幕高度 */
	private int intScreenHeight = 0;
	private int intHeight = 0;
	/** 滚动到顶部标识 */
	private boolean blnScorllTop = true;
	/** 首次加载作品列表标识 */
	private boolean blnFirst = true;
	/** 风采图片列表 */
	ArrayList<String> imgList = new ArrayList<String>();
	/** 头像图片列表 */
	ArrayList<String> imgListAvatar = new ArrayList<String>();
	/** 风采列表 */
	List<View_Mien> elegantList = new ArrayList<View_Mien>();
	/** 风采文字列表 */
	ArrayList<String> textList = new ArrayList<String>();
	/** 风采列表Adapter */
	BaseAdapter elegantAdapter;
	/** 风采列表listView */
	autoHeightListView elegantDemList;
	/** 当前是否显示风采 */
	boolean blnMien = true;
	/** 风采为空时展示的布局 */
	LinearLayout rlNoData;
	/** 上传风采 */
	TextView tvUpload;
	/** 风采LinearLayout */
	private LinearLayout llMien;
	/** 作品列表Adapter */
	BaseAdapter mAdapter;
	/** 作品列表 */
	List<View_Work> shareList = new ArrayList<View_Work>();
	/** 点击的作品 */
	View_Work clickWork = new View_Work();
	/** 分享标题 */
	private String shareTitle = "";
	/** 作品列表页码 */
	int pageIndex = 1;
	/** 作品列表是否已加载完 */
	boolean blnListEnd = false;
	/** 分享微信 分享url */
	private String shareURL = "";
	/**
	 * 作品服务
	 */
	private WorkService workListService;
	/**
	 * 用户服务
	 */
	private UserService userService;
	/**
	 * 是否是特殊发型师
	 */
	private ImageView imgSpecial;
	/**
	 * 发型师排名实体
	 */
	UserRank userRank;
	/**
	 * 暂时保存图片，用来获取大小
	 */
	private String tmpName = "tmp" + System.currentTimeMillis() + ".png";

	/**
	 * Calls run in a fixed order: views are bound and intScreenWidth is read before iniBottom and
	 * setNameWidth use them, and progressDialog is created before any load can finish. Either the
	 * profile thread's post or the first work-list response dismisses the dialog, and both set the
	 * field to null so it is dismissed only once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_detail);
		// 用户ID
		Intent intent = super.getIntent();
		// Falls back to 0 when the caller supplies no "userId" extra, and every later request is
		// built with that 0.
		userId = intent.getLongExtra("userId", 0L);
		// Set before the UserService is built so the service receives this activity. It is cleared
		// in onDestroy.
		instance = this;
		userService = new UserService(instance);

		// 返回
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// 发型师详细页面 返回码 1000
				setResult(1000, intent);
				finish();
			}
		});
		// 发送信息
		btnSendMsg = (ImageView) this.findViewById(R.id.txtSendMsg);
		// 用户头像
		imgAvatar = (ImageView) this.findViewById(R.id.imgAvatar);
		// imageClick reads this tag as the index into imgListAvatar, which only ever gets the
		// single full-size avatar URL, so the index stays 0.
		imgAvatar.setTag(0);
		imgAvatar.setOnClickListener(new imageClick());
		// 真实姓名
		txtRealName = (TextView) this.findViewById(R.id.txtRealName);
		// 关注
		txtAttention = (TextView) this.findViewById(R.id.txtAttention);
		// 标题
		txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		// 成就
		txtAchievement = (TextView) this.findViewById(R.id.txtAchievement);
		// 剪刀品牌
		txtScissorBrand = (TextView) this.findViewById(R.id.txtScissorBrand);
		// 剪发价格
		txtHairCutPrice = (TextView) this.findViewById(R.id.txtHairCutPrice);
		// 模特费
		txtModelPrice = (TextView) this.findViewById(R.id.txtModelPrice);
		//粉丝
		txtFansCount = (TextView) this.findViewById(R.id.txtFansCount);
		// 排名
		txtRank = (TextView) this.findViewById(R.id.txtRank);
		txtMotto = (TextView) this.findViewById(R.id.txtMotto);
		imgLevel = (ImageView) this.findViewById(R.id.imgLevel);
		llFans = (LinearLayout) this.findViewById(R.id.llFans);
		llRank = (LinearLayout) this.findViewById(R.id.llRank);
		llHairCut = (LinearLayout) this.findViewById(R.id.llHairCut);
		llModel = (LinearLayout) this.findViewById(R.id.llModel);
		txtCity = (TextView) this.findViewById(R.id.txtCity);
		txtSalon = (TextView) this.findViewById(R.id.txtSalon);
		txtAddress = (TextView) this.findViewById(R.id.txtAddress);
		rlSelect = (RelativeLayout) this.findViewById(R.id.rlSelect);

		tvMien = (TextView) this.findViewById(R.id.tvMien);
		tvMien.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showIntent(true);
			}
		});
		tvWorkList = (TextView) this.findViewById(R.id.tvWorkList);
		tvWorkList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showIntent(false);
			}
		});

		// 分享
		txtShareUser = (TextView) this.findViewById(R.id.txtShareUser);
		//特殊发型师标识
		imgSpecial = (ImageView) this.findViewById(R.id.imgSpecial);
		// 顶部信息部分
		rl01 = (RelativeLayout) findViewById(R.id.rl01);
		ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
		elegantDemList = (autoHeightListView) this
				.findViewById(R.id.elegantDemList);
		// The image and text lists are filled in elegantList order, so the clicked row position
		// points at the matching picture and caption in the viewer.
		elegantDemList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 查看风采图片
				Intent intent = new Intent(UserDetailActivity.this,
						ImageViewWithTextActivity.class);
				intent.putStringArrayListExtra("imgList", imgList);
				intent.putExtra("itemIndex", position);
				intent.putStringArrayListExtra("textList", textList);
				startActivity(intent);
			}
		});
		
		rlNoData = (LinearLayout) this.findViewById(R.id.rlNoData);
		tvUpload = (TextView) this.findViewById(R.id.tvUpload);
		// Only reachable when the user views their own empty mien list, because loadDataMien makes
		// this button visible only in that case.
		tvUpload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserDetailActivity.this, ElegantDemeanourActivity.class);
				intent.putExtra("fromUserDetail", true);
				startActivity(intent);
			}
		});
		llMien = (LinearLayout) this.findViewById(R.id.llMien);

		workList = (MyGridView) this.findViewById(R.id.workList);
		workList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// shareList is non-empty whenever the grid has an adapter; the check keeps clicks
				// from reaching getItemAtPosition on an empty list.
				if(shareList.size() > 0 ){
					//取对应position作品
					View_Work work = (View_Work) adapterView.getItemAtPosition(position);
					Intent intent = new Intent(UserDetailActivity.this, WorkDetailActivity.class);
					intent.putExtra("workId", work.workId);
					intent.putExtra("shareWork", true);
					clickWork = work;
					// Request code 2000 is matched in onActivityResult, which removes clickWork
					// from the grid when the detail screen also returns 2000.
					startActivityForResult(intent, 2000);
				}
			}
		});
		
		ll08 = (RelativeLayout) this.findViewById(R.id.ll08);
		Display display = getWindowManager().getDefaultDisplay();
		// Pixel width, used by iniBottom (quarter-width stats cells) and setNameWidth (name
		// width); the sizes are computed once here.
		intScreenWidth = display.getWidth();
		// Must be bound before the share button can be tapped, because both the share click and
		// the popup's dismiss listener toggle it.
		llBackground2 = (LinearLayout) this.findViewById(R.id.llBackground2);
		//作品列表
		workListService = new WorkService(this);
		// 显示加载条
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......");
		//设置焦点，防止页面显示后光标落在文本框
		setFocus();
		//设置底部 分为四等分
		iniBottom();
		//获取发型师排名
		getUserRank();
		// 获取发型师风采列表
		loadDataMien();
		// 异步获取数据
		loadData();
		// 记录格式 - 查看用户信息 用户Id
		String strLog = String.format("查看用户信息 用户Id:%d", userId);
		// The format uses %d with the long userId, e.g. id 42 gives the log text with ":42".
		RemoteLog.addLog(strLog);
	}
	
	/**
	 * true 显示风采，false 显示作品列表
	 * @param showMien
	 */
	private void controlPager(boolean showMien){
		// The mien layout and the works grid are never visible together; exactly one is VISIBLE
		// after each call.
		if (showMien) {
			llMien.setVisibility(View.VISIBLE);
			workList.setVisibility(View.GONE);
		}else{
			llMien.setVisibility(View.GONE);
			workList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 获取发型师排名
	 */
	private void getUserRank(){
		// userRank stays null until this succeeds. setShareTitle treats null as "no rank prefix",
		// so a failed or slow request only shortens the share title and shows a toast.
		userService.getRankCard(userId, new ResultCallback<UserRank>() {
			@Override
			public void onSucceed(UserRank userRankNew) {
				userRank = userRankNew;
			}
			
			@Override
			public void onError(String strMessage, Exception ex, String strUrl) {
				ToastUtils.showShortToast("发型师排名获取失败", UserDetailActivity.this);
			}
		});
	}
	
	@Override
	public void onDestroy(){
		// Everything runs inside one try so that a failing step cannot skip super.onDestroy(). Any
		// exception is discarded.
		try{
			if(bmBitmap != null && !bmBitmap.isRecycled()){
				bmBitmap.recycle();
				bmBitmap = null;
			}
			System.gc();
			// strPath is written by the saveBM thread; both this file and the temporary size-probe
			// file from getCompressFileLength are removed when the screen closes.
			new FileUtils().deleteRecursive(strPath);
			String strPathTmp = Environment.getExternalStorageDirectory().getPath() + "/" + tmpName;
			new FileUtils().deleteRecursive(strPathTmp);
			instance = null;
		}catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Giving the name TextView focus keeps the initial focus off any input field when the page
	 * opens.
	 */
	private void setFocus(){
		txtRealName.setFocusable(true);
		txtRealName.setFocusableInTouchMode(true);
		txtRealName.requestFocus();
	}
	
	/**
	 * 切换显示 风采 或 作品列表
	 * 
	 * @param blnIsMien
	 */
	final void showIntent(Boolean blnIsMien) {
		// The first switch to the works tab starts loadWorkList, and blnFirst then stops later
		// switches from fetching again. blnMien is read by the pull-to-refresh handlers to ignore
		// gestures while the mien tab is shown.
		if (blnIsMien) {
			blnMien = true;
			rlSelect.setBackgroundResource(R.drawable.img_mypresence);
			//设置显示我的风采
			controlPager(true);
		} else {
			blnMien = false;
			rlSelect.setBackgroundResource(R.drawable.img_workslist);
			controlPager(false);
			if(blnFirst){
				loadWorkList();
				blnFirst = false;
			}
		}
	}
	
	private void loadWorkList() {
		getWorkList();
	}

	private void getWorkList(){
		// Requests page pageIndex of this user's works; pull-up raises pageIndex before calling,
		// and refreshList resets it to 1.
		workListService.getUserWorkList(pageIndex, userId, null, null, null,
				"", new ResultCallback<java.util.List<com.rentelor.fzone.entity.View_Work>>() {
					@Override
					public void onSucceed(java.util.List<com.rentelor.fzone.entity.View_Work> result) {
						//下拉刷新,上拉加载更多的时间标签 
						registerPullToRefreshListener();
						// The pull listener is (re)registered on every response, so gestures only
						// work after the first page returns. A non-empty page is appended to
						// shareList and a new ShareAdapter is built over the whole list. A null or
						// empty page sets blnListEnd so later pull-ups stop requesting.
						if (result != null && result.size() > 0) {
							//获取到作品列表
							shareList.addAll(result);
							mAdapter = new ShareAdapter(UserDetailActivity.this);
							workList.setAdapter(mAdapter);
							blnListEnd = false;
						}else{
							blnListEnd = true;
						}
						// Ends whichever pull animation triggered this request; it is harmless
						// after the first, non-gesture load.
						ptrScrollView.onRefreshComplete();
						//关闭进度圈
						if(progressDialog != null ){
							progressDialog.dismiss();
							progressDialog = null;
						}
						
					}

					@Override
					public void onError(String strMessage, Exception ex,
							String strUrl) {
						//关闭进度圈
						if(progressDialog != null ){
							progressDialog.dismiss();
							progressDialog = null;
						}
						// After an error, pull-up only completes the animation; pull-down still
						// calls refreshList, which starts again from page 1.
						blnListEnd = true;
						//下拉刷新,上拉加载更多的时间标签 
						registerPullToRefreshListener();
						ToastUtils.showShortToast("加载数据失败，请稍后再试",UserDetailActivity.this);
					}
				});
	}
	
	/**
	 * Uses the current pageIndex, which the pull-up handler has already incremented.
	 */
	final void loadList() {
		getWorkList();
	}

	/**
	 * Clearing before the fetch keeps page 1 from being appended a second time onto the old items.
	 */
	final void refreshList() {
		pageIndex = 1;
		shareList.clear();
		getWorkList();
	}

	final void registerPullToRefreshListener() {
		// BOTH enables pull-down (refresh from page 1) and pull-up (next page) on the same scroll
		// view.
		ptrScrollView.setMode(Mode.BOTH);
		ptrScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 上拉加载更多
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 1000 ms after the gesture. Example: on page 2 with blnListEnd
						// false, pageIndex becomes 3 and page 3 is requested. On the mien tab or
						// at the list end only the animation is stopped.
						if (!blnMien) {
							if (!blnListEnd) {
								pageIndex += 1;
								loadList();
							} else {
								ptrScrollView.onRefreshComplete();
							}
						}else{
							ptrScrollView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Pull-down reloads only while the works tab is showing; on the mien tab
						// the spinner is simply closed.
						if (!blnMien) {
							refreshList();
						}else{
							ptrScrollView.onRefreshComplete();
						}
					}
				}, 1000);
			}
		});
	}

	/** 成就行数 */
	int intAchievementLineCount = 0;
	/** 签名档行数 */
	int intMottoLineCount = 0;

	/**
	 * 获取成就行数
	 */
	final void setAchievement() {
		// post() defers getLineCount until the TextView has been laid out; before layout the count
		// is not yet known. Chaining into setMotto makes both counts available before changeShow
		// runs.
		txtAchievement.post(new Runnable() {
			@Override
			public void run() {
				intAchievementLineCount = txtAchievement.getLineCount();
				setMotto();
			}
		});
	}

	/**
	 * 获取签名档行数，并按行数调整布局
	 */
	final void setMotto() {
		txtMotto.post(new Runnable() {
			@Override
			public void run() {
				// Layout choice by total lines. Example: achievement 1 + motto 2 = 3 gives type 3
				// (178dp); 2 + 2 = 4 gives type 1 (192dp); any other total, such as 1 + 1, gives
				// type 2 (168dp).
				intMottoLineCount = txtMotto.getLineCount();
				// 成就行数与签名档行数之和等于4,使用布局1
				if (intAchievementLineCount + intMottoLineCount == 4) {
					changeShow(1);
				} 
				// 行数之和等于3,使用布局3
				else if (intAchievementLineCount + intMottoLineCount == 3) {
					changeShow(3);
				} 
				// 其他情况使用布局2
				else {
					changeShow(2);
				}
			}
		});
	}

	/**
	 * 按类型改变顶部布局高度
	 * 
	 * @param intValue
	 */
	final void changeShow(int intValue) {
		// Heights in dp are converted to pixels: 0 gives 200dp (used when the chat button is
		// shown), 1 gives 192, 2 gives 168, 3 gives 178. Any other value sets a height of 0.
		ViewGroup.LayoutParams layoutParam = rl01.getLayoutParams();
		switch (intValue) {
		case 0:
			layoutParam.height = LayoutUtils.dpToPx(this, 200);
			break;
		case 1:
			layoutParam.height = LayoutUtils.dpToPx(this, 192);
			break;
		case 2:
			layoutParam.height = LayoutUtils.dpToPx(this, 168);
			break;
		case 3:
			layoutParam.height = LayoutUtils.dpToPx(this, 178);
			break;
		default:
			layoutParam.height = LayoutUtils.dpToPx(this, 0);
			break;
		}
		rl01.setLayoutParams(layoutParam);
	}

	/**
	 * 设置底部 分为四等分
	 */
	private void iniBottom(){
		// Skipped when the display reported width 0, leaving the layout's own widths.
		if (intScreenWidth > 0) {
			setWidth(llFans);
			setWidth(llRank);
			setWidth(llHairCut);
			setWidth(llModel);
		}
	}

	/**
	 * 设置view的 宽度 为屏幕宽度的四分之一
	 * @param view
	 */
	private void setWidth(LinearLayout view){
		ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
		// Integer division, e.g. a 1080 px screen gives 270 px per cell for fans, rank, haircut
		// and model.
		layoutParam.width = intScreenWidth / 4;
		view.setLayoutParams(layoutParam);
	}
	
	/**
	 * 获取数据
	 */
	private void loadData() {
		// The thread runs three blocking steps in order: getUserInfo fills user, getBokaUserInfo
		// needs that user, then getLoginUser. Only then does it post the view updates to myHandler
		// on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				// 获取用户信息
				getUserInfo();
				// 获取用户对应的连锁用户信息
				getBokaUserInfo();
				// 获取登录用户信息
				getLoginUser();
				myHandler.post(new Runnable() {
					public void run() {
						// A null user means the profile request or its parsing failed; only a
						// toast is shown, but the content area is still revealed below.
						if (user != null) {
							// 获取照片地址
							imageURL = user.newAvatarThumbnail;
							saveBM();
							// Called before any share tap so strCustName is ready for the title;
							// for chain users the name arrives later through a callback.
							getCustName();

							// The share listener is attached only when user loaded, because
							// setShare and setShareTitle dereference user.
							txtShareUser.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									//必须有延迟 不然作为背景的activty 不会模糊处理
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											llBackground2.setVisibility(View.VISIBLE);
										}
									}, 500);
									//设置分享
									setShare();
									showPopwindow();
								}
							});
							
							// Level ids 1 to 5 select matching badges and 0 hides the badge. Any
							// other id leaves it visible with the layout's default image.
							if (!StringUtils.emptyIfNull(String.valueOf(user.userLevelId)).equals("")) {
								imgLevel.setVisibility(View.VISIBLE);
								if (user.userLevelId == 1) {
									imgLevel.setImageResource(R.drawable.img_level1_new);
								} else if (user.userLevelId == 2) {
									imgLevel.setImageResource(R.drawable.img_level2_new);
								} else if (user.userLevelId == 3) {
									imgLevel.setImageResource(R.drawable.img_level3_new);
								} else if (user.userLevelId == 4) {
									imgLevel.setImageResource(R.drawable.img_level4_new);
								} else if (user.userLevelId == 5) {
									imgLevel.setImageResource(R.drawable.img_level5_new);
								} else if (user.userLevelId == 0) {
									imgLevel.setVisibility(View.GONE);
								}
							}else{
								imgLevel.setVisibility(View.GONE);
							}
							// Each empty or null text field falls back to strNoData, so the rows
							// never appear blank.
							if (!StringUtils.emptyIfNull(user.motto).equals("")) {
								txtMotto.setText(user.motto);
							} else {
								txtMotto.setText(strNoData);
							}
							if (!StringUtils.emptyIfNull(user.scissorBrand).equals("")) {
								txtScissorBrand.setText(user.scissorBrand);
							} else {
								txtScissorBrand.setText(strNoData);
							}
							if (!StringUtils.emptyIfNull(user.achievement).equals("")) {
								txtAchievement.setText(user.achievement);
							} else {
								txtAchievement.setText(strNoData);
							}
							//设置用户名称及 配置特殊发型师标识
							setNameWidth();
							// 设置剪发价格 模特费等信息
							txtHairCutPrice.setText(StringUtils.emptyIfNull(user.hairdressingPrice).equals("") ? "暂无": user.hairdressingPrice);
							txtModelPrice.setText(StringUtils.emptyIfNull(user.cardViewCount).equals("") ? "0": user.cardViewCount);
							// 设置城市、沙龙、地址
							txtCity.setText(StringUtils.emptyIfNull(user.city).equals("") ? strNoData: user.city);
							txtSalon.setText(StringUtils.emptyIfNull(user.salonName).equals("") ? strNoData: user.salonName);
							txtAddress.setText(StringUtils.emptyIfNull(user.salonAddress).equals("") ? strNoData: user.salonAddress);
							// 判断是否关注
							chkAttention();
							// 设置照片
							getAvatar();

							// Rank text is filled only when the callback gets a non-empty,
							// parseable result; otherwise txtRank keeps its layout text.
							getRank();
							
							txtFansCount.setText(StringUtils.emptyIfNull(user.getFanscount()).equals("") ? "0": user.getFanscount());
							// Full-size avatar URL for the viewer opened from imageClick at index
							// 0.
							imgListAvatar.add(user.newAvatarImage);
							//保存发型师信息到本地IM用户表
							IMUserDao imUserDao = new IMUserDao();
							// Caches the viewed user (id as a string, name, level, thumbnail, real
							// name) in the local IM user table after each successful load.
							imUserDao.saveUser(user.userId + "", user.userName, user.getUserLevelId(), user.getNewAvatarThumbnail(), user.realName);
						} else {
							ToastUtils.showShortToast("加载数据失败，请稍后再试", UserDetailActivity.this);
						}
						//关闭进度圈
						if(progressDialog != null ){
							progressDialog.dismiss();
							progressDialog = null;
						}
						// Revealed whether or not the profile loaded, so the page never stays
						// hidden behind the closed progress dialog.
						ll08.setVisibility(View.VISIBLE);
					}
				});
				// Quitting the looper before loop() makes loop() return without waiting, so the
				// thread ends right after its posts are queued.
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * 获取发型师风采列表
	 */
	private void loadDataMien() {
		// Fetches the mien list for userId on its own thread and blocks on the GET. Example:
		// userId 42 asks for the "/mien?userId=42" path under the service base.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String baseUrl = "api.service.example:22009/AppService";
				// 获取ServiceURL
				String url = String.format("http://%s%s?userId=%d", baseUrl, "/mien",
						userId);
				try {
					String strResult = HttpUtil.get(url);
					if (!StringUtils.emptyIfNull(strResult).equals("")) {
						// Replaced only on a non-empty response; otherwise elegantList keeps its
						// initial empty list.
						elegantList = JSON.parseArray(strResult, View_Mien.class);
					}
					myHandler.post(new Runnable() {
						public void run() {
							// 查看他人且没有风采时，显示作品列表
							if (AppConfig.currentUser.userId != userId
									&& (elegantList == null || elegantList.size() == 0)) {
								// Three cases. If another user has no mien, the page switches to
								// the works tab and shows the empty view without the upload
								// button. If mien items exist, the image and caption lists are
								// built. Otherwise (one's own empty list) the empty view shows the
								// upload button.
								rlSelect.setBackgroundResource(R.drawable.img_workslist);
								//控制显示风采还是作品
								showIntent(false);
								rlNoData.setVisibility(View.VISIBLE);
								tvUpload.setVisibility(View.GONE);
							}else if(elegantList != null && elegantList.size() > 0){
								//生成图片和文字列表
								for(View_Mien mien : elegantList){
									// The viewer gets the image URL with "?imageView2/0" appended,
									// while the list rows request a sized "/w/640/h/660" variant.
									imgList.add(mien.getNewMienImage() + "?imageView2/0");
									textList.add(mien.getMienContent());
								}
								rlNoData.setVisibility(View.GONE);
								tvUpload.setVisibility(View.GONE);
								elegantDemList.setVisibility(View.VISIBLE);
								 elegantAdapter = new ElegantAdapter(UserDetailActivity.this);
								elegantDemList.setAdapter(elegantAdapter);
								// The list sits inside a scroll view, so its height is fitted to
								// all rows after the adapter is set.
								LayoutUtils.fitListViewHeight(elegantDemList);
							}else{
								elegantDemList.setVisibility(View.GONE);
								rlNoData.setVisibility(View.VISIBLE);
								//判断是否是在查看自己
								if(AppConfig.currentUser.userId == userId){
									tvUpload.setVisibility(View.VISIBLE);
								}else{
									tvUpload.setVisibility(View.GONE);
								}
							}
						}
					});
				} catch (Exception e) {
					// Any failure in the GET or parse only logs and toasts; the mien area keeps
					// its layout defaults.
					Log.e("UserDetailActivity", "获取我的风采列表错误", e);
					myHandler.post(new Runnable() {
						public void run() {
							ToastUtils.showShortToast("加载数据失败，请稍后再试", UserDetailActivity.this);
						}
					});
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	//获取连锁名称
	final void getCustName(){
		// Without custId the salon name is wrapped in parentheses, e.g. salon "Y" gives "(Y)", or
		// the text "尚未填写" is used, which setShareTitle later drops. With custId, a
		// "/bokaClient/{custId}" URL is passed to c.a. Its textLoaded callback prefers
		// compTrueName, falls back to custname, and sets strCustName only when the result arrives.
		if (user !=null){
			if (StringUtils.emptyIfNull(user.custId).equals("")){
				String salonName = StringUtils.emptyIfNull(user.salonName);
				if (!salonName.equals("")){
					strCustName = String.format("(%s)",salonName);
				}else{
					strCustName = "尚未填写";
				}
			}else{	
				String baseUrl = "api.service.example:22009/AppService";
				String url = String.format("http://%s%s/%s",baseUrl, "/bokaClient", user.custId);
				c.a(this, url).a(new c.b() {
	    			@Override
	        		public void textLoaded(String result) {
	    			try{
	    				// Parse or access failures inside the callback are caught and logged, so
	    				// strCustName stays "" in that case.
	    				if (!result.equals("")) {
							bokaClient = JSON.parseObject(result, BokaClient.class);
							String custName = "";
							if (StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("")){
								custName = bokaClient.getCustname();
							}else{
								custName = bokaClient.getCompTrueName();
							}
							strCustName = String.format("(%s)",custName);
						} 
	    		 	}catch (Exception e) {
	    				Log.e("UserDetailActivity", "获取连锁名称错误", e);
	    			}
	    		 }});
			 }
		   }
	}
	
	/**
	 * 设置用户名称
	 */
	final void setNameWidth(){
		//设置用户名称 
		LayoutParams layoutParams = txtRealName.getLayoutParams();
		// shopTitle, when present, follows the real name after two spaces.
		if (StringUtils.emptyIfNull(user.shopTitle).equals("")){
			txtRealName.setText(String.format("%s", user.realName));
		}else{
			txtRealName.setText(String.format("%s  %s", user.realName, user.shopTitle));
		}
		int intRealNameWidth = 0;
		//判断是否是特殊发型师 根据宽度计算真实姓名宽度
		if(user.scoreFlag == 1){
			//设置特殊发型师标识显示
			imgSpecial.setVisibility(View.VISIBLE);
			// Screen width minus a fixed margin, which is wider for special stylists because
			// imgSpecial takes room. Example: a 1080 px screen at density 3 gives 1080 - 552 = 528
			// px here, or 1080 - 381 = 699 px otherwise.
			intRealNameWidth = intScreenWidth - LayoutUtils.dpToPx(this, 184);
		}else{
			//设置特殊发型师标识隐藏
			imgSpecial.setVisibility(View.GONE);
			intRealNameWidth = intScreenWidth - LayoutUtils.dpToPx(this, 127);
		}
		layoutParams.width = intRealNameWidth;
		txtRealName.setLayoutParams(layoutParams);
	}

	/**
	 * 获取用户信息
	 */
	final void getUserInfo() {
		// Blocking GET for "/user/view/{userId}", called only from loadData's worker thread. Any
		// exception is logged and leaves user as it was.
		String baseUrl = "api.service.example:22009/AppService";
		// 获取ServiceURL
		String url = String
				.format("http://%s%s/%d", baseUrl, "/user/view", userId);
		try {
			String strResult = HttpUtil.get(url);
			user = JSON.parseObject(strResult, View_User.class);
		} catch (Exception e) {
			Log.e("UserDetailActivity", "获取用户信息错误", e);
		}
	}

	/**
	 * 连锁用户没有真实姓名时，以工号作为姓名
	 */
	final void getBokaUserInfo() {
		// Makes no request: for chain users (non-empty custId) with an empty real name it writes
		// "工号" plus empId into user.realName, e.g. empId 57 gives "工号57". Users without custId are
		// left unchanged.
		if (user != null) {
			if (!StringUtils.emptyIfNull(user.custId).equals("")){
				try {
					String realName = "";
					if (StringUtils.emptyIfNull(user.realName).equals("")){
							realName = String.format("%s%s", "工号", user.empId);
					}else{
							realName = user.realName;
					}
					user.realName = realName;
				} catch (Exception e) {
					Log.e("UserDetailActivity", "获取Acme用户信息错误", e);
				}
			}
		}
	}

	/**
	 * 获取登录用户信息
	 */
	final void getLoginUser() {
		// Same endpoint as getUserInfo but for the logged-in user's id. loginUser is assigned only
		// when the body is non-empty and parsing succeeds.
		String baseUrl = "api.service.example:22009/AppService";
		// 获取ServiceURL
		String url = String.format("http://%s%s/%d", baseUrl, "/user/view",
				AppConfig.currentUser.userId);
		try {
			String strResult = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				loginUser = JSON.parseObject(strResult, View_User.class);
			}
		} catch (Exception e) {
			Log.e("UserDetailActivity", "获取用户信息错误", e);
		}
	}
	
	/**
	 * 获取照片
	 */
	final void getAvatar() {
		// Loads the thumbnail into the avatar view, showing R.drawable.noavatar as the placeholder
		// or fallback.
		if (user != null) {
			ImageLoaderUtils.loadImage(user.getNewAvatarThumbnail(),imgAvatar,
					R.drawable.noavatar);
		}
	}
	
	/**
	 * 获取发型师排行
	 */
	final void getRank() {
		// Builds "/rank/myRank/{userId}" and hands it to c.a. The callback writes rank.rowNumber
		// into txtRank only for a non-empty, non-null parse.
		if (user != null) {
			String baseUrl = "api.service.example:22009/AppService";
			String url = String.format("http://%s%s/%d", baseUrl,"/rank/myRank", user.userId);
			c.a(this, url).a(new c.b() {
				@Override
	        	public void textLoaded(String result) {
				if (!result.equals("")) {
					View_Rank rank = JSON.parseObject(result, View_Rank.class);
			    	if (rank != null){
			    		txtRank.setText(String.valueOf(rank.rowNumber));
			    	}	 
				}}});	 
		 }
	}
	
	/**
	 * 判断是否关注，给按钮设置监听事件
	 */
	final void chkAttention() {
		// 判断用户是否是登录用户，更改按钮显示
		if (userId == AppConfig.currentUser.userId) {
			// When viewing one's own profile, neither chat nor follow is shown, and the header
			// height comes from the measured line counts.
			btnSendMsg.setVisibility(View.GONE);
			txtAttention.setVisibility(View.GONE);
			setAchievement();
		} else {
			// First check: does the current user follow the viewed one (attUserId is the viewed
			// user, fansUserId the current user)?
			String baseUrl = "api.service.example:22009/AppService";
			String url = String.format("http://%s%s?attUserId=%d&fansUserId=%d",
					baseUrl, "/attention/chkAtt", userId,AppConfig.currentUser.userId);
			c.a(this, url)
					.a(new c.b() {
						@Override
						public void textLoaded(String result) {
							// Boolean.valueOf is true only for the text "true", ignoring case; any
							// other result, including null, counts as not following.
							if (Boolean.valueOf(result)) {
								// Second check with the two ids swapped, to see whether the viewed
								// user follows back; this chooses between "相互关注" and "已关注".
								String baseUrl = "api.service.example:22009/AppService";
								String mutualURL = String.format("http://%s%s?attUserId=%d&fansUserId=%d",baseUrl, "/attention/chkAtt",
										AppConfig.currentUser.userId, userId);
								c.a(UserDetailActivity.this, mutualURL).a(new c.b() {
									@Override
									public void textLoaded(String result) {
										// 判断是否相互关注
										if (Boolean.valueOf(result)) {
											txtAttention.setText("相互关注");
										} else {
											txtAttention.setText("已关注");
										}
										// While following, a tap asks for confirmation and only
										// "确定" calls delAtt.
										txtAttention.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												new AlertDialog.Builder(
														UserDetailActivity.this)
														.setTitle("提示")
														.setMessage("确定取消关注吗?")
														.setPositiveButton("确定",new DialogInterface.OnClickListener() {
																			@Override
																			public void onClick(DialogInterface dialog,int which) {
																				// 删除关注数据
																				delAtt();
																			}
																		})
														.setNegativeButton("取消",null).show();

											}
										});

										// The chat button appears only for followed users, and the
										// header uses the fixed 200dp type instead of the
										// line-count measurement.
										btnSendMsg.setVisibility(View.VISIBLE);
										//调整顶部布局高度
										changeShow(0);
										btnSendMsg.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View arg0) {
												// Opens the private conversation with the viewed
												// user's id and real name only when
												// RongIM.getInstance() is non-null.
												if (RongIM.getInstance()!= null){
												RongCloudManager.openPrivateConversation(UserDetailActivity.this, String.valueOf(userId), String.valueOf(user.realName));
												}
											}
										});
						}});

							} else {
								// Not following: the chat button is hidden, the header is sized
								// from line counts, and a tap on "关注" calls addAtt.
								btnSendMsg.setVisibility(View.GONE);
								setAchievement();
								txtAttention.setText("关注");
								txtAttention.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										addAtt();
									}
								});
							}
						}
					});
		}
	}
	/**
	 * 删除关注数据
	 */
	final void delAtt() {
		// Sends a DELETE with both ids as query parameters on a worker thread. On a "true" reply,
		// chkAttention runs again on the main thread to redraw the label and listeners. Any other
		// reply or an exception is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					String baseUrl = "api.service.example:22009/AppService";
					// 获取删除关注url
					String url = String.format(
							"http://%s%s?attUserId=%d&fansUserId=%d", baseUrl,
							"/attention", userId, AppConfig.currentUser.userId);
					// 发送删除请求
					String strResult = HttpUtil.delete(url);
					if (Boolean.valueOf(strResult)) {
						Log.d("UserDetailActivity", "取消关注成功");
						myHandler.post(new Runnable() {
							public void run() {
								chkAttention();
							}
						});
					} else {
						Log.d("UserDetailActivity", "取消关注失败");
					}
				} catch (Exception e) {
					Log.e("UserDetailActivity", "取消关注错误", e);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 添加关注数据
	 */
	final void addAtt() {
		// POSTs both ids as form fields on a worker thread. Only a "true" reply triggers the
		// new-fan push and the main-thread refresh.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				try {
					// 获取ServiceURL
					String baseUrl = "api.service.example:22009/AppService";
					String url = String.format("http://%s%s", baseUrl,
							"/attention");
					Map<String, String> params = new HashMap<String, String>();
					params.put("attUserId", String.valueOf(userId));
					params.put("fansUserId", String.valueOf(AppConfig.currentUser.userId));
					String strResult = HttpUtil.postForm(url, params);
					if (Boolean.valueOf(strResult)) {
						//关注提醒功能 添加关注成功后 调用
						PushNotifier.startNotify(userId, PushNotifier.NotifyType.notifyTypeNewFans);
						Log.d("UserDetailActivity", "关注成功");
						myHandler.post(new Runnable() {
							public void run() {
								//关注成功后 取消关注监听事件 
								txtAttention.setOnClickListener(null);
								chkAttention();
							}
						});
					} else {
						Log.d("UserDetailActivity", "关注失败");
					}
				} catch (Exception e) {
					Log.e("UserDetailActivity", "添加关注错误", e);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * 获取Bitmap对象,并保存
	 */
	final void saveBM() {
		// Downloads and saves the avatar thumbnail on its own thread. bmBitmap and strPath are
		// volatile so the main thread sees the values later in the share calls and in onDestroy.
		new Thread(new Runnable() {
			@Override
			public void run() {
				bmBitmap = getBitmap(imageURL);
				strPath = saveBitmap(bmBitmap, strFileName);
			}
		}).start();
	}

	/**
	 * 获取网络图片
	 * @param imageUri
	 * @return
	 */
	public Bitmap getBitmap(String imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		// try-with-resources closes the stream. Any exception, or data BitmapFactory cannot
		// decode, makes this return null.
		try (InputStream in = new URL(imageUri).openStream()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("UserDetailActivity", "获取网络图片错误", e);
		}
		return bitmap;
	}
	
	/**
	 * 保存bitmap到本地
	 * @param mBitmap
	 * @return
	 */
	final String saveBitmap(Bitmap mBitmap, String strFileName) {
		// Writes to the root of external storage under strFileName; an existing file with that
		// name is deleted first.
		Log.d("UserDetailActivity", "保存图片");
		File f = null;
		String sdCardPath = Environment.getExternalStorageDirectory().getPath();
		f = new File(sdCardPath, strFileName);
		if (f.exists()) {
			f.delete();
		}
		// 获取压缩图片大小
		long length = getCompressFileLength(mBitmap, sdCardPath);
		try (FileOutputStream fOut = new FileOutputStream(f)) {
			// JPG压缩后不小于30K时保存为Jpg格式，进行有损压缩，否则保存为PNG
			if (length != 0 && (length <= 0 || length >= 30720)) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			} else {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			}
			fOut.flush();
			Log.d("UserDetailActivity", "已经保存");
			// Returns the full path on success and "" after any exception; a null bitmap also ends
			// there, because compress throws inside the try.
			return sdCardPath + "/" + strFileName;
		} catch (Exception e) {
			Log.e("UserDetailActivity", "保存图片错误", e);
			return "";
		}
	}
	
	/**
	 * 获取压缩图片大小
	 * @param mBitmap
	 * @param strPath
	 * @return
	 */
	private long getCompressFileLength(Bitmap mBitmap, String strPath) {
		// Writes a quality-90 JPEG to tmpName and returns its byte length, or 0 if anything fails.
		// The temporary file is kept until onDestroy deletes it.
		long length = 0;
		try {
			File f = null;
			f = new File(strPath, tmpName);
			if (f.exists()) {
				f.delete();
			}
			try (FileOutputStream fOut = new FileOutputStream(f)) {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
			}
			length = f.length();
		} catch (Exception e) {
			Log.e("UserDetailActivity", "获取压缩图片大小错误", e);
		}
		return length;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both codes must be 2000: the request code set when a work was opened, and the detail
		// screen's result. mAdapter is set by then because the grid only accepts clicks after an
		// adapter exists.
		if(requestCode == 2000 && resultCode == 2000){
			shareList.remove(clickWork);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 分享时显示的背景布局 */
	LinearLayout llBackground2;
	/** 顶部信息布局 */
	private RelativeLayout rl01;

	/**
	 * 显示分享布局
	 */
	final void showPopwindow() {
		// Inflates a full-width share sheet and shows it at the bottom of the screen. Each action
		// dismisses it, which in turn hides llBackground2.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popunwindwow = mLayoutInflater.inflate(
				R.layout.popupwindow_share, null);

		final PopupWindow popupWindow = new PopupWindow(popunwindwow,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 显示在屏幕底部
		popupWindow.showAtLocation((View) findViewById(R.id.txtShareUser),
				Gravity.BOTTOM, 0, 0);

		LinearLayout llWXMoment = (LinearLayout) popunwindwow.findViewById(R.id.llWXMoment);
		llWXMoment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享到微信朋友圈
				sendWXMoment2();
				popupWindow.dismiss();
			}
		});

		LinearLayout llWXFriend = (LinearLayout) popunwindwow.findViewById(R.id.llWXFriend);
		llWXFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//分享到微信
				sendWX();
				popupWindow.dismiss();
			}
		});
		
		//举报按钮隐藏
		TextView btnReport = (TextView) popunwindwow.findViewById(R.id.btnReport);
		// Hidden, so its empty listener is never reached.
		btnReport.setVisibility(View.GONE);
		btnReport.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			}
		});
		//取消
		TextView btnCancel = (TextView) popunwindwow.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//取消分享
				popupWindow.dismiss();
			}
		});
		// Undoes the background that the share click makes visible after 500 ms.
		popupWindow.setOnDismissListener(new OnDismissListener() {
		@Override
		public void onDismiss() {
			//隐藏背景布局
			llBackground2.setVisibility(View.GONE);
            }
        });
	}

	/**
	 * 设置分享 地址 及分享内容
	 */
	final void setShare(){
		// The title is built from the current user, rank and strCustName. The URL comes from the
		// "shareStylist" lookup with "{id}" replaced, e.g. user id 42 replaces "{id}" with "42".
		shareTitle = setShareTitle();
		shareURL = StaticUrlLookup.getUrlByKey("shareStylist");
		shareURL = shareURL.replace("{id}", String.valueOf(user.userId));
	}
	
	/**
	 * 设置分享标题 排名 姓名 连锁名称 最新作品
	 * @return
	 */
	private String setShareTitle(){
		//获得名称：姓名 + 所属品牌 
		String userRealName = StringUtils.emptyIfNull(user.realName).equals("") ? user.userName : user.realName;
		String rankType = "";
		// Only ranks of 100 or less with type 1, 2 or 3 add a prefix. Example: type 2, rank 7,
		// name "X", strCustName "(Y)", newest work "Z" gives "【同城第7】X(Y) 最新《Z》". An empty realName
		// falls back to userName, and "尚未填写" is dropped.
		if(userRank != null && userRank.getRankNumber() <= 100){
			if(userRank.getRankType() == 1){
				rankType = String.format("【全国第%d】", userRank.getRankNumber());
			}else if(userRank.getRankType() == 2){
				rankType = String.format("【同城第%d】", userRank.getRankNumber());
			}else if(userRank.getRankType() == 3){
				rankType = String.format("【区域第%d】", userRank.getRankNumber());
			}
		}
		String custName = strCustName.equals("尚未填写") ? "" : strCustName;
		String workName = StringUtils.emptyIfNull(user.getNewestwork()).equals("") ? " 暂无作品" : String.format("《%s》", user.getNewestwork());
		return String.format("%s%s%s 最新%s", rankType, userRealName, custName, workName);
	}
	
	/**
	 * 发送微信
	 */
	final void sendWX(){
		//微信分享
		AppConfig.serverUrl = "userdetail_share";
		// Sets the shared AppConfig.serverUrl marker before sharing; udHandler clears it on
		// message 1. The body is the title, " 详情:" and the URL, with strPath as the image and
		// "friend" as the target.
		WeChatShareUtils.shareWebpageToWeChat(shareTitle, String.format("%s 详情:%s", shareTitle, shareURL), shareURL, strPath, this, "friend");
	}
	
	/**
	 * 发送朋友圈
	 */
	final void sendWXMoment2(){
		//微信朋友圈分享
		AppConfig.serverUrl = "userdetail_share";
		// Same as sendWX but with the "moment" target.
		WeChatShareUtils.shareWebpageToWeChat(shareTitle, String.format("%s 详情:%s", shareTitle, shareURL), shareURL, strPath, this, "moment");
	}
	
	/**
	 * 风采列表Adapter
	 */
	class ElegantAdapter extends BaseAdapter {
		private Context mContext;

		public ElegantAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Reads the activity's elegantList directly, so replacing that list takes effect only when
		 * a new adapter is set, as loadDataMien does.
		 */
		public int getCount() {
			return elegantList.size();
		}

		public Object getItem(int position) {
			return elegantList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache = null;
			// A new row is inflated only when no recycled view is offered. The holder is stored as
			// the tag at the end of every call so recycled rows can reuse it.
			if (convertView == null) {
				viewCache = new View_Cache();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.user_detail_info_item, null);
				viewCache.imgPicture = (RecyclableImageView) convertView
						.findViewById(R.id.imgPicture);
				viewCache.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}
			if (elegantList.size() > 0) {
				View_Mien mien = elegantList.get(position);
				//获取风采图片
				getMienImage(viewCache.imgPicture, mien);
				viewCache.txtDesc.setText(mien.getMienContent());
			}
			convertView.setTag(viewCache);
			return convertView;
		}

		private class View_Cache {
			public RecyclableImageView imgPicture;
			public TextView txtDesc;
		}
		
		/**
		 * 获取风采照片
		 * @param viewMien
		 * @param mien
		 */
		private void getMienImage(RecyclableImageView viewMien, View_Mien mien){
			// Each row asks for the sized "/w/640/h/660" variant, with R.drawable.placeholder as
			// the placeholder.
			ImageLoaderUtils.loadImage(mien.getNewMienImage() + "?imageView2/0/w/640/h/660",
					viewMien, R.drawable.placeholder);
		}
	}

	/**
	 * 作品列表Adapter
	 */
	@SuppressLint("SimpleDateFormat")
	class ShareAdapter extends BaseAdapter {
		private Context mContext;

		public ShareAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return shareList.size();
		}

		public Object getItem(int position) {
			return shareList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache = null;
			// Same holder pattern as ElegantAdapter: a recycled view carries its View_Cache in its
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.user_detail_item, null);
				viewCache = new View_Cache();
				viewCache.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
				viewCache.imgShowInHairVolume = (ImageView) convertView
						.findViewById(R.id.imgShowInHairVolume);
				viewCache.txtWorkTitle = (TextView) convertView.findViewById(R.id.txtWorkTitle);
				viewCache.txtWorkScore = (TextView) convertView.findViewById(R.id.txtWorkScore);
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}
			if (shareList.size() > 0) {
				View_Work work = shareList.get(position);
				List<View_WorkImage> conentImage = work.getWorkImageList();
				viewCache.txtWorkTitle.setText(work.workTitle);
				// A score of 0 shows "暂无评分"; otherwise, e.g. 85 shows "85分".
				if (work.workScore == 0) {
					viewCache.txtWorkScore.setText("暂无评分");
				} else {
					viewCache.txtWorkScore.setText(Integer.toString(work.workScore) + "分");
				}
				// Every image of type "Front" is loaded into the same view, so when several exist
				// the last one's load is requested last. The size is given in pixels, e.g. 960 by
				// 1080 at density 3.
				for (View_WorkImage image : conentImage) {
					if (image.getImageType().equals("Front")) {
						getWorkImage(viewCache.imgPic, 
								image.getNewImageURL() + "?imageView2/0/w/" + LayoutUtils.dpToPx(UserDetailActivity.this, 320) + "/h/" + 
								LayoutUtils.dpToPx(UserDetailActivity.this, 360), work, "Front", position);
					}
				}
				// A value of 1 shows the badge; any other value hides it, which also resets
				// recycled rows.
				if (work.showInHairVolume == 1) {
					viewCache.imgShowInHairVolume.setVisibility(View.VISIBLE);
				} else {
					viewCache.imgShowInHairVolume.setVisibility(View.GONE);
				}
			}
			convertView.setTag(viewCache);
			return convertView;
		}

		private class View_Cache {
			public ImageView imgPic;
			public ImageView imgShowInHairVolume;
			public TextView txtWorkTitle;
			public TextView txtWorkScore;
		}

		/**
		 * 获取作品前视图
		 * @param mImageView
		 * @param imageUrl
		 * @param mWork
		 * @param Type
		 * @param position
		 */
		private void getWorkImage(ImageView mImageView, String imageUrl, View_Work mWork, String Type,int position){
			ImageLoaderUtils.loadImage(imageUrl, mImageView, R.drawable.placeholder);
		}
	}
	
	/**
	 * 用户头像点击
	 */
	private class imageClick implements View.OnClickListener {
		/**
		 * The large avatar opens only after user has loaded and when newAvatarImage differs from
		 * the image host followed by the text "null". The viewer gets imgListAvatar and the index
		 * from the avatar's tag.
		 */
		@Override
		public void onClick(View v) {
			// 有头像时查看大图
			if(user != null && !user.newAvatarImage.equals(String.format("%snull", "http://img.service.example/"))){
				// 查看头像
				Intent intent = new Intent(UserDetailActivity.this, ImageViewWithSaveActivity.class);
				intent.putStringArrayListExtra("imgList", imgListAvatar);
				intent.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
				startActivity(intent);
			}
		}
	}

	/**
	 * 分享回调处理
	 */
	public Handler udHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message what 1 clears the share marker set by sendWX or sendWXMoment2 and logs the
			// share with the viewed user's id; every other message is ignored.
			switch (msg.what) {
			case 1:
				//置空分享标记
				AppConfig.serverUrl = "";
				// 记录格式 - 分享发型师 发型师Id
				String strLog = String.format("分享发型师 发型师Id:%d", user.userId);
				RemoteLog.addLog(strLog);
				break;
			default:
				break;
			}
		}
	};
}
