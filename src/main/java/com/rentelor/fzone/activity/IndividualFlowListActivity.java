/*
 * Shows one customer's expense records in a pull-to-refresh list and lets the user open, add, edit
 * or delete them. Loading runs getPersonflowList on a worker thread. It parses the service's JSON
 * array into the shared personflowlist field and posts message 1 or 2 to myHandler. On message 1
 * the handler rebuilds the adapter and re-registers the refresh, tap and long-press listeners.
 * Both init (through addListener) and onResume start a load, so opening the screen fires two
 * requests. A long press stores the row position for the edit and delete paths in showTips and
 * delCustomerExpense.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_CustomerExpense;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.net.URLEncoder;
import java.util.List;

public class IndividualFlowListActivity extends ActivityWrapper implements
		View.OnClickListener {
	private TextView personflowTitle_txt;
	private TextView btnBack;
	private ImageView personflowadd_btn;// 添加个人流水
	/**
	 * The wrapped ListView counts a header row before the data, so listener positions are one
	 * higher than list indexes; the code subtracts one everywhere.
	 */
	PullToRefreshListView Personflow_listview;
	ProgressDialog progressDialog;
	/**
	 * Written by worker threads in getPersonflowList and read on the UI thread; it stays null
	 * until the first non-empty response.
	 */
	List<View_CustomerExpense> personflowlist;
	private String custId;// 用户Id
	private String compId;
	private String empId;// 员工Id
	private String customerId;// 个人顾客Id
	String customerName;// 个人顾客姓名
	private boolean blnS3User = false;
	/**
	 * Last long-pressed list position, header included, kept in a field because the dialog
	 * callbacks read it later.
	 */
	int position;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty response leaves personflowlist at its previous value, or null, so the
				// list is rebuilt from old data or left untouched.
				if (personflowlist != null) {
                    PersonflowAdapter adapter = new PersonflowAdapter(IndividualFlowListActivity.this,
                            personflowlist);
					Personflow_listview.setAdapter(adapter);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Ends the spinner started by a pull-down; harmless when no pull is in progress.
				Personflow_listview.onRefreshComplete();
				// Runs after every successful load; each setter replaces the previous listener
				// rather than adding another.
				registerPullToRefreshListener();
				Personflow_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								Intent intent = new Intent();
								intent.setClass(
										IndividualFlowListActivity.this,
										ConsumptionDetailsActivity.class);
								// Tapping the first data row gives position 1, which reads index
								// 0; status 0 is sent as "WHF_0", any other value as "YHF_1".
								if (personflowlist.get(position - 1)
										.getVisitStatus() == 0) {
									intent.putExtra("VisitStatus", "WHF_0");
								} else {
									intent.putExtra("VisitStatus", "YHF_1");
								}
								if (customerName != null) {
									intent.putExtra("customerName", customerName);
								}
								// Forwards the phone number from this activity's own launching
								// Intent, which may be absent.
								intent.putExtra("Mobile", getIntent()
										.getStringExtra("Mobile")); // 顾客TEL
								intent.putExtra("expenseId", personflowlist
										.get(position - 1).getExpenseId()); // 流水ID
								startActivity(intent);
							}
						});
				// 设置长按监听器
				Personflow_listview.getRefreshableView()
						.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							// 在当点击位置上捕获到该事件时回调此方法，参数与onItemClick、onItemSelected中的参数含义一致。
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {
								IndividualFlowListActivity.this.position = position;
								showTips();// 显示Dialog
								// Returning true consumes the long press, so the item click does
								// not also fire.
								return true;
							}
						});
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试", IndividualFlowListActivity.this);
				break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_flow_list);
        // AppConfig.currentUser must already be set before this activity starts, or these reads
        // throw.
        custId = AppConfig.currentUser.custId;// 用户Id
        compId = AppConfig.currentUser.compId;// 公司Id
        empId = AppConfig.currentUser.empId;// 员工Id
        init();
        // Runs after init, so customerId is already taken from the Intent.
        RemoteLog.addLog(String.format("查看流水列表 客户Id:%s", customerId));
    }

	private void init() {
		// If the extra is missing, customerId is null and getPersonflowList sends the literal text
		// "null" through String.valueOf.
		customerId = getIntent().getStringExtra("customerId");
		customerName=this.getIntent().getStringExtra("customerName");

		personflowTitle_txt = (TextView) findViewById(R.id.personflowTitle_txt);
		btnBack=(TextView)findViewById(R.id.btnBack);
		personflowadd_btn = (ImageView) findViewById(R.id.personflowadd_btn);
		Personflow_listview = (PullToRefreshListView) findViewById(R.id.personflow_listview);
		
		if (customerName!=null) {
			personflowTitle_txt.setText(customerName+"流水列表");
		}
		btnBack.setOnClickListener(this);
		personflowadd_btn.setOnClickListener(this);

		if (!blnS3User) {
			personflowadd_btn.setVisibility(View.VISIBLE);
		} else {
			personflowadd_btn.setVisibility(View.GONE);
		}
		// Starts the first load with a progress dialog.
		addListener();
	}

	/**
	 * "Edit" opens the add screen prefilled from the long-pressed record; "Delete" starts
	 * DeleteCustomer.
	 */
	final void showTips() {
        new AlertDialog.Builder(this)
                .setTitle("请选择操作")
                .setPositiveButton("编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClass(IndividualFlowListActivity.this,
                                MyCustomerServiceAddActivity.class);
                        intent.putExtra("expenseId", personflowlist.get(
                                position - 1).getExpenseId());// 流水Id
                        intent.putExtra("expenseType", personflowlist.get(
                                position - 1).getExpenseType());// 流水类型
                        intent.putExtra("customerName", personflowlist.get(
                                position - 1).getCustomerName());// 用户姓名
                        intent.putExtra("customerId", personflowlist.get(
                                position - 1).getCustomerId());// 用户ID
                        intent.putExtra("fromCustomer", true);
                        // The visit status is passed as a string here, unlike the int held by the
                        // record.
                        intent.putExtra(
                                "visitStatus",
                                String.valueOf(personflowlist
                                        .get(position - 1).getVisitStatus()));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteCustomer();
                    }
                }).create().show();
	}

	// 删除个人流水
	final void DeleteCustomer() {
		// The HTTP delete must not run on the main thread.
		new Thread(new Runnable() {
			public void run() {
				delCustomerExpense();
			}
		}).start();
	}

	final void delCustomerExpense() {
        String url = String.format("http://%s%s?expenseId=%s", "api.example:22009/F-ZoneService", "/customerExpense", personflowlist.get(
                position - 1).getExpenseId());
		try {
            String json = HttpUtil.delete(url);
            // Boolean.valueOf is true only for "true" in any case; any other body, including null,
            // counts as failure and shows the toast.
            boolean result = Boolean.valueOf(json);
			if (result == true) {
				RemoteLog.addLog(String.format("删除流水 流水Id:%s", personflowlist.get(
                        position - 1).getExpenseId()));
				Log.d("MyCustomerActivity", "删除流水成功");
				// Copies the index now, because another long press could change position before
				// the posted runnable runs.
				final int index = position - 1;
				// The list mutation and adapter change are posted to the UI thread, since this
				// method runs on a worker thread.
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						personflowlist.remove(index);
						Personflow_listview.setAdapter(new PersonflowAdapter(
								IndividualFlowListActivity.this, personflowlist));
						// Reloads from the server and shows the progress dialog again.
						addListener();// 刷新列表
					}
				});
			} else {
				Log.d("MyCustomerActivity", "删除流水失败");
				showDeleteFailed();
			}
		} catch (Exception e) {
			Log.e("MyCustomerActivity", "删除流水错误", e);
			showDeleteFailed();
		}
	}

	private void showDeleteFailed() {
		// Posted through the handler because callers run on worker threads and toasts need the UI
		// thread.
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showShortToast("删除流水失败", IndividualFlowListActivity.this);
			}
		});
	}

	// 列表数据加载
	final void addListener() {
		// The dialog is stored so handleMessage can dismiss it when the load ends; being
		// cancelable, the user can also close it early.
		progressDialog = ProgressDialog.show(this, "温馨提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {
			public void run() {
				getPersonflowList();
			}
		}).start();
	}

	// 获取个人流水列表
	final void getPersonflowList() {
		try {
            // customerId is URL-encoded as UTF-8 before going into the query string.
            String url = String.format("http://%s%s?customerId=%s", "api.example:22009/F-ZoneService", "/customerExpense/serviceList",
                    URLEncoder.encode(String.valueOf(customerId), "UTF-8"));
            String json = HttpUtil.get(url);
            // A null or empty body leaves personflowlist unchanged, yet message 1 is still sent
            // below.
            if (StringUtils.emptyIfNull(json).equals("")) {
            } else {
                System.out.println("个人流水列表:"
                        + json);
                personflowlist = JSON.parseArray(json,
                        View_CustomerExpense.class);
            }
			sendMsg(1);
		} catch (Exception e) {
			// Any failure, whether network or JSON parsing, posts message 2, which closes the
			// dialog and shows the error toast.
			sendMsg(2);
			Log.e("MyCustomerActivity", "获取我的客户列表错误", e);
		}
	}

	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			this.onBackPressed();
			break;
		// Opens the same add screen as "Edit" but without an expenseId, so it starts a new record
		// for this customer.
		case R.id.personflowadd_btn:
			intent.setClass(this, MyCustomerServiceAddActivity.class);
			intent.putExtra("fromCustomer", true);
			intent.putExtra("customerName", customerName);
			intent.putExtra("customerId", customerId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so returning from the add, edit or details screen shows current
		// data; no progress dialog is shown here.
		new Thread(new Runnable() {
			public void run() {
				getPersonflowList();
			}
		}).start();
		super.onResume();
	}

	// 注册 流水列表下拉刷新 事件
	final void registerPullToRefreshListener() {
		// Only pull-from-start is enabled, so the pull-up callback below is not triggered in this
		// mode.
		Personflow_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Personflow_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						new Handler().postDelayed(new Runnable() {
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉暂不处理
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
							}
						}, 1000);
					}
				});
	}

	/**
	 * Empties the list and resets the adapter, so rows vanish until getPersonflowList replaces the
	 * list and message 1 rebuilds the view.
	 */
	final void refreshList(boolean showProgressBar) {
		if (showProgressBar) {
			progressDialog = ProgressDialog.show(
					IndividualFlowListActivity.this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}

		if (personflowlist != null) {
			// Clears the same list object the current adapter holds, because the adapter keeps the
			// reference it was given.
			personflowlist.clear();
			Personflow_listview.setAdapter(new PersonflowAdapter(this, personflowlist));
		}
		new Thread(new Runnable() {
			public void run() {
				getPersonflowList();
			}
		}).start();
	}

	// 流水列表适配器
	class PersonflowAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * The list reference passed in, shared with the activity field at construction time.
		 */
		private List<View_CustomerExpense> personflowlist;
		private LayoutInflater inflater = null;

		public PersonflowAdapter(Context context, List<View_CustomerExpense> list) {
			this.mContext = context;
			this.personflowlist = list;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.personflowlist.size();
		}

		@Override
		public Object getItem(int position) {
			return this.personflowlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; no record id is used.
			return position;
		}

		// 设置每一行信息
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;
			View v = convertView;
			// A new row inflates the layout and caches its TextViews; a recycled row takes the
			// cache back from its tag.
			if (convertView == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.personflowlist_item, null);
				cache = new View_Cache();
				cache.project_tx = (TextView) v.findViewById(R.id.project_tx);// 项目
				cache.date_tx = (TextView) v.findViewById(R.id.date_tx);// 日期
				cache.balance_tx = (TextView) v.findViewById(R.id.balance_tx);// 余额
				cache.returndate_tx = (TextView) v
						.findViewById(R.id.returndate_tx);// 回访日期
				cache.state_tx = (TextView) v.findViewById(R.id.state_tx);// 状态 未/已回访
			} else {
				cache = (View_Cache) v.getTag();
			}
			// Guards the get below; getCount returns the same size, so it matters only when the
			// list shrinks between calls.
			if (personflowlist.size() > 0) {
				View_CustomerExpense info = personflowlist.get(position);
				// Status 1 shows the actual visit date in green; any other value shows the planned
				// visit date in orange.
				if (info.getVisitStatus() == 1) {
					cache.state_tx.setText("已回访");
					cache.returndate_tx.setText(info.getVisitCurrentDate());
					cache.state_tx.setTextColor(android.graphics.Color.rgb(119,
							187, 64));
				} else {
					cache.state_tx.setText("未回访");
					cache.returndate_tx.setText(info.getVisitDate());
					cache.state_tx.setTextColor(android.graphics.Color.rgb(236,
							155, 12));
				}

				cache.project_tx.setText(info.getExpenseProject());
				cache.project_tx.setTextColor(android.graphics.Color.rgb(59, 59,
						59));
				cache.date_tx.setText(info.getExpenseDate());
				// 去掉末尾的.0
				String money = String.valueOf(info.getExpenseMoney()).trim();
				if (money.endsWith(".0")) {
					money = money.substring(0, money.length() - 2);
				}
				cache.balance_tx.setText(money);
			}
			// Stores the cache on the view each time, so a later recycle finds it.
			v.setTag(cache);
			return v;
		}

		// 各控件
		private class View_Cache {
			public TextView date_tx;
			public TextView project_tx;
			public TextView balance_tx;
			public TextView returndate_tx;
			public TextView state_tx;
		}
	}
}
