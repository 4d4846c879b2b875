/*
 * Shows a store's employees, fetched from the customer's deployment host, and lets the user pick
 * one by tapping a row or typing an employee number. The picked employee is then checked against
 * the service in one of two ways. Intent extras supply the customer, store and a NoLogin flag, and
 * that flag decides whether the confirm button runs verify (check and link an account) or
 * certification (self-authentication). All network calls run on fresh threads and report back as
 * Message codes. myHandler handles the list load and showHandler turns result codes 0–8 into
 * toasts, while empId is the shared selection both checks read.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Ham01Bean;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择员工
 */
public class AuthSelectEmpActivity extends ActivityWrapper {

	/**
	 * Row made visible only in NoLogin mode; tapping it opens a dialog for typing an employee
	 * number instead of picking from the list.
	 */
	private LinearLayout llClick;
	private TextView btnOK;
	private TextView btnBack;
	// 员工列表
	List<Ham01Bean> empList = new ArrayList<Ham01Bean>();
	// 显示区域
	private ListView empListView;
	/**
	 * Reads empList directly, so empList is only changed on the UI thread followed by
	 * notifyDataSetChanged, as myHandler case 2 does.
	 */
	EmpAdapter mAdapter;
	// 请求参数
	String custId;// 客户
	String custName;// 客户
	String custDeploy;// 部署
	private String compId;// 门店

	/**
	 * Starts empty so the confirm button can treat "" as nothing selected; written by a row tap or
	 * by the dialog's 验证 button.
	 */
	String empId = "";// 员工
	private F_User user;// 用户

	/**
	 * Written by the loader thread in getEmpList and copied into empList only later, on the UI
	 * thread.
	 */
	List<Ham01Bean> currentList;

	// 提示框
	ProgressDialog progressDialog;

	/**
	 * getBooleanExtra defaults to false, so a caller that omits NoLogin gets self-authentication
	 * mode.
	 */
	Boolean blnNoLogin;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authselect_employee);

		Intent intent = super.getIntent();
		custId = intent.getStringExtra("selectedCustId");
		custName = intent.getStringExtra("selectedCustName");
		custDeploy = intent.getStringExtra("selectedCustDeploy");
		compId = intent.getStringExtra("selectedStoreId");
		blnNoLogin = intent.getBooleanExtra("NoLogin", false);

		btnOK = (TextView) findViewById(R.id.imgOK);
		if (blnNoLogin) {
			btnOK.setText("验证");
		}
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no selection a toast is shown; otherwise the flag chooses verification
				// (NoLogin) or self-authentication.
				if (empId.equals("")) {
					ToastUtils.showShortToast("请先选择员工",
							AuthSelectEmpActivity.this);
				} else {
					if (blnNoLogin) {
						verifyUser();
					} else {
						certificateUser();
					}

				}
			}
		});

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Returns to store selection carrying the customer extras and mode but not
				// selectedStoreId.
				Intent backIntent = new Intent();
				backIntent.putExtra("selectedCustId", custId);
				backIntent.putExtra("selectedCustName", custName);
				backIntent.putExtra("selectedCustDeploy", custDeploy);
				backIntent.putExtra("NoLogin", blnNoLogin);
				backIntent.setClass(AuthSelectEmpActivity.this,
						AuthSelectStoreActivity.class);
				startActivity(backIntent);
				finish();

			}
		});

		llClick = (LinearLayout) findViewById(R.id.llClick);
		if (blnNoLogin) {
			llClick.setVisibility(View.VISIBLE);
		}
		llClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final EditText text = new EditText(AuthSelectEmpActivity.this);
				new AlertDialog.Builder(AuthSelectEmpActivity.this)
						.setTitle("请输入员工号").setView(text)
						.setPositiveButton("验证", new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// A typed number overwrites any row picked earlier.
										empId = text.getText().toString()
												.trim();
										if (!StringUtils.emptyIfNull(empId)
												.equals("")) {
											// distoryDialog marks the dialog as showing so the
											// dismiss that follows the button click closes it;
											// keepDialog marks it hidden so that dismiss does
											// nothing and the dialog stays open for another try.
											distoryDialog(dialog);
											verifyUser();
										} else {
											ToastUtils
													.showShortToast(
															"请先输入员工号",
															AuthSelectEmpActivity.this);
											keepDialog(dialog);
										}
									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										distoryDialog(dialog);
									}
								}).show();
			}
		});

		empListView = (ListView) findViewById(R.id.empList);
		mAdapter = new EmpAdapter(this);
		empListView.setAdapter(mAdapter);
		empListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 列表项点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Null-checked before reading the employee number, so a tap that yields no item
				// leaves empId as it was.
				Ham01Bean item = (Ham01Bean) parent.getItemAtPosition(position); // 取得选择项
				if (item != null) {
					empId = item.getHaa01c();
				}
			}
		});

		// 显示窗口
		progressDialog = ProgressDialog.show(AuthSelectEmpActivity.this, "提示",
				"正在加载,请稍后......", true);
		// Back can close the spinner while loading continues; both myHandler cases null-check
		// progressDialog before dismissing it.
		progressDialog.setCancelable(true);

		// 加载数据
		loadData();

		// A remote log entry is written only in self-authentication mode.
		if (!blnNoLogin) {
			RemoteLog.addLog("使用自助认证选择员工");
		}

	}

	// 阻止对话框关闭
	final void keepDialog(DialogInterface dialog) {
		// Sets Dialog's private mShowing through reflection; any exception is swallowed, so if the
		// lookup fails the dialog simply closes as usual.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
		}
	}

	// 关闭对话框
	final void distoryDialog(DialogInterface dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
		}
	}

	// 自助认证
	final void certificateUser() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				certification();
			}
		}).start();

	}

	// 自助认证
	final void certification() {
		// A non-empty body from the validate call means the employee is already taken, giving code
		// 0 and stopping. Otherwise a form with the current user id and the selection is posted.
		// Boolean.valueOf treats only "true" (any case) as success (code 1, then finish), and any
		// other body gives code 2. A null custId, compId or empId is sent as the text "null", and
		// any exception gives code 3.
		String reqUrl = String.format(
				"http://%s%s?custId=%s&compId=%s&empId=%s", "service.example:22009/F-ZoneService",
				"/user/boka/validate", this.custId, this.compId, this.empId);
		try {
			String empString = HttpUtil.get(reqUrl);
			if (!StringUtils.emptyIfNull(empString).equals("")) {
				sendMsgToast(0);
				Log.d(AuthSelectEmpActivity.class.getSimpleName(), "所选员工已认证，无法继续认证");
			} else {
				String reqUrl2 = String.format("http://%s%s",
						"service.example:22009/F-ZoneService", "/auth");
				Map<String, String> params = new HashMap<String, String>();
				params.put("authUserId",
						String.valueOf(AppConfig.currentUser.userId));
				params.put("custId", String.valueOf(this.custId));
				params.put("compId", String.valueOf(this.compId));
				params.put("empId", String.valueOf(this.empId));
				boolean result = Boolean.valueOf(HttpUtil.postForm(reqUrl2,
						params));
				if (result) {
					sendMsgToast(1);
					Log.d(AuthSelectEmpActivity.class.getSimpleName(), "用户认证成功");
					finish();
				} else {
					sendMsgToast(2);
					Log.d(AuthSelectEmpActivity.class.getSimpleName(), "用户认证失败");
				}
			}
		} catch (Exception e) {
			sendMsgToast(3);
			Log.e(AuthSelectEmpActivity.class.getSimpleName(), "用户认证错误", e);
		}
	}

	// 用户账号关联验证
	final void verifyUser() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				verify();
			}
		}).start();
	}

	/**
	 * An empty body or a null parse result gives code 5. If userName is empty and mobile passes
	 * isMobileNumber, code 4 is sent and RelationRegisterActivity opens with the selection, user
	 * id and mobile. An empty userName with a bad mobile gives 8, and a non-empty userName gives 7
	 * and closes the screen. Any exception, including a parse failure, gives 6.
	 */
	final void verify() {
		String reqUrl = String.format(
				"http://%s%s?custId=%s&compId=%s&empId=%s", "service.example:22009/F-ZoneService",
				"/user/boka/validate", this.custId, this.compId, this.empId);
		try {
			String userResult = HttpUtil.get(reqUrl);
			if (!StringUtils.emptyIfNull(userResult).equals("")) {
				user = JSON.parseObject(userResult, F_User.class);
				if (user != null) {
					if (user.userName.equals("")) {
						if (!StringUtils.isMobileNumber(user.mobile)) {
							sendMsgToast(8);
							Log.d(AuthSelectEmpActivity.class.getSimpleName(),
									"所选用户手机号码不正确，无法关联发界帐号");
						} else {
							sendMsgToast(4);
							Log.d(AuthSelectEmpActivity.class.getSimpleName(),
									"用户帐号关联验证成功");

							// 进入修改页面
							Intent intent = new Intent();
							intent.putExtra("selectedCustId", this.custId);
							intent.putExtra("selectedCustName", this.custName);
							intent.putExtra("selectedCustDeploy",
									this.custDeploy);
							intent.putExtra("selectedStoreId", this.compId);
							intent.putExtra("selectedEmpId", this.empId);
							intent.putExtra("selectedUserId", this.user.userId);
							intent.putExtra("selectedMobile", user.mobile);
							intent.putExtra("NoLogin", this.blnNoLogin);
							intent.setClass(this,
									RelationRegisterActivity.class);
							startActivity(intent);

							finish();
						}
					} else {
						sendMsgToast(7);
						Log.d(AuthSelectEmpActivity.class.getSimpleName(),
								"所选员工号已关联发界帐号");

						finish();
					}

				} else {
					sendMsgToast(5);
					Log.d(AuthSelectEmpActivity.class.getSimpleName(),
							"所选员工号无法关联发界帐号");
				}
			} else {
				sendMsgToast(5);
				Log.d(AuthSelectEmpActivity.class.getSimpleName(),
						"所选员工号无法关联发界帐号");
			}
		} catch (Exception e) {
			sendMsgToast(6);
			Log.e(AuthSelectEmpActivity.class.getSimpleName(), "用户帐号关联验证错误", e);
		}
	}

	/**
	 * Called once from onCreate after the spinner is shown; the fetch runs off the UI thread.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getEmpList();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler showHandler = new Handler() {
		// Runs on the thread that built the activity, so toasts from worker threads appear safely;
		// codes outside 0–8 are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "所选员工已认证，无法继续认证",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "用户认证成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "用户认证失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "用户认证错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "用户帐号关联验证成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "所选员工号无法关联发界帐号",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(getApplicationContext(), "用户帐号关联验证错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(getApplicationContext(), "所选员工号已关联发界帐号",
						Toast.LENGTH_SHORT).show();
				break;
			case 8:
				Toast.makeText(getApplicationContext(), "所选用户手机号码不正确，无法关联发界帐号",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// Code 2 appends currentList to empList instead of replacing it, then refreshes the list;
		// code 3 only closes the spinner and toasts.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				empList.addAll(currentList);
				mAdapter.notifyDataSetChanged();

				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Result codes go to showHandler and list-load codes go to myHandler; the same numbers 2 and 3
	 * mean different things in each.
	 */
	private void sendMsgToast(int num) {
		Message msg = new Message();
		msg.what = num;
		showHandler.sendMessage(msg);
	}

	private void sendMsg(int num) {
		Message msg = new Message();
		msg.what = num;
		myHandler.sendMessage(msg);
	}

	@SuppressLint("DefaultLocale")
	final void getEmpList() {

		String reqUrl = String.format("http://%s%s?compId=%s", custDeploy,
				"/loadHam01.action", this.compId);
		try {
			String empString = HttpUtil.get(reqUrl);

			currentList = JSON.parseArray(empString, Ham01Bean.class);
			// Sent only after parsing succeeds; a failed request or a parse exception falls
			// through to code 3, with a log message chosen by mode.
			sendMsg(2);
		} catch (Exception e) {
			sendMsg(3);
			if (this.blnNoLogin) {
				Log.e(AuthSelectEmpActivity.class.getSimpleName(), "用户帐号关联选择员工加载列表错误",
						e);
			} else {
				Log.e(AuthSelectEmpActivity.class.getSimpleName(),
						"自助认证选择员工加载列表错误", e);
			}
		}

	}

	/**
	 * Item ids are positions, and row clicks read items through getItem, which indexes empList.
	 */
	class EmpAdapter extends BaseAdapter {

		private Context mContext;

		public EmpAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return empList.size();
		}

		@Override
		public Object getItem(int position) {
			return empList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row holder stored as the row view's tag so recycled rows skip findViewById.
		 */
		private class View_Cache {
			public TextView txtEmpId;
			public TextView txtEmpName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache empCache = null;
			// A new row gets a new holder; a recycled row reuses the holder found in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.authselect_employee_item, null);
				empCache = new View_Cache();
				// 获取文本标签对象
				empCache.txtEmpId = (TextView) convertView
						.findViewById(R.id.txtEmpId);
				empCache.txtEmpName = (TextView) convertView
						.findViewById(R.id.txtEmpName);
			} else {
				empCache = (View_Cache) convertView.getTag();
			}

			// Each employee's number goes in the first text view and the name in the second; a
			// null entry leaves the recycled row's old text.
			if (empList.size() > 0) {
				Ham01Bean currentEmp = empList.get(position);
				if (currentEmp != null) {
					empCache.txtEmpId.setText(currentEmp.getHaa01c());
					empCache.txtEmpName.setText(currentEmp.getHaa02c());
				}
			}

			// The tag is set on every call, covering both new and recycled rows.
			convertView.setTag(empCache);
			return convertView;
		}

	}

}
