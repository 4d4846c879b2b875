/*
 * Shows an ad page in a WebView, taking the address from the "webLink" extra and enabling
 * JavaScript with a single-column layout. The back label finishes the activity, while hardware
 * Back first walks the page history. HelloWebViewClient keeps followed links inside the same
 * WebView, so that history builds up.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;

public class PointStoreADActivity extends ActivityWrapper {
	private WebView wvDetail;
	private String adId;
	private String webLink;
	private TextView btnBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_ad);
		
		wvDetail = (WebView) findViewById(R.id.wvDetail);
		Intent intent = super.getIntent();
		// adId is only used in the log entry.
		adId = intent.getStringExtra("adId");
		webLink = intent.getStringExtra("webLink");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PointStoreADActivity.this.finish();

			}
		});

		loadData();
		RemoteLog.addLog(String.format("查看积分商城广告链接，广告Id:%s", adId));
	}

	private void loadData() {
		// String.format with %s turns a null extra into the text "null".
		String url = String.format("%s", webLink);
		//先设置支持JavaScript
		wvDetail.getSettings().setJavaScriptEnabled(true);
		//单列布局
		wvDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//设置滚动条
		wvDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wvDetail.loadUrl(url);
	   // 设置WebViewClient对象
		wvDetail.setWebViewClient(new HelloWebViewClient());
	}
	
	
	//返回键：网页可后退时先后退网页
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back steps through the page history first. Every other key, and Back with no history,
		// goes to the parent's key handling.
		if ((keyCoder == KeyEvent.KEYCODE_BACK) && wvDetail.canGoBack()) {
			wvDetail.goBack();
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}
	
	/**
	 * Loads each followed URL into the same view and returns true, so links stay in this activity
	 * and add to the history onKeyDown walks back through.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
}
