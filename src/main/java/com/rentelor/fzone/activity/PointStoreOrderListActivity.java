/*
 * Shows the signed-in user's point-store orders as a pull-to-refresh list, filtered by one of four
 * status tabs and fetched ten at a time. Each load runs on a new thread that requests one page and
 * then the total count over HTTP. The thread posts each outcome to myHandler, which updates the
 * list and the progress dialog on the main thread. A loadSeq value captured per page request lets
 * the handler drop pages from loads that a tab switch, pull-down or broadcast has since replaced.
 * The paging refresh listener is set only when a count reply arrives, and that reply also fixes
 * pageCount.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_ProductOrder;
import com.rentelor.fzone.entity.View_ProductOrderDetail;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PointStoreOrderListActivity extends ActivityWrapper implements
		OnClickListener {
	PullToRefreshListView myOrderListView;
	/**
	 * Rows the adapter reads directly; pages are appended only in myHandler, and the list is
	 * cleared only in refreshList, both on the main thread.
	 */
	List<View_ProductOrder> myOrderList = new ArrayList<View_ProductOrder>();
	List<View_ProductOrder> currentList;
	ProgressDialog progressDialog;
	private TextView imgAll, imgNotPay, imgIsPay, imgSendCargo;
	BaseAdapter myOrderAdapter;
	/**
	 * Orders per page; also used to turn the server's order count into pageCount.
	 */
	private int pageSize = 10;
	/**
	 * 1-based page last requested. Pull-up raises it, and a failed or empty reply for the current
	 * load lowers it back, never below 1.
	 */
	int pageIndex = 1;
	/**
	 * Page count from the last count reply, rounded up. It stays 0 until that reply, so an early
	 * pull-up only ends the gesture.
	 */
	int pageCount = 0;
	/**
	 * Load generation: refreshList bumps it and each page request captures it, so myHandler can
	 * spot replies from a replaced load. volatile so the worker threads read the latest value.
	 */
	volatile int loadSeq = 0;
	int intScreenWidth;
	/**
	 * Status filter sent to the server: empty for all orders, otherwise "0", "1" or "2" as set by
	 * the tabs, the same codes getStatus labels.
	 */
	private String strOrderStatus = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_order);
		myOrderListView = (PullToRefreshListView) findViewById(R.id.myOrderList);
		myOrderListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				View_ProductOrder orderEntity = (View_ProductOrder) parent
						.getItemAtPosition(position);
				Intent orderDetailActivity = new Intent(
						PointStoreOrderListActivity.this,
						PointStoreAliPayActivity.class);
				orderDetailActivity.putExtra("orderNo",
						orderEntity.getOrderNo());
				// Started through the hosting parent activity, so this screen must be embedded in
				// one; getParent() is null otherwise. Request code 2000 is what onActivityResult
				// checks.
				getParent().startActivityForResult(orderDetailActivity, 2000);
			}
		});
		PullToRefreshUtils.attachPullListener(myOrderListView, this);
		// The adapter is bound before any data arrives and reads myOrderList on every redraw.
		myOrderAdapter = new addressAdapter(this);
		myOrderListView.setAdapter(myOrderAdapter);
		imgAll = (TextView) findViewById(R.id.imgAll);
		imgAll.setOnClickListener(this);
		imgNotPay = (TextView) findViewById(R.id.imgNotPay);
		imgNotPay.setOnClickListener(this);
		imgIsPay = (TextView) findViewById(R.id.imgIsPay);
		imgIsPay.setOnClickListener(this);
		imgSendCargo = (TextView) findViewById(R.id.imgSendCargo);
		imgSendCargo.setOnClickListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.orderList_lodadata");
		// Lets other screens force a reload from page 1; unregistered in onDestroy.
		registerReceiver(mRefreshBroadcastReceiver, filter);
		iniTop();
		// The first load shows a blocking dialog. Pulling to page is not wired up until its count
		// reply comes back.
		loadData();
		RemoteLog.addLog(String.format("查看我的订单"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	private void iniTop() {
		Display disp = getWindowManager().getDefaultDisplay();
		intScreenWidth = disp.getWidth();
		// Tabs keep their layout widths if the display reports no width.
		if (intScreenWidth > 0) {
			setWidth(imgAll);
			setWidth(imgNotPay);
			setWidth(imgIsPay);
			setWidth(imgSendCargo);
		}
	}

	private void setWidth(TextView textView) {
		LayoutParams myLayoutParams = textView.getLayoutParams();
		// 四个标题平分屏幕宽度(减去3dp)
		myLayoutParams.width = (intScreenWidth - LayoutUtils.dpToPx(this,
				(float) 3)) / 4;
		textView.setLayoutParams(myLayoutParams);
	}

	@Override
	public void onClick(View view) {
		// Highlights the tapped tab, greys the other three and picks the matching status filter.
		switch (view.getId()) {
			case R.id.imgAll:
				setTextColor(imgAll,Boolean.TRUE);
				setTextColor(imgNotPay,Boolean.FALSE);
				setTextColor(imgIsPay,Boolean.FALSE);
				setTextColor(imgSendCargo,Boolean.FALSE);
				strOrderStatus = "";
				RemoteLog.addLog(String.format("查看我的订单--全部"));
				break;
			case R.id.imgNotPay:
				setTextColor(imgAll,Boolean.FALSE);
				setTextColor(imgNotPay,Boolean.TRUE);
				setTextColor(imgIsPay,Boolean.FALSE);
				setTextColor(imgSendCargo,Boolean.FALSE);
				strOrderStatus = "0";
				RemoteLog.addLog(String.format("查看我的订单--未支付"));
				break;
			case R.id.imgIsPay:
				setTextColor(imgAll,Boolean.FALSE);
				setTextColor(imgNotPay,Boolean.FALSE);
				setTextColor(imgIsPay,Boolean.TRUE);
				setTextColor(imgSendCargo,Boolean.FALSE);
				strOrderStatus = "1";
				RemoteLog.addLog(String.format("查看我的订单--已付款"));
				break;
			case R.id.imgSendCargo:
				setTextColor(imgAll,Boolean.FALSE);
				setTextColor(imgNotPay,Boolean.FALSE);
				setTextColor(imgIsPay,Boolean.FALSE);
				setTextColor(imgSendCargo,Boolean.TRUE);
				strOrderStatus = "2";
				RemoteLog.addLog(String.format("查看我的订单--已发货"));
				break;
			default:
				break;
		}
		// Restarts at page 1 under a new loadSeq, so pages still in flight for the old filter are
		// ignored. An id reaching default also reloads, with the filter unchanged.
		refreshList(false);
		myOrderListView.setSelection(0);
	}
	private void setTextColor(TextView textView,Boolean bitIsChoosed){
		if(bitIsChoosed){
			textView.setTextColor(getResources().getColor(R.color.mycustomer_tab_select));
		}else{
			textView.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				// 获取数据
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Appends only pages from the current load; a reply tagged with an older loadSeq
				// is discarded.
				if (msg.arg1 == loadSeq) {
					myOrderList.addAll((List<View_ProductOrder>) msg.obj);
				}
				// Runs even for a discarded page, so the pull animation still ends.
				myOrderAdapter.notifyDataSetChanged();
				myOrderListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("加载数据失败，请稍后再试",
						PointStoreOrderListActivity.this);
				// Undoes the page increment made by pull-up so the same page can be fetched again;
				// for example, a failed fetch of page 3 sets pageIndex back to 2. A reply from an
				// older load leaves the newer load's counter alone.
				if (msg.arg1 == loadSeq && pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				myOrderListView.onRefreshComplete();
				break;
			case 4:
				// 返回结果为空
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				if (msg.arg1 == loadSeq && pageIndex > 1) {
					pageIndex = pageIndex - 1;
				}
				myOrderListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Unlike refreshList, it neither resets pageIndex nor bumps loadSeq nor clears the list. The
	 * page it fetches is therefore appended to the rows already shown.
	 */
	private void loadData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
				true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Page then count, one after the other on the same worker thread.
				getProductOrderList();
				getProductOrderListCount();
			}
		}).start();
	}

	final void getProductOrderList() {
		// Captured before the blocking request, so a refreshList call during the request makes
		// this reply stale.
		final int seq = loadSeq;
		String myUrl = String.format(
				"http://%s%s?pageSize=%d&pageIndex=%d&userId=%d&orderStatus=%s",
				"service.example:22009/F-ZoneService", "/order", pageSize, pageIndex,
				AppConfig.currentUser.userId,strOrderStatus);
		try {
			String strResult = HttpUtil.get(myUrl);
			// A null or empty body is treated as "no more orders" (message 4), not as an error.
			if (StringUtils.emptyIfNull(strResult).equals("")) {
				// 空
				myHandler.obtainMessage(4, seq, 0).sendToTarget();
			} else {
				// Malformed JSON throws here and ends in message 3.
				List<View_ProductOrder> resultList = JSON.parseArray(strResult,
						View_ProductOrder.class);
				myHandler.obtainMessage(2, seq, 0, resultList).sendToTarget();
			}
		} catch (Exception e) {
			myHandler.obtainMessage(3, seq, 0).sendToTarget();
			Log.e("PointStoreOrderListActivity", "获取我的订单列表错误", e);
		}
	}

	/**
	 * Blocking count request; runs only on worker threads.
	 */
	final void getProductOrderListCount() {
		String myUrl = String.format("http://%s%s?userId=%d&orderStatus=%s",
				"service.example:22009/F-ZoneService", "/order/count", AppConfig.currentUser.userId,strOrderStatus);
		try {
			String strResult = HttpUtil.get(myUrl);
			// A null or non-numeric body throws. Then only a log line is written: pageCount keeps
			// its old value and no message 1 is sent.
			int inCount = Integer.parseInt(strResult);
			// Rounds up: 23 orders give 23 / 10 + 1 = 3 pages, 20 give 2, and 0 give 0.
			if (inCount % pageSize > 0) {
				pageCount = inCount / pageSize + 1;
			} else {
				pageCount = inCount / pageSize;
			}
			sendMsg(1);
		} catch (Exception e) {
			Log.e("PointStoreOrderListActivity", "获取我的订单列表数量错误", e);
		}
	}

	private void sendMsg(int msgType) {
		Message msg = new Message();
		msg.what = msgType;
		myHandler.sendMessage(msg);
	}

	/**
	 * Called once per successful count reply; each call replaces the previous listener and enables
	 * pulls from both ends.
	 */
	final void registerPullToRefreshListener() {
		myOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
		myOrderListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The Handler is made inside the callback, so the delayed runnable runs on
						// the main thread after one second.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								// With pageCount 3, pulls fetch pages 2 and 3; a further pull only
								// completes the gesture.
								if (pageIndex < pageCount) {
									pageIndex = pageIndex + 1;
									loadList();
								} else {
									myOrderListView.onRefreshComplete();
								}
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

	/**
	 * Callers here pass false, so no dialog is shown and the emptied list signals the reload.
	 */
	final void refreshList(boolean bitIsFirst) {
		if (bitIsFirst) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}
		// the list the ListView shows changes on the main thread only
		pageIndex = 1;
		// Marks any page still in flight as stale before the new request captures the value.
		loadSeq++;
		myOrderList.clear();
		// Redraws the empty list at once rather than waiting for the new page.
		myOrderAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getProductOrderList();
				getProductOrderListCount();
			}
		}).start();
	}

	/**
	 * Fetches only the next page under the current loadSeq, so its rows are appended. pageCount is
	 * not refreshed.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getProductOrderList();
			}
		}).start();
	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.orderList_lodadata")) {
				refreshList(false);
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns from the order screen with result 2000, 7000 or 10000 skip the reload. Any other
		// result or request code calls loadData.
		if (requestCode == 2000) {
			if(resultCode == 2000 || resultCode == 7000 || resultCode == 10000){
				return;
			}
		}
		loadData();
	}

	/**
	 * Maps myOrderList rows to order cards showing number, date, address, price, status and up to
	 * three product thumbnails.
	 */
	private class addressAdapter extends BaseAdapter {
		/**
		 * Holds the row's child views so a recycled row skips the findViewById lookups.
		 */
		private class View_Cache {
			public TextView txtOrderNo;
			public TextView txtOrderDate;
			public TextView txtOrderPoint;
			public TextView txtOrderMoney;
			// 送货地址
			private TextView txtDeliveryAddress;
			public TextView txtOrderStatus;
			// 第一个商品
			private ImageView imgProduct;
			// 第二个商品
			private RelativeLayout rlProduct2;
			private ImageView imgProduct2;
			// 第三个商品
			private RelativeLayout rlProduct3;
			private ImageView imgProduct3;
			// 只有一个商品时,才展示名称和数量
			private TextView txtProductName;
			private TextView txtQuantityTitle;
			private TextView txtQuantity;
			private TextView txtMoneyTitle;
			private TextView txtPointName;
		}

		private Context mContext;

		public addressAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return myOrderList.size();
		}

		@Override
		public Object getItem(int position) {
			return myOrderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache view_Cache;
			// 重用convertView
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.point_store_order_item, null);
				view_Cache = new View_Cache();
				view_Cache.txtOrderNo = (TextView) convertView
						.findViewById(R.id.txtOrderNo);
				view_Cache.txtOrderDate = (TextView) convertView
						.findViewById(R.id.txtOrderDate);
				view_Cache.txtOrderPoint = (TextView) convertView
						.findViewById(R.id.txtOrderPoint);
				view_Cache.txtOrderMoney = (TextView) convertView
						.findViewById(R.id.txtOrderMoney);
				view_Cache.txtOrderStatus = (TextView) convertView
						.findViewById(R.id.txtOrderStatus);
				// 送货地址
				view_Cache.txtDeliveryAddress = (TextView) convertView
						.findViewById(R.id.txtDeliveryAddress);
				// 第一个商品
				view_Cache.imgProduct = (ImageView) convertView
						.findViewById(R.id.imgProduct);
				// 第二个商品
				view_Cache.imgProduct2 = (ImageView) convertView
						.findViewById(R.id.imgProduct2);
				view_Cache.imgProduct3 = (ImageView) convertView
						.findViewById(R.id.imgProduct3);
				view_Cache.rlProduct2 = (RelativeLayout) convertView
						.findViewById(R.id.rlImgProduct2);
				view_Cache.rlProduct3 = (RelativeLayout) convertView
						.findViewById(R.id.rlImgProduct3);
				view_Cache.txtProductName = (TextView) convertView
						.findViewById(R.id.txtProductName);
				view_Cache.txtQuantityTitle = (TextView) convertView
						.findViewById(R.id.txtQuantityTitle);
				view_Cache.txtQuantity = (TextView) convertView
						.findViewById(R.id.txtQuantity);
				view_Cache.txtMoneyTitle = (TextView) convertView
						.findViewById(R.id.txtMoneyTitle);
				view_Cache.txtPointName = (TextView) convertView
						.findViewById(R.id.txtPointName);

			} else {
				view_Cache = (View_Cache) convertView.getTag();
			}
			// With no rows, the view is returned unbound.
			if (myOrderList.size() > 0) {
				View_ProductOrder myExchange = myOrderList.get(position);
				view_Cache.txtOrderNo.setText(myExchange.getOrderNo());
				view_Cache.txtDeliveryAddress.setText(myExchange
						.getDevliveryAddress());
				// If formatting fails, the raw date value from the server is shown instead.
				try {
					String strdt = DateUtil.formatDate(
							myExchange.getOrderDate(),
							"yyyy-MM-dd HH:mm:ss");
					view_Cache.txtOrderDate.setText(strdt);
				} catch (Exception e) {
					// 出错,直接返回数据库的格式
					view_Cache.txtOrderDate.setText(myExchange.getOrderDate());
				}
				// Money and points: shows "¥ money + N 积分". Points only: the money fields are
				// blanked. Otherwise money only, including an order with neither, which shows 0.
				if (myExchange.getTotalMoney() > 0.0
						&& myExchange.getTotalPoint() > 0) {
					view_Cache.txtMoneyTitle.setText(getResources().getString(
							R.string.code_rmb));
					String strTotalMoney = String.format("%.2f",
							myExchange.getTotalMoney());
					// Drops whole-yuan decimals: 12.0 becomes "12.00" and then "12", while 12.5
					// stays "12.50".
					strTotalMoney = strTotalMoney.replace(".00", "");
					view_Cache.txtOrderMoney.setText(strTotalMoney);
					view_Cache.txtPointName.setText("+");
					view_Cache.txtOrderPoint.setText(String
							.valueOf(myExchange.getTotalPoint()) + " 积分");
				} else if (myExchange.getTotalPoint() > 0) {
					view_Cache.txtMoneyTitle.setText("");
					view_Cache.txtOrderMoney.setText("");
					view_Cache.txtPointName.setText("");
					view_Cache.txtOrderPoint.setText(String
							.valueOf(myExchange.getTotalPoint()) + " 积分");
				} else {
					view_Cache.txtMoneyTitle.setText(getResources().getString(
							R.string.code_rmb));
					String strTotalMoney = String.format("%.2f",
							myExchange.getTotalMoney());
					strTotalMoney = strTotalMoney.replace(".00", "");
					view_Cache.txtOrderMoney.setText(strTotalMoney);
					view_Cache.txtPointName.setText("");
					view_Cache.txtOrderPoint.setText("");
				}
				// 明细====================================
				List<View_ProductOrderDetail> myProductOrderDetail = myExchange
						.getOrderDetailList();
				// Resets optional parts first because a recycled row may still show another
				// order's layout.
				view_Cache.txtProductName.setVisibility(View.GONE);
				view_Cache.txtQuantityTitle.setVisibility(View.GONE);
				view_Cache.txtQuantity.setVisibility(View.GONE);
				view_Cache.rlProduct2.setVisibility(View.GONE);
				view_Cache.rlProduct3.setVisibility(View.GONE);
				if (myProductOrderDetail.size() > 0) {
					// 得到第一个
					getProduct(view_Cache.imgProduct, myProductOrderDetail
							.get(0));

					// 只有一个商品时,才展示名称和数量
					if (myProductOrderDetail.size() == 1) {
						view_Cache.txtProductName.setVisibility(View.VISIBLE);
						view_Cache.txtQuantityTitle.setVisibility(View.VISIBLE);
						view_Cache.txtQuantity.setVisibility(View.VISIBLE);
						view_Cache.txtProductName.setText(myProductOrderDetail
								.get(0).getProductName());
						view_Cache.txtQuantity.setText(String
								.valueOf(myProductOrderDetail.get(0)
										.getQuantity()));
					} else {
						// Two or three items show that many thumbnails; more than three show only
						// the first three.
						if (myProductOrderDetail.size() <= 3) {
							view_Cache.txtProductName.setText("");
							view_Cache.txtQuantity.setText("");
							view_Cache.rlProduct2.setVisibility(View.VISIBLE);
							// 第二个商品
							getProduct(view_Cache.imgProduct2,
									myProductOrderDetail.get(1));
							// 第三个商品
							if (myProductOrderDetail.size() == 3) {
								view_Cache.rlProduct3.setVisibility(View.VISIBLE);
								getProduct(view_Cache.imgProduct3,
										myProductOrderDetail.get(2));
							}
						} else {
							view_Cache.txtProductName.setText("");
							view_Cache.txtQuantity.setText("");
							// 超过三个商品时,只显示前三个
							view_Cache.rlProduct2.setVisibility(View.VISIBLE);
							view_Cache.rlProduct3.setVisibility(View.VISIBLE);
							getProduct(view_Cache.imgProduct2,
									myProductOrderDetail.get(1));
							getProduct(view_Cache.imgProduct3,
									myProductOrderDetail.get(2));
						}
					}
				}
				getStatus(view_Cache.txtOrderStatus, myExchange);
			}
			// Set on every call, so the tag always matches the views this row holds.
			convertView.setTag(view_Cache);
			return convertView;
		}

		/**
		 * Labels status codes -1, 0, 1 and 2 with their own text and colour. Any other code clears
		 * the text but keeps the previous colour.
		 */
		private void getStatus(TextView status,
				View_ProductOrder myProductOrderHead) {
			switch (myProductOrderHead.getOrderStatus()) {
			case -1:
				status.setText("已取消");
				status.setTextColor(getResources()
						.getColor(R.color.text_color));
				break;
			case 0:
				status.setText("未支付");
				status.setTextColor(getResources().getColor(
						R.color.pointstore_notpay));
				break;
			case 1:
				status.setText("已支付");
				status.setTextColor(getResources().getColor(
						R.color.mycustomer_tab_select));
				break;
			case 2:
				status.setText("已发货");
				status.setTextColor(getResources().getColor(
						R.color.pointstore_issendcargo));
				break;
			default:
				status.setText("");
			}
		}

		/**
		 * Loads the item's thumbnail URL into the view, with the placeholder drawable shown until
		 * the image arrives.
		 */
		private void getProduct(ImageView imageView,
				View_ProductOrderDetail myProductDetail) {
			// 下载图片
			ImageLoaderUtils.loadImage(myProductDetail.getNewPrdImageThumbnail(), imageView,
					R.drawable.placeholder);
		}

	}

}
