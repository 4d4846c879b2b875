/*
 * First registration step: the user enters a mobile number and an optional invite code, both
 * prefilled from intent extras when given. Next checks the number locally, then looks it up on the
 * server on a worker thread. The worker reports an integer code through sendMsg to myHandler,
 * which runs on the main thread, opens RegisterValidateActivity on code 1, shows a toast on code 2
 * or 3, and dismisses the progress dialog. The user field is shared: the worker writes it and the
 * handler reads its userId.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class RegisterActivity extends ActivityWrapper {
	private TextView btnNextStep;
	private TextView btnBack;
	EditText edtMobile;
	EditText edtInviteCode;
	ProgressDialog progressDialog;
	F_User user;

	private String strMobile = "";
	private String strInviteCode = "";

	/**
	 * Codes: 1 lets the number proceed, 2 means it is already taken, 3 means the lookup failed.
	 * After any code the progress dialog is dismissed and set to null, so a later message skips
	 * the dismiss.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(RegisterActivity.this,
						RegisterValidateActivity.class);
				intent.putExtra("mobile", edtMobile.getText().toString());
				intent.putExtra("invitecode", edtInviteCode.getText()
						.toString());
				// The userId extra is added only when the lookup returned a user with a positive
				// id; otherwise the next screen gets no userId extra.
				if (user != null && user.userId > 0) {
					intent.putExtra("userId", user.userId);
				}
				startActivity(intent);
				RegisterActivity.this.finish();
				break;
			case 2:
				ToastUtils.showShortToast("此手机号已被注册，无法使用",
						RegisterActivity.this);
				break;
			case 3:
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试",
						RegisterActivity.this);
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
		setContentView(R.layout.register);

		Intent intent = super.getIntent();
		strMobile = intent.getStringExtra("mobile");
		strInviteCode = intent.getStringExtra("invitecode");

		edtMobile = (EditText) findViewById(R.id.edtMobile);
		edtInviteCode = (EditText) findViewById(R.id.edtInviteCode);

		// Prefill each input only when the matching extra holds text.
		if (!StringUtils.emptyIfNull(strMobile).equals(""))
			edtMobile.setText(strMobile);

		if (!StringUtils.emptyIfNull(strInviteCode).equals(""))
			edtInviteCode.setText(strInviteCode);

		btnNextStep = (TextView) findViewById(R.id.btnNextStep);
		btnNextStep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chkValidate()) {
					validateUserMobile();
				}

			}
		});

		// Back opens LoginActivity explicitly and finishes this screen instead of relying on the
		// back stack.
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RegisterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				RegisterActivity.this.finish();
			}
		});
	}

	/**
	 * Clears user first so a result left from an earlier lookup cannot reach the handler's userId
	 * check. The request sends the trimmed mobile text and sendFlag 0 as query parameters.
	 */
	final void validateUserMobile() {
		user = null;
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
				true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = String.format("http://%s%s?mobile=%s&sendFlag=%s",
						"dns.service-host.example:22009/F-ZoneService", "/user/getByMobile", edtMobile
								.getText().toString().trim(), "0");
				try {
					String strMessage = HttpUtil.get(url);
					// An empty reply is treated as a free number (code 1). A returned user also
					// counts as free only when it has no userName but does have a custId; any
					// other user means the number is taken (code 2).
					if (!strMessage.equals("")) {
						user = JSON.parseObject(strMessage, F_User.class);
						if (StringUtils.emptyIfNull(user.userName).equals("") && !StringUtils.emptyIfNull(user.custId).equals(""))
							sendMsg(1);
						else
							sendMsg(2);
					} else {
						sendMsg(1);
					}
				} catch (Exception ex) {
					// Any exception, such as a network error or a reply that cannot be parsed,
					// reports code 3.
					sendMsg(3);
					Log.e("RegisterActivity", "注册检测用户手机号码错误", ex);
				}
			}
		}).start();
	}

	/**
	 * Called from the worker thread; myHandler was created on the main thread, so handleMessage
	 * runs there.
	 */
	final void sendMsg(int What) {
		Message m = new Message();
		m.what = What;
		myHandler.sendMessage(m);
	}

	/**
	 * Returns true only when the text is non-empty and StringUtils.isMobileNumber accepts it;
	 * otherwise it shows a toast for the check that failed and returns false.
	 */
	final boolean chkValidate() {
		boolean bRet = false;

		if (edtMobile.getText().toString().equals(""))
			ToastUtils.showShortToast("请输入手机号", this);
		else {
			if (StringUtils.isMobileNumber(edtMobile.getText().toString()))
				bRet = true;
			else
				ToastUtils.showShortToast("请输入正确的手机号", this);
		}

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
