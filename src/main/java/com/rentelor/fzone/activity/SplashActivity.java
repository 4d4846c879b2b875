/*
 * Decides where the app goes after the splash screen. onCreate sets up the SDKs, shared
 * preferences and the advert service, then init runs a background thread that refreshes user
 * levels and the static URL list before posting message 3 to myHandler. Message 3 sends a first
 * launch or an upgrade to the guide screen, and otherwise starts autoLogin, which tries a saved
 * user login or a saved employee login on another thread. autoLogin answers with message 1 to open
 * the login screen or message 2 to fetch adverts. getAd then opens the ad screen with the first
 * advert, or falls back to the main tabs.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.h.a.b;
import com.umeng.analytics.MobclickAgent;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.Advertise;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.entity.Ham01Bean;
import com.rentelor.fzone.entity.StaticUrl;
import com.rentelor.fzone.service.AdvertiseService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UserInfoUpdater;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 闪屏界面
 *
 */
public class SplashActivity extends ActivityWrapper {
	private AdvertiseService advertiseService;
	private SharedPreferences.Editor editor;
	SharedPreferences sp;
	/**
	 * Replaced by getAd's success callback; goToAd reads only element 0.
	 */
	List<Advertise> advertise1s = new ArrayList<Advertise>();

	/******** 异步处理 ********/

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 跳转登录
				goToLogin();
				break;
			case 2:
				// 登录成功后获取广告
				getAd();
				break;
			case 3:
				if (validateNormalLoad()) {
					// 原有登录
					autoLogin();
				} else {
					// 跳转引导页
					Handler h = new Handler();
					// Waits AppConfig.shortTimeout on the main thread before opening the guide;
					// goToGuide finishes this activity so Back does not return to the splash.
					h.postDelayed(goToGuide, AppConfig.shortTimeout);
				}
				break;
			}
		};
	};
	Runnable goToGuide = new Runnable() {
		@Override
		public void run() {
			Intent it = new Intent(SplashActivity.this, GuideActivity.class);
			startActivity(it);
			finish();
		}
	};

	/**
	 * 应用启动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 绑定layout
		setContentView(R.layout.splash);
		/***** 社会化分享 *****/
		ShareSDK.initSDK(this);

		com.h.a.a_2.a(true);
		b.c(this);

		// autoLogin and validateNormalLoad read this file later, and the editor is committed in
		// onDestroy.
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();
		AppConfig.lastMessage = DeviceUtil.getDeviceInfo(this);
		// init service
		advertiseService = new AdvertiseService(this);

		// Must run after sp and advertiseService are set, because the messages it leads to read
		// both.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Flushes pending edits before the references are dropped.
		this.editor.commit();
		this.editor = null;
		this.sp = null;
		System.gc();
		super.onDestroy();
	}

	/**
	 * 初始化页面业务逻辑
	 */
	private void init() {
		// 执行线程
		new Thread(new Runnable() {
			// Runs the user level refresh and the URL list load in order and only then posts
			// message 3, so routing waits for both.
			@Override
			public void run() {
				// 获取用户等级列表
				UserInfoUpdater.updateUserLevel();
				// 获取URL列表
				loadURLList();
				// 初始化完成
				sendMsg(3);
			}
		}).start();
	}

	/**
	 * 读取URL缓存列表
	 */
	final void loadURLList() {
		final String strURL = String.format("http://%s%s", "dns.app.example:22009/F-ZoneService", "/staticUrl");
		try {
			// The response is parsed as a JSON array of StaticUrl and stored globally; on any
			// exception the error is logged, AppConfig.staticUrls is left as it was, and startup
			// goes on.
			List<com.rentelor.fzone.entity.StaticUrl> staticUrls = JSON.parseArray(HttpUtil.get(strURL),
					com.rentelor.fzone.entity.StaticUrl.class);
			AppConfig.staticUrls = staticUrls;
		} catch (Exception ex) {
			Log.e("SplashActivity", "缓存地址列表错误", ex);
		}
	}

	/**
	 * 自动登录
	 * 
	 */
	final void autoLogin() {
		// 执行线程
		new Thread(new Runnable() {
			// Tries the autoLogin flag with userName and password first, then the bokaAutoLogin
			// flag with the saved customer, deploy, company and employee values; with neither flag
			// set it goes straight to login. Each branch reports through sendMsg(1) for the login
			// screen or sendMsg(2) for success.
			@Override
			public void run() {
				// 内容部分
				if (sp.getBoolean("autoLogin", false)) {
					// F_User系统用户自动登录流程
					String strUserName = sp.getString("userName", "");
					String strPassword = sp.getString("password", "");
					// Either value being empty counts as incomplete settings.
					if (strUserName.equals("") || strPassword.equals("")) {
						// 自动登录参数不完整
						sendMsg(1);
					} else {
						try {
							F_User user = LoginService.loginUser(strUserName, strPassword);
							// 判断
							if (user != null) {
								// 设置当前用户对象
								AppConfig.currentUser = user;
								RemoteLog.addLog("自动登录F-Zone系统");
								// 登录成功
								sendMsg(2);
							} else {
								// 登录失败
								sendMsg(1);
							}
						} catch (Exception ex) {
							// 登录失败
							sendMsg(1);
							Log.e("SplashActivity", "自动登录错误", ex);
						}
					}
				} else if (sp.getBoolean("bokaAutoLogin", false)) {
					// 员工账号自动登录流程
					String strCustId = sp.getString("selectedCustId", "");
					String strCustDeploy = sp.getString("selectedCustDeploy", "");
					String strCompId = sp.getString("compId", "");
					String strCompPwd = sp.getString("compPwd", "");
					String strEmpId = sp.getString("empId", "");
					String strEmpPwd = sp.getString("empPwd", "");

					// Only the ids and the deploy value must be non-empty; compPwd and empPwd are
					// passed on even when empty.
					if (strCustDeploy.equals("") || strCompId.equals("") || strEmpId.equals("") || strCustId.equals("")) {
						// 自动登录参数不完整
						sendMsg(1);
					} else {
						// Checked outside the try block, before any login request is made.
						if (!LoginService.isChainLoginAllowed(strCustId)) {
							// 已经禁止连锁用户登录
							sendMsg(1);
						} else {
							try {
								String strLogin = LoginService.employeeLogin(strCompId, strCompPwd, strEmpId, strEmpPwd, strCustDeploy);
								// 判断
								if (strLogin.equalsIgnoreCase("OK")) {
									// 登录成功，生成员工个人资料，并和个人资料同时生成
									F_User user = new F_User();
									user.gender = "";
									user.userName = "";
									user.password = "";
									user.userType = "Stylist";
									user.custId = strCustId;
									user.compId = strCompId;
									user.empId = strEmpId;
									// 取员工资料
									Ham01Bean employeeInfo = LoginService.loadEmployeeInfo(strCustDeploy, strCompId, strEmpId);
									if (employeeInfo != null) {
										user.realName = StringUtils.emptyIfNull(employeeInfo.getHaa02c());
										user.mobile = StringUtils.emptyIfNull(employeeInfo.getHaa20c());
									}
									// 取门店资料
									Gam05 company = LoginService.loadCompany(strCustDeploy, strCompId);
									if (company != null) {
										String shopName = StringUtils.emptyIfNull(company.getGae02c());
										// Falls back to getGae03c when getGae02c is null or empty;
										// for example, gae02c null and gae03c "A" give salonName
										// "A".
										user.salonName = shopName.equals("") ? StringUtils.emptyIfNull(company.getGae03c()) : shopName;
										user.salonAddress = StringUtils.emptyIfNull(company.getGae08c());
									}
									// 取在线数据的个人资料
									F_User bokaUser = LoginService.getEmployeeUser(strCustId, strCompId, strEmpId);
									// With no stored profile this is a first login, so the built
									// user is registered; if registration fails, the login screen
									// opens and currentUser is not set.
									if (bokaUser == null) {
										// 第一次登录，需要创建
										if (!LoginService.addEmployeeUser(user)) {
											// 创建用户失败
											sendMsg(1);
											return;
										}
									} else {
										// 业务资料覆盖员工资料
										user.userName = bokaUser.userName;
										user.userId = bokaUser.userId;
										user.motto = StringUtils.emptyIfNull(bokaUser.motto);
										user.scissorBrand = StringUtils.emptyIfNull(bokaUser.scissorBrand);
										user.achievement = StringUtils.emptyIfNull(bokaUser.achievement);
										user.alipayAccount = bokaUser.alipayAccount;
										user.bookBeginTime = bokaUser.bookBeginTime;
										user.bookEndTime = bokaUser.bookEndTime;
										user.bookInterval = bokaUser.bookInterval;
										user.bookAccept = bokaUser.bookAccept;
										user.scoreFlag = bokaUser.scoreFlag;
										user.avatarImageName = bokaUser.avatarImageName;
										user.shopId = bokaUser.shopId;
										user.shopTitle = bokaUser.shopTitle;
										user.hairdressingPrice = bokaUser.hairdressingPrice;
										user.modelingPrice = bokaUser.modelingPrice;
										user.joinActivity = bokaUser.joinActivity;
										user.userLevelId = bokaUser.userLevelId;
										user.newestWork = bokaUser.newestWork;
										user.gender = bokaUser.gender;
										user.needDeposit = bokaUser.needDeposit;
										user.depositMoney = bokaUser.depositMoney;
										user.payAll = bokaUser.payAll;
										user.fastAcceptBook = bokaUser.fastAcceptBook;
										user.recommendProduct = bokaUser.recommendProduct;
										// 银行卡信息和GPS信息
										user.userRealName = bokaUser.userRealName;
										user.bankName = bokaUser.bankName;
										user.accountType = bokaUser.accountType;
										user.CompanyAccount = bokaUser.CompanyAccount;
										user.CompanyRealName = bokaUser.CompanyRealName;
										user.CompanyBankName = bokaUser.CompanyBankName;
										user.companyAccountType = bokaUser.companyAccountType;
										user.latitude = bokaUser.latitude;
										user.longitude = bokaUser.longitude;
										user.newAvatarImage = bokaUser.newAvatarImage;
										user.newAvatarThumbnail = bokaUser.newAvatarThumbnail;
										user.workYear = bokaUser.workYear;
										user.shopPhone = bokaUser.shopPhone;
									}
									// 设置当前用户对象
									AppConfig.currentUser = user;
									RemoteLog.addLog("示例用户自动登录F-Zone系统");
									// 登录成功
									sendMsg(2);
								} else {
									// 登录失败
									sendMsg(1);
								}
							} catch (Exception ex) {
								// 登录失败
								sendMsg(1);
								Log.e("SplashActivity", "示例用户自动登录错误", ex);
							}
						}
					}
				} else {
					sendMsg(1);
				}
			}
		}).start();
	}

	/**
	 * Worker threads reach the UI only this way; myHandler handles the message later on its own
	 * thread.
	 */
	final void sendMsg(int i) {
		Message message = new Message();
		message.what = i;
		myHandler.sendMessage(message);
	}

	/**
	 * Reached from getAd and goToAd when there is no advert or showing it fails.
	 */
	final void goToMain() {
		// 跳转主页
		startActivity(new Intent(this, MainTabActivity.class));
		// 关闭启动界面
		finish();
	}

	final void goToLogin() {
		// 跳转登录界面
		startActivity(new Intent(this, LoginActivity.class));
		// 关闭启动界面
		finish();
	}

	/**
	 * 判断是原有启动还是引导页启动
	 * 
	 * @return
	 */
	final boolean validateNormalLoad() {
		// Returns false, which shows the guide, when no version_code is stored or the stored value
		// is below the installed version code; for example, stored 5 with installed 6 gives false,
		// and stored 6 gives true. Any exception, such as a non-numeric stored value, counts as a
		// normal load.
		boolean bo = true;
		String version_code = sp.getString("version_code", "");
		try {
			if (StringUtils.emptyIfNull(version_code).equals("")) {
				return false;
			}
			int current_version_code = DeviceUtil.getVersionCode(SplashActivity.this);
			// 判断当前版本与安装版本
			if (Integer.parseInt(version_code) >= current_version_code) {
				bo = true;
			} else {
				bo = false;
			}
		} catch (Exception ex) {
			bo = true;
		}
		return bo;
	}

	final void getAd() {
		// An error and an empty or null list both lead to the main tabs, so a missing advert does
		// not hold up startup.
		advertiseService.getAdvertise(new ResultCallback<List<Advertise>>() {
			@Override
			public void onSucceed(List<Advertise> resultList) {
				if (resultList != null && resultList.size() > 0) {
					advertise1s = resultList;
					goToAd();
				} else {
					// 跳转主页
					goToMain();
				}
			}

			@Override
			public void onError(String msg, Exception ex, String category) {
				// 跳转主页
				goToMain();
			}
		});
	}

	final void goToAd() {
		try {
			// Only the first advert is shown, and StringUtils.appendUserId rewrites its URL; any
			// exception while building the intent falls back to the main tabs.
			Advertise m = advertise1s.get(0);
			Intent intent = new Intent(this, SplashAdActivity.class);
			intent.putExtra("image", m.getCover());
			intent.putExtra("title", m.getTitle());
			intent.putExtra("webLink", StringUtils.appendUserId(m.getUrl()));
			startActivity(intent);
			// 关闭启动界面
			finish();

		} catch (Exception ex) {
			// 跳转主页
			goToMain();
		}
	}
}
