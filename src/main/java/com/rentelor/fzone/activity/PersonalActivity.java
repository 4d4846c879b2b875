/*
 * Lets the signed-in user view and edit their profile, held in the shared AppConfig.currentUser
 * object. onCreate binds the views, and getUserInfo copies the user's fields into them. The shared
 * TextWatcher, the gender toggle and returning results set blnChange, so leaving through the Back
 * button or the Back key asks before discarding edits. A new avatar is picked in the image
 * selector (request 2) and cut in the cropper (request 4), which leaves a bitmap in avatarPic and
 * sets updateBokaAvatar. With a new avatar, Save runs submit, then a token fetch, then
 * uploadImage, then sendMsg, then myHandler1, then savePersonalInfo; without one it calls
 * savePersonalInfo directly, which copies the form back into AppConfig.currentUser.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import org.json.JSONObject;

import java.util.ArrayList;

public class PersonalActivity extends ActivityWrapper {

    /**
     * Static, so it belongs to the class rather than this instance; it is written in
     * onActivityResult for request 2, just before CropperActivity is started.
     */
    static String photo_path;

    private TextView btnBack;
    private TextView btnSave;
    private RoundAngleImageView imgAvatar;
    private RelativeLayout rlAvatar;
    EditText edtRealName;
    EditText edtMobile;
    EditText edtSalonTitle;
    EditText edtCutPrice;
    EditText edtWashPrice;
    EditText edtMotto;
    EditText edtScissorBrand;
    EditText edtAchievement;
    private ImageView imgLevel;
    private TextView txtLevel;
    private EditText txtCust;
    EditText edtSalonName;
    EditText edtSalonAddress;
    
    
    EditText edit_workYear,edit_shopPhone;
    
    private RelativeLayout rlChangePwd;
    ImageView imgDel;

    /**
     * Replaced with a fresh instance on every uploadImage call.
     */
    private j uploadManager;
    /**
     * Set only when the cropper result decodes to a non-null bitmap. It decides whether Save
     * uploads first and whether fillNewAvatar rewrites the avatar URLs.
     */
    boolean updateBokaAvatar = false; //是否修改了头像

    Bitmap avatarPic;
    
    /**
     * Created when the activity is constructed, so it is bound to the main thread; worker threads
     * post UI updates through it.
     */
    Handler myHandler = new Handler();
    
    /**
     * True stands for "男" and false for "女", both when drawn by setButton and when written back in
     * savePersonalInfo.
     */
    Boolean blnsex=true;

    private String strDeploy;

    String strUploadFile;
    
    /**
     * Filled by submit's worker thread; an empty value aborts the save with message 2.
     */
    String strQiNiuToken="";
    
    /**
     * Path of the cropped image returned by request 4; onDestroy deletes it through FileUtils.
     */
    private String strCropFile;

    private ImageView sf_sex;
    
    ProgressDialog progressDialog;
    
    String strAvatarName="";
    
    private TextView txtChange;
    
    private TextView txtSalonName, txtSalonAddress;
    
    /**
     * Dirty flag read by the Back button and by dispatchKeyEvent; the successful save path clears
     * it.
     */
    boolean blnChange=false;

    private ArrayList<String> mSelectPath = new ArrayList<String>();
    
    /**
     * Shared by the editable fields. It is attached only at the end of getUserInfo, so the initial
     * setText calls do not mark the form as changed.
     */
    TextWatcher edt_watcher = new TextWatcher() {    
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            blnChange=true;
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
           
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.personal);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// With unsaved edits, finish runs only after the user confirms the dialog;
				// otherwise the screen closes at once.
				if(blnChange){
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
					
					builder.setTitle("提示")
						.setMessage("您修改的内容还未保存，是否放弃此次编辑？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						})
						.setNegativeButton("取消", null)
						.show();
				}else{
					finish();
				}
			}
		});

		btnSave = (TextView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 换了头像时先上传头像，再保存资料
				if(updateBokaAvatar){
					submit();
				}else{
					savePersonalInfo();
				}
			}
		});
        rlAvatar = (RelativeLayout) findViewById(R.id.rlAvatar);
        rlAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moving focus to the avatar row takes it from any EditText, which also fires
				// edtRealName's focus-lost check.
				rlAvatar.setFocusable(true);
				rlAvatar.setFocusableInTouchMode(true);
				rlAvatar.requestFocus();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
				builder.setTitle(R.string.change_headimg).setItems(new String[] { "从相册选择"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						Intent intent = new Intent(PersonalActivity.this, CustomImageSelectorActivity.class);
						// 是否显示照相
						intent.putExtra(CustomImageSelectorActivity.EXTRA_SHOW_CAMERA, false);
						// 裁剪头像为正方形
						intent.putExtra(CustomImageSelectorActivity.EXTRA_CROP, true);
						// 设置选择模式为单选
						intent.putExtra(CustomImageSelectorActivity.EXTRA_SELECT_MODE, CustomImageSelectorActivity.MODE_SINGLE);
						// Request code 2 is handled in onActivityResult, which then opens the
						// cropper.
						startActivityForResult(intent, 2);//直接剪切头像图片
					}
				}).create().show();
			}
		});
		
		imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
		
		edtRealName = (EditText) findViewById(R.id.edtRealName);
		edtRealName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only on focus loss: an empty name shows a toast and pulls focus
				// back into the field.
				if(!hasFocus){
					strDeploy=edtRealName.getText().toString();
					if(strDeploy.equals("")){
						ToastUtils.showShortToast("请填写姓名", PersonalActivity.this);
						edtRealName.setFocusable(true);
						edtRealName.setFocusableInTouchMode(true);
						edtRealName.requestFocus();
						return;
					}
				}
			}
		});
		
		rlChangePwd=( RelativeLayout) findViewById(R.id.rlChangePwd);
		rlChangePwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(PersonalActivity.this,AccountActivity.class);
				// Request 1000 refreshes the mobile field only when AccountActivity also returns
				// result code 1000.
				startActivityForResult(intent, 1000);
			}
		});
		
		edtMobile = (EditText) findViewById(R.id.edtMobile);

		edtSalonTitle = (EditText) findViewById(R.id.edtSalonTitle);
		edtCutPrice = (EditText) findViewById(R.id.edtCutPrice);
		edtWashPrice = (EditText) findViewById(R.id.edtWashPrice);
		edtMotto = (EditText) findViewById(R.id.edtMotto);
		edtScissorBrand = (EditText) findViewById(R.id.edtScissorBrand);
		edtAchievement = (EditText) findViewById(R.id.edtAchievement);
		imgLevel = (ImageView) findViewById(R.id.imgLevel);//星星
		
		txtLevel = (TextView) findViewById(R.id.txtLevel);
		txtCust=(EditText) findViewById(R.id.edtCust);
		
		edtSalonName=(EditText) findViewById(R.id.edtSalonName);
		edtSalonAddress=(EditText) findViewById(R.id.edtSalonAddress);
		
		// 美发工龄和美发门店电话
		edit_workYear = (EditText) findView(R.id.edit_workYear);
		edit_shopPhone = (EditText) findView(R.id.edit_shopPhone);
		
		imgDel=(ImageView) findViewById(R.id.imgDel);
		imgDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches lead to SalonBindActivity and close this screen; only the warning
				// text depends on whether custId is set.
				if(!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
					builder.setTitle(R.string.prompt).setMessage("解除所属门店时，所属公司（门店）等相关信息将会清除，确定解除此绑定？").setPositiveButton(R.string.string_determine, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(PersonalActivity.this, SalonBindActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//使activity在栈顶不会被重新创建
		        			startActivity(intent);
		        			dialog.dismiss();
							finish();
						}
					}).setNegativeButton(R.string.string_cancel, null).show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
					builder.setTitle(R.string.prompt).setMessage("你尚未绑定门店，确定前往绑定页面？").setPositiveButton(R.string.string_determine, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(PersonalActivity.this, SalonBindActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//使activity在栈顶不会被重新创建
		        			startActivity(intent);
		        			dialog.dismiss();
							finish();
						}
					}).setNegativeButton(R.string.string_cancel, null).show();
				}
			}
		});
		
		txtChange = (TextView) findViewById(R.id.txtChange);
		txtChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a custId the user is sent to SalonChangeActivity; without one, to the
				// binding screen, as in imgDel's handler.
				if(!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
				builder.setTitle(R.string.prompt).setMessage("更改绑定将清除之前绑定的所有信息，重新绑定必须从新审核，确定更换绑定？").setPositiveButton(R.string.string_determine, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(PersonalActivity.this, SalonChangeActivity.class);
	        			startActivity(intent);
	        			dialog.dismiss();
						finish();
					}
				}).setNegativeButton(R.string.string_cancel, null).show();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
					builder.setTitle(R.string.prompt).setMessage("你尚未绑定门店，确定前往绑定页面？").setPositiveButton(R.string.string_determine, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(PersonalActivity.this, SalonBindActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//使activity在栈顶不会被重新创建
		        			startActivity(intent);
		        			dialog.dismiss();
							finish();
						}
					}).setNegativeButton(R.string.string_cancel, null).show();
				}
			}
		});
		
		sf_sex = (ImageView)findViewById(R.id.sf_sex);
		sf_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between male and female, redraws the icon and marks the form as changed,
				// because this toggle has no TextWatcher.
				if(blnsex){
					blnsex=false;
					setButton(blnsex);
				}else{
					blnsex=true;
					setButton(blnsex);
				}
				blnChange=true;
			}
		});
		
		txtSalonName=(TextView) findViewById(R.id.txtSalonName);
		txtSalonAddress=(TextView) findViewById(R.id.txtSalonAddress);
		
		
		// Gives the avatar row the initial focus, so no EditText starts focused.
		rlAvatar.setFocusable(true);
		rlAvatar.setFocusableInTouchMode(true);
		rlAvatar.requestFocus();
		
		
		
		getUserInfo();
        
	}
	
	/**
	 * True shows the male drawable and false the female one.
	 */
	final void setButton(Boolean blntime){
		if(blntime){
			sf_sex.setImageResource(R.drawable.mycustomer_add_man);
        }else{
        	sf_sex.setImageResource(R.drawable.mycustomer_add_woman);
        }
	}
	
	
	
	private void getUserInfo(){
		// Without a custId the company field is cleared; with one, getCustName fills it later from
		// a background request.
		if(StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
			edtRealName.setText(AppConfig.currentUser.realName);
			edtSalonName.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonName));
			edtSalonAddress.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonAddress));
			txtCust.setText("");
		}else{
			edtRealName.setText(AppConfig.currentUser.realName);
			edtSalonName.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonName));
			edtSalonAddress.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonAddress));
			getCustName(txtCust);
		}
		
		// Both blank and the placeholder "手机未填" count as no number. A real number is shown through
		// StringUtils.maskMiddle with arguments 3 and 4. The field stays disabled and changes only
		// after AccountActivity returns.
		if(!StringUtils.emptyIfNull(AppConfig.currentUser.mobile).equals("") && !"手机未填".equals(AppConfig.currentUser.mobile)){
			edtMobile.setText(StringUtils.maskMiddle(AppConfig.currentUser.mobile, 3, 4));
		}else{
			edtMobile.setText("手机未填");
		}
		edtMobile.setEnabled(false);
		
		// When either shopId or custId is set, the salon name and address appear as read-only text
		// views that only show a toast. Otherwise the editable fields are shown and the text views
		// lose their click handlers.
		if(!StringUtils.emptyIfNull(AppConfig.currentUser.shopId).equals("") || !StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
			edtSalonName.setVisibility(View.GONE);
			edtSalonAddress.setVisibility(View.GONE);
			txtSalonName.setVisibility(View.VISIBLE);
			txtSalonAddress.setVisibility(View.VISIBLE);
			txtSalonName.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonName));
			txtSalonAddress.setText(StringUtils.emptyIfNull(AppConfig.currentUser.salonAddress));
			txtSalonName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showNotClickable();
				}
			});
			txtSalonAddress.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showNotClickable();
				}
			});
		}else{
			edtSalonName.setVisibility(View.VISIBLE);
			edtSalonAddress.setVisibility(View.VISIBLE);
			txtSalonName.setVisibility(View.GONE);
			txtSalonAddress.setVisibility(View.GONE);
			txtSalonName.setOnClickListener(null);
			txtSalonAddress.setOnClickListener(null);
		}
		
		// emptyIfNull turns a null price or title into "", so setText never receives null.
		edtSalonTitle.setText(StringUtils.emptyIfNull(AppConfig.currentUser.shopTitle).equals("")?"":AppConfig.currentUser.shopTitle);
		edtCutPrice.setText(StringUtils.emptyIfNull(AppConfig.currentUser.hairdressingPrice).equals("")?"":AppConfig.currentUser.hairdressingPrice);
		edtWashPrice.setText(StringUtils.emptyIfNull(AppConfig.currentUser.modelingPrice).equals("")?"":AppConfig.currentUser.modelingPrice);
		edtMotto.setText(StringUtils.emptyIfNull(AppConfig.currentUser.motto));
		edtScissorBrand.setText(StringUtils.emptyIfNull(AppConfig.currentUser.scissorBrand));
		edtAchievement.setText(StringUtils.emptyIfNull(AppConfig.currentUser.achievement));
		
		edit_shopPhone.setText(StringUtils.emptyIfNull(AppConfig.currentUser.shopPhone));
		// String concatenation shows the number as text, e.g. 5 becomes "5"; savePersonalInfo
		// parses it back.
		edit_workYear.setText(""+AppConfig.currentUser.workYear);
		
		// A blank gender defaults to male. Any non-blank value other than "男" is treated as
		// female.
		if(!StringUtils.emptyIfNull(AppConfig.currentUser.gender).equals("")){
        	if(AppConfig.currentUser.gender.equals("男")){
        		blnsex=true;
        		sf_sex.setImageResource(R.drawable.mycustomer_add_man);
        	}else{
        		blnsex=false;
        		sf_sex.setImageResource(R.drawable.mycustomer_add_woman);
        	}
        }else{
        	blnsex=true;
        	sf_sex.setImageResource(R.drawable.mycustomer_add_man);
        }
		
		getImage();
		getLevel();
		
		
		// Watchers are attached last, after all the setText calls above. The phone and work-year
		// fields get no watcher, so edits there alone do not set blnChange.
		edtRealName.addTextChangedListener(edt_watcher);
		edtSalonTitle.addTextChangedListener(edt_watcher);
		edtCutPrice.addTextChangedListener(edt_watcher);
		edtWashPrice.addTextChangedListener(edt_watcher);
		edtMotto.addTextChangedListener(edt_watcher);
		edtScissorBrand.addTextChangedListener(edt_watcher);
		edtAchievement.addTextChangedListener(edt_watcher);
		
		edtSalonName.addTextChangedListener(edt_watcher);
		edtSalonAddress.addTextChangedListener(edt_watcher);
	}
	
    final void showNotClickable(){
    	ToastUtils.showShortToast("若需编辑，请先至【发现-门店绑定】中解除绑定", PersonalActivity.this);
    }
	
	/**
	 * Stores the full avatar URL in strAvatarName and loads the thumbnail URL into the view, with
	 * R.drawable.noavatar as the fallback image.
	 */
	private void getImage(){
		strAvatarName=AppConfig.currentUser.newAvatarImage;
    	ImageLoaderUtils.loadImage(AppConfig.currentUser.newAvatarThumbnail, imgAvatar, R.drawable.noavatar);
	}
	
	/**
	 * Fetches the client record by custId on a new thread. A non-empty response is parsed as
	 * BokaClient; the company's true name is preferred and custname used when it is blank. The
	 * text is set on the UI thread through myHandler, and errors are only logged.
	 */
	private void getCustName(final EditText text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            	Looper.prepare();
                String url = String.format("http://%s%s/%s", "dns.salon-app.example:22009/F-ZoneService", "/bokaClient", AppConfig.currentUser.custId);
                try {
					String response = HttpUtil.get(url);
					if (!StringUtils.emptyIfNull(response).equals("")) {
						final BokaClient objList = JSON.parseObject(response, BokaClient.class);
						if (objList != null) {
							final String name = StringUtils.emptyIfNull(objList.getCompTrueName()).equals("")?objList.getCustname():objList.getCompTrueName();
							myHandler.post(new Runnable() {
								public void run() {
									text.setText(name);
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e("PersonalActivity", "获取连锁名称错误", e);
				}
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }
	
	/**
	 * Levels 1 to 5 choose one to five star drawables; level 0 hides the stars and shows txtLevel.
	 * Any other level leaves imgLevel visible without setting a new image.
	 */
	private void getLevel(){
		F_User user = AppConfig.currentUser;
		if(!StringUtils.emptyIfNull(String.valueOf(user.userLevelId)).equals("")){
			imgLevel.setVisibility(View.VISIBLE);
    		txtLevel.setVisibility(View.GONE);
			if(user.userLevelId==1){
	    		imgLevel.setImageResource(R.drawable.star_one);
        	}else if(user.userLevelId==2){
        		imgLevel.setImageResource(R.drawable.star_two);
        	}else if(user.userLevelId==3){
        		imgLevel.setImageResource(R.drawable.star_three);
        	}else if(user.userLevelId==4){
        		imgLevel.setImageResource(R.drawable.star_four);
        	}else if(user.userLevelId==5){
        		imgLevel.setImageResource(R.drawable.star_five);
        	}else if(user.userLevelId==0){
        		imgLevel.setVisibility(View.GONE);
        		txtLevel.setVisibility(View.VISIBLE);
        	}
		}else{
			imgLevel.setVisibility(View.GONE);
    		txtLevel.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Recycles the avatar bitmap and deletes the cropped file. Exceptions are swallowed, so
		// super.onDestroy still runs.
		try {
			if(avatarPic!=null && !avatarPic.isRecycled()){
				avatarPic.recycle();
				avatarPic=null;
			}
			FileUtils.deleteCachedAvatar(strCropFile);
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	
	/**
	 * Shows the progress dialog on the UI thread, then fetches the upload token on a worker
	 * thread, since it is a network call.
	 */
	final void submit(){
		progressDialog = ProgressDialog.show(PersonalActivity.this, "提示", "正在提交，请稍后.......");
        new Thread(new Runnable(){
	   	    @Override
	   	    public void run() {
	   	    	strQiNiuToken=UploadTokenService.fetchUploadToken();
	   	    	if(!StringUtils.emptyIfNull(strQiNiuToken).equals("")){
	   	    		uploadImage();
	   	    	}else{
	   	    		sendMsg(2);
	   	    	}
	   	    }
	    }).start();
	}
	
	/**
	 * Runs on submit's worker thread. The object key is a random UUID plus ".jpg", kept in
	 * strUploadFile so fillNewAvatar can build the new URLs. Bytes rejected by
	 * ImageUtil.isValidBytes, or any exception, end in message 2.
	 */
	final void uploadImage(){
		try {
			uploadManager=new j();
			String fileKey = UuidUtil.randomUuid();
        	strUploadFile=fileKey+".jpg";
        	byte[] data=null;
        	data=ImageUtil.bitmapToBytes(avatarPic);
        	if(!ImageUtil.isValidBytes(data)){
        		waitUploadSucc(false);
        		return;
        	}
        	uploadManager.a(data, (fileKey+".jpg"), strQiNiuToken, new h() {
				@Override
				public void complete(String key, m info, JSONObject response) {
					// The flag info.a() from the completion callback decides between message 1 and
					// message 2.
					waitUploadSucc(info.a());
				}
			}, null);	
		} catch (Exception e) {
			sendMsg(2);
    		Log.e("PersonalActivity", "上传图片至七牛服务器错误", e);
		}
		
	}
	
	/**
	 * Maps the upload outcome to the message codes: true becomes 1 (continue saving) and false
	 * becomes 2 (fail).
	 */
	final void waitUploadSucc(boolean isSucc){
		if(isSucc){
			sendMsg(1);
		}else{
			sendMsg(2);
		}
	}
	
	/**
	 * Posts to myHandler1, so the outcome is handled on the main thread no matter which thread
	 * calls this.
	 */
	final void sendMsg(int intWhat){
		Message message = new Message();
		message.what = intWhat;
		myHandler1.sendMessage(message);
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:{
					savePersonalInfo();
					break;
				}
				case 2:{
					if (progressDialog!=null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					ToastUtils.showShortToast("保存信息失败", PersonalActivity.this);
					break;
				}
			}
		}
	};
	
	final void savePersonalInfo(){
		// Reuses the dialog from submit when it is still showing, so the avatar path does not
		// stack a second one.
		if (progressDialog==null || !progressDialog.isShowing()){
			progressDialog = ProgressDialog.show(PersonalActivity.this, "提示", "正在提交，请稍后......");
		}
		
		new Thread(new Runnable(){
		    @Override
		    public void run() {
		    	if(updateBokaAvatar){
		    		// The avatar URLs are rewritten before the form fields are copied, using
		    		// strUploadFile from the finished upload.
		    		fillNewAvatar();
		    	}
		    	
		    	try {
		    		AppConfig.currentUser.realName=edtRealName.getText().toString();
					AppConfig.currentUser.shopTitle = edtSalonTitle.getText().toString(); 
					AppConfig.currentUser.hairdressingPrice = edtCutPrice.getText().toString();
					AppConfig.currentUser.modelingPrice = edtWashPrice.getText().toString();
					AppConfig.currentUser.motto = edtMotto.getText().toString();
					AppConfig.currentUser.scissorBrand = edtScissorBrand.getText().toString();
					AppConfig.currentUser.achievement = edtAchievement.getText().toString();
					
					AppConfig.currentUser.gender = blnsex?"男":"女";
					
					// Salon name and address are copied back only when shopId is blank.
					if(StringUtils.emptyIfNull(AppConfig.currentUser.shopId).equals("")){
						AppConfig.currentUser.salonName = edtSalonName.getText().toString();
						AppConfig.currentUser.salonAddress = edtSalonAddress.getText().toString();
					}
					
					AppConfig.currentUser.shopPhone=edit_shopPhone.getText().toString();
					// "" becomes 0 and "3" becomes 3. Text such as "3a" throws, which falls into
					// the catch below and shows the failure toast; fields assigned before this
					// line stay updated.
					AppConfig.currentUser.workYear=edit_workYear.getText().toString().equals("")?0:Integer.valueOf(edit_workYear.getText().toString());

					// Clears updateBokaAvatar, so the next Save without a new pick skips the
					// upload.
					if(updateBokaAvatar){
				    	saveBokaAvatar();
		            }
					// The dialog is dismissed and the dirty flag cleared on the UI thread, only
					// after every field has been copied without an exception.
					myHandler.post(new Runnable() {
						public void run() {
							if (progressDialog!=null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
							blnChange=false;
						}
					});
				} catch (Exception e) {
					sendMsg(2);
				}
		    }
	    }).start();
	}

	/**
	 * Resets updateBokaAvatar on a separate thread; the rewritten URLs are already in currentUser
	 * by this point.
	 */
	final void saveBokaAvatar() {
		new Thread(new Runnable(){
		    @Override
		    public void run() {
		    	// 新头像地址已写入当前用户，标记为已保存
		    	updateBokaAvatar=false;
		    }
	    }).start();
	}
	
	/**
	 * Depends on strUploadFile, which uploadImage sets, so it is meaningful only after a
	 * successful upload.
	 */
	final void fillNewAvatar(){
		if(updateBokaAvatar){
			// When newAvatarThumbnail contains '?', everything from its last '?' is
			// carried onto the new thumbnail URL, so ".../old.jpg?x=1" becomes
			// ".../<uuid>.jpg?x=1". The full image URL gets no suffix.
			String oldThumb = AppConfig.currentUser.newAvatarThumbnail;
			String tempSuffix = (oldThumb != null && oldThumb.lastIndexOf("?") >= 0) ? oldThumb.substring(oldThumb.lastIndexOf("?")) : "";
			// The full image URL is the fixed image-host prefix followed by the uploaded file
			// name.
			AppConfig.currentUser.newAvatarImage="http://img2.images.example/"+strUploadFile;
			AppConfig.currentUser.newAvatarThumbnail="http://img2.images.example/"+strUploadFile+tempSuffix;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode){
			case 2:
				if (resultCode == RESULT_OK && data != null) { // 返回多张照片的路径
			        mSelectPath = data.getStringArrayListExtra("select_result");
		            // A null or empty result list returns early, before blnChange is set below.
		            if(mSelectPath==null || mSelectPath.size()==0){
		            	ToastUtils.showShortToast("所选照片无效，请重新选择", PersonalActivity.this);
		            	return;
		            }
		            // Single-select mode is requested, so only the first path is used.
		            photo_path=mSelectPath.get(0);
		            // Posting with a 1 ms delay starts the cropper after this result callback has
		            // returned.
		            new Handler().postDelayed(new Runnable() {				
						@Override
						public void run() {
							Intent intent = new Intent(PersonalActivity.this, CropperActivity.class);
				 	   	    startActivityForResult(intent, 4);
						}
				    }, 1);
		    	}
				break;
			case 4:
				if(data != null){
					// The "bitmap" extra carries a file path. Only when it decodes to a non-null
					// bitmap is the preview replaced and the avatar marked for upload.
					strCropFile=data.getStringExtra("bitmap");
					if(!StringUtils.emptyIfNull(strCropFile).equals("")){
						avatarPic = me.nereo.multi_image_selector.c.a_2.b(strCropFile);
						if(null != avatarPic) {
							imgAvatar.setImageBitmap(avatarPic);
							updateBokaAvatar=true;
						}
					}
				}
				break;			
			case 1000:
				if(resultCode==1000){
					edtMobile.setText(StringUtils.maskMiddle(AppConfig.currentUser.mobile, 3, 4));
				}
				break;
			}
			// Reached for every handled request code unless an early return or an exception skips
			// it.
			blnChange=true;
        } catch (Exception e) {
        	Log.e("PersonalActivity", "获取选择的照片错误", e);
        }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Strips the image-host prefix, so prefix plus "abc.jpg" gives "abc.jpg". Blank input and the
	 * prefix followed by the text "null" both give "".
	 */
	final String getAvatarName(String img){
		if(!StringUtils.emptyIfNull(img).equals("") && !img.equals("http://img2.images.example/null")){
			return img.replace("http://img2.images.example/", "");
		}else{
			return "";
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
	    // Touches that reach the activity hide the soft keyboard for the currently focused view.
	    if(event.getAction() == MotionEvent.ACTION_DOWN) {  
	            // 获取InputMethodManager，并隐藏输入法键盘  
	        InputMethodManager imm = (InputMethodManager)  
	                getSystemService(Context.INPUT_METHOD_SERVICE);  
	        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {  
	            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        }   
	    }  
	    return super.onTouchEvent(event);  
	} 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		boolean flag= true; 
		// A Back key-down with unsaved edits shows the confirm dialog and returns false without
		// calling super, so the default back handling does not run.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if(blnChange){
				new AlertDialog.Builder(PersonalActivity.this)
	            .setTitle("提示")
	            .setMessage("您修改的内容还未保存，是否放弃此次编辑？")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                @Override  
	                public void onClick(DialogInterface dialog, int which) {
	                	finish();
	                }
	            })
	            .setNegativeButton("取消", null).show(); 
				flag=false;
			}else{
				// With no edits, and for every other key, the default dispatch decides the result.
				flag = super.dispatchKeyEvent(event);
			}
		}else{
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
	

}
