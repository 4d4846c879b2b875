/*
 * Shows two statistics screens as the two pages of a ViewPager. Each child activity is started in
 * a LocalActivityManager owned by this activity, and that child's decor view becomes the page. The
 * intent extra goto_customer chooses the first page and defaults to true. After that, taps on the
 * two header tabs or a swipe change pages, and showIntent and MyOnPageChangeListener both keep the
 * rlSelect background matched to the visible page.
 */
package com.rentelor.fzone.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.pager.viewpager.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyCustomerTabActivity extends ActivityWrapper {
	/**
	 * Owns both child activities. It must exist and have had dispatchCreate before getView runs,
	 * because every page is started through it.
	 */
	LocalActivityManager manager = null;
	private BaseViewPager pager;
	private RelativeLayout rlSelect;
	private TextView imgBack;
	private TextView tvCustomerStatistics;
	private TextView tvConsumeStatistics;
	private TextView imgAssmeble;
	/**
	 * True opens page 0 (customer statistics), false opens page 1. It is read once from the intent
	 * in onCreate.
	 */
	private Boolean blnCustomer = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_tab);
		
		blnCustomer = getIntent().getBooleanExtra("goto_customer", true);
		// Passing true puts the manager in single mode, so only one child is resumed at a time.
		// dispatchCreate receives the saved bundle before any child is started.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rlSelect = (RelativeLayout) findViewById(R.id.rlSelect);
		tvCustomerStatistics = (TextView) findViewById(R.id.tvCustomerStatistics);
		tvCustomerStatistics.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showIntent(true);
			}});
		tvConsumeStatistics = (TextView) findViewById(R.id.tvConsumeStatistics);
		tvConsumeStatistics.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showIntent(false);
			}});
		imgAssmeble = (TextView) findViewById(R.id.imgAssmeble);
		imgAssmeble.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
			
		});
		pager = (BaseViewPager) findViewById(R.id.vpPage);
		pager.setTouchIntercept(false);	
		ArrayList<View> listVs = new ArrayList<View>();
		// The order of this list fixes the page indices: 0 is customer statistics and 1 is consume
		// statistics. showIntent and onPageSelected both depend on that mapping.
		listVs.add(getView("customer_statistics",new Intent(this, MyCustomerStatisticsMainActivity.class)));
		listVs.add(getView("consume_statistics",new Intent(this, MyCustomerPerformanceActivity.class)));
		pager.setAdapter(new MyPagerAdapter(listVs));
		// The first page is selected before the page listener exists. For that reason showIntent
		// sets the header background itself instead of waiting for onPageSelected.
		if (blnCustomer) {
			RemoteLog.addLog(String.format("查看客户统计"));
			showIntent(true);
		}
		else {
			RemoteLog.addLog(String.format("查看消费统计"));
			showIntent(false);
		}
		
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	// The two pages live in this screen's own manager, so it hands them the screen's resume,
	// pause, stop and destroy, as an ActivityGroup does with its manager.
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		// Clears the app-wide lastSearch value before the child activities are torn down.
		AppConfig.lastSearch = "";
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	
	/**
	 * Moves the pager to index 0 for true and index 1 for false. It sets the matching header
	 * background directly, so the header is correct whether the call comes from a tab tap or from
	 * onCreate.
	 */
	final void showIntent(Boolean blnCustomerStatistics) {
		if (blnCustomerStatistics) {
			rlSelect.setBackgroundResource(R.drawable.img_customer_stat);
			imgAssmeble.setVisibility(View.GONE);
			pager.setCurrentItem(0);
		}else{
			rlSelect.setBackgroundResource(R.drawable.img_consume_stat);
			imgAssmeble.setVisibility(View.GONE);
			pager.setCurrentItem(1);
		}
	}
	
	/**
	 * Starts the child under the given id and returns its window's decor view, which the pager
	 * uses as the page view.
	 */
	private View getView(String str, Intent intent) {
		return manager.startActivity(str, intent).getDecorView();
	}
	
	/**
	 * Holds a fixed list of page views, and each page's key object is the view itself. That is why
	 * isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();
		public MyPagerAdapter(ArrayList<View> viewList) {
			list = viewList;
		}
		/**
		 * Removes only the view from the pager. The list keeps it, so a later instantiateItem adds
		 * the same view back.
		 */
		@Override
		public void destroyItem(ViewGroup view, int arg1, Object arg2) {
			((ViewPager) view).removeView(list.get(arg1));
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object instantiateItem(View view, int arg1) {
			((ViewPager) view).addView(list.get(arg1));
			return list.get(arg1);
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Handles swipes by setting the same background per index that showIntent uses. Indices
		 * outside 0 and 1 are ignored.
		 */
		public void onPageSelected(int select) {
			switch (select) {
			case 0:
				rlSelect.setBackgroundResource(R.drawable.img_customer_stat);
				imgAssmeble.setVisibility(View.GONE);
				break;
			case 1:
				rlSelect.setBackgroundResource(R.drawable.img_consume_stat);
				imgAssmeble.setVisibility(View.GONE);
				break;
			default:
				break;
	
			}
		}
	}
}
