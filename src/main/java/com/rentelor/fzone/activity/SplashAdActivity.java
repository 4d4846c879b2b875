/*
 * Shows one splash advert passed in through the extras image, title and webLink, then counts down
 * to the main tabs. The image loads behind a non-cancelable progress dialog, and whether it loads
 * or fails, init shows the counter and starts a Timer. Each tick posts to the main-thread handler,
 * which shows and decrements the count and opens the main tabs when it reaches zero. Tapping the
 * image cancels the timer and opens the advert's web page instead.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.dialog.LoadingDialog;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.view.imageview.RecyclableImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAdActivity extends ActivityWrapper{
	/** 控件定义 */
	private RecyclableImageView imgAd;
	private LoadingDialog progressDialog;

	// 图片地址
	private String imageUrl;
	// 标题
	private String title;
	// 链接地址
	private String url;
	// 计时器
	private Timer timer;
	TextView txtCount;
	/**
	 * Seconds left, starting at AppConfig.longTimeout / 1000 with integer division, so 5500 ms
	 * gives 5; it is changed only in runnables posted to hd.
	 */
	int intSendWaitCount;
	/**
	 * Created on the main thread, so runnables posted from timer threads run on the UI thread.
	 */
	Handler hd = new Handler();

	/** 生命周期 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_ad);
		/** 获取查询参数 */
		Intent intent = super.getIntent();
		// 广告图片地址
		imageUrl = intent.getStringExtra("image");
		// 标题
		title = intent.getStringExtra("title");
		// 链接地址
		url = intent.getStringExtra("webLink");

		txtCount = (TextView) findViewById(R.id.txtCount);
		imgAd = (RecyclableImageView) findViewById(R.id.imgAd);
		imgAd.setOnClickListener(new imageClick(title, url));
		imgAd.setScaleType(ImageView.ScaleType.FIT_XY);
		starProgressDialog();
		ImageLoaderUtils.loadImageWithErrorImage(imageUrl,imgAd,R.drawable.placeholder,new Callback() {
			@Override
			public void onSuccess() {
				closeProgressDialog();
				init();
			}
			@Override
			public void onError() {
				closeProgressDialog();
				init();
			}
		});
		RemoteLog.addLog("查看自动登录广告主页");
	}

	private void starProgressDialog() {
		// Creates a new dialog only when none exists or the current one is not showing.
		if (null == progressDialog || !progressDialog.isShowing()) {
			progressDialog = LoadingDialog.create(this);
			progressDialog.show();
			progressDialog.setCancelable(false);
		}
	}

	/** 关闭进度条 */
	final void closeProgressDialog() {
		// Nulling the field lets starProgressDialog create a new dialog next time.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so none fire once the activity is destroyed.
		cancelTimer();
	}

	/**
	 * 关闭计时器
	 */
	final void cancelTimer() {
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 点击广告图片，打开活动详情网页
	 */
	public class imageClick implements View.OnClickListener {
		String strTitle = "";
		String strWebLink = "";

		public imageClick(String title, String webLink) {
			this.strTitle = title;
			this.strWebLink = webLink;
		}

		/**
		 * Cancels the countdown first so the timer cannot also open the main tabs after this
		 * screen moves to the web page.
		 */
		@Override
		public void onClick(View v) {
			// 结束计时器
			cancelTimer();
			// 跳转网页
			Intent it = new Intent(SplashAdActivity.this, WebPageActivity.class);
			it.putExtra("fromPage", "start");
			it.putExtra("log", "查看启动页活动详情"); // 日志
			it.putExtra("webLink", this.strWebLink); // 连接
			it.putExtra("title", this.strTitle); // 标题
			startActivity(it);
			finish();
		}
	}

	/******************** 初始化 ********************/
	/** 初始化界面 */
	final void init() {
		txtCount.setVisibility(View.VISIBLE);
		intSendWaitCount = AppConfig.longTimeout / 1000;
		txtCount.setText(String.valueOf(intSendWaitCount));
		timer = new Timer();
		// The first tick comes after 100 ms and then one every 1000 ms, on the Timer's own thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				setWait();

			}
		}, 100, 1000);
	}

	/** 定时器 */
	final void setWait() {
		// 启动线程
		new Thread(new Runnable() {

			@Override
			public void run() {

				hd.post(new Runnable() {
					@Override
					public void run() {
						// Shows the current value and then decrements it, so a start of 3 displays
						// 3, 2, 1, and the tick that shows 1 opens the main tabs.
						String sec = String.valueOf(intSendWaitCount--);
						txtCount.setText(sec);
						if (intSendWaitCount == 0) {
							// 结束计时器
							cancelTimer();
							// 跳转 首页
							goToMain();
						}
					}
				});
			}
		}).start();
	}

	/** 跳转到首页 */
	final void goToMain() {
		Intent it = new Intent(this, MainTabActivity.class);
		startActivity(it);
		finish();
	}
}
