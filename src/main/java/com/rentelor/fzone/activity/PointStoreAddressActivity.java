/*
 * Lists the signed-in user's delivery addresses for the points store, with the default address in
 * a separate header and the rest in a ListView. onCreate wires the buttons and calls loadData,
 * which shows a progress dialog and fetches the list on a worker thread. The result reaches
 * myHandler on the main thread, which moves the default entry into the header and installs a new
 * addressAdapter. A row action either finishes with the chosen address, opens
 * PointStoreAddressEditActivity under request 1000, or calls the server on a worker thread and
 * posts the list and header changes back through myHandler. An edit that returns 2000 reloads the
 * list, and the back button returns the default address only once one has been chosen.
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
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_Devlivery;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述：积分商城收货人地址列表
 * 
 */
public class PointStoreAddressActivity extends ActivityWrapper {
	private TextView imgBack, imgAdd;
	ListView addressListView;
	BaseAdapter addressAdapter;
	/**
	 * Non-default addresses backing the adapter; it is replaced and changed only through myHandler
	 * on the main thread, and the default entry is removed from it once found.
	 */
	List<F_Devlivery> addressList = new ArrayList<F_Devlivery>();
	/**
	 * Address shown in the header and kept out of addressList; null when the server marks none as
	 * default.
	 */
	F_Devlivery defaultDevliver;
	TextView tv_default_receiver, tv_default_phone, tv_default_address;
	LinearLayout ll_default_address;
	private ImageButton txtModify;
	/**
	 * Created by loadData and dismissed and nulled by whichever handler branch ends the load.
	 */
	ProgressDialog progressDialog;
	
	/**默认收货人姓名*/
	String strReceiver="";
	
	/**默认收货人地址*/
	String strAddress="";
	
	/**默认收货人手机*/
	String strMobile="";
	
	/**是否选择默认地址*/
	boolean blnCheckDefault=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_address);
		imgBack = (TextView) this.findViewById(R.id.imgBack);
		tv_default_receiver = (TextView) this
				.findViewById(R.id.tv_default_receiver);
		tv_default_phone = (TextView) this.findViewById(R.id.tv_default_phone);
		tv_default_address = (TextView) this
				.findViewById(R.id.tv_default_address);
		ll_default_address = (LinearLayout) this
				.findViewById(R.id.ll_default_address);
		txtModify = (ImageButton) this
				.findViewById(R.id.ib_modify);
		addressListView = (ListView) this.findViewById(R.id.shopProductAddressList);

		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a chosen default no result is set, so the caller sees the activity as
				// cancelled.
				if(blnCheckDefault){
					//已选择默认收货人地址，返回结果
					Intent intent = new Intent();
					intent.putExtra("name",strReceiver);
					intent.putExtra("mobile",strMobile);
					intent.putExtra("address",strAddress);
					// Code 50000 carries the header address, while a tap on a list row uses 4000
					// instead.
					PointStoreAddressActivity.this.setResult(50000,intent);	
				}
				PointStoreAddressActivity.this.finish();
			}

		});

		imgAdd = (TextView) this.findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新增收货人地址
				Intent intent = new Intent(PointStoreAddressActivity.this,
						PointStoreAddressEditActivity.class);
				// A new address gets an empty id, while the edit buttons pass an existing entry's
				// id; both use request 1000, which onActivityResult watches.
				intent.putExtra("deliveryId", "");
				startActivityForResult(intent, 1000);
			}

		});
		
		txtModify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 默认收货人地址修改
				if(defaultDevliver!=null){
					Intent intent = new Intent(PointStoreAddressActivity.this,
							PointStoreAddressEditActivity.class);
					intent.putExtra("deliveryId", defaultDevliver.getDevliveryId());
					startActivityForResult(intent, 1000);
				}
				
			}

		});

		loadData();
		RemoteLog.addLog(String.format("查看收货地址列表"));
	}

	private void loadData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
				true);
		// Cancelling only hides the dialog; the worker thread keeps running and its message still
		// refreshes the list.
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getAddressList();
			}

		}).start();
	}

	/**
	 * Created in a field initialiser on the main thread, so it is bound to the main looper; what=1
	 * applies a finished load and what=2 reports a failed one.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			F_Devlivery item;
			switch (msg.what) {
			case 1:
				if (addressList != null) {
					if (addressList.size() > 0) {
						boolean blnHasDefault=false;
						for (int index = 0; index < addressList.size(); index++) {
							item =  addressList.get(index);
							// An entry flagged 1 is shown in the header views and taken out of the
							// list.
							if (item.getDevliveryDefault() == 1) {
								
									// 设置为默认收货人地址
									defaultDevliver = item;
									tv_default_receiver
											.setText(defaultDevliver
													.getDevliveryName());
									tv_default_phone.setText(defaultDevliver
											.getDevliveryMobile());
									tv_default_address.setText(defaultDevliver
											.getDevliveryAddress());
									ll_default_address.setVisibility(View.VISIBLE);
									//从地址列表中去掉默认地址
									addressList.remove(item);
									//设置默认收货人地址
									if(blnCheckDefault){
										strReceiver=defaultDevliver.getDevliveryName();
										strMobile=defaultDevliver.getDevliveryMobile();
										strAddress=defaultDevliver.getDevliveryAddress();
									}
									blnHasDefault=true;
								}
						}
						// When the server reports no default, a header entry left from an earlier
						// load is dropped.
						if(blnHasDefault==false){
							//没有默认收货人地址
							defaultDevliver=null;
						}
						if (defaultDevliver!= null) {
							ll_default_address.setVisibility(View.VISIBLE);
						} else {
							ll_default_address.setVisibility(View.GONE);
						}
						// A fresh adapter is made for each load; the row buttons use this field
						// and can only be tapped after it is set.
						addressAdapter = new addressAdapter(
								PointStoreAddressActivity.this);
						addressListView.setAdapter(addressAdapter);
					} else {
						ll_default_address.setVisibility(View.GONE);
					}
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 2:
				// 加载出错，关闭进度框并提示
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试", PointStoreAddressActivity.this);
				break;
			}
		}
	};

	/**
	 * 获取收货人地址
	 */
	final void getAddressList() {
		// The user id comes from the session user in AppConfig and is formatted with %d.
		String strUrl = String
				.format("http://%s%s?userId=%d",
						"api.example:22009/F-ZoneService", "/devlivery/list",
						AppConfig.currentUser.userId);
		try {
			String response = HttpUtil.get(strUrl);
			// Only a non-empty body is parsed; otherwise addressList keeps its previous contents
			// and message 1 still redraws them.
			if (!StringUtils.emptyIfNull(response).equals("")) {
				final List<F_Devlivery> list = JSON.parseArray(response,
						F_Devlivery.class);
				myHandler.post(() -> addressList = list); // the shown list changes on the main thread
			}
			// The assignment was posted first, and messages with the same due time run in queue
			// order, so handleMessage(1) sees the new list.
			sendMsg(1);
		} catch (Exception e) {
			// A failure in the request or in JSON parsing lands here, and message 2 closes the
			// dialog and shows a toast.
			sendMsg(2);
			Log.e("PointStoreCartActivity", "获取收货人地址列表错误", e);
		}

	}
	private void sendMsg(int num) {
		Message msg = new Message();
		msg.what = num;
		myHandler.sendMessage(msg);
	}
	@Override 
    protected void onResume() { 
         super.onResume(); 
    } 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the edit screen's code 2000 triggers a reload; a checkdefault of true makes the
		// back button return the default afterwards, and false never clears an earlier choice.
		if (requestCode == 1000 && resultCode == 2000) {
			if(data!=null){
				boolean blnCheck=data.getBooleanExtra("checkdefault", false);
				if(blnCheck){
					blnCheckDefault=blnCheck;
				}
			}			
			loadData();
		}
	}

	// 地址信息
	class addressAdapter extends BaseAdapter {
		private Context mContext;

		public addressAdapter(Context ctx) {
			this.mContext = ctx;
		}

		@Override
		public int getCount() {
			// Reads the outer field at call time, so a replaced or shrunk addressList is picked up
			// on the next refresh.
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View_Cache viewCache;
			View view = convertView;
			// Rows are recycled: a new view gets its child lookups cached in View_Cache, which is
			// stored as the tag at the end and read back on reuse.
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.point_store_address_item, null);
				viewCache = new View_Cache();
				viewCache.imgSelect = (CheckBox) view
						.findViewById(R.id.cb_select);
				viewCache.txtAddress = (TextView) view
						.findViewById(R.id.txtAddress);
				viewCache.txtReceiver = (TextView) view
						.findViewById(R.id.txtReceiver);
				viewCache.txtMobile = (TextView) view
						.findViewById(R.id.txtMobile);
				viewCache.tvModify = (ImageButton) view
						.findViewById(R.id.ib_modify);
				viewCache.tvDel = (ImageButton) view
						.findViewById(R.id.ib_del);
				viewCache.txtDefault = (TextView) view
						.findViewById(R.id.txtDefault);
				viewCache.ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
			} else {
				viewCache = (View_Cache) view.getTag();
			}

			// Each listener captures this row's item or position, so all of them are bound again
			// on every call to match the recycled view.
			if (addressList.size() > 0) {
				final F_Devlivery item = addressList
						.get(position);
				viewCache.ll_address.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping the row body returns this address with result code 4000 and
						// closes the screen, leaving the default unchanged.
						Intent intent = new Intent();			
						intent.putExtra("address",item.getDevliveryAddress());
						intent.putExtra("name",item.getDevliveryName());
						intent.putExtra("mobile",item.getDevliveryMobile());
						PointStoreAddressActivity.this.setResult(4000,intent);	
						PointStoreAddressActivity.this.finish();
					}
				});
				viewCache.txtAddress.setText(item.getDevliveryAddress());
				viewCache.txtReceiver.setText(item.getDevliveryName());
				viewCache.txtMobile.setText(item.getDevliveryMobile());
				viewCache.tvModify.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 修改收货人地址
						Intent intent = new Intent(PointStoreAddressActivity.this,
								PointStoreAddressEditActivity.class);
						intent.putExtra("deliveryId", item.getDevliveryId());
						startActivityForResult(intent, 1000);
					}
				});
				viewCache.tvDel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(PointStoreAddressActivity.this)
								.setTitle("提示")
								.setMessage("确定删除吗？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												delAddress(item);
											}
										}).setNegativeButton("取消", null).show();
						
					}
				});
				// List rows are never the default, so the checkbox always starts unchecked;
				// tapping it asks the server to make this row the default.
				viewCache.txtDefault.setText(R.string.pointstore_setdefault);
				viewCache.imgSelect.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 设置为默认收货人地址
						setDefaultAddress(position);
					}
				});
				viewCache.imgSelect.setChecked(false);
				viewCache.tvDel.setVisibility(View.VISIBLE);
			}
			view.setTag(viewCache);
			return view;
		}


		/**
		 * Holds a row's child views so recycled rows skip the findViewById calls.
		 */
		private class View_Cache {
			public CheckBox imgSelect;
						
			public TextView txtAddress;

			public TextView txtReceiver;

			public TextView txtMobile;
			
			public ImageButton tvModify;
			
			public ImageButton tvDel;
			
			public TextView txtDefault;
			
			public LinearLayout ll_address;

		}

		/**
		 * 删除指定地址信息
		 * @param info
		 */
		final void delAddress(final F_Devlivery info) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					String strUrl = String
							.format("http://%s%s?devliveryId=%s",
									"api.example:22009/F-ZoneService",
									"/devlivery", info.getDevliveryId());
					try {
						String response = HttpUtil.delete(strUrl);
						// Boolean.valueOf is true only for the text true in any letter case, and
						// null or any other body counts as failure; for example True deletes the
						// row, but 1 does not.
						boolean isSuccess = Boolean.valueOf(response);
						if (isSuccess) {
							RemoteLog.addLog(String.format(
									"删除收货地址 收货信息Id:%s", info.getDevliveryId()));
							Log.d("PointStoreAddressActivity", "删除收货人信息成功");
							myHandler
									.post(new Runnable() {
										@Override
										public void run() {
											addressList.remove(info); // on the main thread, as the list shows it
											addressAdapter.notifyDataSetChanged();
										}
									});
						}else{
							//删除失败
							Log.d("PointStoreAddressActivity", "删除收货人信息失败");
							myHandler.post(() -> ToastUtils.showShortToast("删除失败", PointStoreAddressActivity.this));
						}
					} catch (Exception ex) {
						Log.e("PointStoreAddressActivity", "删除收货人信息错误", ex);
						myHandler.post(() -> ToastUtils.showShortToast("删除错误", PointStoreAddressActivity.this));
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}).start();
		}
		/**
		 * 设置指定地址信息为默认信息
		 * @param index
		 */
		final void setDefaultAddress(final int index){
			// The id is read on the main thread at click time, so the worker thread never touches
			// addressList.
			final String devliveryId = addressList.get(index).getDevliveryId();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					String strUrl = String.format("http://%s%s",
							"api.example:22009/F-ZoneService",
							"/devlivery/setDefault");
					try {
						Map<String, String> msg = new HashMap<String, String>();
						msg.put("userId", String
								.valueOf(AppConfig.currentUser.userId));
						msg.put("devliveryId",devliveryId);
						String response = HttpUtil.postForm(strUrl, msg);
						final String temp = response;
						myHandler
								.post(new Runnable() {
									@Override
									public void run() {
										// Same rule as for delete: only a body of true in any case
										// counts as success.
										boolean isSuccess = Boolean
												.valueOf(temp);
										if (isSuccess) {
											// Runs before the swap below, so index still points at
											// the newly chosen entry and its id is logged.
											RemoteLog.addLog(String.format(
													"设置默认收货地址 收货信息Id:%s", addressList.get(index).getDevliveryId()));
											Log.d("PointStoreAddressActivity", "设置收货人信息为默认地址成功");
											ToastUtils.showShortToast(
													"设置成功",
													PointStoreAddressActivity.this);
											F_Devlivery newDefDeliver=addressList.get(index);
											newDefDeliver.setDevliveryDefault(1);
											// Swap example: with list [A, B, C] and header D,
											// choosing B at index 1 gives [A, D, C] and shows B in
											// the header; with no header, B is simply removed,
											// giving [A, C].
											if(defaultDevliver==null){
												//原来无默认地址，从列表中移除默认信息
												addressList.remove(index);
											}else{
												//原本有默认地址则放回列表中
												defaultDevliver.setDevliveryDefault(0);
												addressList.set(index, defaultDevliver);
											}	
											defaultDevliver=newDefDeliver;
											addressAdapter.notifyDataSetChanged();	
											tv_default_receiver
											.setText(defaultDevliver
													.getDevliveryName());
									tv_default_phone.setText(defaultDevliver
											.getDevliveryMobile());
									tv_default_address.setText(defaultDevliver
											.getDevliveryAddress());
									
									ll_default_address.setVisibility(View.VISIBLE);
									
												//设置默认收货人地址
												strReceiver=defaultDevliver.getDevliveryName();
												strMobile=defaultDevliver.getDevliveryMobile();
												strAddress=defaultDevliver.getDevliveryAddress();
												blnCheckDefault=true;			
										}else{
											Log.d("PointStoreAddressActivity", "设置收货人信息为默认地址失败");
											ToastUtils.showShortToast("设置失败",
													PointStoreAddressActivity.this);
										}
									}
								});
					} catch (Exception ex) {
						Log.e("PointStoreAddressActivity", "设置收货人信息为默认地址错误", ex);
						// The error toast is posted to myHandler so it is shown from the main
						// thread.
						myHandler.post(new Runnable() {
							@Override
							public void run() {	
								ToastUtils.showShortToast(
										"设置错误",
										PointStoreAddressActivity.this);
							}
						});
					}
					Looper.myLooper().quit();
					Looper.loop();
					}
			}).start();
		}

	}

}
