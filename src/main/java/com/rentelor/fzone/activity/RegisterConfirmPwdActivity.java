/*
 * Final registration step: the user enters a password twice. Register then runs one of two
 * requests on a worker thread: addUser creates an account when userId is 0, and updS3UserPwd
 * otherwise posts userId and password to an update endpoint. Each outcome travels as an integer
 * code through sendMsg to myHandler on the main thread. On success the handler saves the
 * credentials in the FZone preferences and starts Login, which signs in on another worker and
 * reports code 4 to open MainTabActivity, or code 5. Mobile, invite code, userId and validation
 * code arrive as intent extras, and the shared editor is written from both the main thread and the
 * worker threads.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterConfirmPwdActivity extends ActivityWrapper {
	private TextView btnRegister;
	TextView btnBack;
	EditText edtPassword;
	private EditText edtConfirmPwd;
	ProgressDialog progressDialog;
	/**
	 * Holds the last reply parsed by addUser; it is set before code 6 is sent, and the handler
	 * reads its message for that code.
	 */
	MessageTO messageTO;

	String strMobile = "";
	String strInviteCode = "";
	/**
	 * Selects the request in Register: 0 creates a new account, any other value updates that
	 * account.
	 */
	long userId;
	private String strDeviceId = "";

	private SharedPreferences sp;
	private String strValidateCode = "";

	SharedPreferences.Editor editor;

	/**
	 * Codes: 1 registered, 2 update rejected, 3 request failed, 4 logged in, 5 login returned no
	 * user, 6 server refused with its own message. Every code ends by dismissing the progress
	 * dialog and setting it to null.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.showShortToast("注册成功",
						RegisterConfirmPwdActivity.this);
				// Runs 100 ms later on the main thread, after the dialog below is already
				// dismissed, so the login phase shows no dialog. Back stays hidden until code 3 or
				// 5 shows it again.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 注册成功之后，清除验证记录，保存账号密码并自动登录
						editor.putString("validateMobile", "");
						editor.putString("validateTime", "");
						editor.putString("userName", strMobile);
						editor.putString("password", edtPassword.getText()
								.toString().trim());
						editor.putBoolean("chkUserName", true);
						editor.putBoolean("chkPassword", true);
						editor.putBoolean("firstLogin", true);
						editor.commit();

						btnBack.setVisibility(View.GONE);
						Login();
					}
				}, 100);
				break;
			case 2:
				ToastUtils.showShortToast("注册失败",
						RegisterConfirmPwdActivity.this);
				break;
			case 3:
				btnBack.setVisibility(View.VISIBLE);
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试",
						RegisterConfirmPwdActivity.this);
				break;
			case 4:
				RemoteLog.addLog("登陆F-Zone系统");
				Intent intent = new Intent(RegisterConfirmPwdActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				RegisterConfirmPwdActivity.this.finish();
				break;
			case 5:
				btnBack.setVisibility(View.VISIBLE);
				ToastUtils.showShortToast("您的网络可能有问题，暂时无法访问",
						RegisterConfirmPwdActivity.this);
				break;
			// Only addUser sends code 6, and only right after assigning messageTO, so it is set
			// here.
			case 6:
				ToastUtils.showShortToast(messageTO.getMsg(),
						RegisterConfirmPwdActivity.this);
				break;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_confirm_pwd);
		// 取得存放偏好设定的文件
		sp = getSharedPreferences("FZone", MODE_PRIVATE);

		// 调用SharedPreferences物件的edit()方法来取得Editor物件
		editor = sp.edit();

		Intent intent = super.getIntent();
		strMobile = intent.getStringExtra("mobile");
		strInviteCode = intent.getStringExtra("invitecode");
		// A missing userId extra yields 0, which makes Register create a new account.
		userId = intent.getLongExtra("userId", 0);
		strValidateCode = intent.getStringExtra("validateCode");
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtConfirmPwd = (EditText) findViewById(R.id.edtPasswordConfirm);

		btnRegister = (TextView) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hide the keyboard before validating so toasts and the progress dialog are not
				// covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (chkValidate())
					Register();
			}
		});

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterConfirmPwdActivity.this,
						RegisterValidateActivity.class);
				intent.putExtra("mobile", strMobile);
				intent.putExtra("invitecode", strInviteCode);
				intent.putExtra("userId", userId);
				startActivity(intent);
				RegisterConfirmPwdActivity.this.finish();
			}
		});

		// Read once at creation and possibly null; updS3UserPwd sends an empty string in that
		// case.
		strDeviceId = ((TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * Opens the progress dialog on the main thread, then runs the chosen request on a worker; the
	 * handler dismisses the dialog when the worker reports a code.
	 */
	final void Register() {
		progressDialog = ProgressDialog.show(this, "提示", "正在注册....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (userId == 0)
					addUser();
				else
					updS3UserPwd();
			}
		}).start();
	}

	/**
	 * Posts password, mobile, invite code and validation code with the session. An empty reply
	 * reports code 3; a parsed reply reports 1 or 6 depending on isSuccess, and any exception
	 * reports 3. The password is read from the EditText on the worker thread.
	 */
	final void addUser() {
		String url = String.format("http://%s%s", "dns.service-host.example:22009/F-ZoneService",
				"/user/reg");
		Map<String, String> params = new HashMap<String, String>();
		params.put("password", edtPassword.getText().toString().trim());
		params.put("mobile", strMobile);
		params.put("useInviteCode", strInviteCode);
		params.put("validNumber", strValidateCode);
		try {
			String strMessage = HttpUtil.postFormWithSession(url, params);
			if (!StringUtils.emptyIfNull(strMessage).equals("")) {
				messageTO = JSON.parseObject(strMessage, MessageTO.class);
				if (messageTO.isSuccess()) {
					sendMsg(1);
				} else {
					sendMsg(6);
				}
			} else
				sendMsg(3);
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("RegisterConfirmPwdActivity", "注册添加用户错误", ex);
		}
	}

	/**
	 * The reply is parsed with Boolean.valueOf, so only the text true, in any letter case, counts
	 * as success (code 1). Any other reply, including null or "1", gives code 2, and an exception
	 * gives code 3.
	 */
	final void updS3UserPwd() {
		String url = String.format("http://%s%s", "dns.service-host.example:22009/F-ZoneService",
				"/user/boka/update");
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", String.valueOf(userId));
		params.put("password", edtPassword.getText().toString().trim());
		params.put("useInviteCode", strInviteCode);
		params.put("deviceId", strDeviceId == null ? "" : strDeviceId);

		try {
			Boolean bRet = Boolean.valueOf(HttpUtil.postForm(url, params));
			if (bRet) {
				sendMsg(1);
			} else
				sendMsg(2);
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("RegisterConfirmPwdActivity", "更新S3用户错误", ex);
		}
	}
	
	/**
	 * Signs in with the mobile number and the trimmed password. When a user comes back, it is
	 * stored in AppConfig.currentUser and the autoLogin and bokaAutoLogin flags are committed
	 * before code 4, so they are saved before MainTabActivity starts.
	 */
	final void Login() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					F_User user = LoginService.loginUser(strMobile, edtPassword.getText().toString().trim());

					if (user != null) {
						AppConfig.currentUser = user;
						editor.putBoolean("autoLogin", true);
						editor.putBoolean("bokaAutoLogin", false);
						editor.commit();
						sendMsg(4);
					} else
						sendMsg(5);
				} catch (Exception ex) {
					sendMsg(3);
					Log.e("RegisterConfirmPwdActivity", "登陆错误", ex);
				}
			}
		}).start();
	}

	/**
	 * Called from worker threads; myHandler was created on the main thread, so the code is handled
	 * there.
	 */
	final void sendMsg(int What) {
		Message m = new Message();
		m.what = What;
		myHandler.sendMessage(m);
	}

	/**
	 * Checks in order: the password is non-empty, passes StringUtils.isValidText, and equals the
	 * confirmation field. The first failure shows its toast and returns false. The comparison uses
	 * the untrimmed text, while the requests send the trimmed password.
	 */
	final boolean chkValidate() {
		boolean bRet = false;
		if (edtPassword.getText().toString().equals(""))
			ToastUtils.showShortToast("请输入密码", this);
		else if (!StringUtils.isValidText(edtPassword.getText().toString()))
			ToastUtils.showShortToast("密码中不能包含特殊字符，请重新输入", this);
		else if (!edtPassword.getText().toString()
				.equals(edtConfirmPwd.getText().toString()))
			ToastUtils.showShortToast("两次密码输入不一致", this);
		else
			bRet = true;

		return bRet;
	}

	/**
	 * A touch that no view consumed hides the soft keyboard on ACTION_DOWN, and the event still
	 * goes on to the superclass.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
