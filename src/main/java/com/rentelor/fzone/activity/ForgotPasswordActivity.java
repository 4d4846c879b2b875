/*
 * Lets a user ask for their password to be sent to their mobile number. The OK button runs
 * validate and then submit, which shows a progress dialog and does an HTTP lookup on a background
 * thread. The worker thread turns the result into an outcome code from 1 to 4 and passes it
 * through sendMsg to myHandler on the main thread. The handler closes the dialog and shows a
 * matching toast, and on success it closes the screen one second later.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

public class ForgotPasswordActivity extends ActivityWrapper {
	EditText edtMobile;
	private TextView btnBack;
	private TextView btnOK;
	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			switch (msg.what) {
			case 1:
				ToastUtils.showShortToast("密码已发送至您手机，请注意查收", ForgotPasswordActivity.this);

				// The one-second delay lets the success toast appear before the activity finishes.
				myHandler.postDelayed(new Runnable() {
					public void run() {
						finish();
					}
				}, 1000);
				break;

			case 2:
				ToastUtils.showShortToast("此手机号尚未注册发界", ForgotPasswordActivity.this);
				break;
			case 3:
				ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试", ForgotPasswordActivity.this);
				break;
			case 4:
				ToastUtils
						.showShortToast(
								"您是星云软件用户，您的员工账号尚未绑定到发界账号，请使用员工账号登陆发界并绑定到发界账号",
								ForgotPasswordActivity.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_password);
		edtMobile = (EditText) this.findViewById(R.id.edtMobile);

		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnOK = (TextView) this.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					submit();
				}
			}
		});
	}

	/**
	 * Returns true only when the trimmed text is non-empty and passes StringUtils.isMobileNumber.
	 * Otherwise it shows a toast for the first check that failed.
	 */
	final boolean validate() {
		boolean success = false;

		if (edtMobile.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入手机号码", this);
		} else if (StringUtils.isMobileNumber(edtMobile.getText().toString()
				.trim()) == false) {
			ToastUtils.showShortToast("请输入正确的手机号", this);
		} else {
			success = true;
		}

		return success;
	}

	final void submit() {
		// The dialog is assigned before the thread starts, so myHandler always has it to dismiss.
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			public void run() {
				try {
					String address = String.format(
							"http://%s%s?mobile=%s&sendFlag=1",
							"fzone.example:22009/F-ZoneService", "/user/getByMobile",
							edtMobile.getText().toString().trim());
					String webData = HttpUtil.get(address);
					// An empty response body means no user has this number (code 2). Any exception
					// during the request or the parse becomes code 3.
					if (!webData.equals("")) {
						F_User u = JSON.parseObject(webData,
								F_User.class);
						// Code 4 is sent when the user has no userName but does have a custId. For
						// example, userName null and custId "C1" gives 4, while userName "a" gives
						// 1 whatever the custId.
						if (StringUtils.emptyIfNull(u.userName).equals("")
								&& !StringUtils.emptyIfNull(u.custId).equals("")) {
							sendMsg(4);
						} else {
							sendMsg(1);
						}
					} else {
						sendMsg(2);
					}
				} catch (Exception ex) {
					sendMsg(3);

					Log.e("ForgotPasswordActivity", "获取密码错误", ex);
				}
			}
		}).start();
	}

	/**
	 * Hands the outcome code from the worker thread to myHandler, so the UI is only touched on the
	 * main thread.
	 */
	final void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击屏幕后键盘消失
		InputMethodManager mInputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only on ACTION_DOWN, and only when some view has focus and a
		// window token to pass to the input manager.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}
}
