/*
 * Verifies the user's currently bound mobile number before it is replaced, by two routes that both
 * open ChangeMobileConfirmActivity. Typing the bound number and tapping imgValidate compares it
 * locally and opens the confirm screen with request 2000. Requesting an SMS code starts a
 * background request plus a 60-second resend countdown, and btnNextStep posts the typed code to
 * the server, opening the confirm screen with request 1000 on success. Network threads report
 * outcomes as what codes through sendMsg to myHandler, which also dismisses the progress dialog. A
 * confirm result of 1000 for either request is passed back to this activity's caller.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机换绑:原绑定手机号验证
 */
public class ChangeMobileValidateActivity extends ActivityWrapper {
	TextView btnBack;
	Random random = new Random();
	/**
	 * Constructed on the main thread, so runnables posted to it from setWait run on the UI thread
	 * and may touch the countdown label.
	 */
	Handler hd = new Handler();
	Timer timer;
	/**
	 * Seconds left before a new code may be requested; set to 60 by getValidateCode and
	 * decremented once per timer tick.
	 */
	int intSendWaitCount;
	private TextView txtMobile;
	private TextView txtMobile2;
	/**
	 * Read once when the activity instance is constructed; later changes to the current user are
	 * not seen here.
	 */
	String strMobile = AppConfig.currentUser.mobile;
	ProgressDialog progressDialog;
	EditText edtValidateCode;
	/**
	 * Written by validateMobile's worker thread just before sendMsg(4), so handler case 4 can read
	 * the server's message.
	 */
	MessageTO messageTO;
	/**
	 * 获取验证码
	 */
	TextView imgGetValidate;
	private TextView btnNextStep;
	private EditText edtNewMobile;
	/** 验证按钮*/
	private TextView imgValidate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changemobile_validate);

		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtMobile.setText(processMobile());

		txtMobile2 = (TextView) findViewById(R.id.txtMobile2);
		txtMobile2.setText(processMobile());

		edtValidateCode = (EditText) findViewById(R.id.edtValidateCode);

		imgGetValidate = (TextView) findViewById(R.id.imgGetValidate);

		btnNextStep = (TextView) findViewById(R.id.btnNextStep);
		edtNewMobile = (EditText) findViewById(R.id.edtNewMobile);
		imgValidate = (TextView) findViewById(R.id.imgValidate);
		
		imgValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Purely local check against strMobile; no server call is made on this path.
				if (chkValidate2()) {
					Intent intent = new Intent(ChangeMobileValidateActivity.this, ChangeMobileConfirmActivity.class);
					startActivityForResult(intent, 2000);
				}
			}
		});

		imgGetValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getValidateCode();
			}
		});

		btnNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (chkValidate()) {
					validateMobile();
				}

			}
		});

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ChangeMobileValidateActivity.this.finish();
			}
		});

		RemoteLog.addLog("查看手机换绑 验证原绑定手机号码");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception ex) {
		}
	}

	/** 获取验证码 */
	final void getValidateCode() {
		// The button stays unclickable until the countdown reaches its end in setWait.
		imgGetValidate.setClickable(false);
		imgGetValidate.setBackgroundResource(R.drawable.btn_verify_code_time);// 设置黑色字体和背景
		imgGetValidate.setTextColor(getResources().getColor(R.color.black));
		imgGetValidate.setText("60秒后重发");
		submit();

		// First tick after 100 ms, then every 1000 ms; each tick goes through setWait rather than
		// touching views from the timer thread.
		intSendWaitCount = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				setWait();
			}
		}, 100, 1000);

	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// Runs on the UI thread. Every path ends in progressDialog.dismiss(), so each sendMsg call
		// must follow a ProgressDialog.show.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ToastUtils.showShortToast(String.format("验证码已发送至%s，请注意查收", processMobile()),
						ChangeMobileValidateActivity.this);
				break;
			case 2:
				ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试", ChangeMobileValidateActivity.this);
				break;
			case 3:
				Intent intent = new Intent(ChangeMobileValidateActivity.this, ChangeMobileConfirmActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case 4:// 操作失败 提示
				ToastUtils.showShortToast(messageTO.getMsg(), ChangeMobileValidateActivity.this);
				break;
			case 5:
				ToastUtils.showShortToast("数据加载出错，请稍后再试", ChangeMobileValidateActivity.this);
				break;
			}
			progressDialog.dismiss();
		}

	};

	private void submit() {
		progressDialog = ProgressDialog.show(ChangeMobileValidateActivity.this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {//请求验证码线程
			public void run() {
				try {
					// Only a body that Boolean.valueOf reads as true (case-insensitive "true")
					// gives code 1; any other text gives code 2, as does an exception.
					if (Boolean.valueOf(HttpUtil.getWithCookie(String.format("http://%s%s?phone=%s",
							"api.example:22009/AppService", "/getValidNumber", strMobile)))) {
						sendMsg(1);
					} else {
						sendMsg(2);
					}

				} catch (Exception ex) {
					sendMsg(2);
					Log.e("ChangeMobileValidateActivity", "获取验证码错误", ex);
				}
			}
		}).start();
	}

	/**
	 * 手机换绑 验证原手机号
	 * */
	final void validateMobile() {
		progressDialog = ProgressDialog.show(ChangeMobileValidateActivity.this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			public void run() {
				String strUrl = null;
				try {
					strUrl = String.format("http://%s%s", "api.example:22009/AppService", "/user/validateMobile");
					Map<String, String> params = new HashMap<String, String>();
					params.put("userId", String.valueOf(AppConfig.currentUser.userId));
					// The code is read from the EditText on the worker thread at send time.
					params.put("validNumber", edtValidateCode.getText().toString().trim());
					// 连接网络获取JSON数据
					String result = HttpUtil.postFormWithSession(strUrl, params);

					// 解析JSON格式数据
					if (!StringUtils.emptyIfNull(result).equals("")) {
						messageTO = JSON.parseObject(result, MessageTO.class);
						if (messageTO.isSuccess()) {
							sendMsg(3);
						} else {//操作失败
							sendMsg(4);
						}
					} else {
						sendMsg(5);
					}
				} catch (Exception ex) {
					sendMsg(5);
					Log.e("ChangeMobileValidateActivity", "换绑手机验证原手机号错误", ex);
				}
			}

		}).start();

	}

	final void setWait() {
		new Thread(new Runnable() {
			public void run() {
				// The task is posted to hd, which is bound to the main looper. This thread's own
				// looper is quit before loop() is called, so loop() returns at once and the thread
				// ends.
				Looper.prepare();
				hd.post(
						//定义要执行的任务，这个任务，要在handler中执行
						new Runnable() {
					public void run() {
						// Post-decrement: the first tick shows "60秒后重发" and leaves 59, so the
						// label counts down 60 to 0 over 61 ticks.
						String strWait = String.valueOf(intSendWaitCount--) + "秒后重发";
						imgGetValidate.setText(strWait);

						// True on the tick that displayed 0. The timer is stopped and the button
						// is restored so a new code can be requested.
						if (intSendWaitCount == -1) {
							timer.cancel();
							imgGetValidate.setBackgroundResource(R.drawable.btn_send_bg);
							imgGetValidate.setTextColor(getResources().getColor(R.color.black));
							imgGetValidate.setText("重新获取");
							imgGetValidate.setClickable(true);
							btnBack.setVisibility(View.VISIBLE);
						}

					}
				});
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code with result 1000 means the confirm step completed. Any other result
		// leaves this screen open.
		if ((requestCode == 1000 && resultCode == 1000) || (requestCode == 2000 && resultCode == 1000)) {
			setResult(1000);
			this.finish();
		}
	}

	/**
	 * A fresh Message per call; it is delivered on the main thread that created myHandler.
	 */
	final void sendMsg(int i) {

		Message msg = new Message();
		msg.what = i;
		myHandler.sendMessage(msg);
	}

	final String processMobile() {
		// Keeps the first three characters and everything from index 7 on, e.g. 13812345678
		// becomes 138****5678. Assumes a non-empty number has at least seven characters.
		return StringUtils.emptyIfNull(strMobile).equals("") ? "" : String
				.format("%s****%s", strMobile.substring(0, 3), strMobile.substring(7));
	}

	/** 验证输入的验证码 不能为空 */
	final boolean chkValidate() {
		// Only emptiness is checked here; no length or digit check is done.
		if (edtValidateCode.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入验证码", this);
			return false;
		}
		return true;
	}

	/** 第一个验证按钮 判断是否手机号一致 */
	final boolean chkValidate2() {
		if (edtNewMobile.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入您绑定的手机号码", this);
			return false;
		} else if (!edtNewMobile.getText().toString().trim().equals(strMobile)) {
			ToastUtils.showShortToast("您输入的手机号码与您原先绑定的手机号码不一致", this);
			return false;
		}
		return true;
	}

	/**
	 * 触摸事件，单击边界处，隐藏键盘
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, such as taps on empty space. The
		// focused field's keyboard is hidden on ACTION_DOWN, and the event still goes to super.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
