/*
 * Shows one order, fetched by its number, and lets the user move on to paying it. onCreate finds
 * the views and sets the click listeners, then loadData shows a progress dialog and fetches the
 * order on a background thread. getOrderShopList parses the reply into productOrder and posts
 * message 1 or 2 to myHandler, which fills the views and dismisses the dialog. Tapping the pay
 * image, the pay row or either info text calls gotoAliPay, which opens the detail screen with
 * request code 1000; onActivityResult passes that screen's result up to this activity's caller.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_ProductOrder;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

public class PointStoreAliPayActivity extends ActivityWrapper {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_alipay);
		Intent intent = super.getIntent();
		this.orderNo = intent.getStringExtra("orderNo");
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Back reports result 10000 with an empty intent, the same code the detail screen
				// returns on success.
				setResult(10000, intent);
				finish();
			}
		});

		this.txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
		this.txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
		this.txtOrderMoney = (TextView) findViewById(R.id.txtOrderMoney);
		this.txtOrderPoint = (TextView) findViewById(R.id.txtOrderPoint);
		this.txtSucc = (TextView) findViewById(R.id.txtSucc);
		this.txtSelect = (TextView) findViewById(R.id.txtSelect);

		imgAliPay = (ImageView) findViewById(R.id.imgAliPay);
		imgAliPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAliPay();
			}
		});

		this.rlAliPay = (LinearLayout) findViewById(R.id.rlAliPay);
		this.rlAliPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAliPay();
			}
		});

		this.txtInfo1 = (TextView) findViewById(R.id.txtInfo1);
		this.txtInfo1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAliPay();
			}
		});

		this.txtInfo2 = (TextView) findViewById(R.id.txtInfo2);
		this.txtInfo2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoAliPay();
			}
		});

		// Runs after every view is found, because the handler writes into those views when the
		// fetch finishes.
		loadData();
		RemoteLog.addLog(String.format("查看支付界面"));
	}

	private void loadData() {
		progressDialog = ProgressDialog.show(PointStoreAliPayActivity.this,
				"温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				getOrderShopList();
			}
		}).start();
	}

	final void getOrderShopList() {
		String BaseUrl = String.format("http://%s%s%s",
				"api.example:22009/F-ZoneService", "/order/", orderNo);
		try {
			String result = HttpUtil.get(BaseUrl);
			// A null or empty reply leaves productOrder null but still sends message 1, so the
			// handler only dismisses the dialog and the fields stay blank.
			if (!StringUtils.emptyIfNull(result).equals("")) {
				this.productOrder = JSON.parseObject(
						result, View_ProductOrder.class);
			}
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("PointStoreAliPayActivity", "获取指定订单信息错误", e);
			return;
		}
	}

	ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:// 请求成功

				if (productOrder != null) {
					txtOrderNo.setText(productOrder.getOrderNo());

					try {
						txtOrderDate.setText(DateUtil.formatDate(
								productOrder.getOrderDate(),
								"yyyy-MM-dd HH:mm:ss"));
					} catch (Exception e) {
						// If the date cannot be formatted, the raw string from the order is shown
						// as it is.
						txtOrderDate.setText(productOrder.getOrderDate());
					}

					// Two decimals, so a total of 12.5 is shown as 12.50.
					txtOrderMoney.setText(String.format("%.2f",
							productOrder.getTotalMoney()));
					txtOrderPoint.setText(String.valueOf(productOrder
							.getTotalPoint()));
					// Exact comparison: an order whose money total is 0.0 needs no payment, so the
					// pay row and selector are hidden and the success text is shown instead.
					if (productOrder.getTotalMoney() == 0.0) {
						rlAliPay.setVisibility(View.GONE);
						txtSelect.setVisibility(View.GONE);
						txtSucc.setVisibility(View.VISIBLE);
					} else {
						rlAliPay.setVisibility(View.VISIBLE);
						txtSelect.setVisibility(View.VISIBLE);
						txtSucc.setVisibility(View.GONE);
					}
				}

				// Nulling the field after dismissal means a later message cannot dismiss the same
				// dialog twice.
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
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						PointStoreAliPayActivity.this);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must match: 1000 is the request code used by gotoAliPay and 10000 is the
		// detail screen's result. The caller then receives 30000.
		if (requestCode == 1000 && resultCode == 10000) {
			Intent intent = new Intent();
			setResult(30000, intent);
			finish();
		}
	}

	final void gotoAliPay() {
		// the order may not have loaded yet, or loading failed
		if (productOrder == null) {
			return;
		}
		Intent intent = new Intent(this, PointStoreAPayDetailActivity.class);
		intent.putExtra("orderNo", orderNo);
		// The detail screen receives the same money total that decided whether the pay row was
		// shown.
		intent.putExtra("totalMoney", productOrder.getTotalMoney());
		startActivityForResult(intent, 1000);
	}

	private String orderNo;
	private TextView imgBack;
	/**
	 * Null until a reply parses; written by the fetch thread, then read by the handler and
	 * gotoAliPay.
	 */
	View_ProductOrder productOrder;
	TextView txtOrderNo;
	TextView txtOrderDate;
	TextView txtOrderMoney;
	TextView txtOrderPoint;
	LinearLayout rlAliPay;
	private TextView txtInfo1, txtInfo2;
	private ImageView imgAliPay;
	TextView txtSucc, txtSelect;
}
