/*
 * Shows a list of chain organisations fetched from the service and lets the user choose one by
 * tapping a row, typing an exact code, or searching by code or name. After a choice, the
 * deployment information for that chain is fetched and the store-selection screen is opened. Each
 * network call runs on its own worker thread and reports back through sendMsg to myHandler, which
 * closes the progress dialog and then acts on the message code. Only currentBokaClient ties a
 * choice to the fetch, so it must be set before getCustDeploy runs.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助认证选择连锁
 */
public class AuthSelectCustActivity extends ActivityWrapper {

	private ListView custListView;
	BaseAdapter mAdapter;
	private ProgressDialog progressDialog;

	EditText edtCustId;

	/**
	 * Holds the rows the list shows, which the search narrows, while custAllList keeps every chain
	 * so that later searches and code entry still see all of them.
	 */
	List<BokaClient> custList = new ArrayList<BokaClient>();
	List<BokaClient> custAllList = new ArrayList<BokaClient>();

	String strDeploy = "";
	/**
	 * Read from the "NoLogin" extra; it picks the screen the back button opens and whether the
	 * remote log entry is written.
	 */
	Boolean blnNoLogin;

	private ImageView btnOK;
	private TextView btnBack;
	private TextView btnFind;
	/**
	 * Read by getDeploy on the worker thread and by handler case 3, so both selection paths assign
	 * it before calling getCustDeploy.
	 */
	BokaClient currentBokaClient; // 当前连锁

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authselect_cust);

		blnNoLogin = super.getIntent().getBooleanExtra("NoLogin", false);

		edtCustId = (EditText) findViewById(R.id.edtCustId);
		edtCustId.clearFocus();

		// 连锁输入
		btnOK = (ImageView) findViewById(R.id.btnOK);

		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 通过输入连锁获取服务器信息
				if (!edtCustId.getText().toString().equals("")) {
					// The code must match exactly, ignoring case, and the first match wins; for
					// example, "ab01" selects a chain whose code is "AB01".
					boolean blnFind = false;
					for (BokaClient client : custAllList) {

						if (client.getCustid().equalsIgnoreCase(edtCustId.getText().toString())) {
							blnFind = true;
							currentBokaClient = client;
							break;
						}
					}
					if (blnFind) {
						getCustDeploy();
					} else {
						ToastUtils.showShortToast("没有找到对应的连锁机构", AuthSelectCustActivity.this);
					}
				} else {
					ToastUtils.showShortToast("请输入连锁代码", AuthSelectCustActivity.this);
				}
			}
		});

		// 返回
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A normal session goes back to SelfAuthActivity, while the no-login flow goes
				// back to RelationRegisterDetailActivity and keeps the flag.
				if (!blnNoLogin) {
					Intent intent = new Intent();
					intent.setClass(AuthSelectCustActivity.this, SelfAuthActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(AuthSelectCustActivity.this, RelationRegisterDetailActivity.class);
					intent.putExtra("NoLogin", blnNoLogin);
					startActivity(intent);
				}

				AuthSelectCustActivity.this.finish();
			}
		});

		// 查找
		btnFind = (TextView) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText edtFind = new EditText(AuthSelectCustActivity.this);

				new AlertDialog.Builder(AuthSelectCustActivity.this).setTitle("请输入连锁代码或连锁名称").setView(edtFind).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<BokaClient> list = new ArrayList<BokaClient>();
						for (BokaClient client : custAllList) {
							// An empty keyword is contained in every string, so an empty search
							// matches every chain and restores the full list.
							String strKeyword = edtFind.getText().toString().toLowerCase();
							if (client.getCustid().toLowerCase().contains(strKeyword) || client.getCustname().toLowerCase().contains(strKeyword)) {
								list.add(client);
							}
						}
						// When nothing matches, the shown list is left as it was.
						if (list.size() > 0) {
							custList.clear();
							custList.addAll(list);
							mAdapter.notifyDataSetChanged();
						} else {
							ToastUtils.showShortToast("没有找到对应的连锁机构", AuthSelectCustActivity.this);
						}
					}
				}).setNegativeButton("取消", null).show();
			}
		});

		custListView = (ListView) findViewById(R.id.custList);
		mAdapter = new CustAdapter(this);
		custListView.setAdapter(mAdapter);

		custListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// 点击连锁，获取服务器部署信息
				BokaClient bokaClient = (BokaClient) adapterView.getItemAtPosition(position);
				currentBokaClient = bokaClient;
				getCustDeploy();
			}
		});

		// 加载所有连锁
		loadData();

		if (!blnNoLogin) {
			RemoteLog.addLog("使用自助认证选择连锁");
		}
	}

	private void loadData() {
		// The dialog is cancelable; every message to myHandler closes it, whether it is a success
		// or a failure.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadCust();
			}
		}).start();
	}

	/**
	 * 加载所有连锁列表
	 */
	final void loadCust() {
		String sUrl = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/bokaClient");

		try {
			String responseString = HttpUtil.get(sUrl);
			// On an empty response the failure message is posted, which closes the progress dialog.
			if (!responseString.equals("")) {
				// The response is parsed twice, so the shown list and the full list are separate
				// objects and clearing custList during a search leaves custAllList intact.
				final List<BokaClient> list = JSON.parseArray(responseString, BokaClient.class);

				final List<BokaClient> allList = JSON.parseArray(responseString, BokaClient.class);

				// The lists are swapped on the main thread, and the swap is queued before message
				// 0, so the adapter refresh sees the new data.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						custList = list;
						custAllList = allList;
					}
				});
				sendMsg(0);
			} else {
				// Code 2 shows the generic load-failure toast.
				sendMsg(2);
			}
		} catch (Exception e) {
			sendMsg(2);
			Log.e("AuthSelectCustActivity", "获取所有连锁信息错误", e);
		}
	}

	/**
	 * 获取连锁服务器信息
	 */
	final void getCustDeploy() {
		// No progress dialog is shown for this fetch, so the dismiss call in the handler does
		// nothing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDeploy();
			}
		}).start();
	}

	/**
	 * 连锁服务器部署信息
	 */
	final void getDeploy() {
		// The query asks for the deployment of the chain held in currentBokaClient.
		String sUrl = String.format("http://%s%s?custId=%s", "service.example:22009/F-ZoneService", "/bokaClient/deploy", currentBokaClient.getCustid());

		try {
			String responseString = HttpUtil.get(sUrl);

			// A null or empty reply gives code 1, which means no configuration was found, and an
			// exception gives code 2. strDeploy is written before code 3 is sent, so the handler
			// reads the new value.
			if (!StringUtils.emptyIfNull(responseString).equals("")) {
				strDeploy = responseString;
				sendMsg(3);
			} else {
				sendMsg(1);
			}
		} catch (Exception e) {
			sendMsg(2);
			Log.e("AuthSelectCustActivity", "获取连锁机构服务器配置信息列表错误", e);
		}
	}

	/**
	 * Each call reads the custList field directly, so the list swapped in by loadCust is used
	 * without recreating the adapter.
	 */
	private class CustAdapter extends BaseAdapter {
		private Context mContext;

		public CustAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return custList.size();
		}

		@Override
		public Object getItem(int position) {
			return custList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row keeps its view references as its tag, so findViewById runs only when
			// a row is first inflated.
			View_Cache cache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.authselect_cust_item, null);
				cache = new View_Cache();
				cache.txtCustId = (TextView) convertView.findViewById(R.id.txtCustId);
				cache.txtCustName = (TextView) convertView.findViewById(R.id.txtCustName);
			} else {
				cache = (View_Cache) convertView.getTag();
			}

			// The size check guards the lookup when the list is empty.
			if (custList.size() > 0) {
				BokaClient bokaClient = custList.get(position);
				if (bokaClient != null) {
					cache.txtCustId.setText(bokaClient.getCustid());
					cache.txtCustName.setText(bokaClient.getCustname());
				}
			}

			convertView.setTag(cache);
			return convertView;
		}

		private class View_Cache {
			public TextView txtCustId;
			public TextView txtCustName;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 0: // 连锁列表
				mAdapter.notifyDataSetChanged();
				break;
			case 1:
				// 没有找到对应的服务器配置信息
				ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息", AuthSelectCustActivity.this);
				break;
			case 2:
				ToastUtils.showShortToast("加载数据失败，请稍后再试", AuthSelectCustActivity.this);
				break;
			// Hands the chosen code, name, raw deployment string and the no-login flag to
			// AuthSelectStoreActivity, then closes this screen.
			case 3:
				// 带服务器部署信息进入门店选择
				Intent intent = new Intent();
				intent.putExtra("selectedCustId", currentBokaClient.getCustid());
				intent.putExtra("selectedCustName", currentBokaClient.getCustname());
				intent.putExtra("selectedCustDeploy", strDeploy);
				intent.putExtra("NoLogin", blnNoLogin);
				intent.setClass(AuthSelectCustActivity.this, AuthSelectStoreActivity.class);
				startActivity(intent);
				AuthSelectCustActivity.this.finish();
				break;
			}
		}
	};

	private void sendMsg(int w) {
		Message msg = new Message();
		msg.what = w;
		myHandler.sendMessage(msg);
	}

	/**
	 * The field is set to null after dismissing, so later calls from other messages do nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// A touch-down on the activity's background hides the soft keyboard if a focused view
		// holds a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
