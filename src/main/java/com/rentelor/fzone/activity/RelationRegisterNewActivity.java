/*
 * Lets the logged-in user bind their account to an S3 account: it requests an SMS code for the
 * mobile number already stored on the current user, then submits that code with a new password.
 * Both network calls run on plain background threads and report back only through sendMsg, whose
 * numeric codes myHandler turns into toasts on the main thread. The handler also dismisses the
 * shared progress dialog each time. Requesting a code starts a Timer that counts the resend button
 * down once a second. The code's send time is kept in the "FZone" preferences and cleared once
 * binding succeeds.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RelationRegisterNewActivity extends ActivityWrapper {
	/**
	 * Created once in onCreate from sp; the handler writes the send-time key through it and
	 * commits immediately.
	 */
	SharedPreferences.Editor editor;
	private SharedPreferences sp;
	Timer timer;
	/**
	 * Seconds left before a new code may be requested; it is decremented only inside the runnable
	 * posted to hd.
	 */
	int intSendWaitCount;
	/**
	 * Time the last code was sent, restored from preferences in onCreate and refreshed when the
	 * server confirms a send.
	 */
	String strVCTime = "";
	private String strSMTime = "";
	EditText edtPassword;
	EditText edtValidateCode;
	TextView imgGetValidate;
	private TextView btnReg;//注册按钮
	private TextView btnBack;//返回按钮
	String mobile; // 可用的手机号码
	ProgressDialog progressDialog;
	/**
	 * Assigned on the bind worker thread before sendMsg(7), so case 7 can show the server's own
	 * message text.
	 */
	MessageTO messageTO;
	private EditText edtConfirmPwd;//确认密码框
	Random random = new Random();
	Handler hd = new Handler();
	private boolean blnAutoLogin = false;
	private ImageView imgAutoLgoin;
	private RelativeLayout rlAutoLogin;
	/**
	 * Message codes: 1 bind succeeded, 3 server unreachable or empty reply, 5 code sent, 6 SMS
	 * request failed, 7 server rejected the bind.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A successful bind clears the stored send time, so the next request starts
				// without a recorded code.
				editor.putString("validateTime_relaiton", "");
				editor.commit();
				ToastUtils.showShortToast("绑定成功", RelationRegisterNewActivity.this);
				RemoteLog.addLog(String.format("S3用户关联发界账号，用户Id:%d", AppConfig.currentUser.userId));
				// Waits two seconds so the success toast is seen before the activity closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
				break;
			case 2:
				ToastUtils.showShortToast("绑定失败", RelationRegisterNewActivity.this);
				break;
			case 5:
				strVCTime = DateUtil.currentTime();
				editor.putString("validateTime_relaiton", strVCTime);
				editor.commit();
				ToastUtils.showShortToast(String.format("验证码已发送到%s", processMobile()), RelationRegisterNewActivity.this);
				break;
			case 6:
				ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试", RelationRegisterNewActivity.this);
				break;
			case 3:
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试", RelationRegisterNewActivity.this);
				break;
			case 7:
				ToastUtils.showShortToast(messageTO.getMsg(), RelationRegisterNewActivity.this);
				break;
			}
			// Runs after every code, even ones with no case, so any finished request removes the
			// spinner.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relationregister_new);
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();
		mobile = AppConfig.currentUser.mobile;
		edtPassword=(EditText)findViewById(R.id.edtPassword);
		edtConfirmPwd=(EditText)findViewById(R.id.edtPasswordConfirm);
		edtValidateCode = (EditText) findViewById(R.id.edtValidateCode);
		imgGetValidate = (TextView) findViewById(R.id.imgGetValidate);
		imgGetValidate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateMobile())
					getValidateCode();
			}
		});
		btnReg=(TextView)findViewById(R.id.btnReg);
		btnReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chkValidate()){
					relationBind();
				}
			}
		});
		btnBack=(TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgAutoLgoin=(ImageView)findViewById(R.id.imgAutoLogin);
		rlAutoLogin=(RelativeLayout)findViewById(R.id.rlAutoLogin);
		rlAutoLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Keeps the last send time across restarts of this screen.
		strVCTime = sp.getString("validateTime_relaiton", "");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (timer != null) {
				// Stops the countdown ticks once the activity is gone.
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fails when the stored number is empty or is not a mobile number, and shows a dialog instead
	 * of sending.
	 */
	final boolean validateMobile() {
		boolean blnResult = true;
		if (mobile.equals("")) {
			blnResult = false;
		}
		if (!StringUtils.isMobileNumber(mobile)) {
			blnResult = false;
		}
		if (!blnResult) {
			new AlertDialog.Builder(RelationRegisterNewActivity.this).setTitle("信息")
					.setMessage("您的手机号不正确，无法发送验证码，请去示例S3软件中修改为正确的手机号并重新登陆后尝试")
					.setNegativeButton("确定", null).show();
		}
		return blnResult;
	}

	// 获取验证码
	final void getValidateCode() {
		// The button stays disabled until the countdown in setWait reaches its end.
		imgGetValidate.setClickable(false);
		imgGetValidate.setBackgroundResource(R.drawable.btn_send_bg01);
		imgGetValidate.setText("60秒后重发");
		submit();
		intSendWaitCount = 60;
		timer = new Timer();
		// First tick after 100 ms, then one every 1000 ms on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				setWait();
			}
		}, 100, 1000);
	}

	private void submit() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			public void run() {
				try {
					String url = String.format("http://%s%s?phone=%s", "api.example:22009/F-ZoneService", "/getValidNumber",
							mobile);
					String success = HttpUtil.getWithCookie(url);
					// Boolean.valueOf gives true only for the text "true" in any case; any other
					// reply, or null, reports code 6.
					if (Boolean.valueOf(success)) {
						sendMsg(5);
					} else {
						sendMsg(6);
					}
				} catch (Exception e) {
					sendMsg(6);
					Log.e("RelationRegisterNewActivity", "获取验证码错误", e);
				}
			}
		}).start();
	}

	// 设置验证码等待状态
	final void setWait() {
		// Called on the Timer thread; the label update and the decrement are handed to hd.
		new Thread(new Runnable() {
			public void run() {
				// hd belongs to the main looper, so posting is enough
				hd.post(new Runnable() {
					@Override
					public void run() {
						// Post-decrement shows the old value: the first tick shows "60秒后重发" and
						// leaves 59.
						String text = String.valueOf((intSendWaitCount--)) + "秒后重发";
						imgGetValidate.setText(text);
                        // After the tick that shows "0秒后重发" the count is -1, so about 61 ticks
                        // after the request the timer stops and the button resets.
                        if(intSendWaitCount==-1)
                        {
                            timer.cancel();
                            imgGetValidate.setBackgroundResource(R.drawable.img_btn_yellow2);
                            imgGetValidate.setText("获  取");
                            imgGetValidate.setClickable(true);
                        }
					}
				});
			}
		}).start();
	}
	//验证密码规则
	final boolean chkValidate(){
		// Checks run in order and only the first failure is toasted: empty password, empty
		// confirmation, invalid characters, mismatch, empty code.
		boolean result=false;
        if(edtPassword.getText().toString().equals("")){
            ToastUtils.showShortToast("请输入密码",RelationRegisterNewActivity.this);
        }else if(edtConfirmPwd.getText().toString().equals("")){
			ToastUtils.showShortToast("请输入确认密码",RelationRegisterNewActivity.this);
		}else if(!StringUtils.isValidText(edtPassword.getText().toString())){
			ToastUtils.showShortToast("密码中不能包含特殊字符，请重新输入",RelationRegisterNewActivity.this);
		}else if(!edtPassword.getText().toString().equals(edtConfirmPwd.getText().toString())){
			ToastUtils.showShortToast("两次密码输入不一致",RelationRegisterNewActivity.this);
		}else if(edtValidateCode.getText().toString().trim().equals("")){
			ToastUtils.showShortToast("请输入验证码",RelationRegisterNewActivity.this);
		}else{
			result=true;
		}
        return result;
    }
	//绑定关联
	final void relationBind(){
		progressDialog = ProgressDialog.show(this, "提示", "正在关联....");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Posts the trimmed code, user id, trimmed password and mobile as a form to the
				// bind endpoint.
				String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/user/bindS3");
				Map<String, String> params = new HashMap<String, String>();
				params.put("validNumber",edtValidateCode.getText().toString().trim());
				params.put("userId", String.valueOf(AppConfig.currentUser.userId));
				params.put("password",edtPassword.getText().toString().trim());
				params.put("mobile", mobile);
				try {
					String json = HttpUtil.postFormWithSession(url, params);
					String result = StringUtils.emptyIfNull(json);
					// A null or empty reply counts as a connection failure (code 3), as does any
					// exception.
					if (!result.equals("")) {
						// The reply's success flag picks code 1 or 7.
						messageTO = JSON.parseObject(json, MessageTO.class);
						if (messageTO.isSuccess()) {
							sendMsg(1);
						} else {
							sendMsg(7);
						}
					} else {
						sendMsg(3);
					}
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RelationRegisterNewActivity", "账号关联更新用户错误", e);
				}
			}
		}).start();
	}



	// 返回消息
	final void sendMsg(int Status) {
		// The message goes to myHandler, which runs on the main thread, so worker threads never
		// touch views directly.
		Message msg = new Message();
		msg.what = Status;
		myHandler.sendMessage(msg);
	}

	// 处理手机号码,格式类似138****0000
	final String processMobile() {
		String result = "";
		if (!StringUtils.emptyIfNull(mobile).equals("")) {
			// Keeps the first three digits and everything from index 7: "13812345678" becomes
			// "138****5678".
			result = String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A touch-down that reaches the activity hides the soft keyboard of the focused view
		// before normal handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
