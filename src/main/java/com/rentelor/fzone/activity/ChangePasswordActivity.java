/*
 * Changes the signed-in user's password from three input fields, using one of two server calls.
 * The OK handler first runs chkValidate, then shows a progress dialog and picks the call from
 * AppConfig.currentUser: a non-empty custId with an empty userName goes to changeBokaPwd, and
 * every other user goes to changePwd. Each call runs its HTTP request on a new thread that
 * prepares its own Looper. Result handlers are posted to that looper, and a quit is posted one
 * second later. A success result dismisses the dialog and closes the screen.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.ClientDeployResolver;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends ActivityWrapper{
	EditText edtCurrentPwd;
	
	EditText edtNewPwd;
	
	EditText edtConfirmPwd;
	
	ProgressDialog progressDialog;
	
	private TextView btnBack;
	
	private TextView btnOK;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOK = (TextView)findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The dialog is stored in a field because the posted result runnables dismiss it
				// and set it back to null.
				if (chkValidate()){
					progressDialog = ProgressDialog.show(ChangePasswordActivity.this, "提示", "正在提交，请稍后......");
					// Example: custId "C1" with an empty userName is routed to changeBokaPwd. If
					// both custId and userName are set, changePwd is used instead.
					if (!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("") && StringUtils.emptyIfNull(AppConfig.currentUser.userName).equals(""))
						changeBokaPwd();
					else
						changePwd();					
				}
			}
		});
		edtCurrentPwd = (EditText)findViewById(R.id.edtCurrentPwd);
		edtNewPwd = (EditText)findViewById(R.id.edtNewPwd);
		edtConfirmPwd = (EditText)findViewById(R.id.edtConfirmPwd);
	}
	
	/**
	 * Returns at the first failed check and shows its toast. The current password is required only
	 * when custId is empty, so custId users can submit with that field blank. The confirmation
	 * must match the new password exactly, without trimming, while the new password is trimmed
	 * only for the emptiness check.
	 */
	final boolean chkValidate(){
		if (StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("") && edtCurrentPwd.getText().toString().trim().equals("")){
			ToastUtils.showShortToast("请输入密码", this);
			return false;
		} else if (edtNewPwd.getText().toString().trim().equals("")){
			ToastUtils.showShortToast("请输入新密码", this);
			return false;
		} else if (!StringUtils.isValidText(edtNewPwd.getText().toString())){
			ToastUtils.showShortToast("密码中不能包含特殊字符，请重新输入", this);
			return false;
		} else if (!edtConfirmPwd.getText().toString().equals(edtNewPwd.getText().toString())){
			ToastUtils.showShortToast("两次密码输入不一致", this);
			return false;
		}
		
		return true;
	}
	
	final void changePwd(){
		new Thread(new Runnable(){
			public void run(){
				Looper.prepare();
				// The old password is checked here against the copy held in AppConfig, and no
				// request is made. This comparison is not trimmed, but the new password sent below
				// is trimmed.
				if (!edtCurrentPwd.getText().toString().equals(AppConfig.currentUser.password)){
					new Handler().post(new Runnable(){
						public void run(){
							ToastUtils.showShortToast("原密码错误，请重新输入", ChangePasswordActivity.this);
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				} else {
					try{
						String url = String.format("http://%s%s",
								"api.example:22009/F-ZoneService",
								"/user/updatePassword"
						);
						
						Map<String, String>	params = new HashMap<String, String>();
						params.put("userId", String.valueOf(AppConfig.currentUser.userId));
						params.put("password", edtNewPwd.getText().toString().trim());
						
						// The response text becomes true only when it reads "true", ignoring case.
						// Any other body counts as failure.
						Boolean res = Boolean.valueOf(HttpUtil.postForm(url, params));
						if (res){
							RemoteLog.addLog("修改密码");
							// Updates the cached password, so a later change in the same session
							// compares against the new value.
							AppConfig.currentUser.password = edtNewPwd.getText().toString().trim();
							Log.d("ChangePasswordActivity", "修改密码成功");
							// Both this runnable and the looper quit below are due after one
							// second, and this one is queued first. It therefore runs before the
							// loop stops.
							new Handler().postDelayed(new Runnable(){
								public void run(){
									ToastUtils.showShortToast("修改密码成功", ChangePasswordActivity.this);
									progressDialog.dismiss();
									progressDialog = null;
									finish();
								}
							}, 1000);
						}
						else {
							Log.d("ChangePasswordActivity", "修改密码失败");
							new Handler().post(new Runnable(){
								public void run(){
									ToastUtils.showShortToast("修改密码失败", ChangePasswordActivity.this);
									progressDialog.dismiss();
									progressDialog = null;
								}
							});						
						}
					}catch(Exception e){
						Log.e("ChangePasswordActivity", "修改密码错误", e);
						new Handler().post(new Runnable(){
							public void run(){
								ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", ChangePasswordActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
							}
						});					
					}
				}
				new Handler().postDelayed(new Runnable(){
					public void run(){
						Looper.myLooper().quit();
					}
				}, 1000);
				// Blocks this worker thread until the delayed quit fires, so the runnables posted
				// above can run here.
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * The server checks the old password here. The reply is a code: "2" means the old password is
	 * wrong, "3" means success, and any other value is shown as a failure.
	 */
	final void changeBokaPwd(){
		new Thread(new Runnable(){
			public void run(){
				Looper.prepare();
				try{
					// The host comes from the deployment that ClientDeployResolver finds for the
					// user's custId, not from the fixed service address.
					String url = String.format("http://%s%s",
							ClientDeployResolver.getDeployByCustId(AppConfig.currentUser.custId),
							"/empChangePwd.action"
					);
					
					Map<String, String>	params = new HashMap<String, String>();
					params.put("compid", AppConfig.currentUser.compId);
					params.put("userid", AppConfig.currentUser.empId);
					params.put("oldPwd", edtCurrentPwd.getText().toString().trim());
					params.put("newPwd", edtNewPwd.getText().toString().trim());
					
					String res = HttpUtil.postForm(url, params);
					if (res.equals("2")){
						new Handler().post(new Runnable(){
							public void run(){
								ToastUtils.showShortToast("原密码错误，请重新输入", ChangePasswordActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
							}
						});						
					}
					
					if (res.equals("3")){
						Log.d("ChangePasswordActivity", "修改密码成功");
						new Handler().postDelayed(new Runnable(){
							public void run(){
								ToastUtils.showShortToast("修改密码成功", ChangePasswordActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
								finish();
							}
						}, 1000);						
					}
					
					if (!res.equals("2") && !res.equals("3")){
						Log.d("ChangePasswordActivity", "修改密码失败");
						new Handler().post(new Runnable(){
							public void run(){
								ToastUtils.showShortToast("修改密码失败", ChangePasswordActivity.this);
								progressDialog.dismiss();
								progressDialog = null;
							}
						});						
					}
				}catch(Exception e){
					Log.e("ChangePasswordActivity", "修改Acme用户密码错误", e);
					new Handler().post(new Runnable(){
						public void run(){
							ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", ChangePasswordActivity.this);
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				}
				new Handler().postDelayed(new Runnable(){
					public void run(){
						Looper.myLooper().quit();
					}
				}, 1000);
				Looper.loop();
			}
		}).start();
	}
}
