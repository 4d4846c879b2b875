/*
 * Shows the signed-in user's customers in a list, loading them on a worker thread from a remote
 * service and handing results to the UI thread through myHandler. onResume and a refresh broadcast
 * both trigger loadData, whose fetch posts the new list and then sends message 1 so the adapter is
 * rebuilt afterwards. A long press opens a delete dialog: getCustomer first asks the service how
 * many expense records the customer has, and only when that count is zero does delCustomer issue
 * the delete and drop the row locally. Tapping a row opens the edit screen, and each row's buttons
 * place a call or open the care screen.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCustomerAllActivity extends ActivityWrapper implements OnItemLongClickListener {
	ListView allCustomerList;
	BaseAdapter customerAdapter;
	/**
	 * Replaced wholesale by each load and read directly by the adapter, so it is only changed on
	 * the UI thread, followed by notifyDataSetChanged.
	 */
	List<F_Customer> customerList = new ArrayList<F_Customer>();
	
	/**
	 * Dismissed and cleared by both handler cases when present.
	 */
	ProgressDialog progressDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.mycustomer_all_list);
		
		allCustomerList = (ListView)findViewById(R.id.allCustomerList);
		allCustomerList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				F_Customer customer = (F_Customer)arg0.getItemAtPosition(position);
				
				Intent intent = new Intent(MyCustomerAllActivity.this, MyCustomerAddActivity.class);
				intent.putExtra("customerId", customer.getCustomerId());
				// Passing customerId makes the add screen edit this customer; the list reloads in
				// onResume on return.
				startActivityForResult(intent, 1000);
			}
		});
		allCustomerList.setOnItemLongClickListener(this);	
		
		IntentFilter filter = new IntentFilter();  
		filter.addAction("action.refreshAllList"); 
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mRefreshBroadcastReceiver, filter); 
		
		RemoteLog.addLog(String.format("查看我的客户 全部 Tab"));
	}
		
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and again after every return from another screen, so edits show up
		// without a manual refresh.
		loadData();
	}
	
	@Override
	protected void onDestroy() { 
	    super.onDestroy(); 
	    unregisterReceiver(mRefreshBroadcastReceiver);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		final F_Customer customer = (F_Customer)arg0.getItemAtPosition(position);
		// The dialog is built on the activity returned by getParent(), which embeds this one.
		new AlertDialog.Builder(this.getParent())  
	        .setTitle("请选择操作")  
	        .setItems(new CharSequence[] {"删除", "取消"}, new DialogInterface.OnClickListener() {  
	            @Override  
	            public void onClick(DialogInterface dialog, int which) {  
	                if(which == 0){    
	                	//删除
	                	getCustomer(customer);
	                }  
	                if(which == 1){    
	                	//取消 
	                	dialog.dismiss();
	                }  
	            }  
	        }).show();
		
		// Returning true consumes the long press, so the row's click listener does not also open
		// the edit screen.
		return true;
	}
	
	/**
	 * Deletion is allowed only when the service reports zero expense records for the customer. An
	 * empty reply does nothing, and a non-numeric reply throws in Integer.valueOf and shows the
	 * load-error toast.
	 */
	final void getCustomer(final F_Customer customer) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				Looper.prepare();
				
				String url = String.format("http://%s%s?customerId=%s", "api.example:22009/F-ZoneService", "/customerExpense/countByCustomer", customer.getCustomerId());
				try {
					String json = HttpUtil.get(url);
					if(!StringUtils.emptyIfNull(json).equals("")) {
						int count = Integer.valueOf(json);
						if(count>0) {
							myHandler.post(new Runnable() {								
								@Override
								public void run() {
									ToastUtils.showShortToast("请先删除该客户相关的消费流水记录", MyCustomerAllActivity.this);
								}
							});
						} else {
							myHandler.post(new Runnable() {								
								@Override
								public void run() {
									// Runs on the UI thread, but delCustomer starts its own thread
									// for the request.
									delCustomer(customer);
								}
							});
						}
					}
				} catch (Exception e) {
					Log.e("MyCustomerAllActivity", "获取我的客户流水数量错误", e);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerAllActivity.this);
						}
					});
				}
				
				// Quitting before loop() makes loop() return at once, so the thread ends once the
				// request is done.
				Looper.myLooper().quit();
				Looper.loop();//进入消息循环
			}
		}).start();
	}
	
	/**
	 * Network access happens off the UI thread; results come back through myHandler.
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
		// searchType is sent empty and the keyword is URL-encoded, so spaces and non-ASCII text
		// survive the query string.
		String url = String.format("http://%s%s?userId=%d&searchKeyword=%s&searchType=", "api.example:22009/F-ZoneService", "/customer", AppConfig.currentUser.userId, encodeParam(AppConfig.searchKeyword));
		try {	
			String json = HttpUtil.get(url);		
			if(!StringUtils.emptyIfNull(json).equals("")) {
				final List<F_Customer> list = JSON.parseArray(json, F_Customer.class);
				// Posted before sendMsg(1) on the same handler, so the list is assigned before
				// case 1 builds the adapter over it.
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
			
			// Sent even when the reply is empty, in which case the adapter is rebuilt over the
			// previous list.
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("MyCustomerAllActivity", "获取我的客户 所有列表错误", e);
		}
	}	
	
	/**
	 * Boolean.valueOf is true only for the text "true" in any case, so an empty or null reply
	 * counts as a failure and leaves the row in place.
	 */
	final void delCustomer(final F_Customer customer) {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				Looper.prepare();
				
				String url = String.format("http://%s%s?customerId=%s", "api.example:22009/F-ZoneService", "/customer", customer.getCustomerId());
				try {
					String json = HttpUtil.delete(url);
					boolean result = Boolean.valueOf(json);

					if (result == true) {
						RemoteLog.addLog(String.format("删除客户信息 客户信息Id:%s",customer.getCustomerId()));
						Log.d("MyCustomerAllActivity", "删除客户信息成功");
						myHandler.post(new Runnable() {							
							@Override
							public void run() {
								// List.remove(Object) matches by equals, so the row goes only if
								// that comparison finds this customer.
								customerList.remove(customer);
								customerAdapter.notifyDataSetChanged();
							}
						});
					} else {
						Log.d("MyCustomerAllActivity", "删除客户信息失败");
					}
				} catch (Exception e) {
					Log.e("MyCustomerAllActivity", "删除客户信息错误", e);
				}
				
				Looper.myLooper().quit();
				Looper.loop();//进入消息循环
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {		
		public void handleMessage(Message msg) {
			switch(msg.what) {
				// Message 1 means a load succeeded: a fresh adapter is attached so the list shows
				// customerList.
				case 1:
					if(customerList != null) {
						customerAdapter = new customerAdapter(MyCustomerAllActivity.this);
						allCustomerList.setAdapter(customerAdapter); 
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					break;
				// Message 2 means the load threw, such as a network error or unparsable JSON.
				case 2:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
				   	}
				   	ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerAllActivity.this);
				   	break;
			}
		}
	};
	
	/**
	 * String.valueOf turns a null keyword into the text "null" before encoding; for example "a b"
	 * becomes "a+b". If UTF-8 is unavailable the raw value is returned.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	/**
	 * Creates a Message whose what field selects the case in myHandler.
	 */
	private void sendMsg(int value) {
		Message message = new Message();
   		message.what = value;
   		myHandler.sendMessage(message);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Another screen can broadcast action.refreshAllList to make this list reload while it stays
	 * open.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {	        
		@Override  
	    public void onReceive(Context context, Intent intent) {  
			if(intent.getAction().equals("action.refreshAllList")) {
				loadData();
			}
	    }  	        
	};
	
	/**
	 * Reads customerList directly rather than holding a copy, so each notifyDataSetChanged
	 * reflects whatever list the field currently refers to.
	 */
	class customerAdapter extends BaseAdapter {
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
		
		private Context mContext;		   
			
		public customerAdapter(Context c) {
		    mContext = c;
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
		    // The position doubles as the id, so ids are not stable across reloads.
		    return position;
		}
		    
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {	
			
			// A recycled row view is reused, but its child views are looked up again on every
			// call.
			if (convertView == null) { 
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mycustomer_all_item, null);
		    }  
			View_Cache view_cache = new View_Cache(); 			
				
			view_cache.imgAvatar = (RoundAngleImageView)convertView.findViewById(R.id.imgAvatar);;
			view_cache.txtCustomerName = (TextView)convertView.findViewById(R.id.txtCustomerName);;
			view_cache.imgSex = (ImageView)convertView.findViewById(R.id.imgSex);;
			view_cache.txtContactDate = (TextView)convertView.findViewById(R.id.txtContactDate);;
			view_cache.btnCall = (ImageView)convertView.findViewById(R.id.btnCall);;
			view_cache.btnMsg = (ImageView)convertView.findViewById(R.id.btnMsg);;
			view_cache.txtReturnVisit = (TextView)convertView.findViewById(R.id.txtReturnVisit);;
			view_cache.txtVisitNumber = (TextView)convertView.findViewById(R.id.txtVisitNumber);;
			
			// Guards against binding when the list is empty.
			if(customerList.size()>0) {
				final F_Customer customer = customerList.get(position);
				
				getAvatar(view_cache.imgAvatar, customer);
				
				view_cache.txtCustomerName.setText(customer.getCustomerName());
				// Only the exact text "男" shows the male icon; any other gender value shows the
				// female one.
				if(customer.getGender().equals("男")) {
					view_cache.imgSex.setImageResource(R.drawable.img_cust_male);
				} else {
					view_cache.imgSex.setImageResource(R.drawable.img_cust_female);
				}
				
				if(!StringUtils.emptyIfNull(customer.getLastContactDate()).equals("")) {
					view_cache.txtContactDate.setVisibility(View.VISIBLE);					
					try {
						// Shows the date as yyyy-MM-dd, and falls back to the raw text when
						// formatting throws.
						view_cache.txtContactDate.setText(DateUtil.formatDate(customer.getLastContactDate(), "yyyy-MM-dd"));
					} catch(Exception ex) {
						view_cache.txtContactDate.setText(customer.getLastContactDate());
					}
				} else {
					view_cache.txtContactDate.setVisibility(View.GONE);
				}
				
				view_cache.btnCall.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						try {
							// With an empty mobile number the tap does nothing.
							if(!StringUtils.emptyIfNull(customer.getMobile()).equals("")) {
								//更新最近联系时间
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customer.getMobile()));
								// ACTION_CALL dials directly rather than opening the dialer, which
								// needs the CALL_PHONE permission; a thrown exception shows the
								// dialing-error toast.
								startActivity(intent);
								// Records the call on the server after the call intent starts, so
								// the contact time updates.
								updLastContactDate(customer.getCustomerId());
							}
						} catch(Exception ex) {
							ToastUtils.showShortToast("拨号错误，请稍后再试", MyCustomerAllActivity.this);
						}
					}
				});
				view_cache.btnMsg.setOnClickListener(new View.OnClickListener() {									
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyCustomerAllActivity.this, MyCustomerCareActivity.class);
						intent.putExtra("customerId", customer.getCustomerId());
						startActivity(intent);
					}
				});
			} 
			return convertView;
		}		
		
		/**
		 * Posts a form with customerId and contactType "phone". Only the text "true" counts as
		 * success, and failures are just logged.
		 */
		final void updLastContactDate(final String customerId) {
			new Thread(new Runnable() {			
				@Override
				public void run() {
					Looper.prepare();
					
					String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/contactCustomer");
					try {
						Map<String, String> valsMap = new HashMap<String, String>();
						valsMap.put("customerId", customerId);
						valsMap.put("contactType", "phone");
						
						String json = HttpUtil.postForm(url, valsMap);
						boolean result = Boolean.valueOf(json);
	
						if (result == true) {
							RemoteLog.addLog(String.format("新增客户通话信息 客户信息Id:%s",customerId));
							Log.d("MyCustomerAllActivity", "新增客户通话信息成功");
							myHandler.post(new Runnable() {							
								@Override
								public void run() {
								}
							});
						} else {
							Log.d("MyCustomerAllActivity", "新增客户通话信息失败");
						}
					} catch (Exception e) {
						Log.e("MyCustomerAllActivity", "新增客户通话信息错误", e);
					}
					
					Looper.myLooper().quit();
					Looper.loop();//进入消息循环
				}
			}).start();
		}
		
		private void getAvatar(RoundAngleImageView imageView, F_Customer customer) {
			// Loads the thumbnail into the row, with noavatar as the fallback image.
			ImageLoaderUtils.loadImage(customer.getNewCustImageThumbnail(), imageView, R.drawable.noavatar);
		}			
	}
}
