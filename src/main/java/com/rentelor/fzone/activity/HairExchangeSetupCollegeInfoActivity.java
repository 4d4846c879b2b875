/*
 * Lets a user create a new chat group or edit an existing one. It collects a logo image, a name, a
 * description and a join rule (a six-character password or a fee); type 1 groups also get a school
 * name and begin/end dates, and other types get a city. Network calls run on plain background
 * threads that report back by passing integer codes to sendMsg, and myHandler turns each code into
 * UI updates or the next step on the main thread. Submitting chains validate, submit, an optional
 * image upload, and then save or modify, each step started by a handler message. The fields
 * photo_path, avatarPic, group and strUploadFile carry state between these steps, and setParam
 * reads them to build the request body.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Group;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_School;
import com.rentelor.fzone.listener.EmojiTextWatcher;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imGroupSQL.GroupDao;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.view.calendarview.KCalendar;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 群信息设置页面
 */
public class HairExchangeSetupCollegeInfoActivity extends ActivityWrapper {
	TextView txtCity, txtCollegeBegin, txtCollegeEnd, btnSubmit;
	ImageView imgUpload;
	/**
	 * Bitmap decoded from photo_path in onActivityResult. While it is null, no new logo counts as
	 * chosen. onDestroy recycles it.
	 */
	Bitmap avatarPic;
	EditText et_EnterToken, et_CollegeName, et_LessonName, et_LessonDesc,
			et_EnterFee;
	/**
	 * Static, so the path handed to the camera outlives this instance. onCreate clears it only
	 * when there is no saved state, so a recreated activity can still load the photo when the
	 * camera returns.
	 */
	static String photo_path;
	private LinearLayout llCollegeName;
	private RelativeLayout rlCity;
	private View vw, vw01, vw02;
	private LinearLayout llBeginDate;
	private LinearLayout llEndDate;
	private TextView btnBack;
	private TextView txtLessonName;
	private TextView txtLessonDesc;
	private LinearLayout llToken;
	private LinearLayout llPay;
	private ImageView imgEnterToken;
	private ImageView imgPay;
	private LinearLayout llTokenInput;
	private LinearLayout llPayInput;

	// 进入此页面的群类型
	int intGroupType = 0;
	/**
	 * Last day tapped in the calendar popup, as a yyyy-MM-dd string. It is shared by the begin and
	 * end pickers, so opening either one jumps to the month of the previous pick.
	 */
	String date = null;
	/**
	 * Tells the popup's confirm button whether to write into the begin or the end date field.
	 */
	boolean blnBeginDateClick = true;// 开始日期是否点击
	/**
	 * True when the intent carried a non-empty groupId. It switches loading, validation,
	 * submission and the success path to edit mode.
	 */
	boolean blnModify;// 是否需要修改

	/**
	 * Upload token fetched on the submit thread just before uploadImage uses it.
	 */
	String strQiNiuToken = "";
	/**
	 * School name returned by the server. When it is non-empty it is put into the school field and
	 * the field is locked.
	 */
	String strCollegeName = "";// 默认学院名称取得值

	// 接口会话
	MessageTO messageTO;
	// 学院
	View_School currentList;
	// 群
	View_Group group, transGroup;
	// 提示框
	private ProgressDialog progressDialog;
	// 上传自定义文件
	private String strUploadFile;
	// IM群Id
	private String strIMGroupId = "";
	// 群类别
	String strCategory = "";
	// 进入页面
	int intPage = 0;
	// 群ID
	String strGroupId = "";
	// 入群方式(true:入群口令 false:付款入群)）
	boolean blnToken = true;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached after a successful logo upload, or directly when an edit keeps the old logo.
			// It starts the add or update request thread.
			case 1:// 保存群信息

				if (!blnModify) {
					save();
				} else {
					modify();
				}
				break;
			case 2:// 加载数据错误
				closeProgressDialog();
				ToastUtils.showShortToast("加载数据失败，请稍后再试",
						HairExchangeSetupCollegeInfoActivity.this);
				break;
			case 3:// 新增或修改群错误
				closeProgressDialog();
				btnSubmit.setEnabled(true);
				// The failure toast names the operation, either modify or add, according to
				// blnModify.
				String str = blnModify ? "修改" : "新增";
				ToastUtils.showShortToast(String.format("%s群失败", str),
						HairExchangeSetupCollegeInfoActivity.this);
				break;
			case 4:// 群标志上传错误
				closeProgressDialog();
				btnSubmit.setEnabled(true);
				ToastUtils.showShortToast("群标志上传失败，请稍后再试",
						HairExchangeSetupCollegeInfoActivity.this);
				break;
			case 5:// 加载学院信息
				// Code 5 always arrives from checkCollegeExist, even on failure. A null
				// currentList leaves strCollegeName as it was, which is empty on first load, so
				// the field stays editable.
				if (currentList != null) {
					strCollegeName = currentList.getSchoolName();
				}
				// 默认取得的学校Name赋给学校Name，传送服务器
				if (!StringUtils.emptyIfNull(strCollegeName).equals("")) {
					et_CollegeName.setText(strCollegeName);
					et_CollegeName.setEnabled(false);
				} else {
					et_CollegeName.setText("");
					et_CollegeName.setEnabled(true);
				}
				// In edit mode the dialog stays open until loadData posts code 8 or 2.
				if (!blnModify) {
					closeProgressDialog();
				}
				break;
			case 6:// 添加群成功
				closeProgressDialog();
				ToastUtils.showShortToast("添加群成功",
						HairExchangeSetupCollegeInfoActivity.this);
				// Caches the new group locally with a full image URL built by prefixing the stored
				// image file name.
				GroupDao groupDao = new GroupDao();
				groupDao.saveGroup(
						transGroup.getGroupId(),
						transGroup.getGroupName(),
						"http://img.example/"
								+ transGroup.getGroupImage());
				switch (intGroupType) {
				case 1:
					RemoteLog.addLog("添加课程群");
					break;
				case 2:
					RemoteLog.addLog("添加技术群");
					break;
				case 3:
					RemoteLog.addLog("添加话题群");
					break;
				}

				// After 1000 ms it opens the new group's conversation when the IM instance exists,
				// finishes this page, and then finishes the earlier type and category selection
				// pages held in static fields. The try block swallows any exception thrown while
				// closing them.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (RongIM.getInstance() != null) {
							RongCloudManager
									.openGroupConversation(
											HairExchangeSetupCollegeInfoActivity.this,
											transGroup.getGroupId(),
											transGroup.getGroupName(),
											transGroup);
						}
						finish();
						try{
							if (intGroupType == 2) {
								// The category page is finished only for type 2 groups. Both
								// static references are cleared afterwards.
								HairExchangeSelGroupCategoryActivity.instance.finish();
							}
							HairExchangeSelGroupTypeActivity.instance.finish();
							HairExchangeSelGroupCategoryActivity.instance = null;
							HairExchangeSelGroupTypeActivity.instance = null;
						} catch(Exception ex){
							
						}
						
					}
				}, 1000);
				break;
			case 7:
				// The server answered but reported failure. The toast shows the message that save
				// or modify stored in messageTO.
				closeProgressDialog();
				btnSubmit.setEnabled(true);
				ToastUtils.showShortToast(messageTO.getMsg(),
						HairExchangeSetupCollegeInfoActivity.this);
				break;
			case 8:
				if (group != null) {
					// 群头像
					ImageLoaderUtils.loadImage(group.getGroupImageUrl(),
							imgUpload, R.drawable.placeholder);
					// 城市
					txtCity.setText(group.getGroupCity());
					// 名称
					et_LessonName.setText(group.getGroupName());
					// 描述
					et_LessonDesc.setText(group.getGroupDesc());
					// 开始日期
					txtCollegeBegin.setText(DateUtil.formatDate(
							group.getBeginDate(), "yyyy-MM-dd"));
					// 结束日期
					txtCollegeEnd.setText(DateUtil.formatDate(
							group.getEndDate(), "yyyy-MM-dd"));
					// 入群口令
					blnToken = group.getJoinType() == 1 ? true
							: false;
					if (blnToken) {
						et_EnterToken.setText(group.getGroupPassword());
						et_EnterFee.setText("");
					} else {
						et_EnterToken.setText("");
						et_EnterFee.setText(StringUtils.formatTwoDecimals(group
								.getApplicationFee()));
					}
					// Syncs the checkboxes and input rows with the blnToken value loaded above.
					joinTypeShow();
				}
				closeProgressDialog();
				break;
			case 9:
				closeProgressDialog();
				ToastUtils.showShortToast("修改群成功",
						HairExchangeSetupCollegeInfoActivity.this);
				switch (intGroupType) {
				case 1:
					RemoteLog.addLog(String.format("修改课程群 群Id:%s", strGroupId));
					break;
				case 2:
					RemoteLog.addLog(String.format("修改技术群 群Id:%s", strGroupId));
					break;
				case 3:
					RemoteLog.addLog(String.format("修改话题群 群Id:%s", strGroupId));
					break;
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Returns result code 1000 (2 * 500) to the caller before finishing, 1000
						// ms after the success toast.
						setResult(2 * 500);
						finish();
					}
				}, 1000);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_setup_college_info);
		// A fresh start forgets any earlier photo. A restored instance keeps it so the camera
		// result can still be loaded.
		if (savedInstanceState == null) {
			photo_path = null;
		}
		init();
	}

	private void init() {
		findViewById(R.id.layout_content).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏软键盘
						if (getCurrentFocus() != null) {
							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(getCurrentFocus()
											.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});
		// 群类型
		Intent intent = super.getIntent();
		intGroupType = intent.getIntExtra("grouptype",
				0);
		// 群类别
		strCategory = intent.getStringExtra("groupcategory");
		intPage = intent.getIntExtra("fromPage", 0);
		// 群Id
		strGroupId = intent.getStringExtra("groupId");
		// Edit mode when groupId is non-null and non-empty. An empty string or a missing extra
		// both mean create.
		blnModify = !StringUtils.emptyIfNull(strGroupId).equals("");
		// 返回
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving with this button tells the group list not to refresh.
				HairExchangeActivity.blnNeedRefresh = false;
				// Only when creating a type 2 group not opened from page 1 does leaving reopen the
				// tech setup page with the same category.
				if (intGroupType == 2
						&& intPage != 1) {
					// 仅新增群时返回技术群设置页面
					if (StringUtils.emptyIfNull(strGroupId).equals("")) {
						Intent intent=new Intent(HairExchangeSetupCollegeInfoActivity.this,HairExchangeSetupTechInfoActivity.class);
						intent.putExtra("category", strCategory);
						startActivity(intent);
					}
				}
				finish();
			}
		});
		// 提交
		btnSubmit = (TextView) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps cannot start a second submission. It is
				// re-enabled on validation failure and on error codes 3, 4 and 7.
				btnSubmit.setEnabled(false);
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null
						&& getCurrentFocus().getWindowToken() != null) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (validate()) {
					submit();
				} else {
					btnSubmit.setEnabled(true);
				}
			}
		});
		// 上传群标志
		imgUpload = (ImageView) findViewById(R.id.imgUpload);
		imgUpload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(
						HairExchangeSetupCollegeInfoActivity.this)
						.setTitle("请选择操作")
						.setCancelable(false)
						.setItems(new CharSequence[] { "从相册选择", "拍照" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Item index 0 is the gallery and 1 is the camera. Both
										// report back through onActivityResult.
										if (which == 0) {
											takeFromGallery();
										} else if (which == 1) {
											takeFromCamera();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		});
		// 城市控件
		rlCity = (RelativeLayout) findViewById(R.id.rlCity);
		rlCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(
						HairExchangeSetupCollegeInfoActivity.this,
						SelectCityActivity.class);
				// Request code 2000. onActivityResult reads the cityName extra from the result.
				startActivityForResult(Intent, 2000);
			}
		});
		// 城市
		txtCity = (TextView) findViewById(R.id.txtCity);

		// 学院
		llCollegeName = (LinearLayout) findViewById(R.id.llCollegeName);
		// 学院Name
		et_CollegeName = (EditText) findViewById(R.id.et_CollegeName);
		EmojiTextWatcher.attach(et_CollegeName);
		// 课程名称、群名称
		txtLessonName = (TextView) findViewById(R.id.txtLessonName);
		// 课程名、群名
		et_LessonName = (EditText) findViewById(R.id.et_LessonName);
		EmojiTextWatcher.attach(et_LessonName);
		// 课程、群介绍
		txtLessonDesc = (TextView) findViewById(R.id.txtLessonDesc);
		// 课程、群介绍
		et_LessonDesc = (EditText) findViewById(R.id.et_LessonDesc);
		EmojiTextWatcher.attach(et_LessonDesc);
		// 开始日期
		llBeginDate = (LinearLayout) findViewById(R.id.llBeginDate);
		txtCollegeBegin = (TextView) findViewById(R.id.txtCollegeBegin);
		txtCollegeBegin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 开始日期
				blnBeginDateClick = true;
				// The popup shows itself in its constructor, so no reference is kept.
				new PopupWindows(HairExchangeSetupCollegeInfoActivity.this,
						txtCollegeBegin);
			}
		});
		// 结束日期
		llEndDate = (LinearLayout) findViewById(R.id.llEndDate);
		txtCollegeEnd = (TextView) findViewById(R.id.txtCollegeEnd);
		txtCollegeEnd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 结束日期
				blnBeginDateClick = false;
				new PopupWindows(HairExchangeSetupCollegeInfoActivity.this,
						txtCollegeEnd);
			}
		});
		// 入群口令
		et_EnterToken = (EditText) findViewById(R.id.et_EnterToken);
		// 间隔线
		vw = findViewById(R.id.vw);
		vw01 = findViewById(R.id.vw01);
		vw02 = findViewById(R.id.vw02);
		// 入群口令Button
		llToken = (LinearLayout) findViewById(R.id.llToken);
		llToken.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelect();
			}
		});
		// 付费用入群Button
		llPay = (LinearLayout) findViewById(R.id.llPay);
		llPay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSelect();
			}
		});

		imgEnterToken = (ImageView) findViewById(R.id.imgEnterToken);
		imgPay = (ImageView) findViewById(R.id.imgPay);
		// 口令输入
		llTokenInput = (LinearLayout) findViewById(R.id.llTokenInput);
		// 付费输入
		llPayInput = (LinearLayout) findViewById(R.id.llPayInput);
		// 入群费用Edittext
		et_EnterFee = (EditText) findViewById(R.id.et_EnterFee);

		// 加载进度条
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
				true);
		progressDialog.setCancelable(true);

		// The layout is switched by group type before any server data arrives, so handler cases 5
		// and 8 fill fields that are already visible.
		initControl();
		checkCollegeExist();

		// 如果为修改，则进行加载数据
		if (blnModify) {
			loadData();
		}

		// 写入日志
		RemoteLog.addLog(String.format("查看设置群信息"));
	}

	// 口令与费用改变
	final void changeSelect() {
		// Hides the keyboard before the input rows swap, then flips blnToken and redraws. Both
		// option rows call this, so tapping the already selected option still switches to the
		// other.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		blnToken = !blnToken;
		joinTypeShow();
	}

	// 口令与费用显示
	final void joinTypeShow() {
		if (blnToken) {
			imgEnterToken.setImageResource(R.drawable.mall_checkbox_checked);
			imgPay.setImageResource(R.drawable.mall_checkbox_normal);
			llTokenInput.setVisibility(View.VISIBLE);
			llPayInput.setVisibility(View.GONE);
		} else {
			imgEnterToken.setImageResource(R.drawable.mall_checkbox_normal);
			imgPay.setImageResource(R.drawable.mall_checkbox_checked);
			llTokenInput.setVisibility(View.GONE);
			llPayInput.setVisibility(View.VISIBLE);
		}
	}

	// 初始化界面信息
	private void initControl() {
		// Type 1 shows school, dates and course wording and hides the city. All other types do the
		// opposite and use group wording.
		if (this.intGroupType == 1) {
			vw.setVisibility(View.GONE);
			rlCity.setVisibility(View.GONE);

			llCollegeName.setVisibility(View.VISIBLE);// 学院
			vw01.setVisibility(View.VISIBLE);
			txtLessonName.setText(R.string.hairexchange_lessonname2);// 课程名称
			et_LessonName
					.setHint(R.string.hairexchange_setup_college_info_lesson_name);// 课程名称
			txtLessonDesc.setText(R.string.hairexchange_lessondesc2);// 课程介绍
			et_LessonDesc
					.setHint(R.string.hairexchange_setup_college_info_lesson_desc);// 课程介绍

			llBeginDate.setVisibility(View.VISIBLE);// 开始
			vw02.setVisibility(View.VISIBLE);
			llEndDate.setVisibility(View.VISIBLE);// 结束
		} else {
			vw.setVisibility(View.VISIBLE);
			rlCity.setVisibility(View.VISIBLE);

			llCollegeName.setVisibility(View.GONE);// 学院
			vw01.setVisibility(View.GONE);
			txtLessonName.setText(R.string.hairexchange_lessonname3);// 群名称
			et_LessonName
					.setHint(R.string.hairexchange_setup_college_info_group_name);// 群名称
			txtLessonDesc.setText(R.string.hairexchange_lessondesc3);// 群介绍
			et_LessonDesc
					.setHint(R.string.hairexchange_setup_college_info_group_desc);// 群介绍

			llBeginDate.setVisibility(View.GONE);// 开始
			vw02.setVisibility(View.GONE);
			llEndDate.setVisibility(View.GONE);// 结束
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Frees the bitmap's pixel memory. Any exception here is ignored so super.onDestroy
			// still runs.
			if (avatarPic != null && !avatarPic.isRecycled()) {
				avatarPic.recycle();
				avatarPic = null;
			}
			System.gc();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// 获取当前用户的学院信息
	private void checkCollegeExist() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks the server for the current user's school. The user id is formatted as
					// an integer into the query string.
					String strRequestUrl = String.format("http://%s%s?userId=%d",
							"api.example:22009/AppService", "/school/getByUser",
							AppConfig.currentUser.userId);
					String strRes = HttpUtil.get(strRequestUrl);
					if (!StringUtils.emptyIfNull(strRes).equals("")) {
						MessageTO messageTO = JSON.parseObject(strRes, MessageTO.class);
						if (messageTO.isSuccess()) {
							// The school is parsed only on success. The finally block always posts
							// code 5, so the handler updates the school field and, when creating,
							// closes the dialog even after an error.
							currentList = JSON.parseObject(messageTO.getObj()
									.toString(), View_School.class);
						}
					}
				} catch (Exception ex) {
					Log.e("HairExchangeSetupCollegeInfoActivity",
							"获取群信息列表错误", ex);
				} finally {
					sendMsg(5);
				}
			}
		}).start();
	}

	// 加载数据(修改群)
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					// Fetches the group by strGroupId. Success stores group and posts 8. An empty
					// reply, a failed status or an exception posts 2.
					String strRequestUrl = String.format("http://%s%s/%s",
							"api.example:22009/AppService", "/group/get", strGroupId);
					String strRes = HttpUtil.get(strRequestUrl);
					if (!StringUtils.emptyIfNull(strRes).equals("")) {
						messageTO = JSON.parseObject(strRes, MessageTO.class);
						if (messageTO.isSuccess()) {
							group = JSON.parseObject(messageTO.getObj().toString(),
									View_Group.class);
							sendMsg(8);
						} else {
							sendMsg(2);
						}
					} else {
						sendMsg(2);
					}
				} catch (Exception ex) {
					sendMsg(2);
					Log.e("HairExchangeSetupCollegeInfoActivity",
							"获取群详情信息错误", ex);
				}
			}
		}).start();
	}

	// 验证群信息
	final boolean validate() {
		boolean blnResult = true;
		String strValidate = "";

		// Checks run in order and the first failing rule sets the toast message. A logo is
		// required only when creating, and it needs both a path and a decoded bitmap.
		if (!blnModify
				&& (StringUtils.emptyIfNull(photo_path).equals("") || avatarPic == null)) {
			strValidate = "请上传群标志";
		}
		// 课程
		else if (this.intGroupType == 1
				&& et_CollegeName.getText().toString().trim().equals("")) {

			// A disabled field means the name was expected from the server, so an empty value is
			// reported as a lookup failure rather than a missing input.
			if (et_CollegeName.isEnabled()) {
				strValidate = "请填写学院名称";
			} else {
				strValidate = "学院名称获取失败，请稍后再试";
			}
		}
		// 非课程
		else if (this.intGroupType != 1
				&& StringUtils.emptyIfNull(txtCity.getText().toString().trim())
						.equals("")) {
			strValidate = "请选择城市";
		} else if (StringUtils.emptyIfNull(
				et_LessonName.getText().toString().trim()).equals("")) {
			if (this.intGroupType == 1) {
				strValidate = "课程名不可为空";
			} else {
				strValidate = "群名称不可为空";
			}
		} else if (et_LessonName.getText().toString().trim().length() < 2
				|| et_LessonName.getText().toString().trim().length() > 20) {
			if (this.intGroupType == 1) {
				strValidate = "课程名可输入的范围为2-20字";
			} else {
				strValidate = "群名称可输入的范围为2-20字";
			}
		} else if (StringUtils.emptyIfNull(
				et_LessonDesc.getText().toString().trim()).equals("")) {
			if (this.intGroupType == 1) {
				strValidate = "课程介绍不可为空";
			} else {
				strValidate = "群介绍不可为空";
			}
		} else if (et_LessonDesc.getText().toString().trim().length() > 200) {
			if (this.intGroupType == 1) {
				strValidate = "课程介绍不可超过200字";
			} else {
				strValidate = "群介绍不可超过200字";
			}
		}
		// 课程
		else if (this.intGroupType == 1
				&& StringUtils.emptyIfNull(txtCollegeBegin.getText().toString())
						.equals("")) {
			strValidate = "课程开始日期不可为空";
		} else if (this.intGroupType == 1
				&& StringUtils.emptyIfNull(txtCollegeEnd.getText().toString())
						.equals("")) {
			strValidate = "课程结束日期不可为空";
		} else if (this.intGroupType == 1
				&& DateUtil.compareDates(txtCollegeBegin.getText().toString(),
						txtCollegeEnd.getText().toString()) < 0) {
			strValidate = "课程开始日期不可大于课程结束日期";
		} else if (this.intGroupType == 1
				&& DateUtil.compareDates(DateUtil.today(), txtCollegeEnd
						.getText().toString()) < 0) {
			strValidate = "课程结束日期不得早于今天";
		} else {
			// 口令输入
			if (blnToken) {
				if (StringUtils.emptyIfNull(
						et_EnterToken.getText().toString().trim()).equals("")) {
					strValidate = "入群口令不可为空";
				}
				else if (!StringUtils.isValidText(et_EnterToken.getText()
						.toString().trim())) {
					strValidate = "入群口令中不能包含特殊字符，请重新输入";
				} else if (et_EnterToken.getText().toString().trim().length() != 6) {
					strValidate = "入群口令中请输入6位字符或数字";
				}
			}
			// 付费
			else if (!blnToken) {
				if (StringUtils.emptyIfNull(
						et_EnterFee.getText().toString().trim()).equals("")) {
					strValidate = "入群费用不可为空";
				} else if (!StringUtils.isPositiveInteger(et_EnterFee.getText()
						.toString().trim())) {
					strValidate = "入群费用输入错误";
				}
			}
		}

		if (!StringUtils.emptyIfNull(strValidate).equals("")) {
			ToastUtils.showShortToast(strValidate, this);
			return false;
		}
		return blnResult;
	}

	// 提交群信息
	final void submit() {
		// Replaces the reference to the loading dialog with a new submit dialog, which
		// closeProgressDialog dismisses on any outcome code.
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Without a new logo, an edit goes straight to code 1 and setParam keeps the old
				// image name. A create reports upload failure with code 4.
				if (StringUtils.emptyIfNull(photo_path).equals("")
						|| avatarPic == null) {
					// 修改群则直接保存
					if (blnModify) {
						sendMsg(1);
					} else {
						sendMsg(4);
					}
				} else {
					// The token is fetched on this background thread. An empty token ends with
					// code 3 and skips the upload.
					strQiNiuToken = UploadTokenService.fetchUploadToken();
					if (!StringUtils.emptyIfNull(strQiNiuToken).equals("")) {
						uploadImage();
					} else {
						sendMsg(3);
					}
				}
			}
		}).start();
	}

	// 上传图片
	final void uploadImage() {
		try {
			j uploadManager = new j();
			// The random file name is stored before the upload starts, because setParam later
			// sends strUploadFile as the group image.
			strUploadFile = "";
			String strFileName = UuidUtil.randomUuid();
			strUploadFile = strFileName + ".jpg";
			byte[] imageBytes = ImageUtil.bitmapToBytes(avatarPic);
			// 图片数据无效时视为上传失败
			if (!ImageUtil.isValidImageData(imageBytes)) {
				waitUploadSucc(false);
			} else {
				uploadManager.a(imageBytes, strFileName + ".jpg",
						strQiNiuToken, new h() {
							@Override
							public void complete(String k, m v,
									JSONObject jsonObject) {
								// The upload outcome reaches save or modify only through
								// waitUploadSucc, which posts code 1 or 3.
								waitUploadSucc(v.a());
							}
						}, null);
			}
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("HairExchangeSetupCollegeInfoActivity", "上传图片至七牛服务器错误",
					ex);
		}
	}

	// 等待图片上传成功
	final void waitUploadSucc(boolean blnUploaded) {
		if (blnUploaded) {
			sendMsg(1);
		} else {
			sendMsg(3);
		}
	}

	// 保存群(新增)
	final void save() {
		// Posts the form as JSON. Success parses the created group into transGroup for code 6. A
		// failed status gives 7, and an empty reply or an exception gives 3.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					String strUrl = String.format("http://%s%s",
							"api.example:22009/AppService", "/group/add");

					F_Group param = setParam();

					String strRes = HttpUtil.postJsonObject(strUrl,
							new JSONObject(gson.toJson(param)));
					if (!StringUtils.emptyIfNull(strRes).equals("")) {
						messageTO = JSON.parseObject(strRes, MessageTO.class);
						if (messageTO.isSuccess()) {
							transGroup = JSON.parseObject(messageTO.getObj()
									.toString(), View_Group.class);
							sendMsg(6);
						} else {
							sendMsg(7);
						}
					} else {
						sendMsg(3);
					}
				} catch (Exception ex) {
					sendMsg(3);
					Log.e("HairExchangeSetupCollegeInfoActivity", "新增群错误",
							ex);
				}
			}
		}).start();
	}

	// 修改群
	final void modify() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new Gson();
					String strUrl = String.format("http://%s%s/%s",
							"api.example:22009/AppService", "/group/update", strGroupId);

					F_Group param = setParam();

					String strRes = HttpUtil.postJsonObject(strUrl,
							new JSONObject(gson.toJson(param)));
					if (!StringUtils.emptyIfNull(strRes).equals("")) {
						messageTO = JSON.parseObject(strRes, MessageTO.class);
						if (messageTO.isSuccess()) {
							// The submitted F_Group is posted on the default EventBus before the
							// success message.
							EventBus.getDefault().post(param);
							sendMsg(9);
						} else {
							sendMsg(7);
						}
					} else {
						sendMsg(3);
					}
				} catch (Exception ex) {
					sendMsg(3);
					Log.e("HairExchangeSetupCollegeInfoActivity", "修改群错误",
							ex);
				}
			}
		}).start();
	}

	// 设置param值
	final F_Group setParam() {
		// Image choice: a freshly chosen logo sends the uploaded file name. Otherwise an edit
		// resends the loaded group's image name, and a create leaves it unset.
		F_Group param = new F_Group();
		// 图片
		if (!StringUtils.emptyIfNull(photo_path).equals("") && avatarPic != null) {
			param.setGroupImage(strUploadFile);
		} else if (blnModify) {
			if (group != null) {
				param.setGroupImage(StringUtils.emptyIfNull(group
						.getGroupImage()));
			}
		}
		// 名称
		param.setGroupName(et_LessonName.getText().toString().trim());
		// 群介绍
		param.setGroupDesc(et_LessonDesc.getText().toString().trim());
		// 创建人
		param.setUserId(AppConfig.currentUser.userId);
		// 群类型
		param.setGroupType(intGroupType);
		// IM群Id
		param.setImGroupId(strIMGroupId);

		// 课程
		if (intGroupType == 1) {
			param.setSchoolName(et_CollegeName.getText().toString().trim());
			// The server gets date-time strings. A picked yyyy-MM-dd value becomes "yyyy-MM-dd
			// 00:00:00.0".
			param.setBeginDate(String.format("%s 00:00:00.0", txtCollegeBegin
					.getText().toString()));
			param.setEndDate(String.format("%s 00:00:00.0", txtCollegeEnd
					.getText().toString()));
		} else {
			if (intGroupType == 2) {
				param.setCategory(StringUtils.emptyIfNull(strCategory));
			}
			param.setGroupCity(txtCity.getText().toString().trim());
		}
		// 入群方式(1:口令 2:付费)
		param.setJoinType(blnToken ? 1
				: 2);
		// 口令输入
		if (blnToken) {
			param.setGroupPassword(et_EnterToken.getText().toString().trim());
			param.setApplicationFee(0.0);
		}
		// 付费
		else {
			param.setGroupPassword("");
			try {
				// For example, "25" becomes 25.0. Text that fails to parse falls back to 0.0.
				param.setApplicationFee(Double.parseDouble(et_EnterFee
						.getText().toString().trim()));
			} catch (Exception ex) {
				param.setApplicationFee(0.0);
			}
		}
		return param;
	}

	// 发送消息
	final void sendMsg(int intWhat) {
		// Safe to call from any thread, because the message is queued to myHandler on the main
		// thread.
		Message msg = new Message();
		msg.what = intWhat;
		myHandler.sendMessage(msg);
	}

	// 关闭提示框
	final void closeProgressDialog() {
		// The reference is nulled after dismissing, so repeated calls do nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// -------------------------图片选择 start----------------------------//

	public void takeFromGallery() {
		Intent ShareIntent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		ShareIntent.setType("image/*");
		// Request code 1919. onActivityResult resolves the picked content URI to a file path.
		startActivityForResult(ShareIntent, 1919);
	}

	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera() {
		String status = Environment.getExternalStorageState();
		// The camera needs mounted external storage. Otherwise only a toast is shown.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			File camera_path = new File(Environment
					.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!camera_path.exists()) {
				camera_path.mkdirs();
			}
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The target path is stored before launching the camera, so onActivityResult can
			// decode the file under request code 2929, which has no branch of its own.
			photo_path = camera_path + "/" + dateFormat.format(new Date())
					+ ".jpg";
			Uri imageUri = Uri.fromFile(new File(photo_path));
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(cameraIntent, 2929);
		} else {
			ToastUtils.showShortToast("SD卡不可用",
					HairExchangeSetupCollegeInfoActivity.this);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 1919) {
				// Looks up the picked image's file path through the media DATA column and stores
				// it in photo_path for the shared decode step below.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					photo_path = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
			}
			if (requestCode == 2000) {
				String retCity = data.getStringExtra("cityName");
				if (!TextUtils.isEmpty(retCity)) {
					txtCity.setText(retCity);
				}
			}
			// Runs for every request code answered with RESULT_OK. Whatever photo_path holds is
			// reloaded into avatarPic and the preview.
			if (resultCode == RESULT_OK && !StringUtils.emptyIfNull(photo_path).equals("")) {
				avatarPic = ImageUtil.loadImage(photo_path);
				if (avatarPic != null) {
					imgUpload.setImageBitmap(avatarPic);
				}
			}
		} catch (Exception ex) {
			Log.e("HairExchangeSetupCollegeInfoActivity", "获取选择的照片错误",
					ex);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 按返回键时不刷新群列表，直接关闭页面
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key on key-down finishes the page without refreshing the group list. The event
		// still passes to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			HairExchangeActivity.blnNeedRefresh = false;
			finish();
		}
		return super.dispatchKeyEvent(event);
	}

	// -------------------------图片选择 end----------------------------//
	public class PopupWindows extends PopupWindow {
		/**
		 * Full-screen calendar popup. It is anchored to the bottom of the given view and writes
		 * the confirmed day into the begin or end date field.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.popupwindow_calendar,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);

			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			Button bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);
			popupwindow_calendar_month.setText(calendar.getCalendarYear()
					+ "年" + calendar.getCalendarMonth() + "月");
			// 已选日期时显示其年月
			if (date != null) {
				// The text before the first '-' becomes the year and the text between the first
				// and last '-' becomes the month. The popup opens on that month with that day
				// highlighted.
				int years = Integer.parseInt(date.substring(0,
						date.indexOf("-")));

				int month = Integer.parseInt(date.substring(
						date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(years + "年" + month + "月");
				calendar.showMonth(years, month);
				calendar.setDayBackground(date,
						R.drawable.calendar_date_focused);
			}
			// 设置标记背景

			List<String> list = new ArrayList<String>(); // 设置标记列表
			list.add("2014-04-01");
			list.add("2014-04-02");
			calendar.addMarks(list, 0);

			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(
							dateFormat.indexOf("-") + 1,
							dateFormat.lastIndexOf("-")));

					// Tapping a greyed day from a neighbouring month only changes the page. With
					// month 1 shown, tapping a day of month 12 gives 1 - 12 = -11, so lastMonth
					// runs. With month 12 shown, tapping month 1 gives 1 - 12 = -11 on the second
					// test, so nextMonth runs.
					if (calendar.getCalendarMonth() - month == 1// 跨年跳转
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.lastMonth();
					} else if (month - calendar.getCalendarMonth() == 1// 跨年跳转
							|| month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();
					} else {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						try {
							sdf.parse(dateFormat);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// A day in the shown month replaces the highlight and is stored in the
						// shared date field, which is not written to a text field until confirm.
						calendar.clearDayBackgrounds();
						calendar.setDayBackground(dateFormat,
								R.drawable.calendar_date_focused);
						date = dateFormat;// 最后返回给全局 date
					}
				}
			});
			calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
				public void onCalendarDateChanged(int year, int month) {
					popupwindow_calendar_month.setText(year + "年" + month + "月");
				}
			});

			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			popupwindow_calendar_last_month
					.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							calendar.lastMonth();
						}
					});
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			popupwindow_calendar_next_month
					.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {
							calendar.nextMonth();

						}
					});

			bt_enter.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Confirm always closes the popup. Only a stored date is written, into the
					// begin or end field as chosen by blnBeginDateClick.
					if (date == null) {
						dismiss();

					} else {
						dismiss();
						if (blnBeginDateClick) {
							txtCollegeBegin.setText(date);
						} else {
							txtCollegeEnd.setText(date);
						}
					}
				}
			});
		}
	}
}
