/*
 * Shows a three-page image guide in a ViewPager, with a row of dots marking the current page and a
 * button that appears only on the last page. Pressing the button saves the current version code in
 * the "FZone" preferences and starts autoLogin on a background thread. autoLogin tries either the
 * saved user credentials or the saved employee credentials and posts code 1 or 2 to myHandler. The
 * handler then opens either the login screen or the main screen and finishes this activity.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.entity.Ham01Bean;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActivityWrapper {

	/**
	 * These "FZone" preferences hold both the version flag written here and the saved login fields
	 * that autoLogin reads.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	private ViewPager mPager;
	private List<View> viewList;
	LinearLayout mDotsLayout;
	ImageButton mBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		sp = this.getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();

		mPager = (ViewPager) this.findViewById(R.id.guide_viewpager);
		mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
		mBtn = (ImageButton) findViewById(R.id.guide_btn);

		// initPager fills viewList and the dots, so it must run before the adapter is built from
		// viewList.
		initPager();
		mPager.setAdapter(new ViewPagerAdapter(viewList));

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps exactly one dot selected, the one whose index matches the page.
				for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
					if (i == position) {
						mDotsLayout.getChildAt(i).setSelected(true);
					} else {
						mDotsLayout.getChildAt(i).setSelected(false);
					}
				}
				// With three dots, position 2 shows mBtn and positions 0 and 1 hide it.
				if (position == mDotsLayout.getChildCount() - 1) {
					mBtn.setVisibility(View.VISIBLE);
				} else {
					mBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editor.putString("version_code", String.valueOf(DeviceUtil.getVersionCode(GuideActivity.this)));
				// commit writes the version code before autoLogin starts, so the value is stored
				// even if the activity then finishes straight away.
				editor.commit();
				autoLogin();
			}
		});
	}

	private void initPager() {
		viewList = new ArrayList<View>();

		// The length of this array sets both the number of pages and the number of dots.
		int[] imgs = new int[] { R.drawable.img_startpge1, R.drawable.img_startpge2, R.drawable.img_startpge3 };

		for (int i = 0; i < imgs.length; i++) {
			View view = initView(imgs[i]);
			viewList.add(view);
		}

		initDots(imgs.length);
	}

	private void initDots(int len) {
		for (int i = 0; i < len; i++) {
			View dot = initDot();
			mDotsLayout.addView(dot);
		}
		// The first dot is selected by hand because the page listener is added later and does not
		// fire for the starting page. This needs len to be at least one.
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private View initDot() {
		View dot = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_dot, null);
		return dot;
	}

	private View initView(int img) {
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.guide_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.iguide_img);
		imageView.setImageResource(img);

		return view;
	}

	/**
	 * Serves views that are built in advance. instantiateItem adds the stored view and returns
	 * that same view as its key, so isViewFromObject can compare by identity. destroyItem only
	 * removes the view from the container and keeps it in the list for reuse.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private List<View> data;

		public ViewPagerAdapter(List<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object arg) {
			container.removeView(data.get(position));
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 跳转登录页
				goToLogin();
				break;

			case 2:
				// 跳转首页
				goToMain();
				break;
			}
		}
	};

	// 自动登录
	final void autoLogin() {
		new Thread(new Runnable() {
			public void run() {
				// The "autoLogin" flag is checked first, and "bokaAutoLogin" is tried only when
				// that flag is false. If neither flag is set, or the needed values are missing,
				// code 1 is sent.
				if (sp.getBoolean("autoLogin", false)) {
					final String userName = sp.getString("userName", "");
					final String password = sp.getString("password", "");
					if (!userName.equals("") && !password.equals("")) {
						try {
							// A non-null user becomes AppConfig.currentUser and leads to the main
							// screen. A null user or an exception leads to the login screen.
							F_User u = LoginService.loginUser(userName, password);
							if (u != null) {
								AppConfig.currentUser = u;
								RemoteLog.addLog("自动登录F-Zone系统");
								sendMsg(2);

							} else {
								sendMsg(1);
							}
						} catch (Exception ex) {
							sendMsg(1);

							Log.e("SplashActivity", "自动登录错误", ex);
						}
					} else {
						sendMsg(1);
					}
				} else if (sp.getBoolean("bokaAutoLogin", false)) {
					final String selectedCustId = sp.getString("selectedCustId", "");
					final String selectedCustDeploy = sp.getString("selectedCustDeploy", "");
					final String compId = sp.getString("compId", "");
					final String compPwd = sp.getString("compPwd", "");
					final String empId = sp.getString("empId", "");
					final String empPwd = sp.getString("empPwd", "");
					// compPwd and empPwd may be empty; the other four values must not be.
					if (!selectedCustDeploy.equals("") && !compId.equals("") && !empId.equals("") && !selectedCustId.equals("")) {
						// When isChainLoginAllowed returns false, no employee login is attempted
						// and the user goes to the login screen.
						if (LoginService.isChainLoginAllowed(selectedCustId) == false) {
							sendMsg(1);
						} else {
							try {
								String result = LoginService.employeeLogin(compId, compPwd, empId, empPwd, selectedCustDeploy);
								// Only a result equal to "OK", ignoring case, goes on. Any other
								// result falls through to sendMsg(1) below.
								if (result.equalsIgnoreCase("OK")) {
									// 组装F_User
									F_User u = new F_User();
									// Starts the user with empty name fields and type "Stylist",
									// identified by custId, compId and empId.
									u.gender = "";
									u.userName = "";
									u.password = "";
									u.userType = "Stylist";
									u.custId = selectedCustId;
									u.compId = compId;
									u.empId = empId;

									// 加载员工信息
									Ham01Bean employee = LoginService.loadEmployeeInfo(selectedCustDeploy, compId, empId);
									if (employee != null) {
										u.realName = StringUtils.emptyIfNull(employee.getHaa02c());
										u.mobile = StringUtils.emptyIfNull(employee.getHaa20c());
									}

									// 加载公司信息
									Gam05 company = LoginService.loadCompany(selectedCustDeploy, compId);
									if (company != null) {
										u.salonName = StringUtils.emptyIfNull(company.getGae02c());
										// Falls back to getGae03c when getGae02c is empty. For
										// example, gae02c null and gae03c "X" gives salonName "X".
										if (u.salonName.equals("")) {
											u.salonName = StringUtils.emptyIfNull(company.getGae03c());
										}
										u.salonAddress = StringUtils.emptyIfNull(company.getGae08c());
									}

									// 检查F-User中是否已经存在此员工用户
									// 如果不存在则插入
									// 存在则更新某些字段
									F_User existedUser = LoginService.getEmployeeUser(selectedCustId, compId, empId);
									// A new employee user is inserted. If the insert fails, the
									// method sends code 1 and returns, so currentUser is never
									// set.
									if (existedUser == null) {
										if (LoginService.addEmployeeUser(u) == false) {
											sendMsg(1);
											return;
										}
									} else {
										// For an existing user, the stored userName, userId,
										// profile fields and booking fields replace the defaults
										// on u before the update.
										u.userName = existedUser.userName;
										u.userId = existedUser.userId;
										u.motto = StringUtils.emptyIfNull(existedUser.motto);
										u.scissorBrand = StringUtils.emptyIfNull(existedUser.scissorBrand);
										u.achievement = StringUtils.emptyIfNull(existedUser.achievement);
										u.alipayAccount = existedUser.alipayAccount;
										u.bookBeginTime = existedUser.bookBeginTime;
										u.bookEndTime = existedUser.bookEndTime;
										u.bookInterval = existedUser.bookInterval;
										u.bookAccept = existedUser.bookAccept;
										u.scoreFlag = existedUser.scoreFlag;
										LoginService.updateEmployeeUser(u);
									}

									AppConfig.currentUser = u;
									RemoteLog.addLog("星云用户自动登录F-Zone系统");
									sendMsg(2);
									// This return stops the flow from reaching the failure
									// sendMsg(1) after a successful login.
									return;
								}

								// 登录失败
								sendMsg(1);
							} catch (Exception ex) {
								sendMsg(1);

								Log.e("GuideActivity", "星云用户自动登录错误", ex);
							}
						}
					} else {
						sendMsg(1);
					}
				} else {
					sendMsg(1);
				}
			}
		}).start();
	}

	/**
	 * Used only by autoLogin's worker thread, so navigation happens on the main thread through
	 * myHandler.
	 */
	final void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	final void goToLogin() {
		Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing the activity means going back does not return to the guide.
		finish();
	}

	final void goToMain() {
		Intent intent = new Intent(GuideActivity.this, MainTabActivity.class);
		startActivity(intent);
		// Finishing the activity means going back from the main screen does not return to the
		// guide.
		finish();
	}
}
