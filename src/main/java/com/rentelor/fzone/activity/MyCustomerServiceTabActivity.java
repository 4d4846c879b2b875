/*
 * Shows three copies of MyCustomerServiceAddActivity as tabs of one screen. All three get the same
 * expense and customer extras, and differ only in expenseType 1, 2 or 3. onCreate reads the
 * incoming extras, builds the three launch intents, sets the title and calls buildTab. buildTab
 * adds and styles the tabs, and StyleSelectTab restyles them whenever the tab changes. A broadcast
 * with action "action.disableServiceTab" makes the llShare layout visible; its receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityGroupWrapper;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;

public class MyCustomerServiceTabActivity extends ActivityGroupWrapper {
	/**
	 * Made visible by setButtomClick(false) when the disable broadcast arrives, and hidden by
	 * setButtomClick(true).
	 */
	private RelativeLayout llShare;

	/** 选中的Tab */
	int intActiveTab = 0;

	/** 单据id */
	private String strExpenseId = "";

	/** 1:新增服务,2:新增产品,3:新增充卡 */
	private int intExpenseType = 0;

	/** 是否从顾客界面进入 */
	private boolean blnCustomer = false;

	/** 顾客id */
	private String strCustomerId = "";

	/** 顾客名称 */
	private String strCustomerName = "";

	/** 到店状态 */
	private String strVisitStatus = "";

	private TextView imgBack;
	private TextView txtServiceAddTitle;
	private TabHost tabHost;
	private TabWidget tabWidget;
	private Intent intentService;
	private Intent intentProduct;
	private Intent intentRecharge;

	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_service_tab);

		// 获取从上级传递过来的参数
		Intent intent = super.getIntent();
		// getStringExtra returns null when the extra is absent, so this field can become null
		// despite its "" initializer, which is why the title check wraps it in emptyIfNull.
		strExpenseId = intent.getStringExtra("expenseId");
		// 要选中的tab标签
		intExpenseType = intent.getIntExtra("expenseType", 1);
		blnCustomer = intent.getBooleanExtra("fromCustomer", false);
		strCustomerName = intent.getStringExtra("customerName");
		strCustomerId = intent.getStringExtra("customerId");
		strVisitStatus = intent.getStringExtra("visitStatus");

		// 服务流水Intent
		intentService = new Intent(this, MyCustomerServiceAddActivity.class).putExtra("expenseId", strExpenseId).putExtra("expenseType", 1)
				.putExtra("fromCustomer", blnCustomer).putExtra("customerName", strCustomerName).putExtra("customerId", strCustomerId)
				.putExtra("visitStatus", strVisitStatus).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 产品流水Intent
		intentProduct = new Intent(this, MyCustomerServiceAddActivity.class).putExtra("expenseId", strExpenseId).putExtra("expenseType", 2)
				.putExtra("fromCustomer", blnCustomer).putExtra("customerName", strCustomerName).putExtra("customerId", strCustomerId)
				.putExtra("visitStatus", strVisitStatus).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// 充卡流水Intent
		intentRecharge = new Intent(this, MyCustomerServiceAddActivity.class).putExtra("expenseId", strExpenseId).putExtra("expenseType", 3)
				.putExtra("fromCustomer", blnCustomer).putExtra("customerName", strCustomerName).putExtra("customerId", strCustomerId)
				.putExtra("visitStatus", strVisitStatus).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 设置返回按钮
		imgBack = (TextView) findViewById(R.id.imgBack);
		// Closes without setting a result.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 设置标题
		txtServiceAddTitle = (TextView) findViewById(R.id.txtServiceAddTitle);
		// A null or empty expense id means a new record ("添加流水"); any other value means an
		// existing one is edited ("修改流水").
		if (!StringUtils.emptyIfNull(strExpenseId).equals("")) {
			txtServiceAddTitle.setText("修改流水");
		} else {
			txtServiceAddTitle.setText("添加流水");
		}

		// Tab控件
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// Must run after the three intents are built and tabHost is found, since buildTab reads
		// them all.
		buildTab();

		// Assigned before the receiver is registered because onReceive uses llShare through
		// setButtomClick.
		llShare = (RelativeLayout) findViewById(R.id.llShare);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action.disableServiceTab");
		registerReceiver(mRefreshBroadcastReceiver,intentFilter);

	}

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("action.disableServiceTab")){
				setButtomClick(false);
			}
		}
	};

	/**
	 * false shows the llShare layout and true hides it; the receiver only ever passes false.
	 */
	final void setButtomClick(boolean blnSucc){
		if(!blnSucc){
			llShare.setVisibility(View.VISIBLE);
		} else {
			llShare.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// The exception is swallowed so that unregistering a receiver that was never registered,
		// for example when onCreate failed before registerReceiver, does not stop super.onDestroy.
		try{
			unregisterReceiver(mRefreshBroadcastReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}

	/***
	 * 创建TAB
	 */
	private void buildTab() {
		// 设置tabHost视图，TabHost视图要内置1个TabWidget和1个FrameLayout
		tabHost.setup();
		// The LocalActivityManager form is what lets a tab's content be an Intent whose activity
		// runs inside this group.
		tabHost.setup(getLocalActivityManager());
		// Cached for StyleSelectTab, which walks its children.
		tabWidget = tabHost.getTabWidget();

		// 新建tab：设置tabspec名称；设置tabspec视图；设置tabspec标题；设置tabspec内容即intent
		tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.tab1).setIndicator("服务").setContent(intentService));
		// In each spec the later setContent(intent) replaces the earlier view-id content, so every
		// tab shows the intent's activity.
		tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.tab2).setIndicator("产品").setContent(intentProduct));
		tabHost.addTab(tabHost.newTabSpec("tab3").setContent(R.id.tab3).setIndicator("充卡").setContent(intentRecharge));

		// 去掉tabwidget的左右边框
		tabHost.getTabWidget().setStripEnabled(false);

		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// 设置Tab大小，重绘Tab布局:标题居中。
			tabWidget.getChildAt(i).getLayoutParams().height = LayoutUtils.dpToPx(this, 50.0F);
			final TextView title = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			// The cast assumes the indicator's title sits inside a RelativeLayout; the rules then
			// move it from bottom-aligned to centred.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);// 清除在底部属性
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);// 添加属性内容居中
			title.setLayoutParams(layoutParams);
			title.setTextSize(18);

			// Styles index 0 as selected, but StyleSelectTab below immediately restyles all tabs
			// for the requested index.
			if (i == 0) {
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_titlebg3); // 选中
				title.setTextColor(getResources().getColorStateList(R.color.mycustomer_tab_select));

			} else {
				tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.work_detail_bg)); // 非选中
				title.setTextColor(getResources().getColorStateList(R.color.mycustomer_tab_font));
			}
			// 设置选中的tab
			StyleSelectTab(intExpenseType - 1);
			// Runs on every loop pass; for expenseType 2 each pass selects index 1, the "产品" tab.
			tabHost.setCurrentTab(intExpenseType - 1);
		}

		// 设置选中的TabPage时触发的事件
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Maps tag "tab1", "tab2" and "tab3" to indexes 0, 1 and 2; an empty or unknown
				// tag changes nothing.
				if (!StringUtils.emptyIfNull(tabId).equals("")) {
					if (tabId.equals("tab1")) {
						intActiveTab = 0;
						StyleSelectTab(0);
					} else if (tabId.equals("tab2")) {
						intActiveTab = 1;
						StyleSelectTab(1);
					} else if (tabId.equals("tab3")) {
						intActiveTab = 2;
						StyleSelectTab(2);
					}
				}
			}
		});
	}

	/**
	 * 根据传入index，显示选中的Tab的样式
	 * 
	 * @param selected 选中的Tab下标
	 */
	final void StyleSelectTab(int selected) {
		TextView title;
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			title = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);

			// Exactly one tab gets the selected background and colour; every other tab is reset to
			// the unselected style.
			if (i == selected) {
				title.setTextColor(getResources().getColorStateList(R.color.mycustomer_tab_select));
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_titlebg3); // 选中
			} else {
				title.setTextColor(getResources().getColorStateList(R.color.mycustomer_tab_font));
				tabWidget.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.work_detail_bg)); // 非选中
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 10000, whatever resultCode is, returns result 1000 with an empty Intent to
		// the caller and closes.
		if (requestCode == 10000) {
			try {
				setResult(1000, new Intent());
				finish();
			} catch (Exception ex) {
				Log.e("MyCustomerServiceAddActivity", "获取选择的照片错误", ex);
			}
		}

		// Called for every request code, including 10000 after finish().
		super.onActivityResult(requestCode, resultCode, data);
	}
}
