/*
 * Links an existing account (the userId passed in the launching Intent) to a new user name and
 * password, gated by an SMS verification code. Pressing the send button makes a six-digit code on
 * a background thread, asks the SMS endpoint to text it to the passed-in mobile number, and starts
 * a 60-second countdown that hides the button. Pressing register checks the form against that
 * stored code, asks the server on a background thread whether the user name is free, and then
 * posts the new credentials. Worker threads report only through sendMsg codes, which myHandler
 * turns into toasts on the main thread before dismissing the progress dialog.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RelationRegisterActivity extends ActivityWrapper {
	// region 属性
	private TextView btnReg;
	private TextView btnBack;
	EditText edtUserName;
	private EditText edtPassword;
	private EditText edtConfirmPwd;
	private EditText edtValidateCode;

	String custId;
	String custName;
	String custDeploy;
	String compId;
	private String empId = "";
	private String strRd;
	/**
	 * Defaults to 0 when the launching Intent has no selectedUserId extra; addUser sends it as the
	 * userId form field.
	 */
	private long userId;
	String mobile;

	ProgressDialog progressDialog;
	TextView tvCount;
	ImageView btnSend;

	Timer timer;
	/**
	 * Seconds left in the resend countdown; setWait lowers it once per timer tick, and the send
	 * button comes back when it drops to -1.
	 */
	int intSendWaitCount;
	Random random = new Random();
	Handler hd = new Handler();
	/**
	 * The code most recently sent by SMS; empty means none was requested or sending failed, which
	 * validateVC reports as "get a code first". It is cleared after a successful link so the same
	 * code cannot be used again.
	 */
	String strValidateCode = "";

	// endregion

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relationregister);

		Intent intent = getIntent();
		custId = intent.getStringExtra("selectedCustId");
		custName = intent.getStringExtra("selectedCustName");
		custDeploy = intent.getStringExtra("selectedCustDeploy");
		compId = intent.getStringExtra("selectedStoreId");
		empId = intent.getStringExtra("selectedEmpId");
		mobile = intent.getStringExtra("selectedMobile");
		userId = intent.getLongExtra("selectedUserId", 0);

		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtConfirmPwd = (EditText) findViewById(R.id.edtConfirmPwd);
		edtValidateCode = (EditText) findViewById(R.id.edtValidateCode);
		tvCount = (TextView) findViewById(R.id.tvCount);
		btnSend = (ImageView) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown starts at once, whatever the SMS request later reports.
				submit();
				btnSend.setVisibility(View.GONE);
				tvCount.setVisibility(View.VISIBLE);
				intSendWaitCount = 60;
				timer = new Timer();
				// First tick after 100 ms, then every 1000 ms; ticks run on the Timer's own
				// thread, so setWait must hand view changes to the main thread.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						setWait();
					}

				}, 100, 1000);

			}
		});

		btnReg = (TextView) findViewById(R.id.btnReg);
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkValidate()) {
					Register();
				}
			}
		});

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to employee selection with the customer and store selection this screen
				// was given, marking the flow as NoLogin.
				Intent intent = new Intent();
				intent.putExtra("selectedCustId", custId);
				intent.putExtra("selectedCustName", custName);
				intent.putExtra("selectedCustDeploy", custDeploy);
				intent.putExtra("selectedStoreId", compId);
				intent.putExtra("NoLogin", true);
				intent.setClass(RelationRegisterActivity.this,
						AuthSelectEmpActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops further countdown ticks once the activity is gone.
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
		}
	}

	final void submit() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The code is stored before the SMS is sent, so validateVC compares against
					// the same value the text message carries.
					strValidateCode = String.valueOf(buildRandom());
					String strMsg = String.format("您正在使用账户关联功能，验证码：%s",
							strValidateCode);
					// send sms url
					String URL = String.format("http://%s%s?phone=%s&content=%s", "service.example:22009/F-ZoneService",
									"/sms",mobile,strMsg);
					// Boolean.valueOf counts only the text "true" (any case) as success; any other
					// body, including null, reports code 6.
					Boolean falBoolean = Boolean.valueOf(HttpUtil.get(URL));
					if (falBoolean) {
						sendMsg(5);
					} else {
						sendMsg(6);
					}
				} catch (Exception e) {
					// A failed send leaves no usable code, so the user must request a new one.
					strValidateCode = "";
					sendMsg(6);
					Log.e("RelationRegisterActivity", "获取验证码错误", e);
				}
			}
		}).start();
	}

	final int buildRandom() {
		// six-digit code from 100000 to 999999
		return new SecureRandom().nextInt(900000) + 100000;
	}

	final void setWait() {
		new Thread(new Runnable() {
			public void run() {
				// hd was created with the activity on the main thread, so this Runnable updates
				// the views there.
				hd.post(new Runnable() {

					public void run() {
						// Post-decrement shows the current value and then lowers it: the label
						// reads 60 down to 0, and after showing 0 the count is -1, which stops the
						// timer and restores the send button.
						String strText = String.valueOf(intSendWaitCount--) + "秒后重新获取";
						tvCount.setText(strText);
						if (intSendWaitCount == -1) {
							timer.cancel();
							btnSend.setVisibility(View.VISIBLE);
							tvCount.setVisibility(View.GONE);
						}
					}
				});
			}

		}).start();
	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast; true is returned only
	 * when all pass, including the code match.
	 */
	final boolean chkValidate() {
		boolean isOK = false;
		if (edtUserName.getText().toString().equals("")) {
			ToastUtils.showShortToast("请输入用户名", RelationRegisterActivity.this);
		} else if (!StringUtils.isValidText(edtUserName.getText().toString())) {
			ToastUtils.showShortToast("用户名中不能包含特殊字符，请重新输入",
					RelationRegisterActivity.this);
		} else if (edtPassword.getText().toString().equals("")) {
			ToastUtils.showShortToast("请输入密码", RelationRegisterActivity.this);
		} else if (!StringUtils.isValidText(edtPassword.getText().toString())) {
			ToastUtils.showShortToast("密码中不能包含特殊字符，请重新输入",
					RelationRegisterActivity.this);
		} else if (!edtPassword.getText().toString()
				.equals(edtConfirmPwd.getText().toString())) {
			ToastUtils.showShortToast("两次密码输入不一致",
					RelationRegisterActivity.this);
		} else if (edtValidateCode.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入验证码",
					RelationRegisterActivity.this);
		} else {
			String strValidate = validateVC();
			if (!strValidate.equals("")) {
				ToastUtils.showShortToast(strValidate, RelationRegisterActivity.this);
			} else {
				isOK = true;
			}
		}
		return isOK;
	}
	private String validateVC() {
		// Empty result means the trimmed input equals the stored code; otherwise the message to
		// show.
		return strValidateCode.equals("") ? "请先获取验证码" : !edtValidateCode
				.getText().toString().trim().equals(strValidateCode) ? "验证码错误，请重新输入"
				: "";
	}

	final void Register() {
		// This dialog is dismissed by myHandler once the existence check or addUser posts a result
		// code.
		progressDialog = ProgressDialog.show(this, "提示", "正在关联....");

		new Thread(new Runnable() {
			@Override
			public void run() {
					String URL = String.format("http://%s%s?userName=%s",
							"service.example:22009/F-ZoneService", "/user/exists",
							edtUserName.getText().toString().trim());
				try
				{
					Boolean blnIsExists = Boolean.valueOf(HttpUtil.get(URL));
					// "true" means the name is taken (code 4); any other response counts as free,
					// and addUser runs on this same worker thread.
					if (!blnIsExists) {
						addUser();
					} else {
						sendMsg(4);
					}
				} catch (Exception e) {
					sendMsg(3);
					android.util.Log.e("RelationRegisterActivity", "账号关联检测用户名错误", e);
				}
			}
		}).start();
	}


	/**
	 * Blocking HTTP call; it is called only from Register's worker thread, never from the main
	 * thread.
	 */
	final void addUser() {
			String URL = String.format("http://%s%s", "service.example:22009/F-ZoneService",
					"/user/boka/update");
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", String.valueOf(userId));
			map.put("userName", edtUserName.getText().toString().trim());
			map.put("password", edtPassword.getText().toString().trim());
		try {
			// Same parsing as elsewhere: only a "true" body counts as success (code 1), anything
			// else as failure (code 2).
			Boolean isTrue = Boolean.valueOf(HttpUtil.postForm(URL, map));
			if (isTrue) {
				sendMsg(1);
			} else {
				sendMsg(2);
			}

		} catch (Exception e) {
			sendMsg(3);
			android.util.Log.e("RelationRegisterActivity", "账号关联更新用户错误", e);
		}
	}

	// region 消息
	final void sendMsg(int code) {
		// Safe to call from any thread, since myHandler is bound to the main looper when the
		// activity is constructed.
		Message msg = new Message();
		msg.what = code;
		myHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 更新成功
				ToastUtils.showShortToast("关联成功",
						RelationRegisterActivity.this);
				// Clears the code so it cannot be reused for another link.
				strValidateCode = "";
				// Waits two seconds so the success toast is seen before the screen closes.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 2000);
				break;
			case 2:// 更新失败
				ToastUtils
						.showShortToast("关联失败", RelationRegisterActivity.this);
				break;
			case 3:// 错误
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试",
						RelationRegisterActivity.this);
				break;
			case 4:// 用户名已存在
			{
				ToastUtils.showShortToast("此用户名已被注册，请尝试其他用户名",RelationRegisterActivity.this);
			}
				break;
			case 5:// 发送验证码
			{
				ToastUtils.showShortToast("验证码已发送至您手机，请注意查收", RelationRegisterActivity.this);
			} break;
			case 6:// 验证码发送失败
			{
				ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试", RelationRegisterActivity.this);
			} break;
			}
			// Dismisses whichever dialog submit or Register showed most recently.
			progressDialog.dismiss();
		}
	};

	// endregion

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the soft keyboard of the focused view; the event
		// still goes on to the superclass.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
