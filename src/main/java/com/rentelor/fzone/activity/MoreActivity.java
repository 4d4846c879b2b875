/*
 * Builds the personal dashboard page: a header with avatar, name and level badge, and a grid of
 * equal-width blocks that each open another screen. The counters come from three requests run one
 * after another on a worker thread started in onResume. Each request stores its parsed entity in a
 * field and posts a numeric code to myHandler1, which fills the views on the main thread. onCreate
 * also starts an async rank fetch, a salon-name lookup and a background save of the avatar bitmap,
 * and their results feed the WeChat share title and image. A share date kept in the "FZone"
 * preferences decides whether the profit block opens directly or first asks the user to share.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.load.ImageLoader;
import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_MyAppoint;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.entity.View_MyData;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Fields such as myData, myAppoint, userRank, strCustName and strPathAvatar are written by
 * callbacks or worker threads and read later by the UI, so each holds its previous value, or null,
 * until its request finishes.
 */
public class MoreActivity extends ActivityWrapper {

	private UserService userService;

	/**
	 * Private "FZone" preferences; this class reads and removes the firstLogin flag and reads and
	 * writes myprofit_share_date.
	 */
	private SharedPreferences sp;
	SharedPreferences.Editor editor;
	BokaClient bokaClient;

	private View_User user;
	/**
	 * Filled by getData on the worker thread and read by myHandler1 case 1; an empty response
	 * leaves the previous object in place.
	 */
	View_MyData myData;
	/**
	 * Set by loadAppoint only when the response has code 200 and success true; read by myHandler1
	 * case 3.
	 */
	F_MyAppoint myAppoint;
	String strDeploy;

	private int intScreenWidth = 0;
	private int intScreenHeight = 0;
	/**
	 * Computed once in onCreate and applied by setBlockWidth to every grid block, so all blocks
	 * share one size.
	 */
	private int intBlockWidth = 0;
	private int intBlockHeight = 0;

	private String strInfo = "";
	/**
	 * Prefix placed before the highlighted "today" figure in the profit and point blocks.
	 */
	String strToday = "今日新增 ";
	String strWait="待处理";
	private RelativeLayout rlPersonal;
	private LinearLayout llQRCode;
	private RelativeLayout rlInfo;
	RoundAngleImageView imgAvatar;
	private TextView txtRealname;
	private ImageView imgLevel;
	private RelativeLayout rlMyProfit;
	private RelativeLayout rlMyPoint;
	private RelativeLayout rlMyAppoint;
	private RelativeLayout rlFans;
	private RelativeLayout rlAttention;
	private RelativeLayout rlFav;
	private RelativeLayout rlMyOrder;
	private RelativeLayout rlElengant;
	private RelativeLayout rlSetup;

	TextView txtMyProfitValue;
	TextView txtMyProfitToday;
	TextView txtMyPointValue;
	TextView txtMyOrderToday;
	TextView txtMyPointToday;
	TextView txtFansCount;
	TextView txtFansToday;
	TextView txtMyOrderValue;
	TextView txtMyAppointCount;
	TextView txtElengantToday;
	TextView txtElengantValue;
	TextView txtMycustomer;
	TextView txtAttentionToday;
	TextView txtFavCount;
	TextView txtMyAppointToday;
	Button UnreadWorkCommentCount_btn;
	/**
	 * Digit-only text from the unread-comment request, shown on the badge button when it is above
	 * zero.
	 */
	String UnreadWorkCommentCount;

	ProgressDialog progressDialog;

	/**
	 * Holds the single full-size avatar URL handed to the image viewer; it is cleared before each
	 * add, so the list has at most one entry.
	 */
	ArrayList<String> imgList = new ArrayList<String>();

	private Handler handler = new Handler();

	private int intNameWidth = 0;

	/**
	 * File name that saveBMAvatar passes to ImageUtil when it stores the avatar used as the share
	 * image.
	 */
	String strFileNameAvatar = "fzoneuserupload2.png";
	private String shareURLAvatar = "";

	private Bitmap avatarPic;
	Bitmap bmBitmapAvatar;
	String imageURLAvatar;
	String strPathAvatar;

	/**
	 * Null until getRankCard succeeds; setShareTitle checks for null and then leaves out the rank
	 * prefix.
	 */
	UserRank userRank;
	/**
	 * Either an empty string or a name already wrapped in parentheses, so setShareTitle can append
	 * it directly.
	 */
	String strCustName = "";

	/**
	 * Static handle to the live page; it is set in onCreate and cleared in onDestroy, so it is
	 * null whenever no instance exists.
	 */
	public static MoreActivity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more);
		instance = this;
		userService = new UserService(instance);
		sp = this.getSharedPreferences("FZone", Activity.MODE_PRIVATE);
		editor = sp.edit();
		// The flag is read once, and the editor removes it in the same pass whether or not the
		// dialog appears, so the prompt can show at most once.
		boolean firstLogin = sp.getBoolean("firstLogin", false);
		if (firstLogin) {
			// 非手动注册的用户，默认名称以User开头并带时间戳，
			// 所以名称长度大于20时引导用户填写个人信息。
			if (!(StringUtils.emptyIfNull(AppConfig.currentUser.realName).equals(""))
					&& AppConfig.currentUser.realName.startsWith("User") && AppConfig.currentUser.realName.length() > 20) {
				// Fires only for names that are not empty, start with "User" and are longer than
				// 20 characters, for example "User" followed by 17 digits (21 characters).
				new AlertDialog.Builder(this).setTitle("完善信息")
						.setMessage("为了您的信息能更好的展示，请先设置您的昵称，头像等个人信息").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								gotoPersonal();
							}
						}).setCancelable(false).show();
			}
			editor.remove("firstLogin");
			editor.commit();
		}

		// 计算页面，区块的高度宽度
		intScreenWidth = LayoutUtils.getScreenWidth(this);
		// Three blocks per row share the width left after 36dp of padding. For a 1080px screen at
		// density 3: (1080 - 108) / 3 = 324. The division is integer, so a remainder is dropped
		// before Math.round; for example 892 / 3 gives 297.
		intBlockWidth = Math.round((intScreenWidth - LayoutUtils.dpToPx(this, 36.0F)) / 3);
		intScreenHeight = LayoutUtils.getScreenHeight(this);
		// The block height is a fixed 140dp, independent of screen height.
		intBlockHeight = LayoutUtils.dpToPx(this, 140.0F);

		rlPersonal = (RelativeLayout) findViewById(R.id.rlPersonal);
		rlPersonal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPersonal();
			}
		});

		rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
		rlInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPersonal();
			}
		});
		llQRCode = (LinearLayout) findViewById(R.id.llQRCode);
		llQRCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreActivity.this, MyQRShareActivity.class);
				startActivity(intent);
				
			}
		});

		//imgAvatar是那个带圆角的imageview 
		imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
		// The tag is the start index passed as itemIndex by imageClick; 0 matches the only entry
		// in imgList.
		imgAvatar.setTag(0);
		imgAvatar.setOnClickListener(new imageClick());
		txtRealname = (TextView) findViewById(R.id.txtRealName);
		txtRealname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoPersonal();
			}
		});

		imgLevel = (ImageView) findViewById(R.id.imgLevel);

		rlMyProfit = (RelativeLayout) findViewById(R.id.rlMyProfit);
		rlMyProfit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If a share was recorded within the last 30 days the profit screen opens
				// directly; otherwise the user is asked to share to WeChat Moments first.
				boolean share = getMyProfitShare();
				if (!share) {
					final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MoreActivity.this);
					alertBuilder.setTitle("提示").setMessage(getString(R.string.share_share01))
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendWXMoment();
								}
							}).show();
				} else {
					startMyPoint();
				}
			}
		});
		txtMyProfitValue = (TextView) findViewById(R.id.txtMyProfitValue);
		txtMyProfitToday = (TextView) findViewById(R.id.txtMyProfitToday);
		setBlockWidth(rlMyProfit);

		rlMyPoint = (RelativeLayout) findViewById(R.id.rlMyPoint);
		rlMyPoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				in.setClass(MoreActivity.this, MyPointActivity.class);
				startActivity(in);

			}
		});
		txtMyPointValue = (TextView) findViewById(R.id.txtMyPointValue);
		txtMyOrderToday=(TextView) findViewById(R.id.txtMyOrderToday);
		txtMyPointToday = (TextView) findViewById(R.id.txtMyPointToday);
		txtElengantToday = (TextView) findViewById(R.id.txtElengantToday);
		txtElengantValue = (TextView) findViewById(R.id.txtElengantValue);
		txtMycustomer = (TextView) findViewById(R.id.txtMycustomer);
		UnreadWorkCommentCount_btn = (Button) findViewById(R.id.UnreadWorkCommentCount_btn);
		setBlockWidth(rlMyPoint);

		rlMyAppoint = (RelativeLayout) findViewById(R.id.rlMyAppoint);
		rlMyAppoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				in.setClass(MoreActivity.this, MyAppointmentActivity.class);
				startActivity(in);

			}
		});
		txtMyAppointCount = (TextView) findViewById(R.id.txtMyAppointValue);
		txtMyAppointToday = (TextView) findViewById(R.id.txtMyAppointToday);
		setBlockWidth(rlMyAppoint);

		// 我的作品(粉丝)
		rlFans = (RelativeLayout) findViewById(R.id.rlFans);
		rlFans.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(MoreActivity.this, MyWorkListActivity.class);
				// Request code 2000 (and 4000 below) gets no case in onActivityResult, so those
				// returns go straight to the superclass.
				startActivityForResult(in, 2000);

			}
		});
		txtFansCount = (TextView) findViewById(R.id.txtFansValue);
		txtFansToday = (TextView) findViewById(R.id.txtFansToday);
		setBlockWidth(rlFans);

		// 我的用户(关注)
		rlAttention = (RelativeLayout) findViewById(R.id.rlAttention);
		rlAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreActivity.this.jump(MyCustomerActivity.class);
			}
		});
		txtAttentionToday = (TextView) findViewById(R.id.txtAttentionToday);
		setBlockWidth(rlAttention);


		// 我的关注
		rlFav = (RelativeLayout) findViewById(R.id.rlFav);
		rlFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(MoreActivity.this, FavListActivity.class);
				startActivityForResult(in, 4000);

			}
		});
		txtFavCount = (TextView) findViewById(R.id.txtFavValue);
		setBlockWidth(rlFav);

		// 我的查价报价
		rlMyOrder = (RelativeLayout) findViewById(R.id.rlMyOrder);
		rlMyOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				F_User user = AppConfig.currentUser;
				Intent in = new Intent();
				// The newer price list opens only when all four prices are non-zero; if any one is
				// zero, the older list opens with moreFlag "0".
				if(user.getWcbPrice()!=0&&user.getWbPrice()!=0&&user.getWcbBookPrice()!=0&&user.getWbBookPrice()!=0){
					in.setClass(MoreActivity.this, MyPriceListActivity_two.class);
				}else{
					in.putExtra("moreFlag", "0");
					in.setClass(MoreActivity.this, MyPriceListActivity.class);
				}
				startActivity(in);
			}
		});
		txtMyOrderValue = (TextView) findViewById(R.id.txtMyOrderValue);
		setBlockWidth(rlMyOrder);

		rlElengant = (RelativeLayout) findViewById(R.id.rlElengant);
		rlElengant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent in = new Intent();
				in.setClass(MoreActivity.this, ElegantDemeanourActivity.class);
				startActivity(in);

			}
		});
		setBlockWidth(rlElengant);

		// 关于页面
		rlSetup = (RelativeLayout) findViewById(R.id.rlSetup);
		rlSetup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(MoreActivity.this, AboutFzoneActivity.class);
				startActivity(in);

			}
		});
		setBlockWidth(rlSetup);

		// Must run after intScreenWidth is set above; otherwise setLinearWidth skips the resize.
		setLinearWidth(txtRealname);

		// 读取排行榜信息
		getUserRank();
		
		// 启动时加载用户信息
		loadUserInfo();

		// 准备分享信息
		setShareInfo();
	}

	/**
	 * Replaces the block's layout params with new LinearLayout params, so the parent is expected
	 * to be a LinearLayout, and margins from the layout file are not kept.
	 */
	private void setBlockWidth(RelativeLayout rlBlock) {
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(intBlockWidth, intBlockHeight);
		rlBlock.setLayoutParams(llp);
	}

	/**
	 * The name text gets the screen width minus 154dp; for 1080px at density 3 that is 1080 - 462
	 * = 618px.
	 */
	private void setLinearWidth(TextView txv) {
		if (intScreenWidth > 0) {
			intNameWidth = intScreenWidth - LayoutUtils.dpToPx(this, 154.0F);
			ViewGroup.LayoutParams params = txv.getLayoutParams();
			params.width = intNameWidth;
			txv.setLayoutParams(params);
		}
	}

	private void getUserRank() {
		// On failure only a toast is shown and userRank keeps its previous value.
		userService.getRankCard(AppConfig.currentUser.userId, new ResultCallback<UserRank>() {
			@Override
			public void onSucceed(UserRank data) {
				userRank = data;
			}

			@Override
			public void onError(String errorMsg, Exception e, String errorCode) {
				ToastUtils.showShortToast("发型师排名获取失败", MoreActivity.this);
			}
		});
	}

	/**
	 * Order matters: the avatar URL is captured before saveBMAvatar starts its thread, which reads
	 * imageURLAvatar. strPathAvatar is updated only once that thread finishes.
	 */
	private void setShareInfo() {
		imageURLAvatar = AppConfig.currentUser.newAvatarThumbnail;
		getCustName();
		// 保存头像图片，做为分享用图片
		saveBMAvatar();
	}

	// 显示个人设置界面
	final void gotoPersonal() {
		Intent activity = new Intent(this, PersonalActivity.class);
		this.startActivityForResult(activity, 1000);
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 刷新加载用户消息
		loaddata();
	}

	/**
	 * Sets the name, shows the avatar thumbnail, and stores the full-size image URL for the
	 * viewer; must run on the main thread because it touches views.
	 */
	private void loadUserInfo() {
		txtRealname.setText(AppConfig.currentUser.realName);
		imgList.clear();
		ImageLoader.with(this)
		.load(AppConfig.currentUser.getNewAvatarThumbnail())
		.defaultImage(R.drawable.noavatar).into(imgAvatar);
		imgList.add(AppConfig.currentUser.newAvatarImage);
		
		getLevel();
	}
	
	/**
	 * Levels 0 to 5 each map to a badge drawable; any other value leaves imgLevel showing whatever
	 * image it already had.
	 */
	private void getLevel(){
		F_User user = AppConfig.currentUser;
		if (!(StringUtils.emptyIfNull(String.valueOf(user.userLevelId)).equals(""))) {
			imgLevel.setVisibility(View.VISIBLE);
			if (user.userLevelId == 1) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal1);
			} else if (user.userLevelId == 2) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal2);
			} else if (user.userLevelId == 3) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal3);
			} else if (user.userLevelId == 4) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal4);
			} else if (user.userLevelId == 5) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal5);
			} else if (user.userLevelId == 0) {
				imgLevel.setImageResource(R.drawable.img_levelpersonal0);
			} 
			
		} else {
			imgLevel.setImageResource(R.drawable.img_levelpersonal0);
		}
	}

	// 加载数据
	private void loaddata() {
		// One worker thread runs the three loads in order; getData and loadAppoint block on HTTP,
		// while getUnreadMyWorkCount hands its request to TextLoader and returns at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
				getUnreadMyWorkCount();
				loadAppoint();

			}
		}).start();
	}
	
	final void getUnreadMyWorkCount() {
		// %d requires an integral userId; a non-integer type would make String.format throw.
		String url_All = String.format("http://%s%s?userId=%d", "service.example:22009/F-ZoneService",
				"/workComment/unread/count", AppConfig.currentUser.userId);
		TextLoader.load(this, url_All).setCallback(new TextLoader.TextLoadCallback() {

			@Override
			public void textLoaded(String data) {
				// Empty or non-digit responses are ignored, leaving the badge as it was; a digit
				// string beyond int range would make parseInt throw inside this callback.
				if (!(StringUtils.emptyIfNull(data).equals("")) && StringUtils.isDigitsOnly(data)) {
					UnreadWorkCommentCount = data;
					if (Integer.parseInt(UnreadWorkCommentCount) > 0) {
						System.out.println("看看小圈圈多少:" + UnreadWorkCommentCount);
						sendMsg1(6);// 开启未读消息
					} else {
						sendMsg1(7);// 关闭未读消息
					}
				}
			}
		});
	}

	/**
	 * Runs on the worker thread; any exception from the request or parsing posts code 2, and an
	 * empty body still posts code 1 so the old data is redrawn.
	 */
	final void getData() {
		String url = String.format("http://%s%s?userId=%d", "service.example:22009/F-ZoneService",
				"/user/myData", AppConfig.currentUser.userId);
		try {
			String json = HttpUtil.get(url);
			if (!(StringUtils.emptyIfNull(json).equals(""))) {
				Log.d("WTM", "json:" + json);
				myData = JSON.parseObject(json, View_MyData.class);
			}
			sendMsg1(1);
		} catch (Exception e) {
			sendMsg1(2);
			Log.e("MoreActivity", "获取我的相关信息错误", e);
		}
	}
	// 加载预约总数
	final void loadAppoint() {
		// Builds a path of the form https + host + /reserve/user/ + userId + /reserved/count/get
		// by plain concatenation.
		String urlPath = String.format("%s%s%s%s%s", "https://", "api.example", "/reserve/user/", AppConfig.currentUser.userId, "/reserved/count/get");
		try {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; encoding=utf-8");
			headers.put("Accept", "application/json");
			// The device id is sent as a header next to the JSON content-type and accept headers.
			headers.put("device_id", DeviceUtil.getDeviceId(this));
			// 向HTTP发送请求，获取返回的json文件内容
			String json = HttpUtil.getWithHeaders(urlPath, headers);
			// 如果返回有值的时候
			if (!(StringUtils.emptyIfNull(json).equals(""))) {
				// 解析返回的JSON
				JSONObject jsonObj = new JSONObject(json);
				// getInt, getBoolean and getString throw if a key is missing, which lands in the
				// catch and posts code 2 (generic error) rather than 4.
				int code = jsonObj.getInt("code");
				boolean success = jsonObj.getBoolean("success");
				String result = jsonObj.getString("result");
				// 如果返回的code正确，也成功了
				if (code == 200 && success) {
					myAppoint = JSON.parseObject(result, F_MyAppoint.class);
					sendMsg1(3);
				} else {
					sendMsg1(4);
				}
			} else {
				sendMsg1(4);
			}
		} catch (Exception e) {
			sendMsg1(2);
			Log.e("MoreActivity", "我的预约数量加载错误", e);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 1 data loaded, 2 any load error, 3 appointment counts, 4 appointment request
			// failed, 6 show unread badge, 7 hide it.
			switch (msg.what) {
			case 1:
				if (myData != null) {
					txtMyProfitValue.setText(getResources().getString(R.string.code_rmb)
							+ formatNullProfit(myData.getFund()));
					txtMyProfitToday.setText(Html.fromHtml(strToday + "<font color='#FFD42F'>"
							+ formatNullProfit(myData.getTodayFund()) + "</font> "));
					
					txtMyPointValue.setText(String.valueOf(myData.getPoint())); // 我的积分
					txtMyPointToday.setText(Html.fromHtml(strToday + "<font color='#FFD42F'>"
							+ formatAbsValue(myData.getTodayPoint()) + "</font> "));
					
					txtFansCount.setText(String.valueOf(myData.getWorkCount())); // 我的作品数
					txtFansToday.setText(Html.fromHtml("入选作品 <font color='#FFD42F'>" + formatAbsValue(myData.getShowInHairVolumeCount())
							+ "</font> "));
					txtFavCount.setText(String.valueOf(myData.getFavCount())); // 收藏数
					
					txtMyOrderValue.setText(String.valueOf(myData.getPriceCount()));//查价报价总数
					// These daily counts are inserted as raw values, without the negative-to-zero
					// clamp used above.
					txtElengantToday.setText(Html.fromHtml("今日新增 <font color='#FFD42F'>"+ myData.getTodayMienCount()+ "</font> ")); // 今日新增优雅量
					txtElengantValue.setText(String.valueOf(myData.getMienCount())); // 优雅量
					
					txtMycustomer.setText(String.valueOf(myData.getCustomerCount())); // 我的用户数
					txtAttentionToday.setText(Html.fromHtml("今日新增 <font color='#FFD42F'>"+ myData.getTodayCustomerCount()+ "</font> ")); // 今日新增用户数
					txtMyOrderToday.setText(Html.fromHtml("已新增 <font color='#FFD42F'>"+ myData.getTodayPriceCount()+ "</font> ")); // 新增查价报价数

				}

				// The avatar is reloaded on every successful data message, so a changed avatar
				// appears after any refresh, even when myData is null.
				imgList.clear();
				ImageLoader.with(MoreActivity.this).load(AppConfig.currentUser.getNewAvatarThumbnail())
						.defaultImage(R.drawable.noavatar).into(imgAvatar);
				imgList.add(AppConfig.currentUser.newAvatarImage);
				break;
			case 2:
				// 加载数据错误
				ToastUtils.showShortToast("数据加载出错，请稍后再试", MoreActivity.this);
				break;
			case 3:
				if(myAppoint!=null){
					// The total gets the 人 suffix, and the wait count follows the 待处理 label in
					// highlight colour.
					txtMyAppointCount.setText(String.valueOf(myAppoint.getTotal())+"人");
					txtMyAppointToday.setText(Html.fromHtml(strWait+" <font color='#FFD42F'>"
							+ myAppoint.getWait()+ "</font> "));
				}
				break;
			case 4:
				ToastUtils.showShortToast("我的预约数量加载出错，请稍后再试", MoreActivity.this);
				break;
			case 6:
				UnreadWorkCommentCount_btn.setVisibility(View.VISIBLE);
				UnreadWorkCommentCount_btn.setText(UnreadWorkCommentCount);
				break;
			case 7:
				UnreadWorkCommentCount_btn.setVisibility(View.GONE);
				break;
			}
			
			
		}
	};

	/**
	 * Posts the code to myHandler1; the message queue keeps the order in which the worker thread
	 * sent the codes.
	 */
	final void sendMsg1(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler1.sendMessage(msg);
	}

	/**
	 * String.valueOf(12.0) gives "12.0", which matches the pattern and becomes "12"; "12.5" is
	 * kept as is. "-3.0" and "1.0E7" do not match, so they are shown unchanged.
	 */
	final String formatNullProfit(double fund) {
		String fundMonty = "0";
		try {
			fundMonty = String.valueOf(fund);
			Pattern pattern = Pattern.compile("^[0-9]+\\.0$");
			Matcher matcher = pattern.matcher(fundMonty);
			if (matcher.find()) {
				fundMonty = fundMonty.replace(".0", "");
			}

		} catch (Exception e) {
			fundMonty = "0";
		}
		return fundMonty;
	}

	/**
	 * Clamps negatives to "0" instead of taking the absolute value: -5 gives "0" and 7 gives "7".
	 */
	final String formatAbsValue(int value) {
		String returnValue = "";
		if (value < 0) {
			returnValue = "0";
		} else {
			returnValue = String.valueOf(value);
		}

		return returnValue;
	}

	private class imageClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {// 头像点击事件
			// The viewer opens only when the full-size URL differs from the image host prefix
			// followed by the literal text null.
			if (!(AppConfig.currentUser.newAvatarImage
					.equals(String.format("%snull", "http://img.example/")))) {
				Intent intent = new Intent(MoreActivity.this, ImageViewWithSaveActivity.class);
				intent.putStringArrayListExtra("imgList", imgList);
				// The index is parsed from the view's tag, which onCreate set to 0.
				intent.putExtra("itemIndex", Integer.valueOf(arg0.getTag().toString()));
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked, so returning from the personal page refreshes the header even
		// when the user backed out without saving.
		switch (requestCode) {
		case 1000:
			// 用户资料更新后，更新用户界面详细信息
			loadUserInfo();
			// 刷新分享信息
			setShareInfo();

			break;

		}

		// The superclass still receives every request code after the switch.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns true only if a share date is stored and no more than 2592000 seconds (30 days ×
	 * 86400) have passed; for example, 10 days gives 864000, which is true. A missing date or any
	 * exception from DateUtil gives false.
	 */
	final boolean getMyProfitShare() {
		boolean isShare = false;
		try {
			String nowDate = DateUtil.getCurrentDate();
			String share_date = sp.getString("myprofit_share_date", "");
			if (!(share_date.equals(""))) {
				long intBetween = DateUtil.millisBetween(share_date, nowDate) / 1000;
				// 三十天内（2592000秒）
				if ((intBetween <= 2592000L)) {
					isShare = true;
				}
			}
		}

		catch (Exception e) {

		}

		return isShare;
	}

	/**
	 * Message 1 clears the marker that sendWXMoment put in AppConfig.serverUrl, stores today as
	 * the share date so getMyProfitShare returns true for 30 days, and opens the profit screen.
	 */
	public Handler mpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				AppConfig.serverUrl = "";
				// 记录分享后日志
				String strCurrentDate = DateUtil.getCurrentDate();
				editor.putString("myprofit_share_date", strCurrentDate);
				editor.commit();
				startMyPoint();

			}
		}
	};

	/**
	 * Builds the title first, then replaces {id} in the looked-up share URL with the user id. The
	 * description is the title, then 详情: and the URL. strPathAvatar is the saved avatar file,
	 * which may still be null if the saving thread has not finished.
	 */
	final void sendWXMoment() {
		strInfo = setShareTitle();
		shareURLAvatar = StaticUrlLookup.getUrlByKey("shareStylist");
		shareURLAvatar = shareURLAvatar.replace("{id}", String.valueOf(AppConfig.currentUser.userId));
		// The marker is set before the share call and reset to empty by mpHandler case 1.
		AppConfig.serverUrl = "myprofit_share";

		WeChatShareUtils.shareWebpageToWeChat(strInfo, String.format("%s 详情:%s", strInfo, shareURLAvatar),
				shareURLAvatar, strPathAvatar, this, "moment");
	}

	/**
	 * The rank prefix is added only when a rank is loaded, its number is at most 100 and its type
	 * is 1, 2 or 3. For example, type 2 with number 8 gives 【同城第8】, followed by the name, the
	 * salon in parentheses, a space, 最新 and 《work》.
	 */
	private String setShareTitle() {
		String strRankScore = "";
		if (userRank != null && userRank.getRankNumber() <= 100) {
			if (userRank.getRankType() == 1) {
				strRankScore = String.format("【全国第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 2) {
				strRankScore = String.format("【同城第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 3) {
				strRankScore = String.format("【区域第%d】", userRank.getRankNumber());
			}
		}
		String strHair = "";
		// Falls back to userName when realName is null or empty.
		String strRealName = StringUtils.emptyIfNull(AppConfig.currentUser.realName).equals("")
				? AppConfig.currentUser.userName : AppConfig.currentUser.realName;

		String strSalon = StringUtils.emptyIfNull(strCustName).equals("") ? "" : strCustName;
		// With no newest work the title ends in 最新 暂无作品; otherwise the work name is wrapped in 《》.
		if (StringUtils.emptyIfNull(AppConfig.currentUser.newestWork).equals("")) {
			strHair = " 暂无作品";
		} else {
			strHair = String.format("《%s》", AppConfig.currentUser.newestWork);
		}
		return String.format("%s%s%s %s%s", strRankScore, strRealName, strSalon, "最新", strHair);
	}

	private void getCustName() {
		F_User user = AppConfig.currentUser;
		// 1、如果用户信息里没有custId(连锁ID)，使用门店名称
		if (StringUtils.emptyIfNull(user.custId).equals("")) {
			String strSalonName = StringUtils.emptyIfNull(user.salonName);
			if (!strSalonName.equals("")) {
				strCustName = String.format("(%s)", strSalonName);
			} else {
				strCustName = "";
			}
		} else {
			// 2、如果有连锁ID，则获取对应的连锁信息
			String strUrl = String.format("http://%s%s/%s", "service.example:22009/F-ZoneService", "/bokaClient",
					user.custId);
			TextLoader.load(this, strUrl).setCallback(new TextLoader.TextLoadCallback() {

				@Override
				public void textLoaded(String data) {
					try {
						// A null response makes equals throw, which the catch below logs, leaving
						// strCustName unchanged.
						if (!(data.equals(""))) {
							bokaClient = JSON.parseObject(data, BokaClient.class);
							String strShortName = bokaClient.getCompTrueName();
							// The company's full name is preferred; the customer name is used only
							// when that is null or empty.
							if (StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("")) {
								strShortName = bokaClient.getCustname();
							}
							strCustName = String.format("(%s)", strShortName);
						}
					} catch (Exception e) {

						Log.e("MoreActivity", "获取连锁名称错误", e);
					}
				}
			});
		}
	}

	/**
	 * Downloads and saves on a background thread so onCreate is not blocked; both fields are
	 * written from that thread and later read on the main thread.
	 */
	private void saveBMAvatar() {
		new Thread(new Runnable() {
			public void run() {
				bmBitmapAvatar = ImageUtil.loadNetworkBitmap(imageURLAvatar);
				strPathAvatar = ImageUtil.saveBitmapToExternal(bmBitmapAvatar, strFileNameAvatar);
			}
		}).start();
	}

	/**
	 * Posts the code to myHandler, the second handler, whose cases differ from myHandler1.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Case 1 logs the share remotely, stores the share date and opens the profit screen;
			// case 3 rebuilds the avatar URL from strDeploy, compId and empId; cases 4 and 5 show
			// failure toasts.
			switch (msg.what) {
			case 1:
				// 记录分享后日志
				String strLog = String.format("分享发界到微信朋友圈");
				RemoteLog.addLog(strLog);

				String strCurrentDate = DateUtil.getCurrentDate();
				editor.putString("myprofit_share_date", strCurrentDate);
				editor.commit();
				startMyPoint();
				break;
			case 3:
				String strAvatarImageUrl = String.format("http://%s%s?compid=%s&stype=3&wpid=%s",
						strDeploy, "/downloadPic.action", AppConfig.currentUser.compId,
						AppConfig.currentUser.empId);
				// 刷新layoutAvatar 显示用的缩略图
				imgList.clear();

				ImageLoaderUtils.loadImage(strAvatarImageUrl, imgAvatar, R.drawable.noavatar);
				imgList.add(strAvatarImageUrl);

				break;
			case 4:
				// The dialog is nulled after dismissal so a repeated case 4 does not dismiss it
				// twice.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				ToastUtils.showShortToast("加载数据失败，请稍后再试", MoreActivity.this);
				break;
			case 5:
				ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息", MoreActivity.this);
				break;

			}
		}
	};

	/**
	 * Opens MyProfitActivity; both the profit block and the after-share handlers arrive here.
	 */
	final void startMyPoint() {
		Intent intent = new Intent();
		intent.setClass(this, MyProfitActivity.class);

		startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
