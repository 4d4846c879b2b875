/*
 * Lets the user write a private message to another user, whose id arrives in the userId intent
 * extra. Sending first has to pass chkValidate; then a worker thread posts the form and reports
 * the outcome with a toast and by dismissing the progress dialog. On success, it also closes the
 * screen after a one-second delay.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SendMessageActivity extends ActivityWrapper {
	
	private TextView btnSendMsg,btnBack;
	EditText edtSendMsgContent; 
	long userId;
	
	ProgressDialog progressDialog;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendmessage);

        // A missing extra gives 0.
        userId = super.getIntent().getLongExtra("userId", 0);
        edtSendMsgContent = (EditText)findViewById(R.id.edtSendMsgContent);
        btnBack = (TextView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		finish();
        	}
        });
        
        btnSendMsg = (TextView)findViewById(R.id.btnSendMsg);
        btnSendMsg.setOnClickListener(new View.OnClickListener(){ 
			public void onClick(View arg0) {
				if(chkValidate()){
					sendMsg();
				}
			}
		});
	}
	
	/**
	 * The worker prepares its own Looper, so each new Handler() inside binds to this thread.
	 * Looper.loop at the end runs the posted runnable, and each runnable quits the looper, which
	 * lets loop return and the thread end.
	 */
	final void sendMsg(){
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");
    	Thread thread = new Thread(new Runnable(){  
	 		public void run() {  
	 			Looper.prepare();
	 			String url = String.format("http://%s%s", "api.example:22009/AppService", "/message");
	 			Map<String, String> map = new HashMap<String, String>();
	 			map.put("toUserId", Long.toString(userId));
	 			map.put("fromUserId", Long.toString(AppConfig.currentUser.userId));
	 			map.put("msgDesc", edtSendMsgContent.getText().toString());
	 			try{
		 			// Boolean.valueOf treats only a response of true, ignoring letter case, as
		 			// success; null or any other text takes the failure branch.
		 			boolean ret = Boolean.valueOf(HttpUtil.postForm(url, map));
		 			if(ret){
		 				RemoteLog.addLog(String.format("发送私信给用户Id:%d", userId));
		 				Log.d("SendMessageActivity", "发送消息成功");
		 				Handler mHandler = new Handler();
			 			// Waits 1000 ms before the toast, the dismiss and finishing the screen.
			 			mHandler.postDelayed(new Runnable(){
							public void run() {
								ToastUtils.showShortToast("发送消息成功",SendMessageActivity.this);
								progressDialog.dismiss();  
								progressDialog = null;
								SendMessageActivity.this.finish();
								Looper.myLooper().quit();
							}
			 			}, 1000 );
		 			}else{ 
		 				Log.d("SendMessageActivity", "发送消息失败");
		 				Handler mHandler = new Handler();
			 			mHandler.post(new Runnable(){
							public void run() {
								ToastUtils.showShortToast("发送消息失败",SendMessageActivity.this);
								progressDialog.dismiss();  
								progressDialog = null;
								Looper.myLooper().quit();
							}
			 			});
		 			}
	 			}catch(Exception e){
		 			Log.e("SendMessageActivity", "发送消息错误", e); 
		 			Handler mHandler = new Handler();
					mHandler.post(new Runnable(){
						public void run() {
							ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试",SendMessageActivity.this);
							progressDialog.dismiss(); 
							progressDialog = null;
							Looper.myLooper().quit();
						}
					});
		 		}
		        Looper.loop(); 
	        }
        });
        thread.start(); 
	}
	
	/**
	 * Rejects empty text and messages to oneself, toasting the reason; text made only of spaces
	 * passes.
	 */
	final boolean chkValidate(){
		boolean bRet =false;
		if(edtSendMsgContent.getText().toString().equals("")){
			ToastUtils.showShortToast("请输入信息内容", SendMessageActivity.this);
		}else if(userId == AppConfig.currentUser.userId){
			ToastUtils.showShortToast("您不能向自己发送信息", SendMessageActivity.this);
		}else{
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so an ACTION_DOWN on
	 * empty space hides the soft keyboard of the focused view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
