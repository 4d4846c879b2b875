/*
 * Runs a screen that adds or edits one customer expense record. It loads the customer list and the
 * project types, plus the record itself when an expense id is passed in. The work starts on a
 * worker thread, and each step reports to myHandler by a message code that triggers the next step.
 * The user picks one of three tabs, fills in amount, performance and commission, and, on the
 * service tab, a visit period and up to three photos from the camera or gallery. Submitting
 * validates the form, shows a confirm panel, uploads any chosen photos with a fetched token, waits
 * for every upload result, then posts or puts the form. The three bitmap fields are shared by the
 * photo pickers, the upload step and onDestroy, which also recycles the AppConfig slots that point
 * at the same bitmaps.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.b.c;
import com.e.a.c.j;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.entity.ProjectTypeDict;
import com.rentelor.fzone.entity.View_CustomerExpense;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.multialbum.ZoneMultiAlbumActivity;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.view.calendarview.CalendarView;
import com.rentelor.fzone.view.calendarview.CalendarView.OnCalendarViewListener;
import com.rentelor.fzone.view.calendarview.KCalendar;
import com.rentelor.fzone.view.calendarview.KCalendar.OnCalendarClickListener;
import com.rentelor.fzone.view.calendarview.KCalendar.OnCalendarDateChangedListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 添加流水页面
 * 
 */
@SuppressWarnings("unused")
public class MyCustomerServiceAddActivity extends ActivityWrapper {
	// 界面控件
	private TextView imgBackPage;
	private TextView imgService;
	private TextView imgProduct;
	private TextView imgRecharge;
	EditText edtAmount;
	RelativeLayout llCalendar;
	TextView edtConsumeTime;
	TextView edtServiceType;
	EditText edtCommission;
	TextView btnAdd;
	RelativeLayout llShare;
	private TextView imgOK;
	private TextView imgCancel;
	private RelativeLayout rlMain;
	private ImageView imgFront;
	private ImageView imgSide;
	private ImageView imgBack;
	EditText edtPerformance;
	TextView edtCustomer;
	private TextView txtVisitDate1;
	private TextView txtVisitDate2;
	private TextView txtVisitDate3;
	private TextView txtVisitDate4;
	private CalendarView calendarView;
	// 全局变量
	String strExpenseId = "";
	/**
	 * Selected tab: the tab listeners set 1 for service, 2 for product and 3 for recharge. Only
	 * type 1 sends a service type, a visit period and photo URLs, and only type 1 makes countImage
	 * count bitmaps.
	 */
	int intExpenseType = 0;
	List<F_Customer> customerList;
	/**
	 * Maps customerId to customer name. Message 4 rebuilds it from customerList, or sets it to
	 * null when no list was parsed.
	 */
	Hashtable<String, String> hstCustomer;
	List<ProjectTypeDict> projectTypeDict;
	/**
	 * Maps each project type's codeValue to its codeText, so onContextItemSelected can turn the
	 * chosen menu text back into strExpenseTypeId.
	 */
	Hashtable<String, String> hstProjectType;
	/**
	 * The record being edited. getCustomerExpense fills it, and message 1 and getWorkImage read it
	 * to fill the form and the photo views.
	 */
	View_CustomerExpense currentList;
	/**
	 * Empty until a customer is chosen. validate accepts an empty id only when the customer text
	 * is the walk-in label 散客.
	 */
	String strCustomerId = "";
	String strExpenseTypeId = "";
	/**
	 * Toggled by tbtnAssign. While true, the next tap clears and unlocks the commission field;
	 * while false, the next tap sets it to 0 and locks it.
	 */
	boolean blnIsAppoint = true;
	private List<Date> markDates = new ArrayList<Date>();
	private boolean blnCustomer = false;
	/**
	 * Visit period 1 to 4 from the tapped visit-date tag, sent as visitPeriod for service entries.
	 * It stays 1 if the user never taps one.
	 */
	int intVisitPeriodSelect = 1;
	private TextView txtServiceAddTitle;
	private RelativeLayout rlServiceType;
	private RelativeLayout rlAmount;
	private RelativeLayout rlPerformance;
	private RelativeLayout rlCommission;
	private LinearLayout llServiceExtend;
	/**
	 * Each photo slot uses its even code for a gallery pick and code + 1 (odd) for the camera.
	 * onActivityResult tells the two apart by parity, so new codes must keep that spacing. The
	 * codes also serve as the image views' tags.
	 */
	private final static int FRONT_REQUESTCODE = 1000;
	private final static int SIDE_REQUESTCODE = 2000;
	private final static int BACK_REQUESTCODE = 3000;
	/**
	 * Has two roles. From multiFromGallery until the album returns, 6, 7 or 8 marks which slot the
	 * first picked file fills. At submit, countImage overwrites it with the number of bitmaps to
	 * upload (0 to 3), which waitUploadSucc compares against.
	 */
	int intImageCount = 6;
	/**
	 * Static path of the last camera output, or of a gallery pick once getGalleryUri resolves it.
	 * onActivityResult loads the bitmap for the returned request code from it.
	 */
	private static String photo_path;
	String photoPathFront = "";
	String photoPathSide = "";
	String photoPathBack = "";// 图片File路径
	private String strCustomerName = "";// 顾客姓名
	private String strVisitStatus = "";// 上门状态
	String date = null;
	// 对话框
	ProgressDialog progressDialog;
	// 图片大小
	private int intScreenWidth;
	/**
	 * A non-null bitmap means a photo was picked in this session. countImage and uploadImage read
	 * these fields, and onDestroy recycles them.
	 */
	Bitmap bmFront;
	Bitmap bmSide;
	Bitmap bmBack;
	// 业绩是否修改
	boolean blnPerformanceChanged = false;
	boolean blnPerformanceRealChanged = false;
	private int getIntImageCount = 0;
	// 七牛
	private j uploadManager;// 上传图片管理类
	String strQiNiuToken = "";// 七牛云的Token
	/**
	 * After uploadImage runs, it holds exactly three entries in front, side, back order, with ""
	 * for an empty slot. The add and update requests read positions 0, 1 and 2.
	 */
	private ArrayList<String> arrUploadFile = new ArrayList<String>();
	/**
	 * Gets one entry per upload outcome, including a false for bytes that failed validation, so
	 * waitUploadSucc can tell when every counted image has reported.
	 */
	ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();
	/**
	 * Keeps message 6 to at most one per upload round, however many uploads fail.
	 */
	private Boolean blnErrorShow = false;
	ImageView tbtnAssign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_addservice_ser);
		// 获取入口参数
		Intent i = super.getIntent();
		strExpenseId = i.getStringExtra("expenseId");
		// Defaults to 1, the service tab, when the caller passes no type.
		intExpenseType = i.getIntExtra("expenseType", 1);
		// When true, the caller fixes the customer: the picker is turned off, strCustomerId comes
		// from the intent, and loadData skips fetching the customer list.
		blnCustomer = i.getBooleanExtra("fromCustomer", false);
		strCustomerName = i.getStringExtra("customerName");
		strCustomerId = i.getStringExtra("customerId");
		strVisitStatus = i.getStringExtra("visitStatus");
		// 初始化界面控件
		// 返回页面
		imgBackPage = (TextView) findViewById(R.id.imgBackPage);
		imgBackPage.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// 页面标题
		txtServiceAddTitle = (TextView) findViewById(R.id.txtServiceAddTitle);
		// A non-empty expense id means edit mode. The same test sets the button text below and
		// chooses between add and update in message 5.
		if (!StringUtils.emptyIfNull(strExpenseId).equals("")) {
			txtServiceAddTitle.setText("修改流水");
		} else {
			txtServiceAddTitle.setText("添加流水");
		}
		// 服务容器
		imgService = (TextView) findViewById(R.id.imgService);
		imgService.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				changeTab(1);
			}
		});
		// 产品容器
		imgProduct = (TextView) findViewById(R.id.imgProduct);
		imgProduct.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				changeTab(2);
			}
		});
		// 充值容器
		imgRecharge = (TextView) findViewById(R.id.imgRecharge);
		imgRecharge.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				changeTab(3);
			}
		});
		// 顾客
		edtCustomer = (TextView) findViewById(R.id.edtCustomer);
		// 判断顾客是否非散客
		if (!blnCustomer) {
			// Opens the customer picker with request code 200. onActivityResult takes the name and
			// id from the reply only when its result code is 1002.
			edtCustomer.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent i = new Intent(MyCustomerServiceAddActivity.this,
							SelectCustomerListActivity.class);
					startActivityForResult(i, 200);
				}
			});
		} else {
			edtCustomer.setOnClickListener(null);
			edtCustomer.setText(strCustomerName);
		}

		// 日历
		llCalendar = (RelativeLayout) findViewById(R.id.llCalendar);

		// 消费时间
		edtConsumeTime = (TextView) findViewById(R.id.edtConsumeTime);
		// Defaults to today; a tap on a calendar day replaces it.
		edtConsumeTime.setText(DateUtil.currentDate());
		edtConsumeTime.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				llCalendar.setVisibility(View.VISIBLE);
			}
		});

		calendarView = (CalendarView) findViewById(R.id.calendar);
		// Marks today on the calendar.
		markDates.add(new Date()); // this is your date to mark
		calendarView.setMarkDates(markDates);
		calendarView
				.setOnCalendarViewListener(new OnCalendarViewListener() {

					@Override
					public void onItemClick(View view, Date date) {
						// Date.getYear counts years from 1900 and getMonth starts at 0, hence the
						// +1900 and +1. Months and days are not zero-padded.
						edtConsumeTime
								.setText(date.getYear() + 1900 + "-"
										+ (date.getMonth() + 1) + "-"
										+ date.getDate());
						llCalendar.setVisibility(View.GONE);
					}
				});

		// 服务类型
		edtServiceType = (TextView) findViewById(R.id.edtServiceType);
		edtServiceType.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Opens the type menu only if at least one project type has a codeValue other than
				// "0"; otherwise the tap does nothing.
				for (ProjectTypeDict p : projectTypeDict) {
					if (!StringUtils.emptyIfNull(p.getCodeValue()).equals("0")) {
						edtServiceType.showContextMenu();
						break;
					}
				}

			}
		});
		edtServiceType
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						// Items go in group 1 with the list index as the item id, so
						// onContextItemSelected can index projectTypeDict directly with getItemId.
						for (int i = 0; i < projectTypeDict.size(); i++) {
							menu.add(1, i, Menu.NONE, projectTypeDict.get(i)
									.getCodeText());
						}
					}
				});

		// 消费金额
		edtAmount = (EditText) findViewById(R.id.edtAmount);
		edtAmount.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// Moves the cursor to the end of the text when focus changes, on API 11 and later
				// only.
				if (Build.VERSION.SDK_INT >= 11) {
					// 光标移动到最后
					edtAmount.setSelection(edtAmount.getText().length());
				}
			}
		});

		// 业绩
		edtPerformance = (EditText) findViewById(R.id.edtPerformance);
		edtPerformance.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (Build.VERSION.SDK_INT >= 11) {
					// 光标移动到最后
					edtPerformance.setSelection(edtPerformance.getText()
							.length());
				}
			}
		});
		// Any edit to performance rewrites the commission field through edt_watcher.
		edtPerformance.addTextChangedListener(edt_watcher);

		// 提成
		edtCommission = (EditText) findViewById(R.id.edtCommission);
		tbtnAssign = (ImageView) findViewById(R.id.tbtnAssign);
		tbtnAssign.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Unlocking clears the field so the user can type a commission. Locking forces 0,
				// which validate accepts and the request sends as is.
				if (blnIsAppoint) {
					edtCommission.setText("");
					edtCommission.setBackgroundColor(getResources().getColor(
							R.color.wallet_item_bg));
					edtCommission.setFocusable(true);
					edtCommission.setFocusableInTouchMode(true);
					edtCommission.setEnabled(true);
					tbtnAssign.setBackgroundResource(R.drawable.btnhyc1);
				} else {
					edtCommission.setText("0");
					edtCommission.setBackgroundColor(getResources().getColor(
							R.color.white));
					edtCommission.setFocusable(false);
					edtCommission.setEnabled(false);
					tbtnAssign.setBackgroundResource(R.drawable.btnygc1);
				}
				blnIsAppoint = !blnIsAppoint;
			}
		});

		// 添加按钮
		btnAdd = (TextView) findViewById(R.id.btnAdd);
		// Validation errors appear as toasts. A valid form only opens the confirm panel; submit
		// starts from imgOK.
		btnAdd.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 验证并提交数据
				if (validate()) {
					// 显示窗体
					llShare.setVisibility(View.VISIBLE);
				}
			}
		});

		// 服务类型
		rlServiceType = (RelativeLayout) findViewById(R.id.rlServiceType);
		rlAmount = (RelativeLayout) findViewById(R.id.rlAmount);
		rlPerformance = (RelativeLayout) findViewById(R.id.rlPerformance);
		rlCommission = (RelativeLayout) findViewById(R.id.rlCommission);

		// 美容师流水扩展信息
		llServiceExtend = (LinearLayout) findViewById(R.id.llServiceExtend);
		txtVisitDate1 = (TextView) findViewById(R.id.txtVisitDate1);
		txtVisitDate2 = (TextView) findViewById(R.id.txtVisitDate2);
		txtVisitDate3 = (TextView) findViewById(R.id.txtVisitDate3);
		txtVisitDate4 = (TextView) findViewById(R.id.txtVisitDate4);
		imgFront = (ImageView) findViewById(R.id.imgFront);
		imgSide = (ImageView) findViewById(R.id.imgSide);
		imgBack = (ImageView) findViewById(R.id.imgBack);

		// 判断上门状态是否已上门
		if (!StringUtils.emptyIfNull(strVisitStatus).equals("")
				&& strVisitStatus.equals("1")) {
			txtVisitDate1.setOnClickListener(null);
			txtVisitDate2.setOnClickListener(null);
			txtVisitDate3.setOnClickListener(null);
			txtVisitDate4.setOnClickListener(null);
			imgFront.setOnClickListener(null);
			imgSide.setOnClickListener(null);
			imgBack.setOnClickListener(null);
		} else {
			txtVisitDate1.setTag(1);
			txtVisitDate1.setOnClickListener(new visitDateClick());
			txtVisitDate2.setTag(2);
			txtVisitDate2.setOnClickListener(new visitDateClick());
			txtVisitDate3.setTag(3);
			txtVisitDate3.setOnClickListener(new visitDateClick());
			txtVisitDate4.setTag(4);
			txtVisitDate4.setOnClickListener(new visitDateClick());

			imgFront.setTag(FRONT_REQUESTCODE);
			imgFront.setOnClickListener(new imageClick());
			imgSide.setTag(SIDE_REQUESTCODE);
			imgSide.setOnClickListener(new imageClick());
			imgBack.setTag(BACK_REQUESTCODE);
			imgBack.setOnClickListener(new imageClick());
		}

		// 选择第一个标签
		StyleSelectTab(intExpenseType);

		// ---------------分享部分布局----------------------
		llShare = (RelativeLayout) findViewById(R.id.llShare);
		imgOK = (TextView) findViewById(R.id.imgOK);
		imgOK.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				submit();
			}
		});

		imgCancel = (TextView) findViewById(R.id.imgCancel);
		imgCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				closePublishWork();
			}
		});

		// ---------------------------------------------
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		// A touch on the main layout hides the calendar. Returning false lets the touch go on to
		// its usual handling.
		rlMain.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				llCalendar.setVisibility(View.GONE);
				return false;
			}
		});

		// Sends a remote log line for edit or add, and labels the submit button to match.
		if (!StringUtils.emptyIfNull(strExpenseId).equals("")) {
			RemoteLog.addLog(String.format("编辑流水 流水Id:%s", strExpenseId));
			btnAdd.setText("修改流水");
		} else {
			RemoteLog.addLog(String.format("添加流水"));
			btnAdd.setText("添加流水");
		}
		// 获取焦点
		edtCustomer.setFocusable(true);
		edtCustomer.setFocusableInTouchMode(true);
		edtCustomer.requestFocus();
		// iniTop sizes the visit-date and photo views from the screen width. loadData comes last
		// so every view exists before handler messages touch them.
		iniTop();
		// 加载页面
		loadData();
	}

	/**
	 * 切换标签
	 */
	final void changeTab(int intExpenseType) {
		// Stores the type that validate, countImage and both requests read, then restyles the tabs
		// and rows.
		this.intExpenseType = intExpenseType;
		StyleSelectTab(this.intExpenseType);
	}

	/**
	 * 设置选中标签样式
	 * 
	 * @param intSelect
	 *            第几个标签,1,2,3;
	 */
	private void StyleSelectTab(int intSelect) {
		switch (intSelect) {
		case 1:
			imgService
					.setBackgroundResource(R.drawable.img_stat_selectbg);
			imgService.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));

			imgProduct.setBackgroundResource(R.color.myprofit_tab_bg);
			imgProduct.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));

			imgRecharge.setBackgroundResource(R.color.myprofit_tab_bg);
			imgRecharge.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));

			break;
		case 2:
			imgService.setBackgroundResource(R.color.myprofit_tab_bg);
			imgService.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));

			imgProduct
					.setBackgroundResource(R.drawable.img_stat_selectbg);
			imgProduct.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));

			imgRecharge.setBackgroundResource(R.color.myprofit_tab_bg);
			imgRecharge.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			break;
		case 3:
			imgService.setBackgroundResource(R.color.myprofit_tab_bg);
			imgService.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));

			imgProduct.setBackgroundResource(R.color.myprofit_tab_bg);
			imgProduct.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));

			imgRecharge
					.setBackgroundResource(R.drawable.img_stat_selectbg);
			imgRecharge.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));
			break;
		}
		// The service tab shows the service type row and the visit/photo block and gives the three
		// input rows a fixed 180x49 dp size. The other tabs hide those parts and stretch the rows
		// to full width.
		if (intSelect == 1) {
			rlServiceType.setVisibility(View.VISIBLE);
			llServiceExtend.setVisibility(View.VISIBLE);
			setLayout(rlAmount, true);
			setLayout(rlPerformance, true);
			setLayout(rlCommission, true);
		} else {
			rlServiceType.setVisibility(View.GONE);
			llServiceExtend.setVisibility(View.GONE);
			setLayout(rlAmount, false);
			setLayout(rlPerformance, false);
			setLayout(rlCommission, false);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// saved: back to the caller with the result its list reloads on
				progressDialog.dismiss();
				setResult(1000, new Intent());
				finish();
				break;
			case 1:
				// 查找消费记录
				imgService.setEnabled(false);
				imgProduct.setEnabled(false);
				imgRecharge.setEnabled(false);
				// 获取消费项目
				changeTab(currentList.getExpenseType());
				edtCustomer.setText(currentList.getCustomerName());
				strCustomerId = currentList.getCustomerId();
				edtConsumeTime.setText(DateUtil.DateString(
						currentList.getExpenseDate(), "yyyy-MM-dd"));
				// Shows the project text and keeps its id, so validate's service-type check passes
				// without the menu being reopened.
				edtServiceType.setText(currentList.getExpenseProject());
				strExpenseTypeId = currentList.getProjectTypeId();
				edtAmount.setText(String.valueOf(currentList.getExpenseMoney()));
				edtPerformance.setText(String.valueOf(currentList
						.getPerformance()));
				// 绑定图片
				getWorkImage();
				// 关闭提示
				progressDialog.dismiss();
				break;
			case 2:
				ToastUtils.showShortToast("加载数据错误", MyCustomerServiceAddActivity.this);
				progressDialog.dismiss();
				break;
			case 3:
				// 获取消费项目
				changeTab(intExpenseType);
				// 关闭提示
				progressDialog.dismiss();
				// 选择顾客
				if (!StringUtils.emptyIfNull(strExpenseId).equals("")) {
					// 查找消费记录
					getCustomerExpense();
				}
				break;
			case 4:
				// 获取客户
				// 绑定上下文菜单
				if (customerList != null) {
					// An empty or failed customer fetch reaches here with customerList null,
					// leaving hstCustomer null.
					hstCustomer = new Hashtable<String, String>();
					for (F_Customer c : customerList) {
						hstCustomer.put(c.getCustomerId(), c.getCustomerName());
					}
				} else {
					hstCustomer = null;
				}

				// 获取消费项目
				getExpenseProject();
				break;
			case 5:
				// 添加,修改顾客消费记录
				if (StringUtils.emptyIfNull(strExpenseId).equals("")) {
					addCustomerExpense();
				} else {
					updCustomerExpense();
				}
				break;
			case 6:
				ToastUtils.showShortToast("上传图片至七牛服务器错误", MyCustomerServiceAddActivity.this);
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * 设置图片控件宽度
	 */
	private void iniTop() {
		// A width of 0 leaves the views at their layout sizes.
		intScreenWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		if (intScreenWidth > 0) {
			setWidth(txtVisitDate1);
			setWidth(txtVisitDate2);
			setWidth(txtVisitDate3);
			setWidth(txtVisitDate4);

			setWidth(imgFront);
			setWidth(imgSide);
			setWidth(imgBack);
		}

	}

	/**
	 * 设置上门时间宽度
	 * 
	 * @param txtView
	 *            上门时间控件
	 */
	private void setWidth(TextView txtView) {
		// Four visit-date labels share the width left after 60 dp of margins. For example, a 1080
		// px screen at density 3 loses 180 px, giving (1080 - 180) / 4 = 225 px each.
		int margin = LayoutUtils.dpToPx(this, 60);
		android.view.ViewGroup.LayoutParams params = txtView.getLayoutParams();
		params.width = (intScreenWidth - margin) / 4;
		txtView.setLayoutParams(params);
	}

	/**
	 * 设置图片宽高
	 * 
	 * @param imgView
	 *            图片控件,宽高为除去margin后的3等份
	 */
	private void setWidth(ImageView imgView) {
		// Three square photo views share the width left after 50 dp of margins. For example, 1080
		// px at density 3 gives (1080 - 150) / 3 = 310 px for both width and height.
		int margin = LayoutUtils.dpToPx(this, 50);
		android.view.ViewGroup.LayoutParams params = imgView.getLayoutParams();
		params.width = (intScreenWidth - margin) / 3;
		params.height = (intScreenWidth - margin) / 3;
		imgView.setLayoutParams(params);
	}

	/**
	 * 设置layout界面
	 * 
	 * @param roundLayout
	 *            布局
	 * @param blnVisber
	 *            是否使用固定宽高
	 */
	private void setLayout(RelativeLayout roundLayout, boolean blnVisber) {
		// Both branches use the same background. true gives a fixed 180x49 dp box; false gives
		// full width and content height.
		if (blnVisber) {
			roundLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(this, 180), LayoutUtils.dpToPx(this, 49)));
			roundLayout.setBackgroundResource(R.drawable.input_verifycode);
		} else {
			roundLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			roundLayout.setBackgroundResource(R.drawable.input_verifycode);
		}
	}

	/**
	 * 加载客户数据
	 */
	private void loadData() {
		// The dialog can be cancelled, but the fetch thread keeps running and still sends its
		// message when it finishes.
		progressDialog = ProgressDialog.show(MyCustomerServiceAddActivity.this,
				"温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (blnCustomer) {
					// 查找消费记录
					getExpenseProject();
				} else {
					// 获取顾客
					getCustomer();
				}
			}
		});
		thread.start();
	}

	/**
	 * 获取顾客
	 */
	@SuppressWarnings("deprecation")
	final void getCustomer() {
		// 封装参数
		String strRequestUrl = String.format("http://%s%s?userId=%d"
				+ "&searchKeyword=" + "&searchType=", "api.example:22009/AppService",
				"/customer", AppConfig.currentUser.userId);
		try {
			// 获取数据
			String json = HttpUtil.get(strRequestUrl);
			// json转换成对象
			if (!StringUtils.emptyIfNull(json).equals("")) {
				customerList = JSON.parseArray(json, F_Customer.class);
			}
			sendMsg(4);
		} catch (Exception e) {
			// 错误提示
			sendMsg(2);
			Log.e("MyCustomerServiceAddActivity", "获取顾客信息错误", e);
		}
	}

	/**
	 * 获取顾客消费记录
	 */
	final void getCustomerExpense() {
		// The expense id is appended to the path. An empty response leaves currentList unchanged
		// and still sends message 1.
		String strRequestUrl = String
				.format("http://%s%s%s", "api.example:22009/AppService",
						"/customerExpense/", strExpenseId);
		try {
			// 获取数据
			String json = HttpUtil.get(strRequestUrl);
			if (!StringUtils.emptyIfNull(json).equals("")) {
				currentList = JSON.parseObject(json,
						View_CustomerExpense.class);
			}
			sendMsg(1);
		} catch (Exception e) {
			// 错误提示
			sendMsg(2);
			Log.e("MyCustomerServiceAddActivity", "获取流水信息错误", e);
		}
	}

	/**
	 * 获取消费项目
	 */
	final void getExpenseProject() {
		// When the response is empty, projectTypeDict and hstProjectType are left as they were,
		// and message 3 is still sent.
		String strRequestUrl = String.format("http://%s%s",
				"api.example:22009/AppService", "/projectTypeDict");
		try {
			// 获取数据
			String json = HttpUtil.get(strRequestUrl);
			if (!StringUtils.emptyIfNull(json).equals("")) {
				projectTypeDict = JSON.parseArray(json,
						ProjectTypeDict.class);
				// codeValue by codeText, for the context menu's choice
				hstProjectType = new Hashtable<String, String>();
				for (ProjectTypeDict p : projectTypeDict) {
					hstProjectType.put(p.getCodeValue(), p.getCodeText());
				}
			}
			sendMsg(3);
		} catch (Exception e) {
			// 错误提示
			sendMsg(2);
			Log.e("MyCustomerServiceAddActivity", "获取消费项目错误", e);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() == 0) {
			if (item.getItemId() == 0) {
				edtCustomer.setText("散客");
				strCustomerId = "";
			} else {
				String strCustomerName = customerList
						.get(item.getItemId() - 1).getCustomerName();
				edtCustomer.setText(strCustomerName);
				for (String key : hstCustomer.keySet()) {
					if (hstCustomer.get(key).equals(strCustomerName)) {
						strCustomerId = key;
					}
				}
			}
		} else {
			// The item id is the index given in onCreateContextMenu. The id is then recovered by
			// scanning hstProjectType for the chosen text; if two types share a text, whichever
			// key the Hashtable visits last wins.
			String strExpenceType = projectTypeDict.get(item.getItemId())
					.getCodeText();
			edtServiceType.setText(strExpenceType);
			for (String key : hstProjectType.keySet()) {
				if (hstProjectType.get(key).equals(strExpenceType)) {
					strExpenseTypeId = key;
				}
			}
		}
		return true;
	}

	/**
	 * 输入验证
	 * 
	 * @return
	 */
	final boolean validate() {
		// Checks run in order; the first failure shows its toast and returns false. Amount and
		// performance must be numeric with at most two decimals, so "12.5" passes and "12.345"
		// fails. Commission is checked only when it is not blank.
		boolean result = false;
		// 校验顾客
		if (edtCustomer.getText().toString().equals("")
				|| (!edtCustomer.getText().toString().equals("散客") && strCustomerId
						.equals(""))) {
			ToastUtils.showShortToast("请选择顾客", MyCustomerServiceAddActivity.this);
		} else if (edtConsumeTime.getText().toString().equals("")) {
			// 校验消费时间
			ToastUtils.showShortToast("请选择消费时间", MyCustomerServiceAddActivity.this);
		} else if (intExpenseType == 1
				&& (edtServiceType.getText().toString().equals("") || strExpenseTypeId
						.equals(""))) {
			// 校验服务类型
			ToastUtils.showShortToast("请选择服务类型", MyCustomerServiceAddActivity.this);
		} else if (edtAmount.getText().toString().trim().equals("")) {
			// 金额
			ToastUtils.showShortToast("请输入金额", MyCustomerServiceAddActivity.this);
		} else if (!(StringUtils.isDigitsOnly(edtAmount.getText().toString()
				.trim()) || StringUtils.isNumeric(edtAmount.getText()
				.toString().trim()))) {
			ToastUtils.showShortToast("请正确输入金额", MyCustomerServiceAddActivity.this);
		} else if (!StringUtils.hasAtMostDecimals(edtAmount.getText()
				.toString().trim(), 2)) {
			ToastUtils.showShortToast("金额最多只可输入两位小数", MyCustomerServiceAddActivity.this);
		} else if (edtPerformance.getText().toString().trim().equals("")) {
			// 业绩
			ToastUtils.showShortToast("请输入业绩", MyCustomerServiceAddActivity.this);
		} else if (!(StringUtils.isDigitsOnly(edtPerformance.getText()
				.toString().trim()) || StringUtils.isNumeric(edtPerformance
				.getText().toString().trim()))) {
			ToastUtils.showShortToast("请正确输入业绩", MyCustomerServiceAddActivity.this);
		} else if (!StringUtils.hasAtMostDecimals(edtPerformance.getText()
				.toString().trim(), 2)) {
			ToastUtils.showShortToast("业绩最多只可输入两位小数", MyCustomerServiceAddActivity.this);
		} else if (!edtCommission.getText().toString().trim().equals("")
				&& !(StringUtils.isDigitsOnly(edtCommission.getText()
						.toString().trim()) || StringUtils
						.isNumeric(edtCommission.getText().toString().trim()))) {
			ToastUtils.showShortToast("请正确输入提成", MyCustomerServiceAddActivity.this);
		} else if (!edtCommission.getText().toString().trim().equals("")
				&& !StringUtils.hasAtMostDecimals(edtCommission.getText()
						.toString().trim(), 2)) {
			ToastUtils.showShortToast("提成最多只可输入两位小数", MyCustomerServiceAddActivity.this);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Mirrors performance into commission, so typing 150 as performance sets commission to 150
	 * until the user edits commission.
	 */
	TextWatcher edt_watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both flags are set on every change, so the copy below runs on each keystroke.
			blnPerformanceChanged = true;
			blnPerformanceRealChanged = true;
			if (blnPerformanceChanged) {
				// 业绩输入金额后提成自动算
				edtCommission.setText(String.valueOf(StringUtils
						.emptyIfNull(edtPerformance.getText().toString()
								.trim())));
			}

		}
	};

	/**
	 * 提交数据
	 */
	final void submit() {
		progressDialog = ProgressDialog.show(MyCustomerServiceAddActivity.this,
				"提示", "正在提交，请稍后.......");
		Thread thread = new Thread(new Runnable() {

			public void run() {
				// countImage must run first because its count decides the branch. With no photos,
				// the token is cleared and message 5 saves at once. Otherwise the token is fetched
				// before uploadImage, which needs it for each upload.
				countImage();
				if (intImageCount == 0) {
					strQiNiuToken = "";
					sendMsg(5);// 直接添加或修改数据
				} else {
					// 上传文件到七牛, with the upload token fetched first
					strQiNiuToken = UploadTokenService.fetchUploadToken();
					uploadImage();
				}
			}
		});
		thread.start();
	}

	/**
	 * 统计图片数量
	 */
	final void countImage() {
		// Reset on every submit. Product and recharge entries count 0 whatever bitmaps are held.
		intImageCount = 0;
		if (intExpenseType == 1) {
			if (bmFront != null) {
				intImageCount++;
			}
			if (bmSide != null) {
				intImageCount++;
			}
			if (bmBack != null) {
				intImageCount++;
			}
		}
	}

	/**
	 * 上传图片
	 */
	final void uploadImage() {
		try {
			// 创建七牛上传管理对象
			uploadManager = new j();
			// Fresh lists and a cleared error flag start each submit round, so outcomes from an
			// earlier round are not counted.
			this.arrUploadFile = new ArrayList<String>();
			this.blnUploadArr = new ArrayList<Boolean>();
			blnErrorShow = false;

			if (bmFront != null) {
				// The random file name is recorded before the upload, so the slot's index holds a
				// name even when the upload later fails.
				String str = UuidUtil.randomUuid();
				arrUploadFile.add(str + ".jpg");
				byte[] bytes = ImageUtil.bitmapToBytes(bmFront);
				// Bytes that fail validation count as a failed upload: waitUploadSucc(false) ends
				// the round with message 6.
				if (!ImageUtil.isValidBytes(bytes)) {
					waitUploadSucc(false);
				} else {
					uploadManager.a(
							bytes, str + ".jpg", strQiNiuToken,
							(key, info, response) -> waitUploadSucc(info.k()), null);
				}
			} else {
				// An empty entry keeps the side and back names at positions 1 and 2 even when
				// there is no front photo.
				arrUploadFile.add("");
			}
			if (bmSide != null) {
				String str = UuidUtil.randomUuid();
				arrUploadFile.add(str + ".jpg");
				byte[] bytes = ImageUtil.bitmapToBytes(bmSide);
				if (!ImageUtil.isValidBytes(bytes)) {
					waitUploadSucc(false);
				} else {
					uploadManager.a(
							bytes, str + ".jpg", strQiNiuToken,
							(key, info, response) -> waitUploadSucc(info.k()), null);
				}
			} else {
				arrUploadFile.add("");
			}
			if (bmBack != null) {
				String str = UuidUtil.randomUuid();
				arrUploadFile.add(str + ".jpg");
				byte[] bytes = ImageUtil.bitmapToBytes(bmBack);
				if (!ImageUtil.isValidBytes(bytes)) {
					waitUploadSucc(false);
				} else {
					uploadManager.a(
							bytes, str + ".jpg", strQiNiuToken,
							(key, info, response) -> waitUploadSucc(info.k()), null);
				}
			} else {
				arrUploadFile.add("");
			}
		} catch (Exception e) {
			sendMsg(6);
			Log.e("MyCustomerServiceAddActivity", "上传图片至七牛服务器错误", e);
		}
	}

	/**
	 * 确认图片是否上传完毕
	 * 
	 * @param info
	 */
	final void waitUploadSucc(boolean info) {
		// Each outcome is appended, then the list is rechecked. With two images: a first true
		// gives size 1 of 2 and nothing happens; a second true gives size 2 of 2 and message 5
		// saves.
		blnUploadArr.add(info);
		boolean blnAllUpload = true;
		for (Boolean b : blnUploadArr) {
			if (!b) {
				blnAllUpload = false;
				break;
			}
		}
		if (blnUploadArr.size() == intImageCount && blnAllUpload) {
			sendMsg(5);// 直接添加或修改数据
		} else if (blnAllUpload == false && !blnErrorShow) {
			blnErrorShow = true;
			sendMsg(6);
		}
	}

	/**
	 * 添加顾客消费记录
	 */
	@SuppressWarnings("deprecation")
	final void addCustomerExpense() {
		// 封装参数
		Thread thread = new Thread(new Runnable() {

			public void run() {
				// 请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("customerId",
						strCustomerId));
				params.add(new BasicNameValuePair("expenseType",
						String.valueOf(intExpenseType)));
				params.add(new BasicNameValuePair("invoiceTotal",
						StringUtils.emptyIfNull(edtAmount.getText().toString())));
				params.add(new BasicNameValuePair("storeId",
						AppConfig.currentUser.getStoreId()));
				params.add(new BasicNameValuePair("updatedUserId",
						String.valueOf(AppConfig.currentUser.userId)));
				params.add(new BasicNameValuePair("expenseDate", edtConsumeTime
						.getText().toString()));
				if (intExpenseType == 1) {
					params.add(new BasicNameValuePair("expenseTypeId",
							strExpenseTypeId));
				}
				if (!edtPerformance.getText().toString().trim().equals("")) {
					params.add(new BasicNameValuePair("performance",
							StringUtils.emptyIfNull(edtPerformance.getText()
									.toString())));
				} else {
					params.add(new BasicNameValuePair("performance",
							StringUtils.emptyIfNull(edtAmount.getText()
									.toString())));
				}
				if (!edtCommission.getText().toString().trim().equals("")) {
					params.add(new BasicNameValuePair("commission",
							StringUtils.emptyIfNull(edtCommission.getText()
									.toString())));
				} else {
					params.add(new BasicNameValuePair("commission",
							StringUtils.emptyIfNull("0")));
				}

				String strRequestUrl = String.format("http://%s%s",
						"api.example:22009/AppService", "/customerExpense");
				try {

					// For service entries, every non-empty uploaded name is checked with a request
					// to the image host. The first one not found stops the post.
					boolean blnSend = true;
					if (intExpenseType == 1) {
						if (arrUploadFile.size() > 0) {
							for (int i = 0; i < arrUploadFile.size(); i++) {
								// 判断图片是否存在
								if (!arrUploadFile.get(i).equals("") && !HttpUtil.existsUrl(String.format(
										"http://cdn.example/%s",
										arrUploadFile.get(i)))) {
									blnSend = false;
									break;
								}
							}
						}
					} else {
						blnSend = true;
					}

					if (blnSend) {
						// Positions 0, 1 and 2 become the front, side and back image URLs. Empty
						// or missing entries are sent as empty strings.
						if (arrUploadFile.size() > 0 && !arrUploadFile.get(0).equals("")) {
							params.add(new BasicNameValuePair("visitImgFront",
									String.format("http://cdn.example/%s",
											arrUploadFile.get(0))));
						} else {
							params.add(new BasicNameValuePair("visitImgFront",
									""));
						}
						if (arrUploadFile.size() > 1 && !arrUploadFile.get(1).equals("")) {
							params.add(new BasicNameValuePair("visitImgSide",
									String.format("http://cdn.example/%s",
											arrUploadFile.get(1))));
						} else {
							params.add(new BasicNameValuePair("visitImgSide",
									""));
						}
						if (arrUploadFile.size() > 2 && !arrUploadFile.get(2).equals("")) {
							params.add(new BasicNameValuePair("visitImgBack",
									String.format("http://cdn.example/%s",
											arrUploadFile.get(2))));
						} else {
							params.add(new BasicNameValuePair("visitImgBack",
									""));
						}
						// visitPeriod carries the selected period only on the service tab and is
						// blank otherwise.
						if (intExpenseType == 1) {
							params.add(new BasicNameValuePair("visitPeriod",
									String.valueOf(intVisitPeriodSelect)));
						} else {
							params.add(new BasicNameValuePair("visitPeriod", ""));
						}

						// 获取数据
						String json = HttpUtil.post(strRequestUrl, params);
						// Any response containing "ok" counts as saved; anything else shows the
						// load-error toast.
						if (json.indexOf("ok") != -1) {
							sendMsg(0);
						} else {
							sendMsg(2);
						}
					} else {
						// When an image check fails, message 0 closes the screen with result 1000
						// and no post is sent.
						ToastUtils.showShortToast("上传图片失败", MyCustomerServiceAddActivity.this);
						// 返回
						sendMsg(0);
					}
				} catch (Exception e) {
					sendMsg(2);
					Log.e("MyCustomerServiceAddActivity", "添加顾客消费记录错误", e);
				}

			}
		});
		thread.start();

	}

	/**
	 * 修改顾客消费记录
	 */
	@SuppressWarnings("deprecation")
	final void updCustomerExpense() {
		// 封装参数
		Thread thread = new Thread(new Runnable() {

			public void run() {
				// 请求参数
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("customerId",
						strCustomerId));
				params.add(new BasicNameValuePair("expenseType",
						String.valueOf(intExpenseType)));
				params.add(new BasicNameValuePair("invoiceTotal",
						StringUtils.emptyIfNull(edtAmount.getText().toString())));
				params.add(new BasicNameValuePair("storeId",
						AppConfig.currentUser.getStoreId()));
				params.add(new BasicNameValuePair("updatedUserId",
						String.valueOf(AppConfig.currentUser.userId)));
				params.add(new BasicNameValuePair("id", strExpenseId));
				params.add(new BasicNameValuePair("expenseDate", edtConsumeTime
						.getText().toString()));
				if (intExpenseType == 1) {
					params.add(new BasicNameValuePair("expenseTypeId",
							strExpenseTypeId));
				}
				if (!edtPerformance.getText().toString().trim().equals("")) {
					params.add(new BasicNameValuePair("performance",
							StringUtils.emptyIfNull(edtPerformance.getText()
									.toString())));
				} else {
					params.add(new BasicNameValuePair("performance",
							StringUtils.emptyIfNull(edtAmount.getText()
									.toString())));
				}
				if (!edtCommission.getText().toString().trim().equals("")) {
					params.add(new BasicNameValuePair("commission",
							StringUtils.emptyIfNull(edtCommission.getText()
									.toString())));
				} else {
					params.add(new BasicNameValuePair("commission",
							StringUtils.emptyIfNull("0")));
				}
				// arrUploadFile holds only this session's uploads; before any upload it is empty,
				// so all three image fields go out as empty strings.
				if (arrUploadFile.size() > 0 && !arrUploadFile.get(0).equals("")) {
					params.add(new BasicNameValuePair("visitImgFront", String
							.format("http://cdn.example/%s",
									arrUploadFile.get(0))));
				} else {
					params.add(new BasicNameValuePair("visitImgFront", ""));
				}
				if (arrUploadFile.size() > 1 && !arrUploadFile.get(1).equals("")) {
					params.add(new BasicNameValuePair("visitImgSide", String
							.format("http://cdn.example/%s",
									arrUploadFile.get(1))));
				} else {
					params.add(new BasicNameValuePair("visitImgSide", ""));
				}
				if (arrUploadFile.size() > 2 && !arrUploadFile.get(2).equals("")) {
					params.add(new BasicNameValuePair("visitImgBack", String
							.format("http://cdn.example/%s",
									arrUploadFile.get(2))));
				} else {
					params.add(new BasicNameValuePair("visitImgBack", ""));
				}
				if (intExpenseType == 1) {
					params.add(new BasicNameValuePair("visitPeriod",
							String.valueOf(intVisitPeriodSelect)));
				} else {
					params.add(new BasicNameValuePair("visitPeriod", ""));
				}

				String strRequestUrl = String.format("http://%s%s",
						"api.example:22009/AppService", "/customerExpense");
				try {
					// 获取数据
					String json = HttpUtil.put(strRequestUrl, params);
					if (json.indexOf("ok") != -1) {
						sendMsg(0);
					} else {
						sendMsg(2);
					}

				} catch (Exception e) {
					sendMsg(2);
					Log.e("MyCustomerServiceAddActivity", "修改顾客消费记录错误", e);
				}

			}
		});
		thread.start();
	}

	/**
	 * 发送命令
	 * 
	 * @param int1
	 *            命名
	 */
	final void sendMsg(int int1) {
		// Posts the code to myHandler, so the matching branch of handleMessage runs on the main
		// thread.
		Message msg = new Message();
		msg.what = int1;
		myHandler.sendMessage(msg);
	}

	/**
	 * 上门时间点击事件
	 */
	private class visitDateClick implements OnClickListener {

		public void onClick(View viewParam) {
			// The tags were set as Integers 1 to 4; toString gives the "1" to "4" that
			// setVisitDate matches.
			setVisitDate(viewParam.getTag().toString());
		}

	}

	/**
	 * 设置上门时间
	 * 
	 * @param strIndex
	 *            上门时间索引
	 */
	final void setVisitDate(String strIndex) {
		// Highlights the tapped period, resets the other three, and stores its number for the
		// request. Any other string changes nothing.
		if (strIndex.equals("1")) {
			intVisitPeriodSelect = 1;
			controlVisitDate(txtVisitDate1, true);
			controlVisitDate(txtVisitDate2, false);
			controlVisitDate(txtVisitDate3, false);
			controlVisitDate(txtVisitDate4, false);
		} else if (strIndex.equals("2")) {
			intVisitPeriodSelect = 2;
			controlVisitDate(txtVisitDate1, false);
			controlVisitDate(txtVisitDate2, true);
			controlVisitDate(txtVisitDate3, false);
			controlVisitDate(txtVisitDate4, false);
		} else if (strIndex.equals("3")) {
			intVisitPeriodSelect = 3;
			controlVisitDate(txtVisitDate1, false);
			controlVisitDate(txtVisitDate2, false);
			controlVisitDate(txtVisitDate3, true);
			controlVisitDate(txtVisitDate4, false);
		} else if (strIndex.equals("4")) {
			intVisitPeriodSelect = 4;
			controlVisitDate(txtVisitDate1, false);
			controlVisitDate(txtVisitDate2, false);
			controlVisitDate(txtVisitDate3, false);
			controlVisitDate(txtVisitDate4, true);
		}
	}

	/**
	 * 设置上门时间选择样式
	 * 
	 * @param txtView
	 *            上门时间标签控件
	 * @param blnSelected
	 *            是否选中
	 */
	private void controlVisitDate(TextView txtView, boolean blnSelected) {
		if (blnSelected) {
			txtView.setBackgroundColor(getResources().getColor(
					R.color.mycustomer_addservice));
			txtView.setTextColor(getResources().getColor(R.color.white));
		} else {
			txtView.setBackgroundColor(getResources().getColor(R.color.white));
			txtView.setTextColor(getResources().getColor(
					R.color.login_hint_text));
		}
	}

	/**
	 * 图片点击事件
	 */
	private class imageClick implements OnClickListener {

		public void onClick(View viewParam) {
			// The tag is the slot's even request code, set in onCreate.
			showAlertDialog(Integer
					.valueOf(String.valueOf(viewParam.getTag())));
		}

	}

	/**
	 * 显示选择对话框
	 * 
	 * @param intWhereClick
	 *            那幅图片点击
	 */
	@SuppressWarnings("deprecation")
	private void showAlertDialog(final int intWhereClick) {
		String[] arrItems = new String[3];
		arrItems[0] = "从本地相册多选";
		arrItems[1] = "从本地相册单选";
		arrItems[2] = "拍照";
		new AlertDialog.Builder(this).setTitle("请选择操作").setCancelable(false)
				.setItems(arrItems, new DialogInterface.OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
						// 图库使用偶数请求码,拍照使用奇数请求码
						if (which == 0) {
							multiFromGallery(intWhereClick);
						} else if (which == 1) {
							takeFromGallery(intWhereClick);
						} else if (which == 2) {
							takeFromCamera(intWhereClick);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
	}
	

	/**
	 * 图库多选
	 */
	final void multiFromGallery(int intWhereClick) {
		// Stores a slot marker for onActivityResult. For example, tapping the side photo stores 7,
		// so the first returned file fills side and the second fills back, and front is left
		// alone.
		if (intWhereClick == FRONT_REQUESTCODE) {
			intImageCount = 6;
		} else if (intWhereClick == SIDE_REQUESTCODE) {
			intImageCount = 7;
		} else if (intWhereClick == BACK_REQUESTCODE) {
			intImageCount = 8;
		}
		// 打开图库
		Intent i = new Intent(MyCustomerServiceAddActivity.this,
				ZoneMultiAlbumActivity.class);
		i.putExtra("intImageCount", intImageCount);
		startActivityForResult(i, 9999);
	}
	
	
	/**
	 * 图库选择
	 * 
	 * @param intCode
	 *            请求码
	 */
	final void takeFromGallery(int intCode) {
		// 打开图库
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Starts the system image picker with the slot's even request code, which onActivityResult
		// uses to resolve the returned URI into photo_path.
		i.setType("image/*");
		startActivityForResult(i, intCode);
	}

	/**
	 * 摄影选择
	 * 
	 * @param intCode
	 *            请求码
	 */
	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera(int intCode) {
		// Needs mounted external storage. The photo is named from the current time to the second
		// and saved in the camera folder, which is created if missing. The path goes into both the
		// slot field and photo_path, read back when the result returns with the odd code.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			// 设置imageUri路径
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
			if (!file.exists()) {
				file.mkdirs();
			}
			photo_path = file
					+ "/"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			File imageUri = new File(photo_path);
			if (intCode == FRONT_REQUESTCODE) {
				photoPathFront = photo_path;
			} else if (intCode == SIDE_REQUESTCODE) {
				photoPathSide = photo_path;
			} else if (intCode == BACK_REQUESTCODE) {
				photoPathBack = photo_path;
			}
			i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageUri));
			startActivityForResult(i, intCode + 1);
		} else {
			ToastUtils.showShortToast("SD卡不可用", MyCustomerServiceAddActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Fills slots according to the marker in intImageCount. Each loaded bitmap is also
			// stored in an AppConfig slot: front in logoBitmap, side in defaultBitmap, back in
			// placeholderBitmap.
			if (requestCode == 9999) {
				ArrayList<String> arrFiles = data.getStringArrayListExtra("multiImages");
				if (intImageCount == 6) {
					if (arrFiles.size() > 0) {
						photoPathFront = arrFiles.get(0);
						bmFront = ImageUtil.loadImage(
								arrFiles.get(0));
						AppConfig.logoBitmap = bmFront;
						if (bmFront != null) {
							imgFront.setImageBitmap(bmFront);
						}
					}
					if (arrFiles.size() > 1) {
						photoPathSide = arrFiles.get(1);
						bmSide = ImageUtil.loadImage(
								arrFiles.get(1));
						AppConfig.defaultBitmap = bmSide;
						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
					if (arrFiles.size() > 2) {
						photoPathBack = arrFiles.get(2);
						bmBack = ImageUtil.loadImage(
								arrFiles.get(2));
						AppConfig.placeholderBitmap = bmBack;
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
				} else if (intImageCount == 7){
					if (arrFiles.size() > 0) {
						photoPathSide = arrFiles.get(0);
						bmSide = ImageUtil.loadImage(
								arrFiles.get(0));
						AppConfig.defaultBitmap = bmSide;
						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
					if (arrFiles.size() > 1) {
						photoPathBack = arrFiles.get(1);
						bmBack = ImageUtil.loadImage(
								arrFiles.get(1));
						AppConfig.placeholderBitmap = bmBack;
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
				}else if (intImageCount == 8) {
					if (arrFiles.size() > 0) {
						photoPathBack = arrFiles.get(0);
						bmBack = ImageUtil.loadImage(
								arrFiles.get(0));
						AppConfig.placeholderBitmap = bmBack;
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
				}
			}else if(requestCode == 200){
				// Takes the picker's name and id only when it returns 1002; any other result keeps
				// the current customer.
				if(resultCode == 1002){
					edtCustomer.setText(data.getStringExtra("name"));
					strCustomerId = data.getStringExtra("id");
				}
			}else if(requestCode == 10000){
				// Any reply to request 10000 closes this screen with result 1000, as a successful
				// save does.
				setResult(1000, new Intent());
				finish();
			} else if (resultCode == RESULT_OK) {
				// 获取地址
				if (requestCode%2 == 0) {
					getGalleryUri(data.getData());
				}
				if (requestCode == FRONT_REQUESTCODE
						|| requestCode == FRONT_REQUESTCODE+1) {
					// An empty path leaves the slot's bitmap and view unchanged.
					if (!StringUtils.emptyIfNull(photo_path).equals("")) {
						photoPathFront = photo_path;
						bmFront = ImageUtil.loadImage(
								photo_path);
						AppConfig.logoBitmap = bmFront;

						if (bmFront != null) {
							imgFront.setImageBitmap(bmFront);
						}
					}
				}
				if (requestCode == SIDE_REQUESTCODE
						|| requestCode == SIDE_REQUESTCODE+1) {
					if (!StringUtils.emptyIfNull(photo_path).equals("")) {
						photoPathSide = photo_path;
						bmSide = ImageUtil.loadImage(
								photo_path);
						AppConfig.defaultBitmap = bmSide;

						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
				}
				if (requestCode == BACK_REQUESTCODE
						|| requestCode == BACK_REQUESTCODE+1) {
					if (!StringUtils.emptyIfNull(photo_path).equals("")) {
						photoPathBack = photo_path;
						bmBack = ImageUtil.loadImage(
								photo_path);
						AppConfig.placeholderBitmap = bmBack;

						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while loading a picked photo is logged and ignored, and super still
			// runs.
			Log.e("PublishWorkActivity", "获取选择的照片错误", e);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取图片地址
	 * 
	 * @param uri
	 *            资源标识符
	 */
	@SuppressWarnings("deprecation")
	private void getGalleryUri(Uri uri) {
		// Reads the file path from the media store's DATA column for the picked URI into
		// photo_path. The cursor is closed in finally, even when reading fails.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
		try {
			actualimagecursor.moveToFirst();
			photo_path = actualimagecursor.getString(actualimagecursor
					.getColumnIndex(proj[0]));
		} finally {
			actualimagecursor.close();
		}
	}

	/**
	 * 获取流水图片
	 */
	final void getWorkImage() {
		// Each photo view gets its stored URL, with the slot's default image as placeholder.
		ImageLoaderUtils.loadImage(currentList.getVisitImgFront(),
				imgFront, R.drawable.img_zm);
		ImageLoaderUtils.loadImage(currentList.getVisitImgSide(),
				imgSide, R.drawable.img_cm);
		ImageLoaderUtils.loadImage(currentList.getVisitImgBack(),
				imgBack, R.drawable.img_bm);
	}

	/**
	 * 获取流水图片Bitmap
	 */
	final void getWorkBitmap() {
		c.a(MyCustomerServiceAddActivity.this,
				currentList.getVisitImgFront()).a(
				(loadAdapter, response) -> {
					bmFront = (Bitmap) response;
				});
		c.a(MyCustomerServiceAddActivity.this,
				currentList.getVisitImgSide()).a(
				(loadAdapter, response) -> {
					bmSide = (Bitmap) response;
				});
		c.a(MyCustomerServiceAddActivity.this,
				currentList.getVisitImgBack()).a(
				(loadAdapter, response) -> {
					bmBack = (Bitmap) response;
				});
	}

	/**
	 * 关闭分享页
	 */
	final void closePublishWork() {
		// Hides the confirm panel without submitting; the form keeps its values.
		llShare.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		try {
			// The AppConfig slots hold the same bitmaps as these fields, so the isRecycled checks
			// skip a bitmap already recycled here. Exceptions are ignored, so super.onDestroy
			// still runs.
			if (bmFront != null && !bmFront.isRecycled()) {
				bmFront.recycle();
				bmFront = null;
			}
			if (bmSide != null && !bmSide.isRecycled()) {
				bmSide.recycle();
				bmSide = null;
			}
			if (bmBack != null && !bmBack.isRecycled()) {
				bmBack.recycle();
				bmBack = null;
			}
			if (AppConfig.logoBitmap != null && !AppConfig.logoBitmap.isRecycled()) {
				AppConfig.logoBitmap.recycle();
				AppConfig.logoBitmap = null;
			}
			
			if (AppConfig.defaultBitmap != null && !AppConfig.defaultBitmap.isRecycled()) {
				AppConfig.defaultBitmap.recycle();
				AppConfig.defaultBitmap = null;
			}
			
			if (AppConfig.placeholderBitmap != null && !AppConfig.placeholderBitmap.isRecycled()) {
				AppConfig.placeholderBitmap.recycle();
				AppConfig.placeholderBitmap = null;
			}
			
			System.gc();
		} catch (Exception e) {
			
		}

		super.onDestroy();
	}

	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.popupwindow_calendar, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_in));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_1));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final TextView popupwindow_calendar_month = (TextView) view
					.findViewById(R.id.popupwindow_calendar_month);
			final KCalendar kCalendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);
			RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_last_month);
			RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
					.findViewById(R.id.popupwindow_calendar_next_month);
			Button popupwindow_calendar_bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);

			popupwindow_calendar_month.setText(kCalendar.getCalendarYear()
					+ "年" + kCalendar.getCalendarMonth() + "月");
			if (date != null) {
				int year_c = Integer.parseInt(date.substring(0,
						date.indexOf("-")));
				int month_c = Integer.parseInt(date.substring(
						date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(year_c + "年" + month_c
						+ "月");
				kCalendar.showMonth(year_c, month_c);
				kCalendar.setDateBackground(date, R.drawable.calendar_date_focused);
			}
			List<String> list = new ArrayList<String>();
			list.add("2014-04-01");
			list.add("2014-04-02");
			kCalendar.addMarks(list, 0);
			kCalendar
					.setOnCalendarClickListener(new OnCalendarClickListener() {

						@Override
						public void onCalendarClick(int row, int col,
								String dateFormat) {
							// The month is the text between the first and last dash of a
							// year-month-day string. If the shown month is 5 and a day from month
							// 4 is tapped, the difference is 1 and the calendar moves back one
							// month; a difference of -1 moves it forward.
							int month = Integer.parseInt(dateFormat.substring(
									dateFormat.indexOf("-") + 1,
									dateFormat.lastIndexOf("-")));

							// 点击相邻月份的日期时切换月份
							if (kCalendar.getCalendarMonth() - month == 1) {
								kCalendar.showPreviousMonth();
							} else if (kCalendar.getCalendarMonth() - month == -1) {
								kCalendar.showNextMonth();
							}
						}
					});

			kCalendar
					.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {

						@Override
						public void onCalendarDateChanged(int year, int month) {
							popupwindow_calendar_month.setText(year + "年"
									+ month + "月");
						}
					});

			popupwindow_calendar_last_month
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							kCalendar.showPreviousMonth();
						}

					});

			popupwindow_calendar_next_month
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							kCalendar.showNextMonth();
						}
					});

			popupwindow_calendar_bt_enter
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

		}

	}

	/**
	 * 日历显示时按返回键关闭日历
	 * 
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the calendar is open, Back hides it. The event is not passed to super, so the
		// activity stays open.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (llCalendar.getVisibility() == View.VISIBLE)) {
			llCalendar.setVisibility(View.GONE);
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	/**
	 * 点击空白处隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch-down, hides the soft keyboard of the focused view when that view has a window
		// token, then passes the event on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager manager = ((InputMethodManager) this
					.getSystemService(Activity.INPUT_METHOD_SERVICE));
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
