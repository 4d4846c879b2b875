/*
 * Lists point-store products under an auto-rotating ad banner. onCreate wires the buttons and
 * banner touch handling, shows a progress dialog and starts two worker threads; one fetches ad
 * JSON and the other product JSON, and each stores its list and posts a code to myHandler. On the
 * main thread the handler builds the product adapter, dismisses the dialog, shows an error toast
 * or adds the banner images. A Timer that runs between onResume and onPause advances the banner
 * every five seconds, and fling gestures move it by hand; both paths share intAdImgCount.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Ad;
import com.rentelor.fzone.entity.View_ShopProduct;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.scrollview.NewHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PointStoreActivity extends ActivityWrapper implements
		View.OnTouchListener {

	private TextView imgBack;
	private TextView imgShoppingCar;
	ListView shopProductListView;
	/**
	 * Replaced by the worker thread in getProductList; the adapter reads this field directly on
	 * every call.
	 */
	List<View_ShopProduct> productList = new ArrayList<View_ShopProduct>();
	// 每页商品数量-初始为1000
	private int pageSize = 1000;
	// 进度位
	ProgressDialog progressDialog;
	// 商品适配器
	BaseAdapter productAdapter;
	// 广告信息
	List<View_Ad> adList = new ArrayList<View_Ad>();
	LinearLayout llAdImage;
	RelativeLayout rlAd;
	NewHorizontalScrollView hsvAd;
	/**
	 * Each banner image is exactly this many pixels wide, so page n (1-based) starts at offset
	 * width*(n-1).
	 */
	int intScreenWidth;
	/**
	 * 1-based number of the banner page currently showing; 1 means the first image.
	 */
	int intAdImgCount = 1;
	int intResult = 0;
	/**
	 * Duration passed to slowScrollTo when a fling snaps the banner.
	 */
	int MOVE_SPEED = 500;
	/**
	 * Pixel offset a fling snaps to, set only by setXPosition.
	 */
	int xPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store);
		// 返回按钮
		imgBack = (TextView) findViewById(R.id.imgBack);
		// 条目商品
		shopProductListView = (ListView) findViewById(R.id.shopProductList);
		shopProductListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// 获取被点击的商品
						View_ShopProduct shopProduct = (View_ShopProduct) adapterView
								.getItemAtPosition(position);

						Intent intent = new Intent(PointStoreActivity.this,
								PointStoreDetailActivity.class);
						intent.putExtra("productId",
								shopProduct.getProductId());
						startActivity(intent);
					}
				});
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 购物车按钮
		imgShoppingCar = (TextView) findViewById(R.id.btnShoppingCar);
		imgShoppingCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PointStoreActivity.this,
						PointStoreTabActivity.class);
				startActivity(intent);
			}
		});

		// 广告轮播图
		rlAd = (RelativeLayout) findViewById(R.id.rlAd);
		llAdImage = (LinearLayout) findViewById(R.id.llImageAd);
		hsvAd = (NewHorizontalScrollView) findViewById(R.id.hsvAd);
		hsvAd.setOnTouchListener(this);
		// The same pixel width sizes each ad image and sets every scroll step.
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

		// Dismissed by handler message 1 or 3 only; being cancelable lets the user close it before
		// the product list arrives.
		progressDialog = ProgressDialog.show(PointStoreActivity.this,
				"温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		// 获取广告信息
		loadAd();
		// 获取列表
		loadData();
		// 日志
		RemoteLog.addLog(String.format("查看积分商城"));
	}

	// 开启轮播和计时器
	private Timer tmr;

	@Override
	protected void onResume() {
		super.onResume();
		// 开启轮播和计时
		tmr = new Timer();
		// First tick after 500 ms, then every 5000 ms; the task runs on the Timer's thread, so
		// adScroll only posts messages and the actual scrolling happens in myHandler.
		tmr.schedule(new TimerTask() {
			@Override
			public void run() {
				adScroll();
			}
		}, 500, 5000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopTmr();
	}

	@Override
	protected void onDestroy() {
		stopTmr();
		super.onDestroy();
	}

	/**
	 * Called from both onPause and onDestroy; a Timer ignores a second cancel, so that order is
	 * harmless.
	 */
	private void stopTmr() {
		if (tmr != null) {
			tmr.cancel();
		}
	}

	/**
	 * Created by handler message 1; counts and items come live from productList.
	 */
	class ProductAdapter extends BaseAdapter {
		private Context mContext;

		public ProductAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return productList.size();
		}

		@Override
		public Object getItem(int position) {
			return productList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache = null;
			// A new row inflates its layout and looks up its views once; a recycled row takes them
			// back from the tag set below.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.point_store_item, null);
				cache = new View_Cache();
				cache.imgProduct = (ImageView) convertView
						.findViewById(R.id.imgProduct);
				cache.txtRemain = (TextView) convertView
						.findViewById(R.id.txtRemain);
				cache.txtProductName = (TextView) convertView
						.findViewById(R.id.txtProductName);
				cache.txtPoint = (TextView) convertView
						.findViewById(R.id.txtPoint);
				cache.txtMoney = (TextView) convertView
						.findViewById(R.id.txtMoney);
			} else {
				cache = (View_Cache) convertView.getTag();
			}
			if (productList.size() > 0) {
				View_ShopProduct product = productList.get(position);
				cache.txtRemain.setText(String.format("剩余%s%s",
						product.getProductStock(), product.getProductUnit()));
				cache.txtProductName.setText(product.getProductName());
				getPointMoney(cache.txtPoint, cache.txtMoney, product);
				getProduct(cache.imgProduct, product);
			}
			// Stores the holder on the row so the recycled branch above can find it.
			convertView.setTag(cache);
			return convertView;
		}

		private void getPointMoney(TextView textPoint, TextView textMoney,
				View_ShopProduct product) {
			// Both views are cleared first so a recycled row never keeps a previous product's
			// price when this product has neither points nor money.
			textPoint.setText("");
			textMoney.setText("");
			// Type 0 when both sale money and sale points are above zero, type 1 for money only,
			// type 2 for points only; with neither, both views stay blank.
			if (!StringUtils.emptyIfNull(
					String.valueOf(product.getSaleMoney())).equals("")
					&& product.getSaleMoney() > 0
					&& !StringUtils.emptyIfNull(
							String.valueOf(product.getSalePoint())).equals("")
					&& product.getSalePoint() > 0) {
				setText(textPoint, textMoney, product, 0);
			} else if (!StringUtils.emptyIfNull(
					String.valueOf(product.getSaleMoney())).equals("")
					&& product.getSaleMoney() > 0) {
				setText(textPoint, textMoney, product, 1);
			} else if (!StringUtils.emptyIfNull(
					String.valueOf(product.getSalePoint())).equals("")
					&& product.getSalePoint() > 0) {
				setText(textPoint, textMoney, product, 2);
			}
		}

		private class View_Cache {
			public TextView txtProductName;
			public TextView txtPoint;
			public TextView txtMoney;
			public ImageView imgProduct;
			public TextView txtRemain;
		}

		private void setText(TextView textPoint, TextView textMoney,
				View_ShopProduct product, int type) {
			switch (type) {
			case 0: {
				String strPoint = String.format("%d积分+",
						product.getSalePoint());
				String strMoney = String
						.format(" %s%.2f", getResources().getString(
								R.string.code_rmb), product.getSaleMoney())
						.replace(".00", "");
				textPoint.setText(strPoint);
				textMoney.setText(strMoney);
			}
				break;
			case 1: {
				String strMoney = String.format("%s%.2f",
						getResources().getString(R.string.code_rmb),
						product.getSaleMoney()).replace(".00", "");
				textPoint.setText("");
				textMoney.setText(strMoney);
			}
				break;
			case 2: {
				String strPoint = String.format("%d积分",
						product.getSalePoint());
				textPoint.setText(strPoint);
				textMoney.setText("");
			}
				break;
			}
		}

		private void getProduct(ImageView img, View_ShopProduct product) {
			// 700x360 dp is converted to pixels and appended as a resize query, so on a screen
			// with density 2 the URL ends in "w/1400/h/720".
			int intWidth = LayoutUtils.dpToPx(PointStoreActivity.this, 700);
			int intHeight = LayoutUtils.dpToPx(PointStoreActivity.this, 360);
			String strURL = product.getNewPrdImage()
					+ String.format("?imageView2/0/w/%d/h/%d", intWidth,
							intHeight);
			ImageLoaderUtils.loadImage(strURL, img, R.drawable.placeholder);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 商品列表加载完成
			case 1:
				if (productList != null) {
					productAdapter = new ProductAdapter(PointStoreActivity.this);
					shopProductListView.setAdapter(productAdapter);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			// 商品列表加载出错
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						PointStoreActivity.this);
				break;
			// 广告信息加载完成
			case 6:
				// Each ad becomes a screen-wide ImageView; ad type 0 opens product detail and any
				// other type opens a web page. Ids run 100, 200, 300 and so on.
				if (adList != null && adList.size() > 0) {
					rlAd.setVisibility(View.VISIBLE);
					for (int i = 0; i < adList.size(); i++) {
						View_Ad ad = adList.get(i);
						ImageView imgAd = new ImageView(PointStoreActivity.this);
						ImageLoaderUtils.loadImage(ad.getNewAdImage(), imgAd,
								R.drawable.placeholder);
						imgAd.setId((i + 1) * 100);
						imgAd.setScaleType(ImageView.ScaleType.FIT_XY);
						if (ad.getAdType() == 0) {
							imgAd.setOnClickListener(new imageClick("product",
									ad));
						} else {
							imgAd.setOnClickListener(new imageClick("web", ad));
						}
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								intScreenWidth,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						llAdImage.addView(imgAd, layoutParams);
					}
				} else {
					rlAd.setVisibility(View.GONE);
				}
				break;
			// 回到第一张广告图
			case 4:
				// Resets the page counter together with the scroll so the next tick moves to the
				// second image.
				hsvAd.smoothScrollTo(0, 0);
				intAdImgCount = 1;
				break;
			// 滚动到下一张广告图
			case 5:
				// With a 1080 px screen and count 1 this scrolls to 1080, the second image, and
				// the count becomes 2.
				hsvAd.smoothScrollTo(intScreenWidth * intAdImgCount, 0);
				intAdImgCount++;
				break;
			}

		}
	};

	final void adScroll() {
		// When the count equals the number of ads the last image is showing, so the banner wraps.
		// With 3 ads and a 1080 px screen the ticks go to 1080, 2160, then back to 0.
		if (intAdImgCount == adList.size()) {
			// 回到第一张广告图
			sendMsg(4);
		} else {
			// 滚动到下一张广告图
			sendMsg(5);
		}
	}

	// 独立线程读取广告数据
	private void loadAd() {
		// Network calls run off the main thread; results come back only through sendMsg.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getAD();
			}
		}).start();
	}

	// 独立线程读取商品数据
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getProductList();
			}
		}).start();
	}

	// 获取广告信息
	final void getAD() {
		String strIP = "api.example:22009/service";
		String strPage = "/ad";
		String strAdURL = String.format("http://%s%s", strIP, strPage);
		try {
			String adJson = HttpUtil.get(strAdURL);
			// An empty or null response leaves adList unchanged and posts nothing; exceptions are
			// only logged, so ad failures show no toast.
			if (!StringUtils.emptyIfNull(adJson).equals("")) {
				adList = JSON.parseArray(adJson, View_Ad.class);
				sendMsg(6);
			}
		} catch (Exception ex) {
			Log.e("PointStoreActivity", "获取广告信息错误", ex);
		}
	}

	// 获取商品信息
	final void getProductList() {
		String strIP = "api.example:22009/service";
		String strPage = "/shopProduct";
		String useInviteTypeId = "";
		// A null or empty invite type id becomes an empty query value.
		if (StringUtils.emptyIfNull(AppConfig.currentUser.useInviteTypeId)
				.equals("")) {
			useInviteTypeId = "";
		} else {
			useInviteTypeId = AppConfig.currentUser.useInviteTypeId;
		}
		// Only page 1 is requested, with pageSize 1000, for example
		// "pageIndex=1&pageSize=1000&inviteTypeId=".
		String strProductListURL = String.format(
				"http://%s%s?pageIndex=1&pageSize=%d&inviteTypeId=%s", strIP,
				strPage, pageSize, useInviteTypeId);

		try {
			String productJson = HttpUtil.get(strProductListURL);
			// An empty response keeps the old list but still posts 1, so the dialog is dismissed
			// either way.
			if (!StringUtils.emptyIfNull(productJson).equals("")) {
				// 商品列表
				productList = JSON.parseArray(productJson, View_ShopProduct.class);
			}
			sendMsg(1);
		} catch (Exception ex) {
			// Any network or parse failure posts 3, which dismisses the dialog and shows a toast.
			sendMsg(3);
			Log.e("PointStoreActivity", "获取商品列表错误", ex);
		}
	}

	// 发送数据加载完的消息
	private void sendMsg(int intWhat) {
		Message msg = new Message();
		msg.what = intWhat;
		myHandler.sendMessage(msg);
	}

	/**
	 * "product" opens product detail with the ad's product id; "web" opens the ad link in
	 * WebPageActivity.
	 */
	public class imageClick implements View.OnClickListener {

		String strType = "";
		View_Ad ad;

		public imageClick(String strType, View_Ad ad) {
			this.strType = strType;
			this.ad = ad;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (strType.equals("product")) {
				intent.setClass(PointStoreActivity.this,
						PointStoreDetailActivity.class);
				intent.putExtra("productId", ad.getAdProductId());
			} else if (strType.equals("web")) {
				intent.setClass(PointStoreActivity.this,
						WebPageActivity.class);
				intent.putExtra("fromPage", "ad");
				intent.putExtra("webLink", ad.getAdUrl());
				intent.putExtra("title", ad.getAdName());
				intent.putExtra("log", "查看积分商城活动详情");
			}
			PointStoreActivity.this.startActivity(intent);
		}

	}

	// 触屏监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every banner touch goes through the gesture detector: drags move the strip and flings
		// snap it to a page.
		return gestureDetector.onTouchEvent(event);
	}

	// 手势监听
	GestureDetector gestureDetector = new GestureDetector(
			new GestureDetector.OnGestureListener() {
				// 向左滑动的最小距离
				private int LEFT_DISTANCE = -50;
				// 向右滑动的最小距离
				private int RIGHT_DISTANCE = 50;

				// 重写的方法
				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return false;
				}

				/*
				 * 此方法 e1 为点击屏幕坐标,e2为滑动之后的坐标 ,velocityX、velocityY为X轴、Y轴上的滑动速度
				 */
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					if (e1 == null || e2 == null)
						return true;
					// Starting at x=600 and ending at x=400 gives -200, below -50, so the banner
					// moves to the next image; moves between -50 and 50 change nothing.
					float distance = e2.getX() - e1.getX();
					if (distance < LEFT_DISTANCE) {
						// 左移
						setXPosition(true);
					} else if (distance > RIGHT_DISTANCE) {
						// 右移
						setXPosition(false);
					}
					// Always snaps to xPosition, even when it is unchanged, which undoes a partial
					// drag from onScroll.
					hsvAd.slowScrollTo(xPosition, 0, MOVE_SPEED);
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					// Moves the strip with the finger; a positive distanceX, from dragging left,
					// scrolls toward later images.
					hsvAd.scrollBy((int) distanceX, 0);
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
				}
			});

	// 计算滚动位置
	final void setXPosition(boolean isLeft) {
		// Left moves to the next page unless the last is already showing: with a 1080 px screen,
		// count 1 and 3 ads, xPosition becomes 1080 and the count becomes 2. Right moves back
		// unless on the first page: count 2 becomes 1 and xPosition becomes 0.
		if (isLeft) {
			// 向左滑动
			if (intAdImgCount < adList.size()) {
				xPosition = intScreenWidth * intAdImgCount;
				intAdImgCount++;
			}
		} else {
			// 右滑动
			if (intAdImgCount > 1) {
				intAdImgCount--;
				xPosition = intScreenWidth * (intAdImgCount - 1);
			}
		}
	}
}
