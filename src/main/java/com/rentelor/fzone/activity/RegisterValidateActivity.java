/*
 * Drives the registration step where the user enters the SMS verification code sent to the mobile
 * number passed in by the previous screen. On creation it checks the number and time of the last
 * code request stored in SharedPreferences and requests a new code only when the number differs or
 * more than a minute has passed. Network calls run on worker threads and report back through
 * sendMsg with result codes 1 to 5. myHandler handles those codes on the main thread, updating the
 * text, showing toasts and dismissing the progress dialog. A Timer counts down 60 seconds before
 * the resend button can be used again, and a verified code moves the user on to the password
 * confirmation screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册验证码验证页面
 * 
 */

public class RegisterValidateActivity extends ActivityWrapper {

	/**
	 * 重发验证码
	 */
	TextView imgGetValidate;
	/**
	 * 验证码编辑框
	 */
	EditText edtValidateCode;
	/**
	 * 返回按钮
	 */
	TextView btnBack;
	/**
	 * 发送到用户手机提示框
	 */
	TextView txtValidateSend;
	/**
	 * 主线程Handler，用于更新倒计时
	 */
	Handler hd = new Handler();
	/**
	 * 重发倒计时秒数
	 */
	int intSendWaitCount;
	/**
	 * 定时器
	 */
	Timer timer;
	/**
	 * 手机号
	 */
	String strMobile = "";
	/**
	 * 获取验证码时间
	 */
	String strVCTime = "";
	/**
	 * 短信提示时间
	 */
	private String strSMTime = "";
	/**
	 * 邀请码
	 */
	String strInviteCode = "";
	/**
	 * 下一步按钮按钮
	 */
	private TextView btnNextStep;
	/**
	 * 进度条
	 */
	ProgressDialog progressDialog;

	/**
	 * 请求服务器结果
	 */
	MessageTO messageTO;
	/**
	 * 用户ID
	 */
	long userId;

	private SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * Result codes from worker threads: 1 means a code was sent, 2 means sending failed, 3 means
	 * the code was verified, 4 means no reply or a connection failure, and 5 means the server
	 * rejected the code with a message in messageTO.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				// 记录本次发送验证码的号码和时间
				strVCTime = DateUtil.now();
				// Saving the number and send time lets a reopened screen skip resending within one
				// minute (see the check at the end of onCreate).
				editor.putString("validateMobile", strMobile);
				editor.putString("validateTime", strVCTime);
				editor.commit();

				txtValidateSend
						.setText("验证码短信已经发送到" + processMobile());

				break;
			case 2:
				ToastUtils.showShortToast(
						"短信服务暂时不可用，请稍后再试",
						RegisterValidateActivity.this);
				break;
			case 3:
				Intent intent = new Intent(RegisterValidateActivity.this,
						RegisterConfirmPwdActivity.class);
				// The entered code is forwarded along with the number, invite code and userId so
				// the next screen has all of them.
				intent.putExtra("mobile", strMobile);
				intent.putExtra("invitecode", strInviteCode);
				intent.putExtra("userId", userId);
				intent.putExtra("validateCode", edtValidateCode.getText()
						.toString().trim());

				startActivity(intent);
				RegisterValidateActivity.this.finish();
				break;
			case 4:
				// Lets the user leave after a connection failure without waiting for the
				// countdown.
				btnBack.setVisibility(View.VISIBLE);
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试",
						RegisterValidateActivity.this);
				break;
			case 5:
				ToastUtils.showShortToast(messageTO.getMsg(),
						RegisterValidateActivity.this);
				break;
			default:
				break;
			}

			// Runs for every code, so the dialog opened by both submit and validateNumber is
			// closed whatever the outcome.
			if (progressDialog != null)
				progressDialog.dismiss();

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_validate);

		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();

		// 注册时填写的手机号码
		Intent intent = super.getIntent();
		strMobile = intent.getStringExtra("mobile");
		strInviteCode = intent.getStringExtra("invitecode");
		// Defaults to 0 when the caller passed no userId.
		userId = intent.getLongExtra("userId", 0);

		txtValidateSend = (TextView) findViewById(R.id.txtValidateSend);

		txtValidateSend.setText("验证码短信已经发送到" + processMobile());

		edtValidateCode = (EditText) findViewById(R.id.edtValidateCode);

		imgGetValidate = (TextView) findViewById(R.id.imgGetValidate);

		btnNextStep = (TextView) findViewById(R.id.btnNextStep);

		// 获取验证码按钮
		imgGetValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getValidateCode();
			}

		});

		// 下一步
		btnNextStep.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkValidate()) {
					validateNumber();
				}

			}
		});

		// 返回按钮

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterValidateActivity.this,
						RegisterActivity.class);
				intent.putExtra("mobile", strMobile);
				intent.putExtra("invitecode", strInviteCode);

				startActivity(intent);
				RegisterValidateActivity.this.finish();
			}
		});

		// 依据本地信息决定是否显示返回按钮
		String validateMobile = sp.getString("validateMobile", "");
		strVCTime = sp.getString("validateTime", "");

		// No stored number, or a different one, always triggers a send. If the number matches and
		// was saved 30 s ago, the difference is 30000, which is not over 60000, so nothing is sent
		// and only the back button appears. A matching number with an empty stored time also falls
		// through to the else branch.
		if (validateMobile.equals("") || !validateMobile.equals(strMobile)) {
			getValidateCode();

		} else if (!strVCTime.equals("")
				&& DateUtil.getTimeDifference(strVCTime, DateUtil.now()) > 1 * 60 * 1000) {
			getValidateCode();

		} else {
			btnBack.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取验证码
	 */
	final void getValidateCode() {
		// Cleared until code 1 writes the "sent to" text again.
		txtValidateSend.setText("");

		imgGetValidate.setClickable(false);
		imgGetValidate.setBackgroundResource(R.drawable.btn_verify_code_time);
		imgGetValidate.setText("60秒后重发");

		submit();

		// The first tick comes after 100 ms, then one follows every second.
		intSendWaitCount = 60;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				setWait();
			}
		}, 100, 1000);
	}

	private void submit() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url1 = String.format(
							"http://%s%s?phone=%s",
							"api.service.example:22009/MobileService", "/getValidNumber",
							strMobile);

					String responseResult = HttpUtil.getWithCookie(url1);

					// Boolean.valueOf is true only for the text "true", ignoring case. Any other
					// reply, including null, is reported as failure code 2.
					if (Boolean.valueOf(responseResult)) {
						sendMsg(1);
					} else {
						sendMsg(2);
					}
				} catch (Exception e) {
					sendMsg(2);
					Log.e("RegisterValidateActivity", "获取验证码错误", e);
				}
			}
		}).start();
	}

	final void validateNumber() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url1 = String.format("http://%s%s",
							"api.service.example:22009/MobileService", "/user/reg/validateNumber");

					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", strMobile);
					params.put("validNumber", edtValidateCode.getText()
							.toString().trim());

					String responseResult = HttpUtil.postForm(url1,
							params);

					// A null or empty reply becomes code 4. Otherwise the JSON decides between 3
					// and 5, and code 5 shows the server's own message.
					if (!StringUtils.emptyIfNull(responseResult).equals("")) {
						messageTO = JSON.parseObject(
								responseResult, MessageTO.class);

						if (messageTO.isSuccess()) {
							sendMsg(3);
						} else {
							sendMsg(5);
						}
					} else {
						sendMsg(4);
					}

				} catch (Exception e) {
					sendMsg(4);
					Log.e("RegisterValidateActivity", "验证验证码正确性错误", e);
				}
			}
		}).start();

	}

	/**
	 * 运行定时器
	 */
	final void setWait() {
		// setWait is called on the Timer thread. hd was created on the main thread when the
		// activity was built, so the posted block can safely touch views.
		new Thread(new Runnable() {
			public void run() {
				hd.post(new Runnable() {
					public void run() {
						// Post-decrement shows the old value. Ticks display 60 down to 1, and on
						// the tick that displays 0 the count reaches -1, so the timer stops and
						// the text changes to "重新获取" straight away.
						String i = String.valueOf(intSendWaitCount--) + "秒后重发";
						imgGetValidate.setText(i);
						if (intSendWaitCount == -1) {
							timer.cancel();
							imgGetValidate
									.setBackgroundResource(R.drawable.btn_send_bg);
							imgGetValidate.setText("重新获取");

							imgGetValidate.setClickable(true);
							btnBack.setVisibility(View.VISIBLE);
						}
					}
				});
			}

		}).start();
	}

	/**
	 * 发送消息到出Handler
	 */
	final void sendMsg(int resultCode) {
		// myHandler is bound to the main thread that created the activity, so this can be called
		// from worker threads.
		Message msg = new Message();
		msg.what = resultCode;
		myHandler.sendMessage(msg);
	}

	/**
	 * 处理收到验证码的号码
	 */
	final String processMobile() {
		// Masks the middle digits, for example 13812345678 gives 138 + **** + 5678. A null or
		// empty number gives an empty string.
		return StringUtils.emptyIfNull(strMobile).equals("") ? "" : String
				.format("%s****%s", strMobile.substring(0, 3),
						strMobile.substring(7));
	}

	/**
	 * 校验验证码是否已填写
	 */
	final boolean chkValidate() {
		// Only checks that something was entered after trimming. The code itself is checked by the
		// server in validateNumber.
		boolean blnRet = true;
		if (edtValidateCode.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入验证码", this);
			blnRet = false;
		}

		return blnRet;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch down that reaches the activity hides the soft keyboard from the currently
		// focused view.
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Cancelling stops further countdown ticks from posting UI updates after the activity
			// is gone.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
		}

	}

}
