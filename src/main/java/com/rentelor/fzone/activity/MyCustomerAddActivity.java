/*
 * Lets the user create a customer record, or edit an existing one when the launching intent
 * carries a non-empty customerId. onCreate binds the form and its pickers, then loadData runs the
 * lookups on a worker thread: styles per gender, age ranges, origins and labels, plus the customer
 * itself when editing. Each lookup reports back through sendMsg to myHandler, which rebuilds the
 * wheel arrays or fills the form on the main thread. The pickers, the birthday dialog and the
 * label toggles all write into shared selection fields. validate checks the form, and addCustomer
 * or editCustomer then posts those fields as a multipart request with the chosen avatar bitmap.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.entity.F_CustomerAgeRange;
import com.rentelor.fzone.entity.F_CustomerLabel;
import com.rentelor.fzone.entity.F_CustomerOrigin;
import com.rentelor.fzone.entity.F_CustomerStyle;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.view.pickview.ArrayWheelAdapter;
import com.rentelor.fzone.view.pickview.OnWheelChangedListener;
import com.rentelor.fzone.view.pickview.WheelView;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state lives in package-private fields declared further down. The worker threads read the
 * form views and write the loaded lists, while myHandler applies results to the views on the main
 * thread.
 */
public class MyCustomerAddActivity extends ActivityWrapper {
	/**
	 * Null or empty means add mode; otherwise the value selects the customer to load and is
	 * appended to the edit URL.
	 */
	String customerId = "";
	/**
	 * Scratch list that each getCustomerStyleList call replaces; the per-gender fields below keep
	 * each call's result.
	 */
	private List<F_CustomerStyle> customerStyle = new ArrayList<F_CustomerStyle>();
	List<F_CustomerStyle> customerStyleMan = new ArrayList<F_CustomerStyle>();
	List<F_CustomerStyle> customerStyleWoman = new ArrayList<F_CustomerStyle>();
	/**
	 * These three stay null until their fetch returns a non-blank reply.
	 */
	List<F_CustomerAgeRange> customerAgeGroup;
	List<F_CustomerOrigin> customerOrigin;
	List<F_CustomerLabel> customerLabel;
	F_Customer customer;
	ProgressDialog progressDialog;
	/**
	 * True when no customerId was given. It decides which load message closes the progress dialog,
	 * and whether the label grid is built from message 6 or from message 4.
	 */
	boolean blnAdd;
	/**
	 * Wheel texts built in myHandler: position 0 is the placeholder and position n is the
	 * description of list item n-1. They stay null until message 1, or 2 or 3, has been handled.
	 */
	String[] strStyleMan;
	String[] strStyleWoman;
	/**
	 * Each starts as one blank entry until message 7 or 8 replaces it, so a picker opened earlier
	 * offers nothing that can be confirmed.
	 */
	String[] strAgeGroup = new String[] { "" };
	String[] strOrigin = new String[] { "" };
	
	private RoundAngleImageView imgAvatar;
	/** 拍照图片来源存放地址 */
	private static String photo_path;
	/** 没有头像 */
	private RoundAngleImageView imgNoAvatar;
	private TextView imgBack;
	private TextView imgSave;
	private TextView txtMyCustomerAddTitle;
	private EditText et_Sex;

	/**
	 * Sets the initial toggles from sexCount and huiyuanCount, binds every view and click handler,
	 * picks the title and avatar placeholder by mode, and calls loadData last, so all views are
	 * bound before myHandler starts writing to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_add);
		// With the field defaults (sexCount 0, huiyuanCount 1), a new customer starts with blnsex
		// false, which is the 女 gender, and with blnhuiyuan true, which is member.
		blnsex = sexCount == 1;
		blnhuiyuan = huiyuanCount == 1;
		customerId = super.getIntent().getStringExtra("customerId");
		sf_sex = (ImageView) findViewById(R.id.sf_sex);
		sf_huiyuan = (ImageView) findViewById(R.id.sf_huiyuan);

		// 返回
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides the soft keyboard before closing, but only when a focused view with a
				// window token exists.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				MyCustomerAddActivity.this.finish();
			}
		});

		// 底部保存
		dibubaocun_btn = (TextView) findViewById(R.id.dibubaocun_btn);
		// Does the same as btnSave except that the keyboard is left open. Validation must pass
		// first; then a null or empty customerId posts a new customer, and any other value updates
		// that customer.
		dibubaocun_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					if (customerId == null || customerId.equals("")) {
						addCustomer();
					} else {
						editCustomer();
					}
				}
			}
		});

		// 保存
		imgSave = (TextView) findViewById(R.id.btnSave);
		imgSave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (validate()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					if (customerId == null || customerId.equals("")) {
						addCustomer();
					} else {
						editCustomer();
					}
				}
			}
		});
		
		// 标题
		txtMyCustomerAddTitle = (TextView) findViewById(R.id.txtMyCustomerAddTitle);

		// 客户头像
		imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
		imgAvatar.setOnClickListener(new imageClick());
		
		// 无头像
		imgNoAvatar = (RoundAngleImageView) findViewById(R.id.imgNoAvatar);
		imgNoAvatar.setOnClickListener(new imageClick());

		// 姓名
		et_Name = (EditText) findViewById(R.id.et_Name);

		// 性别
		et_Sex = (EditText) findViewById(R.id.et_Sex);
		// TYPE_NULL together with a null key listener keeps the keyboard and typing away, so the
		// field only displays a value.
		et_Sex.setInputType(InputType.TYPE_NULL);
		et_Sex.setKeyListener(null);
		sf_sex.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// setButtom receives the value blnsex is about to take, so the image already
				// matches the new state.
				setButtom(!blnsex);
				blnsex = !blnsex;
				// The gender text must follow the toggle because the style listener compares
				// against it. The style field is then cleared because the two gender lists differ,
				// and validate will require a new choice.
				strSelectGender = blnsex ? "男" : "女";

				// 更换性别 清空风格
				et_Style.setText("");
			}
		});

		// 会员
		sf_huiyuan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setButtom01(!blnhuiyuan);
				blnhuiyuan = !blnhuiyuan;
			}
		});

		// 生日
		et_Birth = (TextView) findViewById(R.id.et_Birth);
		et_Birth.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The year counts as already chosen with the default year, while month and day
				// must be turned. OK writes a date only when all three flags are true; otherwise
				// it clears the field.
				blnBirthYearChange = true;
				blnBirthMonthChange = false;
				blnBirthDayChange = false;

				strSelectYear = String.valueOf(intDefaultSelectYear);
				strSelectMonth = "";
				strSelectDay = "";

				// 水平布局
				LinearLayout LayoutHorizontal = new LinearLayout(MyCustomerAddActivity.this);
				LayoutHorizontal.setOrientation(LinearLayout.HORIZONTAL);

				// 声明滚动框
				WheelView wvYear = new WheelView(MyCustomerAddActivity.this);
				WheelView wvMonth = new WheelView(MyCustomerAddActivity.this);
				WheelView wvDay = new WheelView(MyCustomerAddActivity.this);

				// 显示5条数据
				wvYear.setVisibleItems(5);
				wvMonth.setVisibleItems(5);
				wvDay.setVisibleItems(5);

				// 设置适配器
				wvYear.setAdapter(new ArrayWheelAdapter<String>(strYear));
				wvMonth.setAdapter(new ArrayWheelAdapter<String>(strMonth));
				wvDay.setAdapter(new ArrayWheelAdapter<String>(strDay));

				// Starts at 1 to skip the placeholder, and selects the entry equal to the default
				// year if the generated range contains it. If it does not, the wheel stays on the
				// placeholder, but strSelectYear still holds the default year.
				for (int i = 1; i < strYear.length; i++) {
					if (StringUtils.isDigitsOnly(strYear[i]) && Integer.valueOf(strYear[i]) == intDefaultSelectYear) {
						wvYear.setCurrentItem(i);
					}
				}
				
				wvMonth.setCurrentItem(0);
				wvDay.setCurrentItem(0);

				LinearLayout.LayoutParams params_YearWheel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// The year wheel gets weight 10 against 1 each for month and day, so it takes most
				// of the spare width.
				params_YearWheel.weight = 10;
				params_YearWheel.gravity = Gravity.LEFT;
				LinearLayout.LayoutParams params_MonthWheel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params_MonthWheel.weight = 1;

				params_MonthWheel.gravity = Gravity.CENTER;
				params_MonthWheel.leftMargin = 10;
				LinearLayout.LayoutParams params_DayWheel = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params_DayWheel.weight = 1;
				params_DayWheel.gravity = Gravity.RIGHT;
				params_DayWheel.leftMargin = 10;

				LayoutHorizontal.addView(wvYear, params_YearWheel);
				LayoutHorizontal.addView(wvMonth, params_MonthWheel);
				LayoutHorizontal.addView(wvDay, params_DayWheel);

				wvYear.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						// Position 0 is the placeholder and counts as unset. Every wheel in this
						// screen follows the same rule.
						if (newValue > 0) {
							blnBirthYearChange = true;
							// 年份
							strSelectYear = strYear[newValue];
						} else {
							blnBirthYearChange = false;
							strSelectYear = "";
						}
					}
				});

				wvMonth.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnBirthMonthChange = true;
							// 月份
							strSelectMonth = strMonth[newValue];
						} else {
							blnBirthMonthChange = false;
							strSelectMonth = "";
						}
					}
				});

				wvDay.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnBirthDayChange = true;
							// 日期
							strSelectDay = strDay[newValue];
						} else {
							blnBirthDayChange = false;
							strSelectDay = "";
						}
					}
				});

				// 时间选择对话框
				AlertDialog ad = new AlertDialog.Builder(MyCustomerAddActivity.this).create();
				ad.setTitle("请选择生日");
				ad.setButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (blnBirthYearChange && blnBirthMonthChange && blnBirthDayChange) {
							// The parts are the wheel texts without zero padding, e.g. year 1980,
							// month 3 and day 7 give "1980-3-7".
							et_Birth.setText(String.format("%s-%s-%s", strSelectYear, strSelectMonth, strSelectDay));
						} else {
							et_Birth.setText("");
						}
						dialog.dismiss();
					}
				});
				ad.setButton2("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ad.setView(LayoutHorizontal);
				ad.show();
			}
		});

		// 风格
		et_Style = (TextView) findViewById(R.id.et_Style);
		et_Style.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each opening resets the pending choice, so pressing OK without turning the wheel
				// leaves the field empty.
				blnStyleChange = false;
				strSelectStyle = "";
				// The list comes from blnsex (true shows strStyleMan, false shows strStyleWoman).
				// The listener below reads strSelectGender instead, which the gender toggle and
				// case 4 keep in step with blnsex.
				WheelView wvStyle = new WheelView(MyCustomerAddActivity.this);

				// 显示5条数据
				wvStyle.setVisibleItems(5);

				// 设置适配器
				if (blnsex) {
					wvStyle.setAdapter(new ArrayWheelAdapter<String>(strStyleMan));
				} else {
					wvStyle.setAdapter(new ArrayWheelAdapter<String>(strStyleWoman));
				}
				wvStyle.setCurrentItem(0);

				wvStyle.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnStyleChange = true;
							if (strSelectGender.equals("男")) {
								strSelectStyle = strStyleMan[newValue];
							} else {
								strSelectStyle = strStyleWoman[newValue];
							}
						} else {
							blnStyleChange = false;
							strSelectStyle = "";
						}
					}
				});

				new AlertDialog.Builder(MyCustomerAddActivity.this).setTitle("请选择风格").setView(wvStyle)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (blnStyleChange) {
									et_Style.setText(strSelectStyle);
								} else {
									if (strSelectGender.equals("男")) {
										et_Style.setText("");
									} else {
										et_Style.setText("");
									}
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		// 会员类型
		et_Member = (EditText) findViewById(R.id.et_Member);
		et_Member.setInputType(InputType.TYPE_NULL);
		et_Member.setKeyListener(null);
		et_Member.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// strMember is a fixed list rather than a loaded one. OK copies the confirmed
				// entry into et_Member, and an unconfirmed pick clears it.
				blnMemberChange = false;
				strSelectMember = "";
				WheelView wvMember = new WheelView(MyCustomerAddActivity.this);

				// 显示5条数据
				wvMember.setVisibleItems(5);

				// 设置适配器
				wvMember.setAdapter(new ArrayWheelAdapter<String>(strMember));
				wvMember.setCurrentItem(0);

				wvMember.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnMemberChange = true;
							strSelectMember = strMember[newValue];
						} else {
							blnMemberChange = false;
							strSelectMember = "";
						}
					}
				});

				new AlertDialog.Builder(MyCustomerAddActivity.this).setTitle("请选择会员类型").setView(wvMember)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (blnMemberChange) {
									et_Member.setText(strSelectMember);
								} else {
									et_Member.setText("");
								}
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		// 客户年龄
		et_Age = (TextView) findViewById(R.id.et_Age);
		et_Age.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				blnAgeGroupChange = false;
				strSelectAgeGroup = "";
				WheelView wvAge = new WheelView(MyCustomerAddActivity.this);

				// 显示5条数据
				wvAge.setVisibleItems(5);

				// 设置适配器
				wvAge.setAdapter(new ArrayWheelAdapter<String>(strAgeGroup));
				wvAge.setCurrentItem(0);

				wvAge.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnAgeGroupChange = true;
							strSelectAgeGroup = strAgeGroup[newValue];
						} else {
							blnAgeGroupChange = false;
							strSelectAgeGroup = "";
						}
						// The raw wheel position is stored even when it is 0, so OK can copy it.
						// Cancel never copies it, so intSelectAgeGroup keeps its previous value.
						intSelectAgeGroupTmp = newValue;
					}
				});

				new AlertDialog.Builder(MyCustomerAddActivity.this).setTitle("请选择客户年龄").setView(wvAge)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (blnAgeGroupChange) {
									et_Age.setText(strSelectAgeGroup);
								} else {
									et_Age.setText("");
								}
								// The committed position, not the text, is what gets submitted as
								// ageRange. For example, the third loaded range sits at position 3
								// and is sent as "3".
								intSelectAgeGroup = intSelectAgeGroupTmp;
							}
						}).setNegativeButton("取消", null).show();
			}
		});

		// 客户来源
		et_Source = (TextView) findViewById(R.id.et_Source);
		et_Source.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				blnOriginChange = false;
				strSelectOrigin = "";
				WheelView wvOrigin = new WheelView(MyCustomerAddActivity.this);

				// 显示5条数据
				wvOrigin.setVisibleItems(5);

				// 设置适配器
				wvOrigin.setAdapter(new ArrayWheelAdapter<String>(strOrigin));
				wvOrigin.setCurrentItem(0);

				wvOrigin.addOnWheelChangedListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						if (newValue > 0) {
							blnOriginChange = true;
							strSelectOrigin = strOrigin[newValue];
						} else {
							blnOriginChange = false;
							strSelectOrigin = "";
						}
						// Same scheme as the age picker: the wheel position is tracked here and
						// copied on OK, then sent as customerOrigin.
						intSelectOriginTmp = newValue;
					}
				});

				new AlertDialog.Builder(MyCustomerAddActivity.this).setTitle("请选择客户来源").setView(wvOrigin)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (blnOriginChange) {
									et_Source.setText(strSelectOrigin);
								} else {
									et_Source.setText("");
								}
								intSelectOrigin = intSelectOriginTmp;
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		// Gives the initial gender text the same value as blnsex before any toggle or load changes
		// it.
		strSelectGender = blnsex ? "男" : "女";

		llCustomerType = (LinearLayout) findViewById(R.id.llCustomerType);

		et_Mobile = (EditText) findViewById(R.id.et_Mobile);

		et_Memo = (EditText) findViewById(R.id.et_Memo);

		// 编辑客户
		if (customerId != null && !StringUtils.emptyIfNull(customerId).equals("")) {
			txtMyCustomerAddTitle.setText("修改客户");
			blnAdd = false;
			
			RemoteLog.addLog(String.format("编辑客户 客户Id:%s", customerId));
		} else {
			txtMyCustomerAddTitle.setText("添加客户");
			imgAvatar.setVisibility(View.GONE);
			imgNoAvatar.setVisibility(View.VISIBLE);
			blnAdd = true;
			
			RemoteLog.addLog(String.format("添加客户"));
		}
		// Must come after all views are bound, because every result message ends up writing into
		// them.
		loadData();
	}

	/**
	 * true shows the 男 image and false shows the 女 image.
	 */
	final void setButtom(Boolean boole) {
		if (boole) {
			sf_sex.setImageResource(R.drawable.mycustomer_add_man);
		} else {
			sf_sex.setImageResource(R.drawable.mycustomer_add_woman);
		}
	}

	/**
	 * true shows the member image and false the non-member image.
	 */
	final void setButtom01(Boolean boole1) {
		if (boole1) {
			sf_huiyuan.setImageResource(R.drawable.mycustomer_add_ismember);
		} else {
			sf_huiyuan.setImageResource(R.drawable.mycustomer_add_notmember);
		}
	}
	
	/**
	 * The dialog can be cancelled by the user. Otherwise it is closed by message 3 in add mode, 4
	 * in edit mode, or 5 on any error. The worker thread runs the fetches one after another.
	 */
	private void loadData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				// Pick lists are loaded before the customer, so messages 7 and 8 are queued ahead
				// of 4. The age and origin arrays and the label list therefore already exist when
				// case 4 indexes them.
				intiValue(blnAdd);
				if (!blnAdd) {
					getCustomer();
				}
			}
		}).start();
	}

	/**
	 * Fills the date wheels, then fetches in a fixed order: 男 styles (message 1), 女 styles (2 or
	 * 3), age ranges (7), origins (8) and labels (6). Each fetch catches its own exception and
	 * sends 5, so one failure does not stop the later fetches.
	 */
	final void intiValue(boolean blnAdd) {

		// 初始化年份列表
		strYear[0] = strPleaseChoose;
		for (int i = 1; i < strYear.length; i++) {
			// Index i holds intThisYear - 50 + i, so position 1 is 49 years back and position 50
			// is the current year. If the current year is Y, position 10 shows Y-40.
			strYear[i] = String.valueOf(intThisYear - (intYearDuration - i));
		}

		// 初始化月份列表
		strMonth[0] = strPleaseChoose;
		for (int i = 1; i < strMonth.length; i++) {
			// Months and days are plain numbers, 1 to 12 and 1 to 31, without zero padding,
			// matching the birthday text format.
			strMonth[i] = String.valueOf(i);
		}

		// 初始化日期列表
		strDay[0] = strPleaseChoose;
		for (int i = 1; i < strDay.length; i++) {
			strDay[i] = String.valueOf(i);
		}

		getCustomerStyleList("男", blnAdd);
		
		getCustomerStyleList("女", blnAdd);

		getCustomerAgeGroup();

		getCustomerOrigin();

		getCustomerLabel();
	}

	// 获取风格列表
	private void getCustomerStyleList(String gender, boolean blnAdd) {
		// A failed or empty reply leaves customerStyle empty.
		customerStyle = new ArrayList<F_CustomerStyle>();
		String strUrl = String.format("http://%s%s?styleGender=%s", "api.example:22009/AppService", "/customerStyle", gender);
		try {
			String strResult = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customerStyle = JSON.parseArray(strResult, F_CustomerStyle.class);
			}
			// The result is kept per gender. The 男 call always sends 1. The 女 call sends 3 in add
			// mode so the handler can also close the loading dialog there, and 2 in edit mode,
			// where message 4 closes it instead.
			if (gender.equals("男")) {
				customerStyleMan = customerStyle;
				sendMsg(1);
			} else {
				customerStyleWoman = customerStyle;
				if (!blnAdd) {
					sendMsg(2);
				} else {
					sendMsg(3);
				}
			}
		} catch (Exception e) {
			// Any exception, including a JSON parse failure, sends 5 and leaves that gender's list
			// as it was before the call.
			sendMsg(5);
			Log.e("MyCustomerAddActivity", "获取我的客户风格列表错误", e);
		}
	}

	// 获取编辑客户信息
	final void getCustomer() {
		// Fetches the record to edit. A blank reply leaves customer null, in which case message 4
		// only closes the dialog.
		String strUrl = String.format("http://%s%s%s", "api.example:22009/AppService", "/customer/", customerId);
		try {
			String strResult = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customer = JSON.parseObject(strResult, F_Customer.class);
			}
			sendMsg(4);
		} catch (Exception e) {
			sendMsg(5);
			Log.e("MyCustomerAddActivity", "获取我的客户信息错误", e);
		}
	}

	// 获取客户年龄列表
	private void getCustomerAgeGroup() {
		String strUrl = String.format("http://%s%s", "api.example:22009/AppService", "/customerAgeRange");
		try {
			String strResult = HttpUtil.get(strUrl);
			// A blank reply keeps the previous list, which starts as null. Case 7 then builds a
			// single blank entry.
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customerAgeGroup = JSON.parseArray(strResult, F_CustomerAgeRange.class);
			}
			sendMsg(7);
		} catch (Exception e) {
			sendMsg(5);
			Log.e("MyCustomerAddActivity", "获取我的客户年龄列表错误", e);
		}
	}

	// 获取客户来源列表
	private void getCustomerOrigin() {
		String strUrl = String.format("http://%s%s", "api.example:22009/AppService", "/customerOrigin");
		try {
			String strResult = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customerOrigin = JSON.parseArray(strResult, F_CustomerOrigin.class);
			}
			sendMsg(8);
		} catch (Exception e) {
			sendMsg(5);
			Log.e("MyCustomerAddActivity", "获取我的客户来源列表错误", e);
		}
	}

	// 获取客户标签
	private void getCustomerLabel() {
		String strUrl = String.format("http://%s%s", "api.example:22009/AppService", "/customerLabel");
		try {
			String strResult = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customerLabel = JSON.parseArray(strResult, F_CustomerLabel.class);
			}
			// Message 6 builds the label grid only in add mode. In edit mode the grid is built
			// from case 4, after the saved label ids are known.
			sendMsg(6);
		} catch (Exception e) {
			sendMsg(5);
			Log.e("MyCustomerAddActivity", "获取我的客户标签错误", e);
		}
	}

	// 客户信息验证
	final boolean validate() {
		// Checks run in order and stop at the first failure, showing its toast; true is returned
		// only when none fail. The birthday is optional but must pass DateUtil.isValidDate when
		// filled. Name, style, mobile, age, origin and at least one label are required, and the
		// memo may be at most 200 characters.
		boolean blnResult = false;
		if (et_Name.getText().toString().equals("")) {
			ToastUtils.showShortToast("请输入姓名", this);

		} else if (!et_Birth.getText().toString().equals("") && !DateUtil.isValidDate(et_Birth.getText().toString())) {
			ToastUtils.showShortToast("日期格式错误", this);
		} else if (et_Style.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择风格", this);

		} else if (et_Mobile.getText().toString().equals("")) {
			ToastUtils.showShortToast("请输入手机号码", this);

		} else if (!StringUtils.isMobileNumber(et_Mobile.getText().toString())) {
			ToastUtils.showShortToast("请正确输入手机号码", this);

		} else if (et_Memo.getText().toString().length() > 200) {
			ToastUtils.showShortToast("备注不得超过200个字符", this);
		} else if (et_Age.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择客户年龄", this);

		} else if (et_Source.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择客户来源", this);

		} else if (arrSelectLabelId == null || arrSelectLabelId.size() == 0) {
			ToastUtils.showShortToast("请选择客户类型", this);

		} else {
			blnResult = true;
		}
		return blnResult;
	}

	/**
	 * 从相册中取图片
	 */
	public void takeFromGallery() {
		// Request code 1919 identifies a gallery result in onActivityResult.
		Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, 1919);
	}

	/**
	 * 拍照
	 */
	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera() {
		// Needs mounted external storage; otherwise only a toast is shown and no camera is
		// started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent takePictures = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!dir.exists()) {
				dir.mkdirs();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The file is named from the current time in yyyyMMddHHmmss form. The camera writes
			// the picture there, and the static photo_path keeps the target for onActivityResult.
			photo_path = dir + "/" + sdf.format(new Date()) + ".jpg";
			takePictures.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
			startActivityForResult(takePictures, 2929);
		} else {
			ToastUtils.showShortToast("SD卡不可用", this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. For 1919 the path comes from the MediaStore DATA
		// column of the picked item; for the camera, photo_path already holds the target set in
		// takeFromCamera.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == 1919 && data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					photo_path = cursor.getString(columnIndex);
					cursor.close();
				}
				// Any successful result with a stored path reloads that file. If loadImage returns
				// null, the avatar views keep their current state.
				if (!StringUtils.emptyIfNull(photo_path).equals("")) {
					avatarPic = ImageUtil.loadImage(photo_path);
					if (avatarPic != null) {
						imgAvatar.setImageBitmap(avatarPic);
						imgAvatar.setVisibility(View.VISIBLE);
						imgNoAvatar.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				// Failures such as a null cursor are only logged, and the previous avatar stays.
				Log.e("MyCustomerAddActivity", "获取选择的照片错误", e);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 客户信息添加
	final void addCustomer() {
			// Reads the form on a worker thread and posts it with the avatar. Result handling goes
			// back through myHandler.post, because the dialog, toasts and finish must run on the
			// main thread.
			progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");

		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("http://%s%s", "api.example:22009/AppService", "/customer");
				Map<String, String> TextParams = new HashMap<String, String>();
				// Only the add request carries the current user's id; editCustomer leaves it out.
				TextParams.put("userId", String.valueOf(AppConfig.currentUser.userId));
				TextParams.put("customerName", et_Name.getText().toString().trim());
				TextParams.put("mobile", et_Mobile.getText().toString().trim());

				if (blnsex) {
					TextParams.put("gender", "男");
				} else {
					TextParams.put("gender", "女");
				}

				if (blnhuiyuan) {
					TextParams.put("isMember", "1");
				} else {
					TextParams.put("isMember", "0");
				}

				TextParams.put("birthday", et_Birth.getText().toString().trim());

				TextParams.put("style", et_Style.getText().toString().trim());
				TextParams.put("memo", et_Memo.getText().toString().trim());
				// Labels are sent as a comma list, e.g. ["3","7"] becomes "3,7". Origin and age
				// are sent as wheel positions, and position 0 is sent as an empty string.
				TextParams.put("customerLabel", arrayListToString(arrSelectLabelId));
				TextParams.put("customerOrigin", intSelectOrigin > 0 ? String.valueOf(intSelectOrigin) : "");
				TextParams.put("ageRange", intSelectAgeGroup > 0 ? String.valueOf(intSelectAgeGroup) : "");
				System.out.println("添加客户：" + TextParams);

				try {
					Map<String, Bitmap> ImgParams = new HashMap<String, Bitmap>();

					// avatarPic is null when no photo was chosen, and it is put into the map
					// either way.
					ImgParams.put("customerImage", avatarPic);

					final String strResult = HttpUtil.postMultipart(strUrl, TextParams, ImgParams);
					myHandler.post(new Runnable() {
						public void run() {
							// Boolean.valueOf is true only for the text "true", ignoring case. Any
							// other reply, including null, is treated as failure, and the form
							// stays open.
							if (Boolean.valueOf(strResult)) {
								avatarPic = null;
								
								RemoteLog.addLog("添加客户成功");
								Log.d("MyCustomerAddActivity", "添加我的客户信息成功");
								ToastUtils.showShortToast("添加客户信息成功", MyCustomerAddActivity.this);
								Intent intent = new Intent();
								// Result code 1000 is set for the launching screen before this one
								// closes.
								setResult(1000, intent);
								MyCustomerAddActivity.this.finish();
							} else {
								Log.d("MyCustomerAddActivity", "添加我的客户信息失败");
								ToastUtils.showShortToast("添加客户信息失败", MyCustomerAddActivity.this);
							}
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				} catch (Exception e) {
					Log.e("MyCustomerAddActivity", "添加我的客户信息错误", e);
					// A thrown post error keeps the screen and its input so the user can submit
					// again; only the dialog is closed here.
					myHandler.post(new Runnable() {
						public void run() {
							ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", MyCustomerAddActivity.this);
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	// 客户信息修改
	final void editCustomer() {
			// Works like addCustomer but posts to the customer's own path and sends no userId.
			progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");

		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				String strUrl = String.format("http://%s%s%s", "api.example:22009/AppService", "/customer/", customerId);
				Map<String, String> TextParams = new HashMap<String, String>();
				TextParams.put("customerName", et_Name.getText().toString().trim());
				TextParams.put("mobile", et_Mobile.getText().toString().trim());
				if (blnsex) {
					TextParams.put("gender", "男");
				} else {
					TextParams.put("gender", "女");
				}
				if (blnhuiyuan) {
					TextParams.put("isMember", "1");
				} else {
					TextParams.put("isMember", "0");
				}
				TextParams.put("birthday", et_Birth.getText().toString().trim());
				TextParams.put("style", et_Style.getText().toString().trim());
				TextParams.put("memo", et_Memo.getText().toString().trim());
				// Uses the same encoding as addCustomer: a comma-joined label list, and wheel
				// positions with 0 sent as empty.
				TextParams.put("customerLabel", arrayListToString(arrSelectLabelId));
				TextParams.put("customerOrigin", intSelectOrigin > 0 ? String.valueOf(intSelectOrigin) : "");
				TextParams.put("ageRange", intSelectAgeGroup > 0 ? String.valueOf(intSelectAgeGroup) : "");
				try {
					Map<String, Bitmap> ImgParams = new HashMap<String, Bitmap>();
					ImgParams.put("customerImage", avatarPic);

					final String strResult = HttpUtil.postMultipart(strUrl, TextParams, ImgParams);
					myHandler.post(new Runnable() {
						public void run() {
							if (Boolean.valueOf(strResult)) {
								avatarPic = null;
								
								RemoteLog.addLog(String.format("编辑客户成功 客户Id:%s", customerId));
								Log.d("MyCustomerAddActivity", "修改我的客户信息成功");
								ToastUtils.showShortToast("修改客户信息成功", MyCustomerAddActivity.this);
								Intent intent = new Intent();
								setResult(1000, intent);
								MyCustomerAddActivity.this.finish();

							} else {
								Log.d("MyCustomerAddActivity", "修改我的客户信息失败");
								ToastUtils.showShortToast("修改客户信息失败", MyCustomerAddActivity.this);
							}
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				} catch (Exception e) {
					Log.e("MyCustomerAddActivity", "修改我的客户信息错误", e);
					myHandler.post(new Runnable() {
						public void run() {
							ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", MyCustomerAddActivity.this);
							progressDialog.dismiss();
							progressDialog = null;
						}
					});
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so the no-argument
	 * Handler uses the main looper. Both sendMsg messages and posted runnables run there, in the
	 * order they were queued.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 风格-男
				if (customerStyleMan != null && customerStyleMan.size() > 0) {
					// Position 0 holds the placeholder and position i holds item i-1, e.g. three
					// styles give a four-entry array.
					strStyleMan = new String[customerStyleMan.size() + 1];
					strStyleMan[0] = strPleaseChoose;
					for (int i = 1; i < strStyleMan.length; i++) {
						strStyleMan[i] = customerStyleMan.get(i-1).getStyleDesc();
					}
				} else {
					// An empty or missing list gives one blank entry, so the wheel never reaches
					// position 1 and no style can be confirmed.
					strStyleMan = new String[1];
					strStyleMan[0] = "";
				}
				break;
			case 2: // 风格-女
				if (customerStyleWoman != null && customerStyleWoman.size() > 0) {
					strStyleWoman = new String[customerStyleWoman.size() + 1];
					strStyleWoman[0] = strPleaseChoose;
					for (int i = 1; i < strStyleWoman.length; i++) {
						strStyleWoman[i] = customerStyleWoman.get(i-1).getStyleDesc();
					}
				} else {
					strStyleWoman = new String[1];
					strStyleWoman[0] = "";
				}
				break;
			// Builds the same array as case 2. It also closes the loading dialog in add mode, even
			// though the age, origin and label fetches may still be running.
			case 3: // 风格
				if (customerStyleWoman != null && customerStyleWoman.size() > 0) {
					strStyleWoman = new String[customerStyleWoman.size() + 1];
					strStyleWoman[0] = strPleaseChoose;
					for (int i = 1; i < strStyleWoman.length; i++) {
						strStyleWoman[i] = customerStyleWoman.get(i-1).getStyleDesc();
					}
				} else {
					strStyleWoman = new String[1];
					strStyleWoman[0] = "";
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 4: // 编辑客户
				if (customer != null) {

					getAvatar();

					et_Name.setText(customer.getCustomerName());

					// Only the exact 男 text sets the male state; any other value is treated as 女.
					// sexCount is updated along with blnsex.
					if (customer.getGender().equals("男")) {
						blnsex = true;
						sexCount = 1;
						sf_sex.setImageResource(R.drawable.mycustomer_add_man);
					} else {
						sexCount = 0;
						blnsex = false;
						sf_sex.setImageResource(R.drawable.mycustomer_add_woman);

					}
					// Keeps the style picker's gender check in step with the loaded value.
					strSelectGender = customer.getGender();
					et_Birth.setText(customer.getBirthday());

					// 风格
					et_Style.setText(customer.getStyle());

					// Only an isMember value of 1 counts as a member.
					if (customer.getIsMember() == 1) {
						blnhuiyuan = true;
						huiyuanCount = 1;
						sf_huiyuan.setImageResource(R.drawable.mycustomer_add_ismember);
					} else {
						blnhuiyuan = false;
						huiyuanCount = 0;
						sf_huiyuan.setImageResource(R.drawable.mycustomer_add_notmember);
					}

					// 手机号
					et_Mobile.setText(customer.getMobile());

					// The stored age range is a wheel position into strAgeGroup, which case 7 has
					// already rebuilt. The text "<null>" is treated as absent, and a position
					// beyond the list is kept but not shown.
					if (!StringUtils.emptyIfNull(customer.getAgeRange()).equals("")
							&& !customer.getAgeRange().equals("<null>")) {
						intSelectAgeGroup = Integer.parseInt(customer.getAgeRange());
						if (intSelectAgeGroup < strAgeGroup.length) {
							et_Age.setText(strAgeGroup[intSelectAgeGroup]);
						}
					}

					if (!StringUtils.emptyIfNull(customer.getCustomerOrigin()).equals("")
							&& !customer.getCustomerOrigin().equals("<null>")) {
						// The stored origin is also a wheel position into strOrigin. This fails
						// with an exception if it is not a number; beyond the list it is not shown.
						intSelectOrigin = Integer.parseInt(customer.getCustomerOrigin());
						if (intSelectOrigin < strOrigin.length) {
							et_Source.setText(strOrigin[intSelectOrigin]);
						}
					}

					if (!StringUtils.emptyIfNull(customer.getMemo()).equals("")
							&& !customer.getMemo().equals("<null>")) {
						et_Memo.setText(customer.getMemo());
					}
					// Saved label ids are copied into both lists before the grid is built, so
					// matching labels render selected and already satisfy validate.
					fillHashtable(customer.getCustomerLabel());
					if (customerLabel != null) {
						buildCustomerLabel();
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			// Every failing fetch closes the dialog if it is still open and shows the toast again.
			case 5: // 错误
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerAddActivity.this);
				break;
			case 6:
				// Add mode builds the label grid here; edit mode builds it in case 4.
				if (blnAdd) {
					if (customerLabel != null) {
						buildCustomerLabel();
					}
				}
				break;
			case 7: // 年龄
				if (customerAgeGroup != null && customerAgeGroup.size() > 0) {
					strAgeGroup = new String[customerAgeGroup.size() + 1];
					// Age and origin use the wider placeholder strPleaseChoose1, with the same
					// layout otherwise as the style arrays.
					strAgeGroup[0] = strPleaseChoose1;
					for (int i = 1; i < strAgeGroup.length; i++) {
						strAgeGroup[i] = customerAgeGroup.get(i-1).getAgeRangeDesc();
					}
				} else {
					strAgeGroup = new String[1];
					strAgeGroup[0] = "";
				}
				break;
			case 8:// 来源
				if (customerOrigin != null && customerOrigin.size() > 0) {
					strOrigin = new String[customerOrigin.size() + 1];
					strOrigin[0] = strPleaseChoose1;
					for (int i = 1; i < strOrigin.length; i++) {
						strOrigin[i] = customerOrigin.get(i-1).getOriginDesc();
					}
				} else {
					strOrigin = new String[1];
					strOrigin[0] = "";
				}
				break;
			default:
				break;
			}
		}
	};

	private void sendMsg(int msgKey) {
		// Only the what code is set; all data travels through the shared fields, which are written
		// before the call.
		Message msg = new Message();
		msg.what = msgKey;
		myHandler.sendMessage(msg);
	}

	final void getAvatar() {
		// Switches from the placeholder to the avatar view and loads the thumbnail into it,
		// falling back to the default avatar drawable.
		imgAvatar.setVisibility(View.VISIBLE);
		imgNoAvatar.setVisibility(View.GONE);
		ImageLoaderUtils.loadImage(customer.getNewCustImageThumbnail(), imgAvatar, R.drawable.img_cust_def_avatar);
	}

	/**
	 * Shared by both avatar views. The dialog is not cancelable by back or outside taps, only by
	 * Cancel or by choosing an item.
	 */
	class imageClick implements View.OnClickListener {
		private imageClick() {
		}

		@Override
		public void onClick(View view) {
			new AlertDialog.Builder(MyCustomerAddActivity.this).setTitle("请选择操作").setCancelable(false)
					.setItems(new CharSequence[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 is the gallery and item 1 the camera, matching the array
							// order.
							if (which == 0) {
								takeFromGallery();
							} else if (which == 1) {
								takeFromCamera();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}
	}

	/**
	 * Bound to one label box. The id is kept as a string so it compares equal to the entries in
	 * the selection lists.
	 */
	private class labelClick implements View.OnClickListener {
		String labelId;

		public labelClick(String labelId) {
			this.labelId = labelId;
		}

		@Override
		public void onClick(View view) {
			// Relies on the shape built in buildCustomerLabel: a LinearLayout whose first child is
			// the label's TextView.
			LinearLayout linearlayout = (LinearLayout) view;
			TextView textView = (TextView) linearlayout.getChildAt(0);
			FillArrayList(labelId, linearlayout, textView);
		}
	}

	/**
	 * Splits a comma list such as "3,7" and adds each id to both the loaded and the current
	 * selection. Null, empty and "<null>" add nothing, and a repeated id is added again.
	 */
	final void fillHashtable(String labelStr) {
		if (!StringUtils.emptyIfNull(labelStr).equals("") && !labelStr.equals("<null>")) {
			String[] strlabel = labelStr.split(",");
			for (String labelId : strlabel) {
				arrLoadSelectLabelId.add(labelId);
				arrSelectLabelId.add(labelId);
			}
		}
	}

	/**
	 * Appends each entry with a comma and then drops the last character, e.g. ["3","7"] gives
	 * "3,7," and then "3,7". Null or an empty list gives "".
	 */
	final String arrayListToString(ArrayList<String> strList) {
		String strFormat = "";
		if (strList != null && strList.size() != 0) {
			for (String strCategory : strList) {
				strFormat += strCategory + ",";
			}
			strFormat = strFormat.substring(0, strFormat.length() - 1);
		}
		return strFormat;
	}

	/**
	 * Lays out labels four per row in llCustomerType, each row preceded by a 10dp spacer. A row is
	 * attached when the next one starts and after the last label. Six labels: i=0 starts row 1,
	 * i=4 attaches row 1 and starts row 2, i=5 attaches row 2.
	 */
	final void buildCustomerLabel() {
		if (customerLabel.size() > 0) {
			// Replaced at i=0 before any label is added to it.
			LinearLayout linearlayout = new LinearLayout(this);
			for (int i = 0; i < customerLabel.size(); i++) {
				F_CustomerLabel fcy = customerLabel.get(i);
				if (i % 4 == 0) {
					if (i > 0) {
						llCustomerType.addView(linearlayout);
					}

					linearlayout = new LinearLayout(this);
					linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					linearlayout.setOrientation(LinearLayout.HORIZONTAL);
					linearlayout.setPadding(0, 0, 0, 0);
					linearlayout.setGravity(Gravity.CENTER_VERTICAL);

					LinearLayout linearHeight = new LinearLayout(this);
					linearHeight.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils
							.dpToPx(this, 10)));
					llCustomerType.addView(linearHeight);
				}
				LinearLayout linearSub = new LinearLayout(this);

				TextView txtView = new TextView(this);

				linearSub.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));

				// Labels after the first in a row get a 15dp white gap in front of them.
				if (i % 4 > 0) {
					LinearLayout linearWidth = new LinearLayout(this);
					linearWidth.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtils.dpToPx(this, 15),
							LayoutParams.WRAP_CONTENT));
					linearWidth.setBackgroundColor(getResources().getColor(R.color.white));
					linearlayout.addView(linearWidth);
				}

				int px = LayoutUtils.dpToPx(this, 1);
				// The 1dp padding lets the box's background colour show as a border around the
				// text.
				linearSub.setPadding(px, px, px, px);

				// New customers show every label unselected. When editing, labels whose id was
				// loaded from the customer get the selected colours.
				if (blnAdd) { // 添加
					linearSub.setBackgroundColor(getResources().getColor(R.color.myappoint_outofdate));

				} else { // 编辑
					if (arrLoadSelectLabelId.contains(String.valueOf(fcy.getLabelId()))) {

						linearSub.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));

					} else {

						linearSub.setBackgroundColor(getResources().getColor(R.color.myappoint_outofdate));

					}
				}
				// 点击事件
				linearSub.setGravity(Gravity.CENTER_VERTICAL);
				linearSub.setOnClickListener(new labelClick(String.valueOf(fcy.getLabelId())));

				txtView.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.dpToPx(this, 60), LayoutUtils.dpToPx(
						this, 28)));
				txtView.setGravity(Gravity.CENTER);

				if (blnAdd) { // 添加
					txtView.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
					txtView.setTextColor(getResources().getColor(R.color.mycustomer_service_bg2));

				} else { // 编辑
					if (arrLoadSelectLabelId.contains(String.valueOf(fcy.getLabelId()))) {
						txtView.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
						txtView.setTextColor(getResources().getColor(R.color.white));

					} else {
						txtView.setBackgroundColor(getResources().getColor(R.color.whitesmoke));
						txtView.setTextColor(getResources().getColor(R.color.mycustomer_service_bg2));
					}
				}

				txtView.setSingleLine();
				txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				txtView.setText(fcy.getLabelDesc());

				linearSub.addView(txtView);
				linearlayout.addView(linearSub);

				// Attaches the final row, whether it is full or partial.
				if (customerLabel.size() == (i + 1)) {
					llCustomerType.addView(linearlayout);
				}
			}
		}
	}

	/**
	 * Toggles one label id. Removing it sets the unselected colours and adding it sets the
	 * selected ones, matching buildCustomerLabel. arrSelectLabelId is what validate requires to be
	 * non-empty and what both save methods send.
	 */
	public void FillArrayList(String keys, LinearLayout ll, TextView v) {
		if (arrSelectLabelId.contains(keys)) {
			// remove(Object) drops only the first matching id.
			arrSelectLabelId.remove(keys);

			ll.setBackgroundColor(getResources().getColor(R.color.myappoint_outofdate));
			v.setTextColor(getResources().getColor(R.color.mycustomer_service_bg2));
			v.setBackgroundColor(getResources().getColor(R.color.whitesmoke));

		} else {
			arrSelectLabelId.add(keys);

			ll.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
			v.setTextColor(getResources().getColor(R.color.white));
			v.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
		}
	}

	private static int sex_up = 1;
	private static int huiyuanup = 1;

	ImageView sf_sex;

	ImageView sf_huiyuan;

	// 底部保存
	private TextView dibubaocun_btn;

	TextView et_Birth;

	TextView et_Style;

	EditText et_Member;

	TextView et_Age;

	TextView et_Source;

	EditText et_Mobile;

	EditText et_Memo;

	private LinearLayout llCustomerType;

	EditText et_Name;

	/**
	 * Set from the picked or captured photo, sent as customerImage, and cleared after a successful
	 * save.
	 */
	Bitmap avatarPic;

	/**
	 * Boxed flag; true means 男 in both the form and the request.
	 */
	Boolean blnsex;

	Boolean blnhuiyuan;

	// 年份跨度
	private final int intYearDuration = 50;

	// 默认选择的年
	private final int intDefaultSelectYear = 1980;

	/**
	 * Placeholder at position 0 of the date and style wheels.
	 */
	private final String strPleaseChoose = "----";

	private final String strPleaseChoose1 = "   ----   ";

	private String[] strSex = new String[] { strPleaseChoose, "男", "女" };

	String[] strMember = new String[] { strPleaseChoose1, "会员", "非会员" };

	/**
	 * One placeholder slot plus intYearDuration years, all filled by intiValue.
	 */
	String[] strYear = new String[intYearDuration + 1];

	/**
	 * Placeholder plus 12 months.
	 */
	String[] strMonth = new String[13];

	/**
	 * Placeholder plus 31 days.
	 */
	String[] strDay = new String[32];

	String strSelectYear = String.valueOf(intDefaultSelectYear);

	String strSelectMonth = "";

	String strSelectDay = "";

	String strSelectGender = "";

	String strSelectStyle = "";

	String strSelectMember = "";

	String strSelectAgeGroup = "";

	String strSelectOrigin = "";

	/**
	 * Committed wheel positions, where 0 means none. The Tmp variants follow the wheel until OK
	 * copies them over.
	 */
	int intSelectAgeGroup = 0;

	int intSelectAgeGroupTmp = 0;

	int intSelectOrigin = 0;

	int intSelectOriginTmp = 0;

	private boolean blnSexChange = false;

	/**
	 * Starts true because the year wheel opens on the default year.
	 */
	boolean blnBirthYearChange = true;

	boolean blnBirthMonthChange = false;

	boolean blnBirthDayChange = false;

	boolean blnStyleChange = false;

	boolean blnMemberChange = false;

	boolean blnAgeGroupChange = false;

	boolean blnOriginChange = false;

	/**
	 * 当前时间
	 */
	Calendar c = Calendar.getInstance();

	/**
	 * 当前年度
	 */
	int intThisYear = c.get(Calendar.YEAR);

	/**
	 * The current label selection, changed by label taps and filled from the customer in edit
	 * mode.
	 */
	ArrayList<String> arrSelectLabelId = new ArrayList<String>();

	/**
	 * The labels saved on the customer, used only to colour the initial grid.
	 */
	private ArrayList<String> arrLoadSelectLabelId = new ArrayList<String>();

	// 性别
	int sexCount = 0;

	// 会员
	int huiyuanCount = 1;

	// ---------------------------------------日期选择
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			et_Birth.setText(String.format("%d-%d-%d", year, monthOfYear, dayOfMonth));
		}
	};
	
	/**
	 * Android calls this only for touches that no view consumed, such as taps on empty space; a
	 * press there hides the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) MyCustomerAddActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
