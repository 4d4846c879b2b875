/*
 * Shows a searchable list of the current user's customers and returns the tapped one to the caller
 * as a result with code 1002, carrying name, id and mobile extras. Searching starts loadData,
 * which shows a wait dialog and calls getCustomerList on a worker thread. That method fetches JSON
 * over HTTP into currentList and posts message 1 or 2 to myHandler. The handler runs on the main
 * thread, rebuilds customerList with a walk-in row at index 0, refreshes the adapter and closes
 * the dialog. After the first successful load, pulling down the list reloads it without a dialog.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SelectCustomerListActivity extends ActivityWrapper {

	private ImageView btnFind;
	private TextView btnfanhui;
	private EditText et_Search;
	private RelativeLayout sanke_btn;
	private String strCustomerId = "";
	// 列表控件
	PullToRefreshListView allCustomerList;
	/**
	 * Server result without the walk-in row. It is written by the worker thread and read by the
	 * handler and the item click listener, which offsets positions into it.
	 */
	List<F_Customer> currentList;
	// 适配器
	BaseAdapter customerAdapter;
	// 返回结果数据
	List<F_Customer> customerList = new ArrayList<F_Customer>();
	// 等待窗口
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_customer_list);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 取得传过来的客户id
		strCustomerId = getIntent().getStringExtra("customerId");
		System.out.println("跳转传过来的strCustomerId:" + strCustomerId);
		sanke_btn = (RelativeLayout) findViewById(R.id.sanke_btn);
		// Returns the walk-in choice with only the "name" extra. The list's walk-in row also adds
		// empty "id" and "mobile" extras.
		sanke_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectCustomerListActivity.this,
						MyCustomerServiceAddActivity.class);
				intent.putExtra("name", "散客");
				setResult(1002, intent);
				finish();
			}
		});
		// 返回
		btnfanhui = (TextView) findViewById(R.id.btnfanhui);
		// 查询
		btnFind = (ImageView) findViewById(R.id.btnFind);
		btnFind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard only while the input method is active, then runs the same
				// search as the Done key.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				loadData();
			}
		});
		btnfanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 监听回车
		et_Search = (EditText) findViewById(R.id.et_Search);
		et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes the Done action. Any other action returns false, so the
				// editor's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					loadData();
					return true;

				} else {
					return false;
				}
			}
		});
		// 显示客户列表
		allCustomerList = (PullToRefreshListView) findViewById(R.id.allCustomerList);

		allCustomerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						System.out.println("dianlnage:" + position);
						// The list's header sits at position 0, so position 1 is the walk-in row
						// (customerList index 0). Any position p of 2 or more maps to currentList
						// index p - 2; for example, position 3 reads currentList.get(1), which is
						// customerList index 2.
						if (position == 1) {
							Intent intent = new Intent(
									SelectCustomerListActivity.this, MyCustomerServiceAddActivity.class);
							intent.putExtra("name", "散客");
							intent.putExtra("id", "");
							intent.putExtra("mobile", "");
							setResult(1002, intent);
							finish();

						} else {
							Intent intent = new Intent(
									SelectCustomerListActivity.this, MyCustomerServiceAddActivity.class);
							intent.putExtra("name", currentList
									.get(position - 2).getCustomerName());
							intent.putExtra("id", currentList
									.get(position - 2).getCustomerId());
							intent.putExtra("mobile", currentList
									.get(position - 2).getMobile());
							setResult(1002, intent);
							finish();
						}

					}
				});
		// The adapter reads customerList directly, which stays empty until the first message 1
		// arrives.
		customerAdapter = new customerAdapter(this);
		allCustomerList.setAdapter(customerAdapter);
		loadData();
	}

	/**
	 * 启动等待窗口并获取数据
	 */
	final void loadData() {
		// The dialog is shown on the UI thread before the worker starts. Only myHandler dismisses
		// it, in either message case. Because it is cancelable, the user can close it early.
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
				true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCustomerList();
			}
		}).start();
	}

	/**
	 * 查询客户列表
	 */
	final void getCustomerList() {
		try {
			// Builds the query from the current user id and the trimmed, UTF-8 URL-encoded search
			// text, leaving searchType empty. For example, the text " Li Na " becomes
			// searchKeyword=Li+Na, and an empty box sends an empty keyword.
			String url = String.format("http://%s%s?userId=%d&"
					+ "searchKeyword=%s&" + "searchType=", "api.example:22009/F-ZoneService",
					"/customer", AppConfig.currentUser.userId, URLEncoder.encode(
							et_Search.getText().toString().trim(), "UTF-8"));
			String json = HttpUtil.get(url);
			// On a null or empty response currentList becomes an empty list, so message 1
			// shows only the walk-in entry.
			if (!StringUtils.emptyIfNull(json).equals("")) {
				// A non-empty body is parsed as a JSON array of F_Customer objects. A parse or
				// network exception jumps to the catch, which posts message 2 instead.
				currentList = JSON.parseArray(json, F_Customer.class);
			} else {
				currentList = new ArrayList<F_Customer>();
			}
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取我的客户列表错误", e);
		}
	}

	/**
	 * 将结果发回主线程处理
	 */
	Handler myHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Because the handler is created while the activity is constructed on the main thread,
			// these cases run there and can touch views.
			switch (msg.what) {
			// 处理查询结果，刷新界面
			case 1:
				// 数据放入主列表
				if (currentList != null) {
					// Clearing first stops rows from piling up across searches. The synthetic
					// walk-in customer has an empty gender, so its sex icon is cleared.
					customerList.clear();
					// 散客
					F_Customer customer = new F_Customer();
					customer.setCustomerName("散客");
					customer.setGender("");
					customerList.add(customer);
					customerList.addAll(currentList);
					customerAdapter.notifyDataSetChanged();
					allCustomerList.onRefreshComplete();
					// This is called after every successful load, so the pull-down listener is set
					// again each time, replacing the previous one.
					registerPullToRefreshListener();
				}
				// 关闭对话框
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			// 出错消息
			case 2:
				// Ends any pull-down animation in progress, so a failed refresh does not leave the
				// list stuck refreshing.
				allCustomerList.onRefreshComplete();
				// 关闭对话框
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// 提示出错
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						SelectCustomerListActivity.this);
				break;
			}
		}
	};

	/**
	 * Posts the result code from the worker thread: 1 means currentList is ready, and 2 means the
	 * load failed.
	 */
	private void sendMsg(int type) {
		Message msg = new Message();
		msg.what = type;
		myHandler.sendMessage(msg);
	}

	/**
	 * 注册上下刷新监听
	 */
	final void registerPullToRefreshListener() {
		// 设置可下拉刷新
		allCustomerList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置上下刷新监听
		allCustomerList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// 刷新监听
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 1000);
			}

			// 刷新监听
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Waits one second, then reloads with no dialog. The handler's case 1 then calls
				// onRefreshComplete to end the pull animation.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}
		});
	}

	/**
	 * 刷新列表
	 */
	final void refreshList(boolean isShowProgress) {
		// Only a true argument shows the wait dialog. The pull-down path passes false and relies
		// on the list's own refresh indicator.
		if (isShowProgress) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCustomerList();
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_customer_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Consumes the settings item without doing anything; other items go to the superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * @Description: 客户列表的适配器
	 */
	private class customerAdapter extends BaseAdapter {

		private Context mContext;

		private class View_Cache {
			public RoundAngleImageView imgAvatar;// 会员头像
			public TextView txtCustomerName; // 会员姓名
			public ImageView imgSex; // 会员性别图像
		}

		public customerAdapter(Context context) {
			mContext = context;
		}

		/**
		 * The count includes the walk-in row, so it is one more than currentList.size() after a
		 * load.
		 */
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
			View_Cache view_cache = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.selectcustomerlist_item, null);

				view_cache = new View_Cache();

				view_cache.imgAvatar = (RoundAngleImageView) convertView
						.findViewById(R.id.imgAvatar);
				view_cache.txtCustomerName = (TextView) convertView
						.findViewById(R.id.txtCustomerName);
				view_cache.imgSex = (ImageView) convertView
						.findViewById(R.id.imgSex);

			} else {
				view_cache = (View_Cache) convertView.getTag();
			}

			// 设置数据
			if (customerList.size() > 0) {
				// The position here is the adapter index, with no header offset, unlike the click
				// listener.
				F_Customer customer = customerList.get(position);

				// 设置客户头像;
				getAvatar(view_cache.imgAvatar, customer);
				// 设置客户姓名
				view_cache.txtCustomerName.setText(customer.getCustomerName());
				// 设置客户性别
				if (customer.getGender().equals("男")) {

					// The sex icon is male for gender "男", female for "女", and cleared for
					// anything else. Clearing it matters because a recycled row may still show the
					// previous customer's icon.
					view_cache.imgSex.setImageResource(R.drawable.img_cust_male);

				} else if (customer.getGender().equals("女")) {

					view_cache.imgSex
							.setImageResource(R.drawable.img_cust_female);

				} else {
					view_cache.imgSex.setImageDrawable(null);
				}
			}

			// The holder is stored on every call, so a recycled view always carries the holder for
			// its own child views.
			convertView.setTag(view_cache);

			return convertView;
		}

		private void getAvatar(RoundAngleImageView imgAvatar,F_Customer customer) {
			// Loads the customer's thumbnail into the round image view, using the noavatar
			// drawable as the placeholder image.
			ImageLoaderUtils.loadImage(customer.getNewCustImageThumbnail(),imgAvatar,
					R.drawable.noavatar);
		}
	}

}
