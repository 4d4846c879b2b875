/*
 * Posts a text comment on a work, whose id arrives in the "workId" extra. Once the comment is
 * accepted, it sends a comment notification to the user from the "userId" extra. The request runs
 * on a worker thread with its own Looper, and each result runnable quits that looper itself. The
 * activity returns result code 1000 after a successful post and 2000 when the user goes back.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends ActivityWrapper{
	long workId;
	
	long userId;
	
	ProgressDialog progressDialog;
	
	private TextView btnBack;
	
	private TextView btnDiscuss;
	
	EditText edtCommentContent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		
		Intent intent = super.getIntent();
		// A missing extra leaves workId at 0, and chkValidate then refuses to submit.
		workId = intent.getLongExtra("workId", 0);
		userId = intent.getLongExtra("userId", 0);
		
		edtCommentContent = (EditText)findViewById(R.id.edtCommentContent);

		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 2000 tells the caller that no comment was posted. The success path
				// returns 1000.
				setResult(2000, intent);
				finish();
			}
		});
		btnDiscuss = (TextView)findViewById(R.id.btnDiscuss);
		btnDiscuss.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (chkValidate())
					submitComment();
			}
		});
	}
	
	final void submitComment(){
		progressDialog = ProgressDialog.show(CommentActivity.this, "提示", "正在提交，请稍后......");
		new Thread(new Runnable(){
			@Override
			public void run(){
				Looper.prepare();
				try{
					String url = String.format("http://%s%s",
							"api.example:22009/F-ZoneService",
							"/workComment"
					);
					
					Map<String, String>	params = new HashMap<String, String>();
					params.put("commentWorkId", String.valueOf(workId));
					// A parentId of "0" posts a top-level comment rather than a reply.
					params.put("parentId", "0");
					params.put("commentDesc", edtCommentContent.getText().toString());
					params.put("commentUserId", String.valueOf(AppConfig.currentUser.userId));
					
					// Only a response body reading "true", ignoring case, counts as success.
					Boolean res = Boolean.valueOf(HttpUtil.postForm(url, params));
					if (res){
						Log.d("CommentActivity", "提交评论成功");
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run(){
								// Notifies the author given by the userId extra, not the
								// commenter, whose id is sent as commentUserId.
								PushNotifier.startNotify(userId, PushNotifier.NotifyType.notifyTypeComment);
								RemoteLog.addLog(String.format("对作品评论 作品Id:%d", workId));
								ToastUtils.showShortToast("评论成功", CommentActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
								Intent intent = new Intent();
								setResult(1000, intent);
								finish();
								// Each outcome quits the looper inside its own runnable, so the
								// thread ends once the result has been handled.
								Looper.myLooper().quit();
							}
						}, 1000);						
					}
					else {
						Log.d("CommentActivity", "提交评论失败");
						new Handler().post(new Runnable(){
							@Override
							public void run(){
								ToastUtils.showShortToast("评论失败", CommentActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
								Looper.myLooper().quit();
							}
						});						
					}
				}catch(Exception e){
					Log.e("CommentActivity", "提交评论错误", e);
					new Handler().post(new Runnable(){
						@Override
						public void run(){
							ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", CommentActivity.this);
							progressDialog.dismiss();
							progressDialog = null;
							Looper.myLooper().quit();
						}
					});					
				}
				// Runs the looper that was prepared above, so the posted result runnables execute
				// on this worker thread.
				Looper.loop();
			}
		}).start();
	}
	
	final boolean chkValidate(){
		// The check is not trimmed, so a comment made only of spaces is accepted.
		if (edtCommentContent.getText().toString().equals("")){
			ToastUtils.showShortToast("请输入评论内容", this);
			return false;
		}
		if (workId == 0){
			ToastUtils.showShortToast("数据异常，无法提交，请稍后再试", this);
			return false;
		}
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
	    if(event.getAction()==MotionEvent.ACTION_DOWN) { 
	        if(getCurrentFocus()!=null&& 
	        getCurrentFocus().getWindowToken()!=null) { 
	            mInputMethodManager.hideSoftInputFromWindow( 
	            getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
	        } 
	    } 
	    return super.onTouchEvent(event); 
	}
}
