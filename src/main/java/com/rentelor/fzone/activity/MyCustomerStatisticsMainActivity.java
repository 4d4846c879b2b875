/*
 * Hosts two tabs, customer structure analysis and customer feature analysis, each running its
 * activity inside this group through the LocalActivityManager. onCreate builds both intents before
 * buildTab adds them as tab content. buildTab styles each tab header and installs a listener that
 * restyles the headers through StyleSelectTab whenever the current tab changes.
 */
package com.rentelor.fzone.activity;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityGroupWrapper;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;

/**
 * 客户结构分析,主入口
 */
public class MyCustomerStatisticsMainActivity extends ActivityGroupWrapper {
	private ProgressDialog progressDialog;
	private TabWidget tabWidget;
	private TabHost tabHost;
	private Intent intentStructure;
	private Intent intentFeature;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_statistics_main);

		intentStructure = new Intent(this, MyCustomerStatisticsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentFeature = new Intent(this, MyCustomerFeatureActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		tabHost = (TabHost) findViewById(R.id.tabhost);
		buildTab();
	}

	private void buildTab() {
		tabHost.setup();
		LocalActivityManager localActivityManager = this.getLocalActivityManager();
		// Passing the local activity manager lets the tabs take Intents as content, launched
		// inside this group.
		tabHost.setup(localActivityManager);

		tabWidget = tabHost.getTabWidget();
		tabHost.addTab(tabHost.newTabSpec("tab1").setContent(R.id.tab1).setIndicator("客户结构分析")
				.setContent(intentStructure));
		tabHost.addTab(tabHost.newTabSpec("tab2").setContent(R.id.tab2).setIndicator("客户特征分析")
				.setContent(intentFeature));
		tabHost.getTabWidget().setStripEnabled(false);
		// Sets each header to 50 dp and centres its title by clearing the bottom alignment rule (a
		// value of 0 removes it). The first header gets the selected look, matching the tab shown
		// first.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = LayoutUtils.dpToPx(this, 50.0F);
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			tv.setLayoutParams(params);
			tv.setTextSize(18f);
			if (i == 0) {
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_stat_selectbg);
				tv.setTextColor(this.getResources().getColorStateList(R.color.mycustomer_tab_select));
			} else {
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_stat_bg);
				tv.setTextColor(this.getResources().getColorStateList(R.color.mycustomer_custstat_unselect));
			}
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// The ids compared here are the tags given in addTab; any other id leaves the
				// headers unchanged.
				if (!StringUtils.emptyIfNull(tabId).equals("")) {
					if (tabId.equals("tab1")) {
						StyleSelectTab(0);
					} else if (tabId.equals("tab2")) {
						StyleSelectTab(1);
					}
				}
			}
		});
	}

	/**
	 * intIndex must follow the order the tabs were added: 0 for tab1, 1 for tab2. The chosen
	 * header gets the selected background and colour, and every other header gets the unselected
	 * ones.
	 */
	final void StyleSelectTab(int intIndex) {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title);
			if (i == intIndex) {
				tv.setTextColor(this.getResources().getColorStateList(R.color.mycustomer_tab_select));
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_stat_selectbg);
			} else {
				tv.setTextColor(this.getResources().getColorStateList(R.color.mycustomer_custstat_unselect));
				tabWidget.getChildAt(i).setBackgroundResource(R.drawable.img_stat_bg);
			}
		}
	}

	public void backClick(View v) {
		this.onBackPressed();
	}
}
