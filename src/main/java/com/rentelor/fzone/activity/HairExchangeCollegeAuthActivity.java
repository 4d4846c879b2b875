/*
 * Lets the user submit an authentication request for the school passed in the launching intent.
 * The user enters an address and picks an image from the gallery or camera. On submit, the input
 * is validated and a token is fetched on a worker thread, then the image bytes are uploaded with
 * that token. After a successful upload, a second worker thread posts the JSON request. Worker
 * threads report only through sendMsg codes, and myHandler then updates the dialog, button and
 * success panel on the main thread.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.google.gson.Gson;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HairExchangeCollegeAuthActivity extends ActivityWrapper {

	private TextView btnBack;
	private TextView txtCollegeName;
	private EditText txtCollegeAddress;
	private ImageView imgUpload;
	private TextView btnAuth;
	LinearLayout llBackground;
	/**
	 * Read from the intent in init; a missing extra leaves it null, and validate rejects that.
	 */
	private String strSchoolId = "";
	private String strSchoolName = "";
	/**
	 * Only 0 enables submitting; a missing extra reads as -1 and leaves the form locked.
	 */
	private int intAuth;	//是否能认证
	/**
	 * Set by uploadImage before the upload starts and read later by setParam as schoolImage.
	 */
	private String strUploadFile;
	
	String strQiNiuToken = "";
	/**
	 * Static, so one value is shared by every instance of this activity; takeFromCamera sets it
	 * before launching the camera, and onActivityResult reads it back.
	 */
	private static String photo_path;
	private Bitmap avatarPic;
	
	/**
	 * Written by the auth thread before it sends code 4, so case 4 can show the server's message.
	 */
	MessageTO messageTO;

	private ProgressDialog progressDialog;
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent after a successful upload: the image key is known, so the form request can be
			// posted.
			case 1: //认证
				auth();
				break;
			case 2: //认证返回
				// On success the button stays locked; the visible panel is what dispatchKeyEvent
				// checks to return result 1000.
				closeProgressDialog();
				llBackground.setVisibility(View.VISIBLE);
				RemoteLog.addLog(String.format("学院认证"));
				break;
			case 3: //认证出错
				// Failure paths unlock the form so the user can retry.
				authButtonAction(true);
				closeProgressDialog();
				ToastUtils.showShortToast("学院认证失败", HairExchangeCollegeAuthActivity.this);
				break;
			case 4: //认证出错2
				authButtonAction(true);
				closeProgressDialog();
				ToastUtils.showShortToast(messageTO.getMsg(), HairExchangeCollegeAuthActivity.this);
				break;
			default:
				break;
			}
		}

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_college_auth);
		
		init();
	}
	
	private void init(){
		Intent intent = super.getIntent();
		
		strSchoolId = intent.getStringExtra("schoolId");
		strSchoolName = intent.getStringExtra("schoolName");
		intAuth = intent.getIntExtra("canAuth", -1); //0-可以认证
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txtCollegeName = (TextView) findViewById(R.id.txtCollegeName);
		txtCollegeName.setText(StringUtils.emptyIfNull(strSchoolName));
		
		txtCollegeAddress = (EditText) findViewById(R.id.et_CollegeAddress);
		imgUpload = (ImageView) findViewById(R.id.imgUpload);
		imgUpload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CharSequence[] items = new CharSequence[] { "从相册选择","拍照" };
				new AlertDialog.Builder(HairExchangeCollegeAuthActivity.this).setTitle("请选择操作").setCancelable(false)
				.setItems(items, new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// 从相册选择
						if (which == 0) {
							takeFromGallery();
						} 
						// 拍照
						else if (which == 1) {
							takeFromCamera();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			}
		});
		btnAuth = (TextView) findViewById(R.id.btnAuth);
		llBackground = (LinearLayout) findViewById(R.id.llBackground);
		
		// Any value other than 0, including the -1 default, locks the button and inputs.
		if(intAuth == 0){
			authButtonAction(true);
		}else{
			authButtonAction(false);
		}
		
		RemoteLog.addLog(String.format("查看学院认证 学院Id:%s", strSchoolId));
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Bitmaps from the picker can be large, so it is recycled here; any exception is
			// swallowed so super.onDestroy always runs.
			if (avatarPic != null && !avatarPic.isRecycled()) {
				avatarPic.recycle();
				avatarPic = null;
			}
			System.gc();
		} catch (Exception ex) {}

		super.onDestroy();
	}
	
	//验证
	final boolean validate() {
		String strError = "";

		// Checks run in order and only the first failing message is shown, e.g. an empty address
		// plus no image reports the address.
		if(StringUtils.emptyIfNull(strSchoolId).equals("")){
			strError = "学院信息有误，请稍后再试";
		}
		else if (StringUtils.emptyIfNull(txtCollegeAddress.getText().toString().trim()).equals("")) 
		{
			strError = "学院地址不可为空";
		}
		else if (StringUtils.emptyIfNull(photo_path).equals("") || avatarPic == null) 
		{
			strError = "请上传群标志";
		}

		if (!StringUtils.emptyIfNull(strError).equals("")) {
			ToastUtils.showShortToast(strError, this);
			return false;
		}

		return true;
	}
	
	//提交
	final void commit(){
		// The dialog is shown on the main thread; only the token fetch runs on the worker.
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//取得七牛认证码
				strQiNiuToken = UploadTokenService.fetchUploadToken();
				//开始上传图片，上传完成以后再开始请求接口
				if(!StringUtils.emptyIfNull(strQiNiuToken).equals("")){
					// Runs on this worker thread; the upload result reaches waitUploadSucc through
					// the callback.
					uploadImage(); 
				}else{
					// An empty or null token reports a generic failure without trying the upload.
					sendMsg(3);
				}
			}
		}).start();
	}
	
	//上传图片至七牛服务器
	final void uploadImage(){
		try {
			j uploadManager = new j();
			// Reset first so a failed attempt leaves no stale key from an earlier upload.
			strUploadFile = "";
			String strUuid = UuidUtil.randomUuid(); //随机生成
			strUploadFile = strUuid + ".jpg";
			
			byte[] imgData = ImageUtil.bitmapToBytes(avatarPic); 	//图片字节
			
			// Invalid bytes go through waitUploadSucc(false), which posts code 3 the same way a
			// failed upload would.
			if(!ImageUtil.isValidBytes(imgData)){
				waitUploadSucc(false); 								//图片有误
			}
			else{
				uploadManager.a(imgData, strUuid + ".jpg", strQiNiuToken, new h() {
					@Override
					public void complete(String key, m result, JSONObject jsonObject) {
						// The boolean from result.a() decides between code 1 (continue to auth)
						// and code 3.
						waitUploadSucc(result.a());
					}
				}, null);
			}
		}catch (Exception ex) {
			sendMsg(3);
			Log.e("HairExchangeCollegeAuthActivity", "上传图片至七牛服务器错误", ex);
		}
	}
	
	final void waitUploadSucc(boolean isOK) //等待图片上传
	{
		if (isOK) 
		{
			sendMsg(1);
		}
		else
		{
			sendMsg(3);
		}
	}
	
	final void auth(){ //学院认证
		// Started from the main thread by handler case 1, so the network call runs off the main
		// thread.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					Gson gson = new Gson();
					String url = String.format("http://%s%s","service.example:22009/F-ZoneService", "/schoolAuthApply/add");
					
					Map<String, String> param = setParam();
					// The map is turned into JSON by Gson, then wrapped in a JSONObject for the
					// post.
					String strJson = HttpUtil.postJsonObject(url, new JSONObject(gson.toJson(param)));
					// An empty reply counts as a generic failure (code 3), unlike a parsed reply
					// whose success flag is false (code 4).
					if(!StringUtils.emptyIfNull(strJson).equals("")){
						messageTO = JSON.parseObject(strJson, MessageTO.class);
						if(messageTO.isSuccess()){
							sendMsg(2);
						}else{
							sendMsg(4);
						}
					}else{
						sendMsg(3);
					}
				}catch(Exception ex){
					sendMsg(3);
					Log.e("HairExchangeCollegeAuthActivity", "学院认证错误", ex);
				}
			}
			
		}).start();
	}
	
	final Map<String, String> setParam(){
		Map<String , String> param = new HashMap<String , String>();
		param.put("schoolId", strSchoolId);
		// Reads AppConfig.currentUser with no null check; an exception here is caught by auth and
		// reported as code 3.
		param.put("userId",String.valueOf(AppConfig.currentUser.userId));
		param.put("schoolImage", strUploadFile);					
		param.put("schoolAddress", txtCollegeAddress.getText().toString().trim());
		return param;
	}
	
	// 发送信息
	final void sendMsg(int what) {
		// A fresh Message per call; the handler consumes it on the main thread, so this is safe to
		// call from worker threads.
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}
	
	//关闭对话框
	final void closeProgressDialog(){
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling it makes a second call a no-op, since both the result and error cases call
			// this.
			progressDialog = null;
		}
	}
	
	//设置认证按钮
	final void authButtonAction(boolean flag){
		// true unlocks the button, address, image picker and back button; false locks them all and
		// removes the click listener.
		if(flag){
			btnAuth.setBackgroundResource(R.drawable.img_login);
			btnAuth.setTextColor(getResources().getColor(R.color.maintab_select_font01));
			btnAuth.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Locks first so a second tap cannot start another submit while this one runs.
					authButtonAction(false);
					//验证条件
					if (validate()) 
					{
						commit();
					}
					else
					{
						// Validation failed before any request was made, so the form is unlocked
						// again at once.
						authButtonAction(true);
					}
				}
			});
			txtCollegeAddress.setEnabled(true);
			imgUpload.setEnabled(true);
			btnBack.setEnabled(true);
		}else{
			btnAuth.setBackgroundResource(R.drawable.img_group_apply);
			btnAuth.setTextColor(getResources().getColor(R.color.hairexchange_group_apply_succ));
			btnAuth.setOnClickListener(null);
			txtCollegeAddress.setEnabled(false);
			imgUpload.setEnabled(false);
			btnBack.setEnabled(false);
		}
	}
	
	//从相册选择照片
	public void takeFromGallery() 
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Request code 1919 tells onActivityResult to look up the chosen file path.
		startActivityForResult(intent, 1919);
	}
	
	//拍照
	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera() 
	{
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 拍照并保存
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			
			File path = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!path.exists())
			{
				path.mkdirs();
			}
			
			// The yyyyMMddHHmmss pattern gives a 14-digit name, so photos taken in different
			// seconds do not collide.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = format.format(new Date());
			photo_path = path + "/" + filename + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
			// Request code 2929 needs no extra handling in onActivityResult, because photo_path is
			// already set here.
			startActivityForResult(intent, 2929);
		} else {
			ToastUtils.showShortToast("SD卡不可用", this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// If the picker was cancelled, data can be null; the exception is caught below and
			// only logged.
			if (requestCode == 1919)
			{
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the content Uri to a file path through the DATA column, since
				// ImageUtil.loadImage takes a path.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				try {
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					photo_path = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
			
			// Not tied to a request code: any RESULT_OK return with a set photo_path reloads the
			// image, covering both gallery and camera.
			if (resultCode == RESULT_OK && !StringUtils.emptyIfNull(photo_path).equals("")) {
				avatarPic = ImageUtil.loadImage(photo_path);
				if (avatarPic != null) {
					imgUpload.setImageBitmap(avatarPic);
				}
			}
		} catch (Exception ex) {
			Log.e("HairExchangeCollegeAuthActivity", "获取选择的照片错误", ex);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Only after success does back set result 1000 for the caller; the event still goes to
			// super either way.
			if(llBackground.getVisibility() == View.VISIBLE){
				Intent intent = new Intent();
				setResult(1000, intent);
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
