/*
 * Shows the current user's customers as returned by the customer search with the birthday search
 * type, and lets the user edit, delete, call or message each one. onResume and the
 * "action.refreshBookList" broadcast both call loadData, which fetches JSON on a new thread, posts
 * the list into customerList through myHandler, then sends message 1 so a fresh adapter is built
 * on the main thread (message 2 shows an error toast instead). Delete from the long-press menu
 * first asks the server for the customer's expense-record count and only calls delCustomer when it
 * is zero. Both writes to customerList run inside runnables posted to myHandler.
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

import com.alibaba.fastjson.JSON;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 我的客户 当天生日Tab
 */
public class MyCustomerBirthdayActivity extends ActivityWrapper implements
		AdapterView.OnItemLongClickListener {

	ListView allCustomerList;
	/**
	 * Starts empty so getCount returns 0 before the first load; each successful fetch replaces the
	 * whole list rather than adding to it.
	 */
	List<F_Customer> customerList = new ArrayList<F_Customer>();
	/**
	 * Null until myHandler handles message 1, which is why getMyCustomerList checks it before
	 * notifying.
	 */
	BaseAdapter customerAdapter;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_birthday_list);

		allCustomerList = (ListView) findViewById(R.id.allCustomerList);

		allCustomerList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						F_Customer customer = (F_Customer) parent
								.getItemAtPosition(position);
						// Tapping a row opens the edit screen for that customer; the list is
						// reloaded on return by onResume, not by onActivityResult.
						Intent intent = new Intent(
								MyCustomerBirthdayActivity.this,
								MyCustomerAddActivity.class);
						intent.putExtra("customerId", customer.getCustomerId());
						startActivityForResult(intent, 1000);
					}

				});

		allCustomerList.setOnItemLongClickListener(this);
		IntentFilter refreshBookListFilter=new IntentFilter();
		refreshBookListFilter.addAction("action.refreshBookList");
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		registerReceiver(mRefreshBroadcastReceiver, refreshBookListFilter);
		
		RemoteLog.addLog(String.format("查看我的客户 当天生日 Tab"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, including coming back from the edit, care or
		// dialer screens.
		loadData();
	}
	
	@Override
	protected void onDestroy() {						
		super.onDestroy();	
		unregisterReceiver(mRefreshBroadcastReceiver);		
	}
	
	private BroadcastReceiver mRefreshBroadcastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(action.equals("action.refreshBookList")){												
				loadData();
			}
			
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final F_Customer itemAtPosition = (F_Customer) parent
				.getItemAtPosition(position);
		// The dialog is built on the parent activity's context; item index 0 is delete and 1 is
		// cancel.
		new AlertDialog.Builder(getParent()).setTitle("请选择操作")
				.setItems(new CharSequence[] { "删除", "取消" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								if (which == 0) {
									getCustomer(itemAtPosition);
								}
								if (which == 1) {
									dialog.dismiss();
								}
							}
						}).show();
		// Returning true consumes the long press so the ordinary item click does not also open the
		// edit screen.
		return true;
	}

	/**
	 * Runs the count request off the main thread. A response of "3" posts a toast asking to delete
	 * the expense records first; "0" posts delCustomer, which starts its own thread. An empty
	 * response does nothing, and a non-numeric one throws NumberFormatException, which is only
	 * logged.
	 */
	final void getCustomer(final F_Customer customer) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				String url = String.format("http://%s%s?customerId=%s",
						"api.service.example:22009/F-ZoneService",
						"/customerExpense/countByCustomer",
						customer.getCustomerId());
				try {
					String value = HttpUtil.get(url);
					if (!StringUtils.emptyIfNull(value).equals("")) {
						int count = Integer.valueOf(value);
						if (count > 0) {
							// Toasts must be shown from the main thread, so both outcomes are
							// posted to myHandler.
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.showShortToast("请先删除该客户相关的消费流水记录",
											MyCustomerBirthdayActivity.this);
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
				} catch (Exception e) {
					Log.e("MyCustomerBirthdayActivity", "获取我的客户流水数量错误", e);
				}
				Looper.myLooper().quit();
			}
		}).start();
	}

	/**
	 * Created on the main thread, so it runs on the main looper. Message 1 means the load
	 * finished, message 2 that it failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (customerList != null) {
					// A new adapter is set on every load, so the rows are rebuilt from
					// customerList as it stands at that moment.
					customerAdapter = new customerAdapter(
							MyCustomerBirthdayActivity.this);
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
				ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerBirthdayActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Network calls are not allowed on the main thread on Android, so the blocking fetch runs on a
	 * fresh thread each time.
	 */
	final void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMyCustomerList();
			}
		}).start();
	}

	final void getMyCustomerList() {
		// Uri.encode percent-encodes the keyword, so "li ming" is sent as "li%20ming" and cannot
		// break the query string.
		String url = String.format("http://%s%s?userId=%d&searchKeyword=%s&searchType=birthday",
				"api.service.example:22009/F-ZoneService", "/customer",
				Long.valueOf(AppConfig.currentUser.userId),
				Uri.encode(AppConfig.searchKeyword));
		try {
			String value = HttpUtil.get(url);
			// An empty response keeps the previous list, yet message 1 is still sent and the
			// adapter is rebuilt over the old data.
			if (!StringUtils.emptyIfNull(value).equals("")) {
				final List<F_Customer> list = JSON.parseArray(value, F_Customer.class);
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
			// The list assignment was posted to the same handler just before this message, and the
			// queue runs them in order, so the adapter is built after customerList is replaced.
			sendMsg(1);
		} catch (Exception e) {
			// Any failure, including a JSON parse error, ends here and produces the error toast.
			sendMsg(2);
			Log.e("MyCustomerBirthdayActivity", "获取我的客户 当天生日列表错误", e);
		}
	}

	final void delCustomer(final F_Customer customer) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				String url = String.format("http://%s%s?customerId=%s",
						"api.service.example:22009/F-ZoneService", "/customer",
						customer.getCustomerId());
				try {
					// Boolean.valueOf yields true only for the text "true" in any case; any other
					// reply, null included, counts as failure and is only logged.
					boolean value = Boolean.valueOf(HttpUtil.delete(url));
					if (value == true) {
						RemoteLog.addLog(String.format("删除客户信息 客户信息Id:%s", customer.getCustomerId()));
						Log.d("MyCustomerBirthdayActivity", "删除客户信息成功");
						myHandler.post(new Runnable() {

							@Override
							public void run() {
								// Removes the same object that was taken from the list on long
								// press; the change runs on the main thread because the adapter
								// reads this list.
								customerList.remove(customer);
								customerAdapter.notifyDataSetChanged();
							}

						});
					} else {
						Log.d("MyCustomerBirthdayActivity", "删除客户信息失败");
					}
				} catch (Exception e) {
					Log.e("MyCustomerBirthdayActivity", "删除客户信息错误", e);
				}
				Looper.myLooper().quit();
			}
		}).start();
	}

	/**
	 * Reads the outer customerList on every call, so replacing that field and then notifying is
	 * enough to change what the rows show.
	 */
	class customerAdapter extends BaseAdapter {
		private Context mContext;

		public customerAdapter(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return customerList.size();
		}

		@Override
		public Object getItem(int i) {
			return customerList.get(i);
		}

		@Override
		public long getItemId(int i) {			
			// The row id is simply its position.
			return i;
		}
		
		private class View_Cache 
		{  
	        public RoundAngleImageView imgAvatar;   
	        public TextView txtCustomerName;
	        public ImageView imgSex;
	        public ImageView imgContact;
	        public TextView txtContactDate;
	        public ImageView btnCall;
	        public ImageView btnMsg;
	    }

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null )
	        {  
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.mycustomer_birthday_item , null);  
	        }
			
			// A new holder is filled on every call, and every view lookup is repeated even when
			// the row is recycled.
			View_Cache cache = new View_Cache (); 
			cache.imgAvatar = (RoundAngleImageView) convertView
					.findViewById(R.id.imgAvatar);
			cache.txtCustomerName = (TextView) convertView
					.findViewById(R.id.txtCustomerName);
			cache.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
			cache.imgContact = (ImageView) convertView
					.findViewById(R.id.imgContact);
			cache.txtContactDate = (TextView) convertView
					.findViewById(R.id.txtContactDate);
			cache.btnCall = (ImageView) convertView.findViewById(R.id.btnCall);
			cache.btnMsg = (ImageView) convertView.findViewById(R.id.btnMsg);

			// With an empty list no row is bound, and the inflated view is returned as is.
			if (customerList.size() > 0) {

				final F_Customer customer = customerList.get(position);

				getAvatar(cache.imgAvatar, customer);

				cache.txtCustomerName.setText(customer.getCustomerName());

				// "男" selects the male icon; any other value gets the female icon.
				if (customer.getGender().equals("男")) {
					cache.imgSex.setImageResource(R.drawable.img_cust_male);
				} else {
					cache.imgSex.setImageResource(R.drawable.img_cust_female);
				}

				// The last-contact row appears only when a date exists; it is shown as yyyy-MM-dd,
				// or as the raw text if DateUtil throws.
				if (!StringUtils.emptyIfNull(customer.getLastContactDate())
						.equals("")) {
					cache.imgContact.setVisibility(View.VISIBLE);
					cache.txtContactDate.setVisibility(View.VISIBLE);
					try {
						cache.txtContactDate.setText(DateUtil.formatDate(customer.getLastContactDate(), "yyyy-MM-dd"));
					} catch (Exception e) {
						cache.txtContactDate.setText(customer.getLastContactDate());
					}
				} else {
					cache.imgContact.setVisibility(View.GONE);
					cache.txtContactDate.setVisibility(View.GONE);
				}

				cache.btnCall.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (!StringUtils.emptyIfNull(customer.getMobile()).equals(""))
							{
								// ACTION_CALL dials at once rather than opening the dialer. The
								// contact is recorded on the server only after the call intent
								// starts, and an empty mobile number does nothing.
								Intent i = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + customer.getMobile()));
								startActivity(i);
								updLastContactDate(customer.getCustomerId());
							}
						} catch (Exception ex) {
							// Any exception while starting the call, such as a refused call
							// permission, ends in this toast.
							ToastUtils.showShortToast("拨号错误，请稍后再试",
									MyCustomerBirthdayActivity.this);
						}
					}
				});

				cache.btnMsg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								MyCustomerBirthdayActivity.this, MyCustomerCareActivity.class);
						intent.putExtra("customerId", customer.getCustomerId());
						startActivity(intent);
					}
				});

			}
			return convertView;
		}
		
		/**
		 * Posts customerId with contactType=phone and only logs the outcome, so the row's
		 * last-contact date changes only after the next list load.
		 */
		final void updLastContactDate(final String customerId) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					String url = String.format("http://%s%s",
							"api.service.example:22009/F-ZoneService",
							"/contactCustomer");
					try {
						Map<String, String> param = new HashMap<String, String>();
						param.put("customerId", customerId);
						param.put("contactType", "phone");
						boolean value = Boolean.valueOf(HttpUtil.postForm(url, param));
						if (value == true) {
							RemoteLog.addLog(String.format("新增客户通话信息 客户信息Id:%s", customerId));
							Log.d("MyCustomerBirthdayActivity", "新增客户通话信息成功");
							myHandler.post(new Runnable() {

								@Override
								public void run() {
								}

							});
						} else {
							Log.d("MyCustomerBirthdayActivity", "新增客户通话信息失败");
						}
					} catch (Exception e) {
						Log.e("MyCustomerBirthdayActivity", "新增客户通话信息错误", e);
					}
					Looper.myLooper().quit();
				}
			}).start();
		}

		private void getAvatar(RoundAngleImageView imageView,
				F_Customer customer) {
			// Loads the thumbnail URL into the round view, with the noavatar drawable as
			// placeholder.
			ImageLoaderUtils.loadImage(
					customer.getNewCustImageThumbnail(),
					imageView, R.drawable.noavatar);			
		}
	}

	/**
	 * Only the what code is set; myHandler needs nothing more to choose its branch.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
