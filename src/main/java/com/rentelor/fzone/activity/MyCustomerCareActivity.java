package com.rentelor.fzone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Caring message to one customer (extra "customerId"): pick or write a text, send it as an SMS
 * through the phone's messaging app, and record the contact on the customer (/contactCustomer).
 */
public class MyCustomerCareActivity extends ActivityWrapper {

	/** Ready-made caring texts; %s is the customer's name. */
	private static final String[] CARE_TEXTS = {
			"亲爱的%s，祝您生日快乐，愿您美丽常在！",
			"亲爱的%s，节日快乐！感谢您一直以来的支持。",
			"亲爱的%s，距离上次护理已有一段时间，欢迎随时预约。",
			"亲爱的%s，您对上次的服务还满意吗？期待您的宝贵意见。" };

	private String strCustomerId;
	F_Customer customer;
	TextView txtName, txtMobile;
	EditText edtContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_care);
		strCustomerId = getIntent().getStringExtra("customerId");

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		txtName = (TextView) findViewById(R.id.txtName);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		edtContent = (EditText) findViewById(R.id.edtContent);
		ListView lvCare = (ListView) findViewById(R.id.lvCare);
		lvCare.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CARE_TEXTS));
		lvCare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = customer == null ? "" : StringUtils.emptyIfNull(customer.getCustomerName());
				edtContent.setText(String.format(CARE_TEXTS[position], name));
				edtContent.setSelection(edtContent.getText().length());
			}
		});

		new Thread(new Runnable() {
			public void run() {
				getCustomer();
			}
		}).start();
		RemoteLog.addLog(String.format("查看客户关怀 客户Id:%s", strCustomerId));
	}

	final void getCustomer() {
		String strUrl = String.format("http://%s%s%s", "api.example:22009/AppService", "/customer/", strCustomerId);
		try {
			String strResult = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				customer = JSON.parseObject(strResult, F_Customer.class);
			}
			runOnUiThread(new Runnable() {
				public void run() {
					if (customer != null) {
						txtName.setText(StringUtils.emptyIfNull(customer.getCustomerName()));
						txtMobile.setText(StringUtils.emptyIfNull(customer.getMobile()));
					}
				}
			});
		} catch (Exception e) {
			Log.e("MyCustomerCareActivity", "获取客户信息错误", e);
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerCareActivity.this);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSend:
			String strContent = edtContent.getText().toString().trim();
			if (customer == null || StringUtils.emptyIfNull(customer.getMobile()).equals("")) {
				ToastUtils.showShortToast("该客户没有手机号码", this);
			} else if (strContent.equals("")) {
				ToastUtils.showShortToast("请输入关怀内容", this);
			} else {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customer.getMobile()));
				intent.putExtra("sms_body", strContent);
				startActivity(intent);
				updLastContactDate();
			}
			break;
		}
	}

	/** Records the message as the customer's latest contact. */
	final void updLastContactDate() {
		new Thread(new Runnable() {
			public void run() {
				String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/contactCustomer");
				try {
					Map<String, String> valsMap = new HashMap<String, String>();
					valsMap.put("customerId", strCustomerId);
					valsMap.put("contactType", "message");
					if (Boolean.valueOf(HttpUtil.postForm(url, valsMap))) {
						RemoteLog.addLog(String.format("新增客户关怀信息 客户信息Id:%s", strCustomerId));
					} else {
						Log.d("MyCustomerCareActivity", "新增客户关怀信息失败");
					}
				} catch (Exception e) {
					Log.e("MyCustomerCareActivity", "新增客户关怀信息错误", e);
				}
			}
		}).start();
	}
}
