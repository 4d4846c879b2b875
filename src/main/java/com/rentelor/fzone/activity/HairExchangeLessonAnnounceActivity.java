/*
 * Lets a user fill in a course announcement application for a group, or view and resubmit an
 * existing one. The base class hooks initData, initView and dataBind read the group id, name and
 * owner from the intent, bind the widgets, and fetch any stored application; fillData and
 * setApplyButton then lock or unlock the form according to its status. Pressing apply runs
 * validate and then submit, which gets an upload token, uploads the gallery image under a random
 * .jpg name, and only then calls save to add a new application or reapply. The fields photo_path,
 * avatarPic, strUploadFile and blnModify carry state between these asynchronous steps.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.CourseApply;
import com.rentelor.fzone.listener.CharCountWatcher;
import com.rentelor.fzone.popup.CalendarPopupWindow;
import com.rentelor.fzone.service.GroupCourseService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.KeyboardUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.view.pickview.ArrayWheelAdapter;
import com.rentelor.fzone.view.pickview.OnWheelChangedListener;
import com.rentelor.fzone.view.pickview.WheelView;

import org.json.JSONObject;

import java.io.File;

public class HairExchangeLessonAnnounceActivity extends MallBaseActivity implements
		View.OnTouchListener {

	TextView txtGroupName;
	private EditText edtLessonTheme;// 主题
	private LinearLayout llFree;// 免费
	private ImageView imgFree;
	private LinearLayout llPay;// 收费
	private ImageView imgPay;
	TextView txtGroupAdmin;// 群主
	private EditText edtShareTeacher;// 分享老师
	private EditText edtTeacherMemo;// 老师说明
	private RelativeLayout rlLessonDate;// 开课日期
	private TextView txtLessonDate;
	private RelativeLayout rlLessonTime;// 开课时间
	TextView txtLessonTime;
	private EditText edtPayMemo;// 付款备注
	private TextView txtRemain;// 课程备注剩余
	private EditText edtLessonMemo;// 课程备注
	/**
	 * Limit handed to CharCountWatcher together with txtRemain, which receives the remaining-count
	 * display.
	 */
	private static final int EDIT_LESSON_MEMO_INPUT_LIMIT = 200;
	private EditText edtAdvertiseLink;// 广告链接
	private RelativeLayout rlAdvertiseAdd;// 广告配图-上传
	private RelativeLayout rlAdvertise;
	private ImageView imgAdvertise;// 广告配图
	private ImageView imgAdvertiseReUpload;// 广告配图-重传
	private TextView btnApply;// 我要申请

	/**
	 * True means a free course; fillCourseApply sends true as course type 1 and false as 2, and
	 * fillData maps type 1 back to true.
	 */
	private boolean blnFree = true;
	private Context context;

	/**
	 * Set by the wheel listener only after the user scrolls; if the dialog is confirmed without
	 * scrolling, strTime[0] is used instead of strT.
	 */
	boolean blnStartChange = false;
	String strT;
	/**
	 * Start-time choices offered by the wheel, one per hour from 18:00 to 23:00.
	 */
	String[] strTime = new String[] { "18:00", "19:00", "20:00", "21:00", "22:00", "23:00" };
	/**
	 * Static, so one value is shared by every instance of this activity. It holds the path read
	 * from the media DATA column; empty means no new image has been picked.
	 */
	private static String photo_path;
	/**
	 * Bitmap decoded from photo_path; it is the image that uploadImage turns into bytes, and
	 * onDestroy recycles it.
	 */
	private Bitmap avatarPic;
	private UploadTokenService uploadQiNiuService;
	/**
	 * Becomes true only in onClick, for a stored application whose status is neither 0 nor 1. It
	 * lets validate accept the stored image, lets submit skip the upload, and makes
	 * fillCourseApply reuse the stored image name.
	 */
	private boolean blnModify = false;// 是否是重新申请

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hairexchange_lesson_announce);
	}

	@Override
	protected void initData() {
		super.initData();
		context=this;		
		// Both services get this activity as their context; groupService loads and saves
		// applications, and uploadQiNiuService supplies upload tokens.
		groupService=new GroupCourseService(context);
		uploadQiNiuService=new UploadTokenService(context);
		Intent intent = super.getIntent();
		// groupId is used both to fetch the stored application and as the group id of the one that
		// is saved.
		groupId = intent.getStringExtra("groupId");
		groupName = intent.getStringExtra("groupName");
		groupOwner = intent.getStringExtra("groupOwner");

		RemoteLog.addLog("查看课程公告申请");
	}

	@Override
	protected void initView() {
		super.initView();

		txtGroupName = (TextView) findView(R.id.txtGroupName);
		edtLessonTheme = (EditText) findView(R.id.edtLessonTheme);
		llFree = (LinearLayout) findView(R.id.llFree);
		llFree.setOnClickListener(this);
		imgFree = (ImageView) findView(R.id.imgFree);
		llPay = (LinearLayout) findView(R.id.llPay);
		llPay.setOnClickListener(this);
		imgPay = (ImageView) findView(R.id.imgPay);
		txtGroupAdmin = (TextView) findView(R.id.txtGroupAdmin);
		edtShareTeacher = (EditText) findView(R.id.edtShareTeacher);
		edtTeacherMemo = (EditText) findView(R.id.edtTeacherMemo);
		// The three multi-line fields get the touch listener so they can scroll their own text.
		edtTeacherMemo.setOnTouchListener(this);
		rlLessonDate = (RelativeLayout) findView(R.id.rlLessonDate);
		rlLessonDate.setOnClickListener(this);
		txtLessonDate = (TextView) findView(R.id.txtLessonDate);
		rlLessonTime = (RelativeLayout) findView(R.id.rlLessonTime);
		rlLessonTime.setOnClickListener(this);
		txtLessonTime = (TextView) findView(R.id.txtLessonTime);
		edtPayMemo = (EditText) findView(R.id.edtPayMemo);
		edtPayMemo.setOnTouchListener(this);
		txtRemain = (TextView) findView(R.id.txtRemain);
		edtLessonMemo = (EditText) findView(R.id.edtLessonMemo);
		edtLessonMemo.setOnTouchListener(this);
		edtLessonMemo.addTextChangedListener(new CharCountWatcher(context,
				edtLessonMemo, txtRemain, EDIT_LESSON_MEMO_INPUT_LIMIT, true));
		edtAdvertiseLink = (EditText) findView(R.id.edtAdvertiseLink);
		rlAdvertiseAdd = (RelativeLayout) findView(R.id.rlAdvertiseAdd);
		rlAdvertise = (RelativeLayout) findView(R.id.rlAdvertise);
		imgAdvertise = (ImageView) findView(R.id.imgAdvertise);
		imgAdvertiseReUpload = (ImageView) findView(R.id.imgAdvertiseReUpload);
		// No click listener is set here; defApplyButton attaches or removes it once setApplyButton
		// runs from dataBind's callback.
		btnApply = (TextView) findView(R.id.btnApply);

		// Moving focus to the non-editable group name stops the edit fields from taking focus when
		// the screen opens.
		txtGroupName.setFocusable(true);
		txtGroupName.setFocusableInTouchMode(true);
		txtGroupName.requestFocus();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Asks the enclosing view not to intercept this gesture, so the field scrolls itself;
		// returning false leaves the normal touch handling in place.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Each option reacts only when it is not already selected, so repeated taps do not redraw
		// the icons.
		case R.id.llFree:
			if (!blnFree) {
				setCourseType(true);
			}
			break;
		case R.id.llPay:
			if (blnFree) {
				setCourseType(false);
			}
			break;
		case R.id.btnApply:
			// Goes on only when there is no application yet or its status is not 0 or 1; for
			// example, status -1 passes and status 0 is ignored.
			if (courseApply == null
					|| !(courseApply.getApplyStatus() == 0 || courseApply
							.getApplyStatus() == 1))// 非-申请中&&已完成
			{
				// The same test without the null case, so blnModify is set only when a stored
				// application is being resubmitted.
				if (courseApply != null
						&& (courseApply.getApplyStatus() != 0 && courseApply
								.getApplyStatus() != 1)) {
					blnModify = true;
				}

				// The button is disabled before validating so a second tap cannot start another
				// submit; a validation failure and every error path later re-enable it.
				setApplyEnable(false);

				if (!validate()) {
					setApplyEnable(true);

					return;
				}

				submit();
			}

			break;
		case R.id.rlLessonDate:
			KeyboardUtil.hideKeyboard(this);

			// The current date text is passed as the initial value, or null when it is empty.
			CalendarPopupWindow datePopupWindow = new CalendarPopupWindow(
					context,
					txtLessonDate,
					StringUtils.emptyIfNull(txtLessonDate.getText().toString())
					.equals("") ? null : txtLessonDate.getText().toString());
			datePopupWindow.setAllowPastDate(true);
			datePopupWindow.setMode(2);
			break;
		case R.id.rlLessonTime:
			KeyboardUtil.hideKeyboard(this);

			// Reset on each opening because strT keeps the value from any earlier dialog.
			blnStartChange = false;

			WheelView wvTime = new WheelView(context);
			wvTime.setVisibleItems(5);
			wvTime.setAdapter(new ArrayWheelAdapter<String>(strTime));
			wvTime.setCurrentItem(0);

			wvTime.setOnWheelChangedListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue,
						int newValue) {
					blnStartChange = true;

					strT = strTime[newValue];
				}

			});

			new AlertDialog.Builder(context).setTitle("请选择时间")
					.setView(wvTime)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Without a scroll the wheel still shows item 0, so strTime[0]
							// ("18:00") is written rather than a stale strT.
							if (blnStartChange) {
								txtLessonTime.setText(strT);
							} else {
								txtLessonTime.setText(strTime[0]);
							}
						}
					}).setNegativeButton("取消", null).show();

			break;
		case R.id.rlAdvertiseAdd:
		case R.id.imgAdvertiseReUpload:
			// The add box and the re-upload icon share one dialog whose only item, index 0, opens
			// the gallery.
			new AlertDialog.Builder(context)
					.setTitle("请选择操作")
					.setCancelable(false)
					.setItems(
							new CharSequence[] { "从相册选择" },
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 选择本地照片
									if (0 == which) {
										takeFromGallery();
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Any exception here is swallowed so that super.onDestroy still runs.
			if (avatarPic != null && !avatarPic.isRecycled()) {
				avatarPic.recycle();
				avatarPic = null;
			}
			System.gc();
		} catch (Exception ex) {

		}

		super.onDestroy();
	}

	/**
	 * Despite its name the parameter is a boolean; true marks the free option as checked and the
	 * paid one as unchecked.
	 */
	private void setCourseType(boolean strFree) {
		blnFree = strFree;

		if (blnFree) {
			imgFree.setImageResource(R.drawable.img_baidu_accept);
			imgPay.setImageResource(R.drawable.img_myprice_uncheck);
		} else {
			imgFree.setImageResource(R.drawable.img_myprice_uncheck);
			imgPay.setImageResource(R.drawable.img_baidu_accept);
		}
	}

	

	public void takeFromGallery() {
		/**
		 * 调用相册
		 */
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// Request code 1919 is the one onActivityResult tests for before reading the picked image.
		startActivityForResult(intent, 1919);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == 1919) {

				// If the picker returns no intent, this throws and the catch below logs the error.
				Uri uri = data.getData();

				String[] proj = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(uri, proj, null, null, null);

				try {
					cursor.moveToFirst();

					// The file path comes from the first row's DATA column and is kept in the
					// static photo_path.
					photo_path = cursor.getString(cursor.getColumnIndex(proj[0]));
				} finally {
					cursor.close();
				}

			}

			// This runs for every request code, so any photo_path already set is decoded again.
			if (!StringUtils.emptyIfNull(photo_path).equals("")) {
				avatarPic = ImageUtil.loadImage(photo_path);

				if (avatarPic != null) {
					Glide.with(context).load(new File(photo_path)).into(imgAdvertise);
					
					// A picked image is shown with its re-upload icon, and only that icon stays
					// clickable (mode 2).
					setAdvertiseShow(true, true);
					setAdvertiseClick(2);
				}
			}
		} catch (Exception ex) {
			Log.e("HairExchangeSetupCollegeInfoActivity", "获取选择的照片错误", ex);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private GroupCourseService groupService;	
	private String groupId;// 圈Id
	String groupName;
	String groupOwner;
	
	@Override
	protected void dataBind() {
		groupService.getCourseApply(groupId, new ResultCallback<CourseApply>(){

			@Override
			public void onSucceed(CourseApply result) {
				// A null result means no application exists yet, so the form is opened for a first
				// application with status 2.
				if(result!=null){
					courseApply=result;
					
					fillData();
				}
				else{
					//没有申请过课程公告
					setApplyButton(2);
				}
	
				// The group name and owner are filled in only on success; on error only a toast is
				// shown.
				txtGroupName.setText(StringUtils.emptyIfNull(groupName));
				txtGroupAdmin.setText(StringUtils.emptyIfNull(groupOwner));			
			}

			@Override
			public void onError(String url, Exception ex, String errorMsg) {
				showToast("加载数据失败，请稍后再试");				
			}
			
		});
	}
	
	/**
	 * The application loaded from the server, or null if none exists; save uses null to choose
	 * between adding and reapplying.
	 */
	CourseApply courseApply;
	
	final void fillData(){
		edtLessonTheme.setText(StringUtils.emptyIfNull(courseApply.getCourseTitle()));

		blnFree=courseApply.getCourseType()==1?true:false;
		setCourseType(blnFree);
		edtShareTeacher.setText(StringUtils.emptyIfNull(courseApply.getTeacher()));
		edtTeacherMemo.setText(StringUtils.emptyIfNull(courseApply.getTeacherDesc()));
		// The stored date is reformatted as yyyy-MM-dd before it is shown.
		txtLessonDate.setText(DateUtil.formatDate(StringUtils.emptyIfNull(courseApply.getCourseDate()),"yyyy-MM-dd"));
		txtLessonTime.setText(StringUtils.emptyIfNull(courseApply.getCourseTime()));
		edtPayMemo.setText(StringUtils.emptyIfNull(courseApply.getPayDesc()));
		edtLessonMemo.setText(StringUtils.emptyIfNull(courseApply.getCourseDesc()));
		edtAdvertiseLink.setText(StringUtils.emptyIfNull(courseApply.getCourseUrl()));
		
		// The stored image is shown only when both its name and its URL are non-empty.
		if(!StringUtils.emptyIfNull(courseApply.getCourseImage()).equals("")&&!StringUtils.emptyIfNull(courseApply.getCourseImageUrl()).equals("")){
			Glide.with(context).load(courseApply.getCourseImageUrl()).into(imgAdvertise);
		}
		
		setApplyButton(courseApply.getApplyStatus());
	}
	
	/**
	 * 申请状态：0-申请中，1-已完成，-1-重新申请,2-我要申请（跟0/1/-1无关）
	 */
	final void setApplyButton(int applyStatus){	
		switch(applyStatus){
		case -1:
			btnApply.setText("重新申请");
			defApplyButton(true);
			allControlEnable(true,applyStatus);
			break;
		case 0:
			btnApply.setText("申请中");
			defApplyButton(false);
			allControlEnable(false,applyStatus);
			break;
		case 1:
			btnApply.setText("已完成");
			defApplyButton(false);
			allControlEnable(false,applyStatus);
			break;
		case 2:
			btnApply.setText("我要申请");			
			defApplyButton(true);
			allControlEnable(true,applyStatus);
			break;
		}			
		
		// Made visible for any status, including values that match no case and so leave the text
		// and the listener unchanged.
		btnApply.setVisibility(View.VISIBLE);
	}
	
	private void defApplyButton(boolean enable){	
		if(enable){
			btnApply.setBackgroundResource(R.drawable.img_login);
			btnApply.setTextColor(getResources().getColor(R.color.myprice_hair_type_price));
			btnApply.setOnClickListener(this);			
		}
		else{			
			btnApply.setBackgroundResource(R.drawable.input_new_login);	
			btnApply.setTextColor(getResources().getColor(R.color.white));
			// Removing the listener is what blocks taps for statuses 0 and 1, since setApplyButton
			// does not call setEnabled.
			btnApply.setOnClickListener(null);
		}
	}
	
	final void setApplyEnable(boolean enable){	
		// Unlike defApplyButton alone, this also changes the enabled state, so it is used around
		// submit.
		btnApply.setEnabled(enable);
		defApplyButton(enable);
	}
	
	private void allControlEnable(boolean blnEnable,int applyStatus){
		// The text fields are only ever made unfocusable here; the true case leaves them as they
		// are.
		if(!blnEnable){
			setFocusable(edtLessonTheme,blnEnable);
			setFocusable(edtShareTeacher,blnEnable);
			setFocusable(edtTeacherMemo,blnEnable);
			setFocusable(edtPayMemo,blnEnable);
			setFocusable(edtLessonMemo,blnEnable);
			setFocusable(edtAdvertiseLink,blnEnable);
		}
		
		llFree.setClickable(blnEnable);
		llPay.setClickable(blnEnable);		
		rlLessonDate.setClickable(blnEnable);
		rlLessonTime.setClickable(blnEnable);
		
		// Example: status 0 with a stored image shows it without the re-upload icon and with no
		// clicks (mode 3); status -1 without an image shows the add box with its click enabled
		// (mode 1).
		if(courseApply!=null
				&&!StringUtils.emptyIfNull(courseApply.getCourseImage()).equals("")
				&&!StringUtils.emptyIfNull(courseApply.getCourseImageUrl()).equals("")){
			if(applyStatus==-1){
				setAdvertiseShow(true, true);
				setAdvertiseClick(2);				
			}
			else{
				setAdvertiseShow(true, false);
				setAdvertiseClick(3);
			}
		}
		else if(applyStatus==-1||applyStatus==2){
			setAdvertiseShow(false, true);
			setAdvertiseClick(1);
		}
		else{
			setAdvertiseShow(false, false);
			setAdvertiseClick(3);
		}
	}
	
	private void setAdvertiseShow(boolean imgShowVisible,boolean reUoloadShowVisible){
		// The second flag matters only when the image is shown; otherwise the add box replaces the
		// whole image area.
		if(imgShowVisible){
			rlAdvertiseAdd.setVisibility(View.GONE);
			rlAdvertise.setVisibility(View.VISIBLE);
			
			imgAdvertiseReUpload.setVisibility(reUoloadShowVisible?View.VISIBLE:View.GONE);
		}
		else{
			rlAdvertiseAdd.setVisibility(View.VISIBLE);
			rlAdvertise.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置启用哪个图片按钮
	 * @param mode 1-Add 2-ReUpload 3-Null
	 */
	private void setAdvertiseClick(int mode){
		// Values other than 1, 2 and 3 leave both listeners unchanged.
		switch(mode){
		case 1:
			rlAdvertiseAdd.setOnClickListener(this);
			imgAdvertiseReUpload.setOnClickListener(null);
			break;
		case 2:
			rlAdvertiseAdd.setOnClickListener(null);
			imgAdvertiseReUpload.setOnClickListener(this);
			break;
		case 3:
			rlAdvertiseAdd.setOnClickListener(null);
			imgAdvertiseReUpload.setOnClickListener(null);
			break;
		}
	}
	
	private void setFocusable(EditText edt,boolean blnEnable){
		// Both flags are set so the field loses or regains focus by key and by touch alike.
		edt.setFocusable(blnEnable);
		edt.setFocusableInTouchMode(blnEnable);
	}
	
	private boolean validate(){
		// Checks run in order and only the first failure is reported.
		String strError="";
		
		if(StringUtils.emptyIfNull(edtLessonTheme.getText().toString().trim()).equals("")){
			strError="课程主题不可为空";
		}
		else if(StringUtils.emptyIfNull(txtGroupAdmin.getText().toString()).equals("")){
			strError="群主不可为空";
		}
		else if(StringUtils.emptyIfNull(edtShareTeacher.getText().toString().trim()).equals("")){
			strError="分享老师不可为空";
		}
		else if(StringUtils.emptyIfNull(txtLessonDate.getText().toString().trim()).equals("")){
			strError="开课日期不可为空";
		}
		else if(StringUtils.emptyIfNull(txtLessonTime.getText().toString().trim()).equals("")){
			strError="开课时间不可为空";
		}
		else if(StringUtils.emptyIfNull(edtAdvertiseLink.getText().toString().trim()).equals("")){
			strError="广告链接不可为空";
		}
		else if(!blnModify&&(StringUtils.emptyIfNull(photo_path).equals("")||avatarPic==null)){
			strError="广告图片不可为空";
		}
		else if(blnModify&&courseApply!=null&&StringUtils.emptyIfNull(courseApply.getCourseImage()).equals("")&&(StringUtils.emptyIfNull(photo_path).equals("")||avatarPic==null)){
			strError="广告图片不可为空";
		}
		
		if(!StringUtils.emptyIfNull(strError).equals("")){
			ToastUtils.showShortToast(strError, context);
			return false;
		}
		else{
			return true;
		}		
	}
	
	String strQiNiuToken="";
	private String strUploadFile;

	private void submit() {
		showProDialog();
		
		// 上传图片
		if (!StringUtils.emptyIfNull(photo_path).equals("") && avatarPic != null) {
			uploadQiNiuService.requestUploadToken(new ResultCallback<String>(){

				@Override
				public void onSucceed(String result) {
					if(!StringUtils.emptyIfNull(result).equals("")){
						strQiNiuToken=result;
						
						uploadImage();
					}
					else{
						showError(2);
					}
				}

				@Override
				public void onError(String url, Exception ex, String errorMsg) {
					showError(2);
				}
				
			});		
		} else if (blnModify) {
			save();
		} else {
			// Error 2 gives the image upload failure message.
			showError(2);
		}
	}

	final void uploadImage() {
		try {
			j uploader = new j();

			strUploadFile = "";

			// The random UUID plus ".jpg" becomes strUploadFile, which fillCourseApply later
			// stores as the course image.
			String uploadImageName=UuidUtil.randomUuid();
			strUploadFile = uploadImageName + ".jpg";			
			byte[] imgByte=ImageUtil.bitmapToBytes(avatarPic);
			
			// Bytes that fail the check take the failure path without calling the upload.
			if(!ImageUtil.isValidBytes(imgByte)){
				waitUploadSucc(false);
			}
			else{
				uploader.a(imgByte,strUploadFile, strQiNiuToken, new h() {
					public void complete(String arg0, m arg1, JSONObject arg2) {
						// The boolean from arg1.a() decides whether save runs or error 1 is shown.
						waitUploadSucc(arg1.a());
					}
				}, null);
			}
		} catch (Exception ex) {
			showError(1);
		}
	}
	
	final void waitUploadSucc(boolean blnSucc) {		
		if (blnSucc) {
			save();
		} else {
			showError(1);
		}
	}

	final void showError(int error) {
		// Every error path closes the progress dialog and re-enables the button so the user can
		// try again.
		disMissProDialog();
		
		if(error==1){
			if(blnModify){
				showToast("重新申请失败");
			}
			else{
				showToast("申请失败");
			}
		}
		else{
			showToast("广告配图上传失败，请稍后再试");
		}

		setApplyEnable(true);
	}
	
	private void save() {
		CourseApply courseApply= fillCourseApply();
		
		// A null loaded application means a first application; a status of -1 means a
		// resubmission.
		if(this.courseApply==null){
			apply(courseApply);
		}
		else if(this.courseApply.getApplyStatus()==-1){
			reapply(courseApply);
		}
	}
	
	private CourseApply fillCourseApply(){
		CourseApply courseApply= new CourseApply();
		courseApply.setGroupId(groupId);
		courseApply.setCourseTitle(edtLessonTheme.getText().toString().trim());
		courseApply.setCourseType(blnFree?1:2);
		courseApply.setTeacher(edtShareTeacher.getText().toString().trim());
		courseApply.setTeacherDesc(StringUtils.emptyIfNull(edtTeacherMemo.getText().toString().trim()));
		courseApply.setCourseDate(StringUtils.emptyIfNull(txtLessonDate.getText().toString()));
		courseApply.setCourseTime(StringUtils.emptyIfNull(txtLessonTime.getText().toString()));
		courseApply.setPayDesc(StringUtils.emptyIfNull(edtPayMemo.getText().toString().trim()));
		courseApply.setCourseDesc(StringUtils.emptyIfNull(edtLessonMemo.getText().toString().trim()));
		courseApply.setCourseUrl(StringUtils.emptyIfNull(edtAdvertiseLink.getText().toString().trim()));
		// The new upload's name wins; otherwise a resubmission keeps the stored name, and
		// otherwise the image is left unset.
		if(!StringUtils.emptyIfNull(photo_path).equals("") && avatarPic != null&&!StringUtils.emptyIfNull(strUploadFile).equals("")){
			courseApply.setCourseImage(strUploadFile);									
		}
		else if(blnModify&&this.courseApply!=null){
			courseApply.setCourseImage(StringUtils.emptyIfNull(this.courseApply.getCourseImage()));
		}
		
		return courseApply;
	}
	
	private void apply(CourseApply courseApply){
		groupService.addCourseApply(courseApply, new ResultCallback<String>(){

			@Override
			public void onSucceed(String result) {
				// On success the result is set to RESULT_OK and the activity closes; on error the
				// server's message is shown, or a default when it is empty.
				disMissProDialog();
				
				showToast("申请成功");
				
				RemoteLog.addLog("课程公告申请");

				setResult(RESULT_OK);
				
				finish();
			}

			@Override
			public void onError(String url, Exception ex, String errorMsg) {
				disMissProDialog();
				
				if (StringUtils.emptyIfNull(errorMsg).equals(""))
					errorMsg = "申请失败";
				
				showToast(errorMsg);
				setApplyEnable(true);
			}		
		});
	}
	
	private void reapply(CourseApply courseApply){
		groupService.reapplyCourseApply(courseApply, new ResultCallback<String>(){

			@Override
			public void onSucceed(String result) {
				// Works like apply but calls the reapply service and uses the resubmission
				// messages and log entry.
				disMissProDialog();
				
				showToast("重新申请成功");
				
				RemoteLog.addLog("课程公告重新申请");
				
				setResult(RESULT_OK);
				
				finish();			
			}

			@Override
			public void onError(String url, Exception ex, String errorMsg) {
				disMissProDialog();
				
				if (StringUtils.emptyIfNull(errorMsg).equals(""))
					errorMsg = "重新申请失败";
				
				showToast(errorMsg);
				setApplyEnable(true);
			}
			
		});
	}
}
