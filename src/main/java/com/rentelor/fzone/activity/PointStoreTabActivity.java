/*
 * Hosts a two-page pager whose pages are the decor views of a cart activity and an order-list
 * activity, both started through the group's local activity manager. The header row's background
 * and the clear-cart button follow the current page, whether it changes by a tab tap (showIntent)
 * or by a swipe (onPageSelected). Cart-clearing and results from started activities are passed on
 * as broadcasts under fixed action strings rather than by calling the pages directly.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityGroupWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城Activity
 */
public class PointStoreTabActivity extends ActivityGroupWrapper
{
	LocalActivityManager manager = null;
	private ViewPager pager;
	private TextView imgBack;
	private TextView tvShoppingCart;
	private TextView tvMyOrder;
	private RelativeLayout rlSelect;
	private TextView imgClearShoppingCar;
	private Boolean blnCart = true;
	private boolean blnFromMore = false;
	private TextView txtTitle;

	/**
	 * 初始化事件
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_tab);
		Intent intent = super.getIntent();
		// With no extras the screen opens on the cart page and keeps the header row as laid out.
		blnCart = intent.getBooleanExtra("goto_cart", true);
		blnFromMore = intent.getBooleanExtra("fromMore", false);

		// 创建容器: the group's own manager. The group has already handed it the create call with
		// the saved state, and hands it resume, pause, stop and destroy, so the pages are paused
		// and destroyed with this screen.
		manager = getLocalActivityManager();

		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		imgClearShoppingCar = (TextView) findViewById(R.id.imgClearShoppingCar);
		imgClearShoppingCar.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// 清空购物车
				new AlertDialog.Builder(PointStoreTabActivity.this).setTitle("提示").setMessage("确定清空购物车吗？").setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						Intent intent = new Intent();
						intent.setAction("action.clearShoppingCart");
						sendBroadcast(intent);
					}
				}).setNegativeButton("取消", null).show();
				return;
			}
		});

		rlSelect = (RelativeLayout) findViewById(R.id.rlSelect);
		tvShoppingCart = (TextView) findViewById(R.id.tvShoppingCart);
		tvShoppingCart.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showIntent(true);
					}
				});
		tvMyOrder = (TextView) findViewById(R.id.tvMyOrder);
		tvMyOrder.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showIntent(false);
					}
				});


		pager = (ViewPager) findViewById(R.id.vpPage);
		ArrayList<View> list = new ArrayList<View>();

		// add activity
		list.add(getView("cart", new Intent(PointStoreTabActivity.this, PointStoreCartActivity.class)));
		list.add(getView("orderlist", new Intent(PointStoreTabActivity.this, PointStoreOrderListActivity.class)));
		MyPagerAdapter adapter = new MyPagerAdapter(list);
		pager.setAdapter(adapter);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		// 设置默认
		if (blnCart) {
			showIntent(true);
		} else {
			if (blnFromMore){
				rlSelect.setVisibility(View.GONE);
				txtTitle.setVisibility(View.VISIBLE);
			}
			else{
				rlSelect.setVisibility(View.VISIBLE);
				txtTitle.setVisibility(View.GONE);
			}
			showIntent(false);
		}

		// The listener is attached after the first page is chosen, so that first choice is styled
		// by showIntent alone.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Selects the cart page when type is true and the order page when false, and sets the matching
	 * header background and clear-button visibility. Passing a null Boolean would throw when it is
	 * unboxed.
	 */
	final void showIntent(Boolean type) {
		if (type)
		{
			rlSelect.setBackgroundResource(R.drawable.img_shoppingcart);
			pager.setCurrentItem(0);
			imgClearShoppingCar.setVisibility(View.VISIBLE);
		} else {
			rlSelect.setBackgroundResource(R.drawable.img_myorder);
			pager.setCurrentItem(1);
			imgClearShoppingCar.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts or reuses the activity registered under id in the manager and returns its window's
	 * root view for the pager to show.
	 */
	private View getView(String id, Intent intent) 
	{
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Serves a fixed list of prebuilt views; each page object is the view itself, so
	 * isViewFromObject only has to compare references.
	 */
	public class MyPagerAdapter extends PagerAdapter
	{
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) 
		{
			this.list = list;
		}

		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			((ViewPager) container).removeView(list.get(position));
		}

		public int getCount() 
		{
			return list.size();
		}

		public Object instantiateItem(View container, int position) 
		{
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}

		public boolean isViewFromObject(View view, Object object) 
		{
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader) 
		{

		}

		/**
		 * No pager state is saved, so the shown page is not restored from saved adapter state.
		 */
		public Parcelable saveState() 
		{
			return null;
		}

		public void startUpdate(View container) 
		{

		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		public void onPageScrollStateChanged(int state) 
		{

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
		{

		}

		/**
		 * Does the same styling as showIntent but leaves the pager alone, because the page has
		 * already changed by the time this runs. Any index other than 0 or 1 is ignored.
		 */
		public void onPageSelected(int index) 
		{
			switch (index) 
			{
				case 0:
					rlSelect.setBackgroundResource(R.drawable.img_shoppingcart);
					imgClearShoppingCar.setVisibility(View.VISIBLE);
					break;
				case 1:
					rlSelect.setBackgroundResource(R.drawable.img_myorder);
					imgClearShoppingCar.setVisibility(View.GONE);
					break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Intent intent = new Intent();
		// Results are turned into broadcasts. For example, request 1000 with result 10000 sends
		// "action.shopingCart_10000finish".
		if(requestCode == 1000)
		{
			if(resultCode == 1000) 
			{
				intent.setAction("action.shopingCart_finish");
				sendBroadcast(intent);
			}
			else if(resultCode == 10000)
			{
				intent.setAction("action.shopingCart_10000finish");
				sendBroadcast(intent);
			}
		}
		else if(requestCode == 2000) //重新刷新订单列表
		{
			if(resultCode == 2000)
			{
				
			}
			else if(resultCode == 7000)
			{
				
			}
			else if(resultCode == 10000)
			{
				
			}
			else
			{
				intent.setAction("action.orderList_lodadata");
				sendBroadcast(intent);
			}
		}
	}
}
