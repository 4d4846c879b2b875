/*
 * Order confirmation flow: onCreate reads the bean and shows the cash total and the points. It
 * then loads the user's remaining points and default address on a worker thread behind a progress
 * dialog. The pay button checks the form and the points, then another worker posts the order and,
 * back on the UI thread, opens the payment screen with the returned order number. Address picking
 * and payment both report back through onActivityResult. Both loads share the progressDialog
 * field, and closeProDialog clears it so a second dismiss is skipped.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Devlivery;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.PayOrderSubmitWebBean;
import com.rentelor.fzone.entity.ProductBean;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a "buy now" exchange from the point store detail (extras payBean, fromPage, goBack;
 * request 1000): the products of the bean, the points they cost and the delivery address. The
 * order is made with /order/new, then paid on PointStoreAliPayActivity, whose end closes this
 * screen with result 10000. Back returns 2000 unless goBack asks to stay on the detail.
 * Shares the layouts of PointStoreCartPaymentActivity, which confirms cart purchases.
 */
public class ConfirmOrderActivity extends ActivityWrapper {

	PayOrderSubmitWebBean payBean;
	private boolean blnGoBack;
	TextView txtTotal, txtTotalScore, et_Address, et_Receiver, et_Tel;
	ProgressDialog progressDialog;
	int intRemainPoint = 0;
	/**
	 * Set on the loader thread and read on the UI thread in chkValidate. It becomes true once the
	 * point request returns without throwing, even when the answer was not a number, in which case
	 * intRemainPoint stays 0.
	 */
	volatile boolean blnPointLoaded = false;
	/**
	 * The cash part of the order, computed once in onCreate. addOrder sends order status "1" when
	 * it is zero and "0" otherwise.
	 */
	double dbTotalMoney = 0;
	F_Devlivery devlivery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_cart_payment);
		payBean = (PayOrderSubmitWebBean) getIntent().getSerializableExtra("payBean");
		blnGoBack = getIntent().getBooleanExtra("goBack", false);

		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.imgFind).setOnClickListener(this);
		findViewById(R.id.imgPay).setOnClickListener(this);
		txtTotal = (TextView) findViewById(R.id.txtTotal);
		txtTotalScore = (TextView) findViewById(R.id.txtTotalScore);
		et_Address = (TextView) findViewById(R.id.et_Address);
		et_Receiver = (TextView) findViewById(R.id.et_Receiver);
		et_Tel = (TextView) findViewById(R.id.et_Tel);
		((ListView) findViewById(R.id.shopProductCartList)).setAdapter(new ProductAdapter(this));

		// Ceremonial money and mailing fee are the cash part; the products cost points.
		dbTotalMoney = Double.parseDouble(payBean.getCeremonialMoney()) + Double.parseDouble(payBean.getMailingFee());
		// Two decimals and a trailing space: ceremonial money "10" plus mailing fee "5.5" shows
		// "15.50 ". The points follow as " + N 积分" with no decimals.
		txtTotal.setText(String.format("%.2f ", dbTotalMoney));
		txtTotalScore.setText(String.format(" + %.0f 积分", payBean.getTotalListPrice()));

		// The user may cancel this dialog. loadData's UI callback still dismisses it and clears
		// the field.
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				loadData();
			}
		}).start();
		RemoteLog.addLog(String.format("查看确认订单"));
	}

	/** Remaining points and the default delivery address of the current user. */
	final void loadData() {
		String host = "api.store.example:22009/F-ZoneService";
		try {
			String point = HttpUtil.get(String.format("http://%s%s?userId=%d", host, "/user/point", AppConfig.currentUser.userId));
			// An empty or non-numeric answer leaves intRemainPoint at 0. An exception here skips
			// the address request as well.
			if (!StringUtils.emptyIfNull(point).equals("") && StringUtils.isDigitsOnly(point)) {
				intRemainPoint = Integer.valueOf(point);
			}
			// Set before the address request, so a failing address call does not block paying on
			// the points check.
			blnPointLoaded = true;
			String address = HttpUtil.get(String.format("http://%s%s?userId=%d", host, "/devlivery/getDefault", AppConfig.currentUser.userId));
			if (!StringUtils.emptyIfNull(address).equals("")) {
				devlivery = JSON.parseObject(address, F_Devlivery.class);
			}
		} catch (Exception e) {
			Log.e("ConfirmOrderActivity", "获取积分或默认收货地址错误", e);
		}
		// Views are touched only on the UI thread. With no default address the fields stay empty,
		// and chkValidate then asks the user to pick one.
		runOnUiThread(new Runnable() {
			public void run() {
				closeProDialog();
				if (devlivery != null) {
					et_Address.setText(devlivery.getDevliveryAddress());
					et_Receiver.setText(devlivery.getDevliveryName());
					et_Tel.setText(devlivery.getDevliveryMobile());
				}
			}
		});
	}

	final void closeProDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// With goBack set, no result is set here, so the caller gets RESULT_CANCELED.
			if (!blnGoBack) {
				setResult(2000, new Intent());
			}
			finish();
			break;
		case R.id.imgFind:
			// Request 3000: the address screen answers 4000 or 50000 with address, name and mobile
			// extras.
			startActivityForResult(new Intent(this, PointStoreAddressActivity.class), 3000);
			break;
		case R.id.imgPay:
			if (chkValidate()) {
				// The new dialog goes into the shared field, and addOrder's UI callback dismisses
				// it.
				progressDialog = ProgressDialog.show(this, "提示", "生成订单中...", true);
				new Thread(new Runnable() {
					public void run() {
						addOrder();
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * Checks receiver, address, phone and then points, stopping at the first failure with a toast.
	 * For example, 800 remaining points against a 1000-point order is refused.
	 */
	final boolean chkValidate() {
		if (et_Receiver.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择收货人", this);
			return false;
		}
		if (et_Address.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择地址", this);
			return false;
		}
		if (et_Tel.getText().toString().equals("")) {
			ToastUtils.showShortToast("请选择电话号码", this);
			return false;
		}
		if (!blnPointLoaded) {
			ToastUtils.showShortToast("积分加载失败，请稍后再试", this);
			return false;
		}
		if (intRemainPoint < payBean.getTotalListPrice()) {
			ToastUtils.showShortToast("您的积分不足，无法兑换该商品", this);
			return false;
		}
		return true;
	}

	final void addOrder() {
		String url = String.format("http://%s%s", "api.store.example:22009/F-ZoneService", "/order/new");
		// Replaced by the server's msg when it answers with success false. It is kept for an empty
		// response or an exception.
		String strMsg = "生成订单失败，请稍后再试";
		String strOrderNo = null;
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("order.userId", String.valueOf(AppConfig.currentUser.userId));
			map.put("order.orderStatus", dbTotalMoney == 0 ? "1" : "0");
			map.put("order.devliveryName", et_Receiver.getText().toString());
			map.put("order.devliveryMobile", et_Tel.getText().toString());
			map.put("order.devliveryAddress", et_Address.getText().toString());
			// Indexed form fields: two products give orderDetailList[0].productId,
			// orderDetailList[0].quantity, orderDetailList[1].productId and
			// orderDetailList[1].quantity.
			for (int i = 0; i < payBean.getList().size(); i++) {
				ProductBean item = payBean.getList().get(i);
				map.put("orderDetailList[" + i + "].productId", item.getProduct().getProductId());
				map.put("orderDetailList[" + i + "].quantity", item.getQuantity());
			}
			String responseBody = HttpUtil.postForm(url, map);
			if (!StringUtils.emptyIfNull(responseBody).equals("")) {
				MessageTO messageTO = JSON.parseObject(responseBody, MessageTO.class);
				if (messageTO.isSuccess()) {
					strOrderNo = String.valueOf(messageTO.getObj());
				} else {
					strMsg = messageTO.getMsg();
				}
			}
		} catch (Exception e) {
			Log.e("ConfirmOrderActivity", "积分商城兑换商品订单错误", e);
		}
		final String orderNo = strOrderNo;
		final String msg = strMsg;
		runOnUiThread(new Runnable() {
			public void run() {
				closeProDialog();
				// orderNo stays null on every failure path, so no payment screen opens and the
				// user sees msg instead.
				if (orderNo == null) {
					ToastUtils.showShortToast(msg, ConfirmOrderActivity.this);
					return;
				}
				RemoteLog.addLog(String.format("生成订单 订单号:%s", orderNo));
				Intent intent = new Intent(ConfirmOrderActivity.this, PointStoreAliPayActivity.class);
				intent.putExtra("orderNo", orderNo);
				// Request 9000: onActivityResult closes this screen when the payment screen
				// answers 10000 or 30000.
				startActivityForResult(intent, 9000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these result codes are read for the address extras. Any other code leaves the
		// fields as they were.
		if (requestCode == 3000 && (resultCode == 4000 || resultCode == 50000)) {
			et_Address.setText(data.getStringExtra("address"));
			et_Receiver.setText(data.getStringExtra("name"));
			et_Tel.setText(data.getStringExtra("mobile"));
		} else if (requestCode == 9000 && (resultCode == 10000 || resultCode == 30000)) {
			// The order exists now: the detail screen closes too.
			setResult(10000, new Intent());
			finish();
		}
	}

	class ProductAdapter extends BaseAdapter {
		private Context mContext;

		ProductAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			// Rows come straight from the bean's product list, which the screen never changes.
			return payBean.getList().size();
		}

		public Object getItem(int position) {
			return payBean.getList().get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.point_store_cart_payment_item, null);
			}
			ProductBean item = payBean.getList().get(position);
			((TextView) convertView.findViewById(R.id.txtProductName)).setText(item.getProduct().getProductName());
			((TextView) convertView.findViewById(R.id.txtMoney)).setText(StringUtils.emptyIfNull(item.getProduct().getListPrice()));
			// The bean carries the points of the whole order only.
			((TextView) convertView.findViewById(R.id.txtPoint)).setText(getCount() == 1 ? String.format("%.0f 积分", payBean.getTotalListPrice()) : "");
			((TextView) convertView.findViewById(R.id.txtQuantity)).setText(item.getQuantity());
			ImageLoaderUtils.loadImage(item.getProduct().getNewCatPrdImage(), (ImageView) convertView.findViewById(R.id.imgProduct), R.drawable.placeholder);
			return convertView;
		}
	}
}
