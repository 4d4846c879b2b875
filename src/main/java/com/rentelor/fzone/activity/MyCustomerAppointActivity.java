/*
 * Shows the current user's customers who have a booking for the day, fetched from a remote
 * service, and lets the user open, call, message or delete each one. onResume and the
 * "action.refreshBookList" broadcast both call loadData, which fetches on a new thread and hands
 * the parsed list back to the main thread through myHandler. Message 1 then builds a fresh
 * customerAdapter over customerList. Deletion takes two steps: a long press opens a menu,
 * getCustomer asks the server for the customer's expense count, and only a count of zero leads to
 * delCustomer. customerList is shared by the network results and the adapter, and it is only
 * reassigned or changed inside runnables posted to myHandler.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 我的客户 当日预约
 * 
 */
public class MyCustomerAppointActivity extends ActivityWrapper implements AdapterView.OnItemLongClickListener {

	ListView allCustomerList;
	BaseAdapter customerAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows before the first load. Each successful load
	 * replaces it with a new list.
	 */
	List<F_Customer> customerList = new ArrayList<F_Customer>();
	ProgressDialog progressDialog;

	/**
	 * Lives for the whole activity: it is registered in onCreate and unregistered in onDestroy,
	 * and it reloads the list whenever another screen sends the refresh action.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.refreshBookList")) {
				loadData();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_appoint_list);

		allCustomerList = (ListView) findViewById(R.id.allCustomerList);
		// Opens the customer's detail screen with request code 1000. onActivityResult only
		// delegates to super, so the list is refreshed by onResume on return.
		allCustomerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final F_Customer customer = (F_Customer) parent.getItemAtPosition(position);
				final Intent intent = new Intent(MyCustomerAppointActivity.this, MyCustomerAddActivity.class);
				intent.putExtra("customerId", customer.getCustomerId());
				MyCustomerAppointActivity.this.startActivityForResult(intent, 1000);
			}
		});

		allCustomerList.setOnItemLongClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshBookList");
		registerReceiver(mRefreshBroadcastReceiver, filter);

		// 记录日志
		RemoteLog.addLog(String.format("查看我的客户 当日预约 Tab"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, which covers both the first display after onCreate and each return
		// from a screen this activity started.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/**
	 *
	 * 长按事件，弹出删除菜单
	 *
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final F_Customer customer = (F_Customer) parent.getItemAtPosition(position);
		// The dialog is built on the activity returned by getParent(), the one that embeds this
		// screen, rather than on this activity.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getParent());
		mBuilder.setTitle("请选择操作").setItems(new CharSequence[] { "删除", "取消" },// 设置列表显示，注意设置了列表显示就不要设置builder.setMessage()了，否则列表不起作用。
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is delete, which first runs the expense check. Index 1 is
						// cancel. Returning true consumes the long press.
						if (which == 0) {
							getCustomer(customer);
						}

						if (which == 1) {
							dialog.dismiss();
						}
					}
				});
		mBuilder.show();
		return true;
	}

	/**
	 * Guards deletion. If the server answers "3", the user gets a toast asking them to remove the
	 * expense records first. If it answers "0", delCustomer is posted. An empty or null answer
	 * does nothing, and a non-numeric one throws NumberFormatException, which is caught and
	 * logged.
	 */
	final void getCustomer(final F_Customer customer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread a Looper. quit() is called before loop(), so loop()
				// returns at once and the thread ends.
				Looper.prepare();
				final String webPageUrl = String.format("http://%s%s?customerId=%s", "server.example:22009/F-ZoneService", "/customerExpense/countByCustomer", customer.getCustomerId());
				try {
					String response = HttpUtil.get(webPageUrl);
					if (!StringUtils.emptyIfNull(response).equals("")) {
						Integer count = Integer.valueOf(response);
						if (count > 0) {
							// The toast is posted to myHandler so that it runs on the main thread.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShortToast("请先删除该客户相关的消费流水记录", MyCustomerAppointActivity.this);
								}
							});
						} else {
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									delCustomer(customer);
								}
							});
						}
					}
				} catch (Exception err) {
					Log.e("MyCustomerAppointActivity", "获取我的客户流水数量错误", err);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 加载数据
	 */
	final void loadData() {
		// Every call starts its own thread, so overlapping loads can finish in any order.
		// Whichever posts its list last wins.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMyCustomerList();
			}
		}).start();
	}

	/**
	 * 获取我的客户 当日预约列表
	 */
	final void getMyCustomerList() {
		// The user id is formatted as a decimal number. The keyword passes through encodeParam,
		// and a null keyword reaches String.format as null and is written as the text "null".
		final String webPageUrl = String.format("http://%s%s?userId=%d&searchKeyword=%s&searchType=book", "server.example:22009/F-ZoneService", "/customer", Long.valueOf(AppConfig.currentUser.userId), encodeParam(AppConfig.searchKeyword));
		try {
			String response = HttpUtil.get(webPageUrl);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				// Parsing happens on the worker thread. Only the swap into customerList is posted
				// to the main thread.
				final List<F_Customer> list = JSON.parseArray(response, F_Customer.class);
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						customerList = list;
						if (customerAdapter != null) {
							customerAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			// Sent even when the response is empty, in which case the adapter is rebuilt over the
			// previous list. Because the swap runnable was posted to the same queue first,
			// handleMessage sees the new list.
			sendMsg(1);
		} catch (Exception err) {
			// Failure path: message 2 dismisses any progress dialog and shows a load-error toast.
			sendMsg(2);
			Log.e("MyCustomerAppointActivity", "获取我的客户 当日预约列表错误", err);
		}
	}

	// 删除客户信息
	final void delCustomer(final F_Customer customer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				final String webPageUrl = String.format("http://%s%s?customerId=%s", "server.example:22009/F-ZoneService", "/customer", customer.getCustomerId());
				try {
					// Boolean.valueOf treats only "true", in any letter case, as success. For
					// example, "TRUE" counts as success, while "1" or an empty body counts as
					// failure.
					final Boolean updState = Boolean.valueOf(HttpUtil.delete(webPageUrl));
					if (updState) {
						RemoteLog.addLog(String.format("删除客户信息 客户信息Id:%s", customer.getCustomerId()));
						Log.d("MyCustomerAllActivity", "删除客户信息成功");
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								// Removes the object picked by the long press from whatever list
								// is current, then redraws the rows.
								customerList.remove(customer);
								customerAdapter.notifyDataSetChanged();
							}
						});
					} else {
						Log.d("MyCustomerAllActivity", "删除客户信息失败");
					}
				} catch (Exception err) {
					Log.e("MyCustomerAllActivity", "删除客户信息错误", err);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (customerList != null) {
					// A new adapter is made on every successful load, rather than only notifying
					// the existing one.
					customerAdapter = new customerAdapter(MyCustomerAppointActivity.this);
					allCustomerList.setAdapter(customerAdapter);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerAppointActivity.this);
				break;
			default:
				break;
			}
		}
	};

	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * Percent-encodes the keyword as UTF-8, so "a b" becomes "a+b". If UTF-8 were unsupported, the
	 * raw value would be returned unchanged.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reads the outer customerList at call time, so a list swapped in before notifyDataSetChanged
	 * is picked up without recreating the adapter.
	 */
	class customerAdapter extends BaseAdapter {
		private class View_Cache {
			public RoundAngleImageView imgAvatar;
			public TextView txtCustomerName;
			public ImageView imgSex;
			public ImageView imgContact;
			public TextView txtContactDate;
			public ImageView btnCall;
			public ImageView btnMsg;
		}

		private Context mContext;

		public customerAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return customerList.size();
		}

		@Override
		public Object getItem(int position) {
			return customerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change when rows are removed.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but View_Cache is not stored as a tag, so the views are
			// looked up again on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mycustomer_appoint_item, null);
			}
			View_Cache viewCache = new View_Cache();
			viewCache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
			viewCache.txtCustomerName = (TextView) convertView.findViewById(R.id.txtCustomerName);
			viewCache.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
			viewCache.imgContact = (ImageView) convertView.findViewById(R.id.imgContact);
			viewCache.txtContactDate = (TextView) convertView.findViewById(R.id.txtContactDate);
			viewCache.btnCall = (ImageView) convertView.findViewById(R.id.btnCall);
			viewCache.btnMsg = (ImageView) convertView.findViewById(R.id.btnMsg);
			if (customerList.size() > 0) {
				final F_Customer customer = customerList.get(position);
				getAvatar(viewCache.imgAvatar, customer);
				viewCache.txtCustomerName.setText(customer.getCustomerName());
				// Only "男" (male) selects the male icon. Any other value, including an empty one,
				// shows the female icon.
				if (customer.getGender().equals("男")) {
					viewCache.imgSex.setImageResource(R.drawable.img_cust_male);
				} else {
					viewCache.imgSex.setImageResource(R.drawable.img_cust_female);
				}
				// A non-empty last-contact date is shown as yyyy-MM-dd, or raw if formatting
				// throws. Otherwise both views are set to GONE so that a recycled row does not
				// keep an old date.
				if (!StringUtils.emptyIfNull(customer.getLastContactDate()).equals("")) {
					viewCache.imgContact.setVisibility(View.VISIBLE);
					viewCache.txtContactDate.setVisibility(View.VISIBLE);
					try {
						String dateTime = DateUtil.formatDate(customer.getLastContactDate(), "yyyy-MM-dd");
						viewCache.txtContactDate.setText(dateTime);
					} catch (Exception err) {
						viewCache.txtContactDate.setText(customer.getLastContactDate());
					}
				} else {
					viewCache.imgContact.setVisibility(View.GONE);
					viewCache.txtContactDate.setVisibility(View.GONE);
				}

				// 为拨号按钮设置点击事件
				viewCache.btnCall.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// ACTION_CALL dials at once. updLastContactDate runs only if
							// startActivity did not throw, and any exception shows a dial-error
							// toast instead.
							if (!StringUtils.emptyIfNull(customer.getMobile()).equals("")) {
								Uri uri = Uri.parse("tel:" + customer.getMobile());
								Intent intent = new Intent(Intent.ACTION_CALL, uri);
								startActivity(intent);

								updLastContactDate(customer.getCustomerId());
							}
						} catch (Exception err) {
							ToastUtils.showShortToast("拨号错误，请稍后再试", MyCustomerAppointActivity.this);
						}
					}
				});

				// 为信息按钮设置点击事件
				viewCache.btnMsg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the care screen for this customer, passing the same customerId
						// extra used by the detail screen.
						final Intent intent = new Intent(MyCustomerAppointActivity.this, MyCustomerCareActivity.class);
						intent.putExtra("customerId", customer.getCustomerId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Records a phone contact by posting the form fields customerId and contactType=phone. A
		 * reply of "true" in any case counts as success.
		 */
		final void updLastContactDate(final String customerId) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					final String webPageUrl = String.format("http://%s%s", "server.example:22009/F-ZoneService", "/contactCustomer");
					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("customerId", customerId);
						params.put("contactType", "phone");
						final Boolean updState = Boolean.valueOf(HttpUtil.postForm(webPageUrl, params));
						if (updState) {
							RemoteLog.addLog(String.format("新增客户通话信息 客户信息Id:%s", customerId));
							Log.d("MyCustomerAppointActivity", "新增客户通话信息成功");
							myHandler.post(new Runnable() {
								@Override
								public void run() {

								}
							});
						} else {
							Log.d("MyCustomerAppointActivity", "新增客户通话信息失败");
						}
					} catch (Exception err) {
						Log.e("MyCustomerAppointActivity", "新增客户通话信息错误", err);
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		}

		private void getAvatar(RoundAngleImageView avatarView, F_Customer customer) {
			// Shows the noavatar drawable as the placeholder while the thumbnail loads.
			ImageLoaderUtils.loadImage(customer.getNewCustImageThumbnail(), avatarView, R.drawable.noavatar);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
}
