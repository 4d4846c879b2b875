/*
 * Shows the signed-in user's customers and one day's expense records in a two-tab screen, with
 * search, pull-to-refresh, delete by long press, calling a customer and a menu of follow-up
 * screens. Each load runs an HTTP call on a new thread and reports back through myHandler: 1 means
 * the customer list loaded, 4 the expense list, 2 an error, 3 a missing chain server config. The
 * handler then refreshes the adapters and dismisses the shared progressDialog. blnS3User, set from
 * whether the user has a custId, switches the expense tab to staff performance read from a
 * per-chain server address fetched first, and disables adding expenses. Picking a date in either
 * calendar updates strServiceDate, clears both expense lists and reloads.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.animation.ObjectAnimator;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.entity.StaffPerBean;
import com.rentelor.fzone.entity.View_CustomerExpense;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.view.calendarview.CalendarView;
import com.rentelor.fzone.view.calendarview.KCalendar;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the long-click listener for both lists; blnChooseCustomer decides which list a long
 * press belongs to.
 */
public class MyCustomerActivity extends MallBaseActivity implements
		android.widget.AdapterView.OnItemLongClickListener { /* 我的客户 */
	/**
	 * Raw result of the last customer query, written on a worker thread; it is only copied into
	 * customerList when message 1 is handled on the main thread.
	 */
	List<F_Customer> currentList; /* 当前查询的客户列表 */
	BaseAdapter customerAdapter; /* 数据源 */
	BaseAdapter serviceAdapter; /* 流水列表数据源 */
	BaseAdapter serviceS3Adapter; /* S3用户流水列表数据源 */
	/**
	 * Backing list that customerAdapter reads; it is emptied and refilled in place rather than
	 * replaced, so the adapter always sees the same object.
	 */
	ArrayList<F_Customer> customerList = new ArrayList<F_Customer>();
	/* 获取客户总数 */
	int intCustomerCount = 0;
	/**
	 * Tracks the visible tab; onItemLongClick uses it to decide whether the pressed row is a
	 * customer or an expense record.
	 */
	boolean blnChooseCustomer = true;/* true:客户列表 false:流水列表 */
	/**
	 * Shared by every load: each load overwrites it, and handler cases 1 to 4 dismiss it and set
	 * it to null.
	 */
	ProgressDialog progressDialog; /* 查询进度条 */
	/* 客户流水列表 */
	List<View_CustomerExpense> customerExpenseList = new ArrayList<View_CustomerExpense>();
	LinearLayout llCustomer; /* 我的客户列表 */
	LinearLayout llService; /* 流水列表 */
	LinearLayout llCustomerList; /* 客户列表tab */
	LinearLayout llServiceList; /* 流水列表tab */
	LinearLayout llCalendar; /* 流水列表日历 */
	TextView txtDate; /* 日期 */
	ImageView imgCalendar; /* 日历标签 */
	PullToRefreshListView allCustomerList; /* 所有客户列表 */
	ListView lvServiceList;/* 流水列表 */
	TextView txtMyCustomerCount; /* 客户总数 */
	private TextView btnStatistics; /* 统计 */
	/**
	 * Copied from the current user in onCreate; a non-empty value marks an S3 user and is also
	 * sent when fetching the chain server config.
	 */
	private String custId;
	private String compId;
	private String empId;
	private EditText et_Search;/* 查询条件 */
	private ImageView btnFind; /* (放大镜)查询按钮 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	TextView txtCustomerList; /* 客户列表 */
	TextView txtServiceList; /* 流水列表 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer);
		// Copies the user identifiers once. blnS3User must be set before the expense list
		// listeners, the name header and the first load below, since all of them branch on it.
		custId = AppConfig.currentUser.custId;
		compId = AppConfig.currentUser.compId;
		empId = AppConfig.currentUser.empId;
		if (StringUtils.emptyIfNull(custId).equals("")) {
			blnS3User = false;
		} else {
			blnS3User = true;
		}

		llCustomer = (LinearLayout) findViewById(R.id.llCustomer);
		llCustomerList = (LinearLayout) findViewById(R.id.llCustomerList);
		// Customer tab: shows the customer panel, hides the calendar and the expense panel, swaps
		// tab colours and backgrounds, then reloads customers.
		llCustomerList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				blnChooseCustomer = true;

				llCustomer.setVisibility(View.VISIBLE);
				llCalendar.setVisibility(View.GONE);
				llService.setVisibility(View.GONE);

				txtCustomerList.setTextColor(getResources().getColorStateList(
						R.color.mycustomer_tab_select));
				llCustomerList.setBackgroundResource(R.drawable.img_titlebg1);
				txtServiceList
						.setTextColor(getResources().getColorStateList(
								R.color.mycustomer_tab_font));
				llServiceList.setBackgroundResource(R.drawable.img_tab_bg2);

				loadData();

				RemoteLog.addLog(String.format("查看我的客户"));
			}
		});
		llServiceList = (LinearLayout) findViewById(R.id.llServiceList);
		// Expense tab: the mirror of the customer tab, but it reloads expense data for the current
		// strServiceDate.
		llServiceList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				blnChooseCustomer = false;

				llCustomer.setVisibility(View.GONE);
				llCalendar.setVisibility(View.GONE);
				llService.setVisibility(View.VISIBLE);

				txtServiceList.setTextColor(getResources().getColorStateList(
						R.color.mycustomer_tab_select));
				llServiceList.setBackgroundResource(R.drawable.img_titlebg1);
				txtCustomerList
						.setTextColor(getResources().getColorStateList(
								R.color.mycustomer_tab_font));
				llCustomerList.setBackgroundResource(R.drawable.img_tab_bg2);

				loadDataService();

				RemoteLog.addLog(String.format("查看流水列表"));
			}
		});
		txtCustomerList = (TextView) findViewById(R.id.txtCustomerList);
		txtServiceList = (TextView) findViewById(R.id.txtServiceList);

		llAdd = (ViewGroup) findView(R.id.llAdd);
		llTop = (ViewGroup) findView(R.id.llTop);
		imgMenu = (ImageView) findView(R.id.imgMenu);
		// llAdd uses this activity's onClick, which toggles the popup menu.
		llAdd.setOnClickListener(this);

		/* 客户统计 */
		btnStatistics = (TextView) findViewById(R.id.btnStatistics);
		btnStatistics.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MyCustomerActivity.this,
						MyCustomerTabActivity.class);
				intent.putExtra("goto_customer", true);

				startActivity(intent);

			}
		});
		/* 搜索文本框 */
		et_Search = (EditText) findViewById(R.id.et_Search);
		// The keyboard's Done action hides the soft keyboard and runs the same search as the
		// magnifier button. The search text is read inside getCustomerList.
		et_Search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							InputMethodManager imm = (InputMethodManager) v
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {
								imm.hideSoftInputFromWindow(
										v.getApplicationWindowToken(), 0);
							}
							loadData();
							handled = true;
						}
						return handled;
					}
				});
		/* 查询按钮 */
		btnFind = (ImageView) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				loadData();
			}
		});
		/* 客户总数 */
		txtMyCustomerCount = (TextView) findViewById(R.id.txtMyCustomerCount);
		/* 导入通讯录 */
		txtImportAddressBook = (TextView) findViewById(R.id.txtImportAddressBook);
		// Passes the loaded customers to the import screen; request code 20000 reloads the
		// customer list when it returns.
		txtImportAddressBook.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyCustomerActivity.this,
						MyCustomerAddressImportActivity.class);
				intent.putParcelableArrayListExtra(
						F_Customer.class.getSimpleName(), customerList);
				startActivityForResult(intent, 20000);
			}
		});
		/* 客户列表 */
		allCustomerList = (PullToRefreshListView) this
				.findViewById(R.id.allCustomerList);
		// Tapping a customer opens the edit screen; only a return with result 1000 on request 1000
		// reloads the list.
		allCustomerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						F_Customer cust = (F_Customer) parent
								.getItemAtPosition(position);
						Intent intent = new Intent(MyCustomerActivity.this,
								MyCustomerAddActivity.class);
						intent.putExtra("customerId", cust.getCustomerId());
						startActivityForResult(intent, 1000);
					}
				});
		// The adapter must be attached before loadData runs, because message 1 calls
		// customerAdapter.notifyDataSetChanged.
		PullToRefreshUtils.attachPullListener(allCustomerList, this);
		customerAdapter = new customerAdapter(this);
		allCustomerList.setAdapter(customerAdapter);
		/* 给客户长按绑定事件 */
		allCustomerList.getRefreshableView().setOnItemLongClickListener(this);
		llService = (LinearLayout) findViewById(R.id.llService);
		llCalendar = (LinearLayout) findViewById(R.id.llCalendar);
		txtDate = (TextView) findViewById(R.id.txtDate);

		// Starts with today's date, the initial value of strServiceDate.
		txtDate.setText(DateUtil.formatDisplay(strServiceDate,
				true));
		imgCalendar = (ImageView) findViewById(R.id.imgCalendar);
		imgCalendar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PopupWindows constructor inflates, wires up and shows the calendar itself,
				// so no reference needs to be kept.
				new PopupWindows(MyCustomerActivity.this, imgCalendar);

			}
		});

		calendarView = (CalendarView) findViewById(R.id.calendar);
		/* 设置标记日期 */
		markDates.add(new Date());
		calendarView.setMarkDates(markDates);
		// Inline calendar inside llCalendar. When diffMillis(date, now) is positive the pick is
		// refused; otherwise the date is stored as yyyy-MM-dd, both expense lists are cleared and
		// the expense data reloads.
		calendarView.setOnCalendarViewListener(new CalendarView.OnCalendarItemListener() {

			@Override
			public void onCalendarItemClick(CalendarView view, Date date) {
				long diff = DateUtil.diffMillis(date, new Date());

				if (diff > 0) {
					ToastUtils.showShortToast("不能查询大于今天的流水信息",
							MyCustomerActivity.this);
				} else {
					llCalendar.setVisibility(View.GONE);

					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.CHINA);
					txtDate.setText(DateUtil.formatDisplay(
							formatter.format(date), true));
					strServiceDate = formatter.format(date);
					customerExpenseList.clear();
					stafList.clear();
					loadDataService();
				}
			}

			@Override
			public void onCalendarCancelClick(CalendarView view) {
				llCalendar.setVisibility(View.GONE);
			}
		});
		lvServiceList = (ListView) findViewById(R.id.lvServiceList);
		// S3 performance rows have no expense id to open or delete, so S3 users get no click or
		// long-click handlers on the expense list.
		if (blnS3User) {
			lvServiceList.setOnItemClickListener(null);
			lvServiceList.setOnItemLongClickListener(null);
		} else {
			lvServiceList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							View_CustomerExpense model = (View_CustomerExpense) parent
									.getItemAtPosition(position);
							Intent intent = new Intent(MyCustomerActivity.this,
									MyCustomerServiceAddActivity.class);
							intent.putExtra("expenseId", model.getExpenseId());
							intent.putExtra("expenseType",
									model.getExpenseType());
							startActivityForResult(intent, 4000);

						}
					});
			lvServiceList.setOnItemLongClickListener(this);
		}

		txtCustomerName = (TextView) findViewById(R.id.txtCustomerName);
		if (!blnS3User) {
			txtCustomerName.setText("客户");
		} else {
			txtCustomerName.setText("名称");
		}

		// Records in the FZone preferences that this screen has been visited; commit writes it
		// synchronously.
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();
		editor.putBoolean("visit_MyCustomer", true);
		editor.commit();

		// Tab widths depend on the screen width, so they are set before the first load is shown.
		iniTop();

		// blnChooseCustomer starts as true, so the first load is the customer list.
		if (blnChooseCustomer) {
			loadData();
		} else {
			loadDataService();
		}

		RemoteLog.addLog(String.format("查看我的客户"));
	}

	private PopupWindow popupWindow;
	private ViewGroup llAdd;
	private ViewGroup llTop;
	ImageView imgMenu;
	private int intScreenWidth;
	private ViewGroup layout_addSerial;
	private TextView txtCustomerName;
	private TextView txtImportAddressBook;

	/**
	 * Splits the screen width between the two tabs; a width of 0 leaves the layout widths from XML
	 * unchanged.
	 */
	private void iniTop() {
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

		if (intScreenWidth > 0) {
			setWidth(llCustomerList);
			setWidth(llServiceList);
		}
	}

	/* 动态设置宽度 */
	private void setWidth(LinearLayout ll) {
		ViewGroup.LayoutParams llParams = ll.getLayoutParams();

		// For example, a 720 px screen gives each tab 359 px, 1 px less than half.
		llParams.width = (intScreenWidth / 2) - 1;

		ll.setLayoutParams(llParams);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 长按删除
	@Override
	public boolean onItemLongClick(final AdapterView<?> av, View view,
			int index, long id) {
		// Returning true consumes the long press, so the item click listener does not fire as
		// well.
		boolean flag = true;
		if (blnChooseCustomer) {
			final F_Customer cust = (F_Customer) av.getItemAtPosition(index);
			new AlertDialog.Builder(MyCustomerActivity.this)
					.setTitle("请选择操作")
					.setItems(
							new CharSequence[] { "删除", "取消" },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										// Does not delete right away: getCustomer first checks
										// whether the customer still has expense records.
										getCustomer(cust);
									}
									if (which == 1) {
										dialog.dismiss();
									}

								}
							}).show();
		} else {
			final View_CustomerExpense model = (View_CustomerExpense) av
					.getItemAtPosition(index);

			new AlertDialog.Builder(MyCustomerActivity.this)
					.setTitle("请选择操作")
					.setItems(
							new CharSequence[] { "删除", "取消" },
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										delCustomerExpense(model);
									}
									if (which == 1) {
										dialog.dismiss();
									}

								}
							}).show();
		}

		return flag;
	}

	/*
	 * 删除判断是否该客户有流水纪录
	 */
	final void getCustomer(final F_Customer cust) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper. Calling quit before loop makes loop
				// return at once, so the thread ends after the request.
				Looper.prepare();

				String url = String.format("http://%s%s?customerId=%s",
						"api.example:22009/app-service", "/customerExpense/countByCustomer",
						cust.getCustomerId());

				try {
					String response = HttpUtil.get(url);
					if (!StringUtils.emptyIfNull(response).equals("")) {
						int count = Integer.valueOf(response);
						if (count > 0) {
							// Toasts and delCustomer touch views, so they are posted to myHandler,
							// which runs on the main thread.
							myHandler.post(new Runnable() {
								public void run() {
									ToastUtils.showShortToast("请先删除该客户相关的消费流水记录",
											MyCustomerActivity.this);
								}
							});
						} else {
							myHandler.post(new Runnable() {
								public void run() {
									delCustomer(cust);
								}
							});
						}
					}
				} catch (Exception ex) {
					Log.e("MyCustomerActivity", "获取我的客户流水数量错误", ex);
				}

				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/* 查询新的客户列表数据 */
	final void loadData() {
		progressDialog = ProgressDialog.show(MyCustomerActivity.this,
				"温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				getCustomerList();
			}
		}).start();
	}

	/* 获取客户列表 */
	final void getCustomerList() {
		try {
			String url = String.format(
					"http://%s%s?userId=%d&searchKeyword=%s&searchType=",
					"api.example:22009/app-service", "/customer", AppConfig.currentUser.userId,
					URLEncoder.encode(et_Search.getText().toString().trim(), "UTF-8"));

			String response = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				currentList = JSON.parseArray(response, F_Customer.class);
			}
			sendMsg(1);
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取我的客户列表错误", ex);
		}
	}

	/* 删除客户信息 */
	final void delCustomer(final F_Customer customer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String url = String.format("http://%s%s?customerId=%s",
						"api.example:22009/app-service", "/customer",
						customer.getCustomerId());
				try {
					if (Boolean.valueOf(HttpUtil.delete(url))) {
						RemoteLog.addLog(String.format("删除客户信息 客户信息Id:%s",
								customer.getCustomerId()));
						Log.d("MyCustomerActivity", "删除客户信息成功");
						myHandler.post(new Runnable() {
							public void run() {
								// On success the local list loses the entry, the adapter redraws
								// and the count text is rebuilt from the new size, for example 5
								// customers becoming "共有4个客户".
								customerList.remove(customer);
								customerAdapter.notifyDataSetChanged();
								intCustomerCount = customerList.size();
								txtMyCustomerCount.setText(String.format(
										"共有%d个客户", intCustomerCount));
							}
						});
					} else {
						Log.d("MyCustomerActivity", "删除客户信息失败");
					}
				} catch (Exception ex) {
					Log.e("MyCustomerActivity", "删除客户信息错误", ex);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 是否为S3用户 否：查询流水列表 是：查询员工流水信息
	 * */
	boolean blnS3User = false;
	/**
	 * Staff performance rows for S3 users, shown by serviceS3Adapter; replaced after each
	 * successful S3 query.
	 */
	List<StaffPerBean> stafList = new ArrayList<StaffPerBean>();

	/**
	 * Loads the expense tab for strServiceDate on a worker thread. Regular users query their own
	 * expense records. S3 users first resolve the chain's server address and query staff
	 * performance only if one was found.
	 */
	final void loadDataService() {
		progressDialog = ProgressDialog.show(MyCustomerActivity.this, "温馨提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!blnS3User) {
					getMyCustomerServiceList();
				} else {
					// 获取连锁机构服务器配置信息
					strDeploy = null;
					getDeploy();
					// 查询员工流水信息
					if (strDeploy != null) {
						getMyServiceForS3();
					}
				}

			}
		}).start();
	}

	/* 获取流水列表 */
	final void getMyCustomerServiceList() {
		String url = String.format(
				"http://%s%s?userId=%d&expenseDate=%s", "api.example:22009/app-service",
				"/customerExpense", AppConfig.currentUser.userId, strServiceDate);

		try {
			String response = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				customerExpenseList = JSON.parseArray(response,
						View_CustomerExpense.class);
			}
			sendMsg(4);

		} catch (Exception ex) {
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取流水列表错误", ex);
		}
	}

	/**
	 * 连锁机构服务器配置信息
	 * */
	private String strDeploy;

	/**
	 * Runs on a worker thread and sets strDeploy to the raw response, which is then used as the
	 * host part of the S3 query URL. An empty response sends message 3 and an exception sends
	 * message 2; either leaves strDeploy null so loadDataService stops.
	 */
	final void getDeploy() {
		String url = String.format("http://%s%s?custId=%s", "api.example:22009/app-service",
				"/bokaClient/deploy", custId);

		try {
			String response = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				strDeploy = response;
			} else {
				sendMsg(3);
			}
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取连锁机构服务器配置信息列表错误", ex);
		}
	}

	/**
	 * 日历中选中的日期
	 */
	String date = null;

	/**
	 * Queries performance for the current employee only (empIdFrom and empIdTo are both empId).
	 * dateFrom and dateTo are both strServiceDate reformatted as yyyyMMdd by removing the dashes,
	 * so the query covers one day.
	 */
	final void getMyServiceForS3() {
		String url = String
				.format("http://%s%s?compId=%s&empIdFrom=%s&empIdTo=%s&dateFrom=%s&dateTo=%s",
						strDeploy, "/queryStaffPerformanceLimitDate.action",
						compId, empId, empId,
						DateUtil.formatDate(strServiceDate,
								"yyyy-MM-dd").replace("-", ""),
						DateUtil.formatDate(strServiceDate,
								"yyyy-MM-dd").replace("-", ""));

		try {
			String response = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				JSONObject jsonObj = new JSONObject(response);

				String strAA = jsonObj.getString("beanList");
				// The server returns the text NODATA instead of an array when there are no rows;
				// stafList is then left as it was, which the date-change paths have already
				// cleared.
				if (!strAA.equals("NODATA")) {
					stafList = JSON.parseArray(strAA, StaffPerBean.class);
				}
			}
			sendMsg(4);
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取S3用户我的流水信息错误", ex);
		}
	}

	/*
	 * 删除流水
	 */
	final void delCustomerExpense(final View_CustomerExpense model) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String url = String.format("http://%s%s?expenseId=%s",
						"api.example:22009/app-service", "/customerExpense",
						model.getExpenseId());
				try {
					if (Boolean.valueOf(HttpUtil.delete(url))) {
						RemoteLog.addLog(String.format("删除流水 流水Id:%s",
								model.getExpenseId()));
						Log.d("MyCustomerActivity", "删除流水成功");
						myHandler.post(new Runnable() {
							public void run() {
								customerExpenseList.remove(model);
								serviceAdapter.notifyDataSetChanged();
							}
						});
					} else {
						Log.d("MyCustomerActivity", "删除流水失败");
					}
				} catch (Exception ex) {
					Log.e("MyCustomerActivity", "删除流水错误", ex);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Hands a status code from a worker thread to myHandler so every view update happens on the
	 * main thread.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取我的客户成功
				// A null currentList (no customer query has returned data yet) leaves the list
				// alone and shows intCustomerCount as it stands, 0 at first.
				if (currentList != null) {
					customerList.clear();
					intCustomerCount = currentList.size();
					customerList.addAll(currentList);
					customerAdapter.notifyDataSetChanged();

					allCustomerList.onRefreshComplete();
					// The pull-to-refresh listener is attached only after the first successful
					// load and is attached again after each one.
					registerPullToRefreshListener();
				}

				txtMyCustomerCount.setText(String.format("共有%d个客户",
						intCustomerCount));

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 4: // 获取我的流水成功
				if (blnS3User) {
					if (stafList != null) {
						// A new adapter is built and set on every load, so the ListView picks up
						// lists that were replaced as well as lists changed in place.
						serviceS3Adapter = new serviceS3Adapter(
								MyCustomerActivity.this);
						serviceS3Adapter.notifyDataSetChanged();
						lvServiceList.setAdapter(serviceS3Adapter);
					}

				} else {
					if (customerExpenseList != null) {
						serviceAdapter = new serviceAdapter(
								MyCustomerActivity.this);
						serviceAdapter.notifyDataSetChanged();
						lvServiceList.setAdapter(serviceAdapter);
					}
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 2: // 获取数据出错
				// Message 2 serves both tabs; onRefreshComplete also ends a pull-down that may be
				// in progress.
				allCustomerList.onRefreshComplete();
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						MyCustomerActivity.this);
				break;
			case 3: // 该连锁机构下未维护服务器配置信息
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息",
						MyCustomerActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/* 注册LISTVIEW下拉事件 */
	final void registerPullToRefreshListener() {
		// 为列表注册PULL事件
		allCustomerList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// In PULL_FROM_START mode only pulling down is enabled. A pull-down waits 1000 ms and then
		// reloads without a dialog; the pull-up callback runs an empty task.
		allCustomerList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 1000);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}
				});
	}

	/* 获取新列表 */
	final void refreshList(boolean blnShowDialog) {
		if (blnShowDialog) {
			progressDialog = ProgressDialog.show(MyCustomerActivity.this, "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		customerList.clear();
		customerAdapter.notifyDataSetChanged();

		new Thread(new Runnable() {
			@Override
			public void run() {
				getCustomerList();
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == 1000) {
			loadData();
		} else if (requestCode == 2000) {
			/* 新增顾客成功 */
			loadData();
		} else if (requestCode == 3000) {
			loadDataService();
		} else if (requestCode == 4000 && resultCode == 1000) {
			// Both expense lists are cleared so stale rows are not kept when the reload returns
			// NODATA or an empty response.
			customerExpenseList.clear();
			stafList.clear();

			loadDataService();
		} else if (requestCode == 10000) {
			loadData();
		} else if (requestCode == 20000) {
			loadData();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// While the inline calendar is open, Back only hides it; the event is not passed on to the
		// default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& llCalendar.getVisibility() == View.VISIBLE) {
			llCalendar.setVisibility(View.GONE);
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	// 流水列表适配器
	class serviceAdapter extends BaseAdapter {
		private Context mContext;

		public serviceAdapter(Context oContext) {
			mContext = oContext;
		}

		@Override
		public int getCount() {
			return customerExpenseList.size();
		}

		@Override
		public Object getItem(int position) {
			return customerExpenseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View_Cache vc = null;

			// A new row inflates the layout and looks up its views once. A recycled row reuses the
			// View_Cache stored in its tag, which is set again at the end of getView.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mycustomer_service_item, null);
				vc = new View_Cache();

				vc.txtType = (TextView) convertView.findViewById(R.id.txtType);
				vc.txtCustName = (TextView) convertView
						.findViewById(R.id.txtCustName);
				vc.txtConsumeAccount = (TextView) convertView
						.findViewById(R.id.txtConsumeAccount);
				vc.txtPerformance = (TextView) convertView
						.findViewById(R.id.txtPerformance);
				vc.txtCommission = (TextView) convertView
						.findViewById(R.id.txtCommission);
			} else {
				vc = (View_Cache) convertView.getTag();
			}

			if (customerExpenseList.size() > 0) {
				View_CustomerExpense model = customerExpenseList
						.get(position);

				// Amounts are shown with two decimals, and a trailing .00 is dropped: 12.00 is
				// shown as 12, 12.50 stays 12.50.
				String consumeAccount = String.format("%.2f",
						model.getExpenseMoney());
				String custName = "";
				// Records without a customer name are shown as 散客.
				if (!StringUtils.emptyIfNull(model.getCustomerName()).equals(""))
					custName = model.getCustomerName();
				else
					custName = "散客";

				fillExpenseType(vc.txtType, model);

				if (model.getIsMember() == 1) {
					vc.txtCustName.setText(String.format("%s(会员)", custName));
				} else {
					vc.txtCustName.setText(custName);
				}

				vc.txtConsumeAccount.setText(consumeAccount.replace(".00", ""));
				String performance = String.format("%.2f",
						model.getPerformance());
				vc.txtPerformance.setText(performance.replace(".00", ""));// 业绩
				String commission = String.format("%.2f", model.getCommision());
				vc.txtCommission.setText(commission.replace(".00", ""));

			}

			convertView.setTag(vc);

			return convertView;
		}

		@SuppressWarnings("deprecation")
		private void fillExpenseType(TextView lblType,
				View_CustomerExpense model) {
			// Type 1 shows the project name with an (指定) or (非指定) suffix in black. Types 2 and 3
			// show fixed labels in their own colours. Any other type leaves the recycled row's
			// previous text and colour in place.
			switch (model.getExpenseType()) {
			case 1:
				String strAppoint = "";
				if (model.getIsAppoint() == 1)
					strAppoint = "(指定)";
				else
					strAppoint = "(非指定)";
				lblType.setText(String.format("%s%s",
						model.getExpenseProject(), strAppoint));
				lblType.setTextColor(getResources().getColor(R.color.black));
				break;
			case 2:
				lblType.setText("产品");
				lblType.setTextColor(getResources().getColor(
						R.color.mycustomer_service_product));
				break;
			case 3:
				lblType.setText("充卡");
				lblType.setTextColor(getResources().getColor(
						R.color.mycustomer_service_recharge));
				break;
			default:
				break;
			}
		}

		private class View_Cache {
			public TextView txtType;
			public TextView txtCustName;
			public TextView txtConsumeAccount;
			public TextView txtPerformance;
			public TextView txtCommission;
		}
	}

	// S3用户流水列表适配器
	class serviceS3Adapter extends BaseAdapter {
		private Context mContext;

		public serviceS3Adapter(Context oContext) {
			mContext = oContext;
		}

		@Override
		public int getCount() {
			return stafList.size();
		}

		@Override
		public Object getItem(int position) {
			return stafList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View_Cache vc = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mycustomer_service_item, null);
				vc = new View_Cache();

				vc.txtType = (TextView) convertView.findViewById(R.id.txtType);
				vc.txtCustName = (TextView) convertView
						.findViewById(R.id.txtCustName);
				vc.txtConsumeAccount = (TextView) convertView
						.findViewById(R.id.txtConsumeAccount);
				vc.txtPerformance = (TextView) convertView
						.findViewById(R.id.txtPerformance);
				vc.txtCommission = (TextView) convertView
						.findViewById(R.id.txtCommission);
			} else {
				vc = (View_Cache) convertView.getTag();
			}

			if (stafList.size() > 0) {
				StaffPerBean model = stafList.get(position);

				vc.txtType.setText(model.getAction_name());
				vc.txtCustName.setText(model.getName());
				// Amounts use StringUtils.formatTwoDecimals rather than the %.2f plus .00
				// stripping of the regular adapter.
				vc.txtConsumeAccount.setText(StringUtils
						.formatTwoDecimals(model.getAmt()));
				vc.txtPerformance.setText(StringUtils
						.formatTwoDecimals(model.getAmt2()));
				vc.txtCommission.setText(StringUtils.formatTwoDecimals(model
						.getComm()));
			}

			convertView.setTag(vc);

			return convertView;
		}

		private class View_Cache {
			public TextView txtType;
			public TextView txtCustName;
			public TextView txtConsumeAccount;
			public TextView txtPerformance;
			public TextView txtCommission;
		}
	}

	/**
	 * Adapter for customerList. Each row binds avatar, name, gender icon, follow-up status and
	 * visit count, plus call, message and visit-count click handlers built fresh for that
	 * customer.
	 */
	class customerAdapter extends BaseAdapter {
		private Context mContext;

		public customerAdapter(Context oContext) {
			mContext = oContext;
		}

		public int getCount() {
			return customerList.size();
		}

		public Object getItem(int position) {
			return customerList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {

			View_Cache vc = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.mycustomer_all_item, null);
				vc = new View_Cache();

				vc.imgAvatar = (RoundAngleImageView) convertView
						.findViewById(R.id.imgAvatar);
				vc.txtCustomerName = (TextView) convertView
						.findViewById(R.id.txtCustomerName);
				vc.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
				vc.txtContactDate = (TextView) convertView
						.findViewById(R.id.txtContactDate);
				vc.btnCall = (ImageView) convertView.findViewById(R.id.btnCall);
				vc.btnMsg = (ImageView) convertView.findViewById(R.id.btnMsg);
				vc.txtReturnVisit = (TextView) convertView
						.findViewById(R.id.txtReturnVisit);
				vc.txtVisitNumber = (TextView) convertView
						.findViewById(R.id.txtVisitNumber);
			} else {
				vc = (View_Cache) convertView.getTag();
			}

			if (customerList.size() > 0) {
				final F_Customer cust = customerList.get(position);
				
				getAvatar(vc.imgAvatar, cust);
				
				vc.txtCustomerName.setText(cust.getCustomerName());

				// Any gender value other than 男, including null, shows the female icon.
				if ("男".equals(cust.getGender()))
					vc.imgSex.setImageResource(R.drawable.img_cust_male);
				else
					vc.imgSex.setImageResource(R.drawable.img_cust_female);

				getReturnVisitDate(vc.txtContactDate, vc.txtReturnVisit, cust);

				vc.txtVisitNumber
						.setText(String.format("%d笔", cust.getVisitCount()));
				// Opens that customer's expense history. Request code 10000 reloads the customer
				// list when it returns.
				vc.txtVisitNumber.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyCustomerActivity.this,
								IndividualFlowListActivity.class);
						intent.putExtra("customerId", cust.getCustomerId());
						intent.putExtra("customerName", cust.getCustomerName());
						intent.putExtra("Mobile", cust.getMobile());
						startActivityForResult(intent, 10000);
					}
				});

				vc.btnCall.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						new AlertDialog.Builder(MyCustomerActivity.this)
								.setTitle("提示")
								.setMessage("确定通话吗？\n" + cust.getMobile())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// ACTION_CALL places the call directly. Any
												// exception from starting it shows a toast, and in
												// that case the contact date is not recorded.
												try {
													if (!StringUtils
															.emptyIfNull(
																	cust.getMobile())
															.equals("")) {
														Intent ll_intent = new Intent(
																Intent.ACTION_CALL,
																Uri.parse("tel:"
																		+ cust.getMobile()));
														MyCustomerActivity.this
																.startActivity(ll_intent);

														// Runs only after the call intent starts and only
														// for a non-empty mobile number.
														updLastContactDate(cust
																.getCustomerId());
													}
												} catch (Exception ex) {
													ToastUtils
															.showShortToast(
																	"拨号错误，请稍后再试",
																	MyCustomerActivity.this);
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				});

				vc.btnMsg.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(MyCustomerActivity.this,
								MyCustomerCareActivity.class);
						intent.putExtra("customerId", cust.getCustomerId());
						startActivity(intent);
					}
				});

			}

			convertView.setTag(vc);

			return convertView;
		}

		/**
		 * 获取并设置回访信息
		 */
		private void getReturnVisitDate(TextView txtLastContactDate,
				TextView txtReturnVisit, F_Customer oCustomer) {
			/* 回访时间 */
			String strVisitDate = "";
			/* 间隔时间 */
			long longDays = 0;

			if (StringUtils.emptyIfNull(oCustomer.getVisitDate()).equals("")
					|| !DateUtil.isValidDate(oCustomer.getVisitDate())) {
				txtLastContactDate.setText("");
				txtReturnVisit.setText("暂无回访安排");
				txtReturnVisit.setTextColor(Color.rgb(53, 53, 53));
			} else {
				strVisitDate = DateUtil.formatDate(
						oCustomer.getVisitDate(), "yyyy-MM-dd");

				// Rounds the gap up to whole days. For example, 1.5 days' worth of milliseconds
				// becomes 2 (shown as 2 with 日后需回访), 0.3 becomes 1, and -0.5 becomes 0 (shown as
				// 今日). Because the value is cast to int, the middle branch is reached only at
				// exactly 0.
				longDays = (int) Math.ceil((DateUtil.millisBetween(DateUtil.now(),
						strVisitDate) / 1000.0 / 60 / 60 / 24));
				if (longDays >= 1) {
					txtLastContactDate.setText(String.valueOf(longDays));
					txtReturnVisit.setText("日后需回访");
					txtReturnVisit.setTextColor(Color.rgb(102, 102, 102));
				} else if (longDays < 1 && longDays >= 0) {
					txtLastContactDate.setText("今日");
					txtReturnVisit.setText("需回访");
					txtReturnVisit.setTextColor(Color.rgb(102, 102, 102));
				} else {
					txtLastContactDate.setText("");
					txtReturnVisit.setText("暂无回访安排");
					txtReturnVisit.setTextColor(Color.rgb(53, 53, 53));
				}

			}

		}

		/**
		 * 更新联系客户日期
		 * 
		 * @param strCustomerId
		 */
		final void updLastContactDate(final String strCustomerId) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();

					String url = String.format("http://%s%s",
							"api.example:22009/app-service", "/contactCustomer");

					try {
						Map<String, String> oKeyVal = new HashMap<String, String>();
						oKeyVal.put("customerId", strCustomerId);
						oKeyVal.put("contactType", "phone");

						if (Boolean.valueOf(HttpUtil.postForm(url, oKeyVal))) {
							RemoteLog.addLog(String.format(
									"新增客户通话信息 客户信息Id:%s", strCustomerId));
							Log.d("MyCustomerActivity", "新增客户通话信息成功");
							myHandler.post(new Runnable() {
								public void run() {

								}
							});
						} else {
							Log.d("MyCustomerActivity", "新增客户通话信息失败");
						}
					} catch (Exception ex) {
						Log.e("MyCustomerActivity", "新增客户通话信息错误", ex);
					}

					Looper.myLooper().quit();
					Looper.loop();

				}
			}).start();

		}

		/*
		 * 获取客户头像
		 */
		private void getAvatar(final RoundAngleImageView img,
				final F_Customer oCustomer) {
			// Loads the thumbnail into the row's image view, with noavatar as the placeholder
			// image.
			ImageLoaderUtils.loadImage(
					oCustomer.getNewCustImageThumbnail(), img,
					R.drawable.noavatar);
		}

		private class View_Cache {
			public RoundAngleImageView imgAvatar;
			public TextView txtCustomerName;
			public ImageView imgSex;
			public TextView txtContactDate;
			public ImageView btnCall;
			public ImageView btnMsg;
			public TextView txtReturnVisit;
			public TextView txtVisitNumber;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == llAdd) {
			if (popupWindow == null) {
				showMenu();
			} else {
				if (popupWindow.isShowing()) {
					dissMissMenu();
				} else {
					showMenu();
				}
			}
		}
	}

	/**
	 * The popup is built once and reused. Each time it is shown, the add-expense entry is disabled
	 * and marked selected for S3 users, and enabled for others, because blnS3User could differ
	 * between uses.
	 */
	public void showMenu() {
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_menu_my_customer, null, false);

			View viewBg = view.findViewById(R.id.view_bg);
			ViewGroup layout_addCustomer = (ViewGroup) view
					.findViewById(R.id.layout_addCustomer);
			ViewGroup layout_customer_analysis = (ViewGroup) view
					.findViewById(R.id.layout_customer_analysis);
			ViewGroup layout_custumer_serial_analysis = (ViewGroup) view
					.findViewById(R.id.layout_custumer_serial_analysis);
			layout_addSerial = (ViewGroup) view
					.findViewById(R.id.layout_addSerial);
			OnMenuClickListener menuListener = new OnMenuClickListener();
			viewBg.setOnClickListener(menuListener);
			layout_addCustomer.setOnClickListener(menuListener);
			layout_addSerial.setOnClickListener(menuListener);
			layout_customer_analysis.setOnClickListener(menuListener);
			layout_custumer_serial_analysis.setOnClickListener(menuListener);

			// Passing true as the last argument makes the popup focusable. Together with a
			// transparent background and outside-touchable, this lets a tap outside or Back
			// dismiss it, which fires the dismiss listener.
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// Rotates the menu icon back from 90 to 0 degrees, undoing the
							// rotation started when the menu was shown.
							ObjectAnimator.ofFloat(imgMenu, "rotation",
									new float[] { 90, 0 }).setDuration(150L)
									.start();
						}
					});
		}

		if (!popupWindow.isShowing()) {
			if (blnS3User) {
				layout_addSerial.setEnabled(false);
				layout_addSerial.setSelected(true);
			} else {
				layout_addSerial.setEnabled(true);
				layout_addSerial.setSelected(false);
			}
			ObjectAnimator.ofFloat(imgMenu, "rotation", new float[] { 0, 90 })
					.setDuration(150L).start();
			popupWindow.showAsDropDown(llTop);

		}
	}

	public void dissMissMenu() {
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	private class OnMenuClickListener implements android.view.View.OnClickListener {

		public void onClick(View v) {
			// Add customer returns with request code 2000 and add expense with 3000; both reload
			// in onActivityResult. The analysis entries open through jump. Every tap, including on
			// the background view, closes the menu.
			switch (v.getId()) {

			case R.id.layout_addCustomer:
				startActivityForResult(new Intent(MyCustomerActivity.this,
						MyCustomerAddActivity.class), 2000);

				break;

			case R.id.layout_addSerial:
				startActivityForResult(new Intent(MyCustomerActivity.this,
						MyCustomerServiceAddActivity.class), 3000);
				break;
			case R.id.layout_customer_analysis:
				jump(MyCustomerStatisticsMainActivity.class);
				break;
			case R.id.layout_custumer_serial_analysis:
				jump(MyCustomerPerformanceActivity.class);
				break;
			}
			dissMissMenu();
		}
	}

	private CalendarView calendarView;
	private List<Date> markDates = new ArrayList<Date>();

	/**
	 * The date whose expenses are shown, as a yyyy-MM-dd string; both calendars write it, and both
	 * expense queries read it.
	 */
	String strServiceDate = DateUtil.today();

	/**
	 * A full-screen month calendar that shows itself as soon as it is constructed. It keeps the
	 * picked day in the activity's date field, so reopening it returns to that month, and it
	 * commits the day only when the enter button is pressed.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext,
					R.layout.popupwindow_calendar, null);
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

			final KCalendar calendar = (KCalendar) view
					.findViewById(R.id.popupwindow_calendar);

			Button bt_enter = (Button) view
					.findViewById(R.id.popupwindow_calendar_bt_enter);

			popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
					+ calendar.getCalendarMonth() + "月");
			// date is in yyyy-MM-dd form: the text before the first dash is the year and the text
			// between the first and last dash is the month.
			if (date != null) {
				int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
				int month = Integer.parseInt(date.substring(
						date.indexOf("-") + 1, date.lastIndexOf("-")));
				popupwindow_calendar_month.setText(year + "年" + month + "月");
				calendar.setYearMonth(year, month);
				calendar.markDate(date,
						R.drawable.calendar_date_focused);
			}
			// 标记日期
			List<String> dateList = new ArrayList<String>();
			dateList.add("2014-04-01");
			dateList.add("2014-04-02");
			calendar.setMarkedDates(dateList, 0);

			calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
				public void onCalendarClick(int row, int col, String dateFormat) {
					int month = Integer.parseInt(dateFormat.substring(
							dateFormat.indexOf("-") + 1,
							dateFormat.lastIndexOf("-")));

					// Tapping a greyed day from a neighbouring month pages the calendar instead of
					// selecting it. Visible month 5 and tapped month 4 differ by 1, so it goes
					// back a month. Visible 1 and tapped 12 differ by -11, which is also going
					// back, across the new year. Visible 12 and tapped 1 gives month minus visible
					// equal to -11, so it goes forward.
					if (calendar.getCalendarMonth() - month == 1//跨年时调整
							|| calendar.getCalendarMonth() - month == -11) {
						calendar.previousMonth();
					} else if (month - calendar.getCalendarMonth() == 1 //跨年时调整
							|| month - calendar.getCalendarMonth() == -11) {
						calendar.nextMonth();
					} else {
						SimpleDateFormat simple = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date date = null;
						try {
							// If parsing fails, date stays null and is still passed to diffMillis
							// below.
							date = simple.parse(dateFormat);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						long diff = DateUtil.diffMillis(date, new Date());

						if (diff > 0) {
							ToastUtils.showShortToast("不能查询大于今天的流水信息",
									MyCustomerActivity.this);

						} else {
							// Only one day is highlighted at a time, and the choice is stored in
							// the activity's date field, not applied yet.
							calendar.clearMarks();
							calendar.markDate(dateFormat,
									R.drawable.calendar_date_focused);
							MyCustomerActivity.this.date = dateFormat;

						}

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
							calendar.previousMonth();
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
					// With no day picked the popup simply closes. Otherwise the picked day becomes
					// strServiceDate, the date label and both expense lists are reset, and the
					// expense data reloads.
					if (date == null)
						dismiss();
					else {
						dismiss();

						strServiceDate = date;

						txtDate.setText(DateUtil.formatDisplay(
								strServiceDate, true));
						customerExpenseList.clear();
						stafList.clear();

						loadDataService();
					}

				}
			});
		}
	};

}
