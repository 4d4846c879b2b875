/*
 * Runs the SMS-verified screen that binds the signed-in user to a store or removes that binding,
 * chosen by the bindStore intent extra. Tapping the code button requests an SMS to the user's
 * mobile on a worker thread and starts a 60-second resend countdown. Tapping the main button
 * checks the typed code and posts the bind or unbind form on another worker thread. Each worker
 * reports back through sendMsg with a numeric code, and myHandler turns it into a toast, updates
 * AppConfig.currentUser on success, and returns result 1000 before finishing. Each network step
 * shows progressDialog first, and myHandler dismisses it.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.rentelor.fzone.R;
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

public class StoreUnBindValidateActivity extends ActivityWrapper {
	private SharedPreferences sp; 
	private SharedPreferences.Editor editor;
	Random random = new Random(); 
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here from
	 * the countdown run on the UI thread, where the resend button may be touched.
	 */
	Handler hd = new Handler();
	
	TextView txtValidateSend;
	private EditText edtValidateCode;
	TextView imgGetValidate;
	private TextView btnUnbind;
	TextView btnBack;
	
	Timer timer;
	/**
	 * Seconds left before a new code may be requested; set to 60 per request and counted down to
	 * -1 by setWait.
	 */
	int intSendWaitCount;
	
	ProgressDialog progressDialog;
	
	private TextView txtTitle;
	
	String strMobile = "";
	MessageTO messageTO;
	
	/**
	 * True to bind a store, false to unbind; read from the bindStore extra, with binding as the
	 * default.
	 */
	boolean blnBindStore = true;
	
	String custId = "";
	String compId = "";
	String empId = "";
	String shopId = "";
	
	/**
	 * Selects which store identifiers and endpoint are used: the custId/compId/empId triple when
	 * true, the single shopId otherwise; computed in onCreate.
	 */
	boolean blnS3Store = false;
	String strName = "";
	String strAddress = "";
	String strPhone = "";
	
    @SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {  
    	public void handleMessage(Message msg) {   
    		switch (msg.what) {
    			case 1:
    				txtValidateSend.setText(String.format("验证码已发送到%s", processMobile()));
    				break;
    			case 2:
    				ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试",StoreUnBindValidateActivity.this);
    				break;
    			case 3: {
    				ToastUtils.showShortToast("绑定成功，请到我 -> 个人信息查看", StoreUnBindValidateActivity.this);
    				
    				// Copies only the identifiers of the bound store type into the current user,
    				// so the session matches what the server just accepted.
    				if (blnS3Store) {
    					AppConfig.currentUser.custId = custId;
    					AppConfig.currentUser.compId = compId;
    					AppConfig.currentUser.empId = empId;
    					
    					RemoteLog.addLog(String.format("门店绑定成功 门店Id:%s", custId));
    				} else {
    					AppConfig.currentUser.shopId = shopId;
    					
    					RemoteLog.addLog(String.format("门店绑定成功 门店Id:%s", shopId));
    				}
    				
    				AppConfig.currentUser.salonName = strName;
    				AppConfig.currentUser.salonAddress = strAddress;
    				AppConfig.currentUser.shopPhone = strPhone;
    				
    				Intent intent = new Intent();
					setResult(1000, intent);
					finish();
    				
    				break;
    			}
    			case 4:
    				ToastUtils.showShortToast(messageTO.getMsg(), StoreUnBindValidateActivity.this);
    				break;
    			case 5: {
    				ToastUtils.showShortToast("解除绑定成功", StoreUnBindValidateActivity.this);
    				
    				// Clears the same identifier set that blnS3Store chose, leaving the other
    				// store type's fields as they were.
    				if (blnS3Store) {
    					AppConfig.currentUser.custId = "";
    					AppConfig.currentUser.compId = "";
    					AppConfig.currentUser.empId = "";
    				} else {
    					AppConfig.currentUser.shopId = "";
    				}
    				
    				AppConfig.currentUser.salonName = "";
    				AppConfig.currentUser.salonAddress = "";
    				AppConfig.currentUser.shopPhone = "";
    				
    				RemoteLog.addLog("门店解除绑定成功");
    				
    				Intent intent = new Intent();
					setResult(1000, intent);
					finish();
    				
    				break;
    			}
    			case 6:
    				ToastUtils.showShortToast(messageTO.getMsg(), StoreUnBindValidateActivity.this);
    				break;
    			case 7:
    				ToastUtils.showShortToast("数据加载出错，请稍后再试",StoreUnBindValidateActivity.this);
    				break;    			
    		}   
    		
    		// Runs for every code, closing the dialog that submit or bindOrUnbind opened before
    		// starting its worker.
    		progressDialog.dismiss();
    	}   
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_unbind_validate);
		
		Intent intent = super.getIntent();
		blnBindStore = intent.getBooleanExtra("bindStore", true);
		
		custId = intent.getStringExtra("custId");
		compId = intent.getStringExtra("compId");
		empId = intent.getStringExtra("empId");
		shopId = intent.getStringExtra("shopId");
		strName = intent.getStringExtra("salonName");
		strAddress = intent.getStringExtra("salonAddress");
		strPhone = intent.getStringExtra("shopPhone");
		
		if (blnBindStore) {
			// Bind mode decides from the extras: all three of custId, compId and empId must be
			// non-empty. For example, custId "c1", compId "c2" and an empty empId give false and
			// the shopId path.
			blnS3Store = StringUtils.emptyIfNull(custId).equals("") || StringUtils.emptyIfNull(compId).equals("") || StringUtils.emptyIfNull(empId).equals("") ? false : true;
		} else {
			// Unbind mode has no store extras to test, so the same check runs on the identifiers
			// the current user already holds.
			blnS3Store = StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("") || StringUtils.emptyIfNull(AppConfig.currentUser.compId).equals("") || StringUtils.emptyIfNull(AppConfig.currentUser.empId).equals("") ?  false : true;
		}
		
		sp = this.getSharedPreferences("FZone", MODE_PRIVATE); 
		editor = sp.edit();
		
		strMobile = AppConfig.currentUser.mobile;
		
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		txtValidateSend = (TextView)findViewById(R.id.txtValidateSend);
		edtValidateCode = (EditText)findViewById(R.id.edtValidateCode);
		imgGetValidate = (TextView)findViewById(R.id.imgGetValidate);
		btnUnbind = (TextView)findViewById(R.id.btnUnbind);
		
		if (blnBindStore) {
			btnUnbind.setText("绑 定");
			txtTitle.setText("门店绑定");
		} else {
			btnUnbind.setText(R.string.selfaut_unbind);
			txtTitle.setText("解绑手机号");
		}
		
		imgGetValidate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getValidateCode();
			}
		});
		
		btnUnbind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The request is sent only when chkValidate passes; chkValidate shows its own
				// toast when it fails.
				if (chkValidate()) {
					bindOrUnbind();
				}
			}
		});
		
		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops the countdown so no further ticks post UI updates after the screen is destroyed.
		try {
			if (timer != null) {
			    timer.cancel();
			    timer = null;
			}
		} catch (Exception ex) {
			
		}
	}
	
	final void getValidateCode() {
		txtValidateSend.setText("");
		// The button is disabled before the request, so a second tap cannot start another request
		// or a second timer while the countdown runs; setWait re-enables it at the end.
		imgGetValidate.setClickable(false);
		imgGetValidate.setBackgroundResource(R.drawable.btn_verify_code_time);
		imgGetValidate.setText("60秒后重发");
		imgGetValidate.setTextColor(getResources().getColor(R.color.white));
		
		submit();
		
		intSendWaitCount = 60;
		timer = new Timer();
		// First tick after 100 ms, then one tick per second on the Timer's own thread.
		timer.schedule(new TimerTask(){public void run() {setWait();}}, 100, 1000);
	}
	
	private void submit() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			public void run() {
				try {
					// The response body is read as a boolean: anything other than "true" (case
					// ignored), including null, counts as failure and yields code 2, as does any
					// exception.
					boolean blnValidateCodeSend = Boolean.valueOf(HttpUtil.getWithCookie(String.format("http://%s%s?phone=%s", "dns.server.example:22009/F-ZoneService", "/getValidNumber", strMobile)));
					
					if (blnValidateCodeSend) {
						sendMsg(1);
					} else {
						sendMsg(2);
					}
				} catch (Exception ex) {
					sendMsg(2);
					Log.e("StoreUnBindValidateActivity", "获取验证码错误", ex);
				}
			}
		}).start();
	}
	
    final void setWait() {        
        new Thread(new Runnable(){
        	public void run() {
			    
        		// Posting to hd moves the update onto the main thread, since views must not be
        		// changed from the Timer or worker thread.
        		hd.post(new Runnable() {
			        public void run() {
			        	// Shows the current value, then decrements it. The first tick shows 60,
			        	// and the tick that shows 0 leaves -1, which stops the timer and restores
			        	// the button about 60 seconds after the request.
			        	String strSendMsg = String.valueOf(intSendWaitCount--) + "秒后重发";
			        	imgGetValidate.setText(strSendMsg);
			        	
			        	if (intSendWaitCount == -1){
			        		timer.cancel();
			        		imgGetValidate.setBackgroundResource(R.drawable.img_login);
			        		imgGetValidate.setText("获取验证码");
			        		imgGetValidate.setTextColor(getResources().getColor(R.color.maintab_select_font01));
			        		imgGetValidate.setClickable(true);
			        		btnBack.setVisibility(View.VISIBLE);
			        	}
			        }
			    });
        		
        	}
        }).start();        
    }
	
	final void bindOrUnbind() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		// Network calls run off the main thread; each branch of bindStore and unbindStore ends by
		// sending exactly one result code.
		new Thread(new Runnable() {
			public void run() {
				if (blnBindStore) {
					bindStore();
				} else {
					unbindStore();
				}
			}
		}).start();
	}
	
	final void bindStore() {
		String strUrl = "";
		Map<String, String> params = new HashMap<String, String>();
		
		// The S3 path sends the identifier triple to the s3 endpoint; the other path sends shopId.
		// Both carry the user id, typed code, mobile and the store details that myHandler later
		// copies into the session.
		if (blnS3Store) {
			strUrl = String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/user/s3/bindShop");
			params.put("userId", String.valueOf(AppConfig.currentUser.userId));
			params.put("custId", custId);
			params.put("compId", compId);
			params.put("empId", empId);
			params.put("validNumber", edtValidateCode.getText().toString().trim());
			params.put("mobile", strMobile);
			params.put("salonName", strName);
			params.put("salonAddress", strAddress);
			params.put("shopPhone", strPhone);
		} else {
			strUrl = String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/user/bindShop");
			params.put("userId", String.valueOf(AppConfig.currentUser.userId));
			params.put("shopId", shopId);
			params.put("validNumber", edtValidateCode.getText().toString().trim());
			params.put("mobile", strMobile);
			params.put("salonName", strName);
			params.put("salonAddress", strAddress);
			params.put("shopPhone", strPhone);
		}
				
		try {
			String strJSON = HttpUtil.postFormWithSession(strUrl, params);
			
			// An empty or null reply is not parsed; it is reported as a load error with code 7.
			if (!StringUtils.emptyIfNull(strJSON).equals("")) {
				messageTO = JSON.parseObject(strJSON, MessageTO.class);
				
				if (messageTO.isSuccess()){
					sendMsg(3);
				} else {
					sendMsg(4);
				}
			} else {
				sendMsg(7);
		    }
		} catch (Exception ex) {
			sendMsg(7);
			Log.e("StoreUnBindValidateActivity", "门店绑定错误", ex);
		}
	}
	
	final void unbindStore() {
		String strUrl = "";
		Map<String, String> params = new HashMap<String, String>();
		
		if (blnS3Store) {
			strUrl = String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/user/s3/bindShop");
		} else {
			strUrl = String.format("http://%s%s", "dns.server.example:22009/F-ZoneService", "/user/bindShop");
		}
		
		// Unbinding sends no store identifiers and no shop phone, only the user id, code, mobile,
		// name and address.
		params.put("userId", String.valueOf(AppConfig.currentUser.userId));
		params.put("validNumber", edtValidateCode.getText().toString().trim());
		params.put("mobile", strMobile);
		params.put("salonName", strName);
		params.put("salonAddress", strAddress);
				
		try {
			String strJSON = HttpUtil.postFormWithSession(strUrl, params);
			
			if (!StringUtils.emptyIfNull(strJSON).equals("")) {
				messageTO = JSON.parseObject(strJSON, MessageTO.class);
				
				if (messageTO.isSuccess()){
					sendMsg(5);
				} else {
					sendMsg(6);
				}
			} else {
				sendMsg(7);
		    }
		} catch (Exception ex) {
			sendMsg(7);
			Log.e("StoreUnBindValidateActivity", "门店解除绑定错误", ex);
		}
	}
	
	/**
	 * Called from worker threads; the message is queued to myHandler and handled later on the main
	 * thread, in the order sent.
	 */
	final void sendMsg(int what){
		Message msg = new Message();   
		msg.what = what;
		myHandler.sendMessage(msg);  
	}
	
	final String processMobile() {
		// Masks the middle of the number for display, so "13812345678" becomes "138****5678". The
		// number needs at least seven characters, because substring(7) throws on shorter input.
		return StringUtils.emptyIfNull(strMobile).equals("") ? "" : String.format("%s****%s", strMobile.substring(0, 3), strMobile.substring(7));
	}
	
	final boolean chkValidate(){		
		boolean blnSuccess = true;
		
		// The trimmed code must be non-empty. After that, validateVC may reject it with a message,
		// and a non-empty message blocks the submit.
		if (edtValidateCode.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入验证码", StoreUnBindValidateActivity.this);
			blnSuccess = false;
		} else {
			String strResult = validateVC();
			
			if (!strResult.equals("")) {
				ToastUtils.showShortToast(strResult, StoreUnBindValidateActivity.this);
				blnSuccess = false;
			}
		}
		
		return blnSuccess;
	}
	
	private String validateVC() {
		String strErrMsg = "";
		
		return strErrMsg;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Hides the soft keyboard when a touch starts on an area that no child view consumed, as
		// long as a focused view with a window token exists.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		
		return super.onTouchEvent(event);
	}
}
