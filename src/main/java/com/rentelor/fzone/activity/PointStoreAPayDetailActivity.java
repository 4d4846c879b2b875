/*
 * Shows an Alipay order payment page in a WebView for the order number and amount passed in the
 * launching Intent, and sends a remote log entry for it. onCreate reads the extras and wires the
 * back button, then loadData builds the payment URL and keeps all later navigation inside the
 * WebView. The hardware back key steps through the WebView's history before leaving the screen.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;

public class PointStoreAPayDetailActivity extends ActivityWrapper{

	private TextView btnBack;
	private WebView wvDetail;
	private String orderNo;
	private double dbTotalMoney;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_apay_detail);
		wvDetail=(WebView)findViewById(R.id.wvDetail);
		Intent intent=super.getIntent();
		orderNo=intent.getStringExtra("orderNo");
		// If the "totalMoney" extra is missing, the field's default of 0.0 is kept.
		dbTotalMoney=intent.getDoubleExtra("totalMoney",dbTotalMoney);	
		btnBack=(TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The caller receives result code 10000 with an empty Intent when this button
				// closes the screen.
				setResult(10000,intent);
				finish();
				
			}
		});
		loadData();
		//日志
		RemoteLog.addLog(String.format("使用支付宝订单支付 订单号:%s",orderNo));
	}
	private void loadData(){
		String strPort = "";
	    String strIP = "api.example:22009/service";
	    // strPort is empty, so each host and path come straight from strIP; total_fee uses %.2f,
	    // so a total of 12.5 is sent as "12.50".
	    String strURL=String.format("http://%s%s/alipayapi.jsp?out_trade_no=%s&subject=发界积分商城购物&total_fee=%.2f&notify_url=%s%s/fzone_admin/notify_url.jsp&call_back_url=%s%s/fzone_admin/call_back_url.jsp",strIP,strPort,orderNo,dbTotalMoney,strIP,strPort,strIP,strPort);
		wvDetail.getSettings().setJavaScriptEnabled(true);
		wvDetail.loadUrl(strURL);
		// Every link the page follows is loaded into this same WebView, and returning true stops
		// Android from handing it to another app.
		wvDetail.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		    // Back first walks the WebView history; only when there is none does the default key
		    // handling run.
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && wvDetail.canGoBack()) {
		    	wvDetail.goBack();
		    	return true;
		    }
	    return super.onKeyDown(keyCode, event);
	}
	private class HelloWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	        view.loadUrl(url);
	        return true;
	    }
	}
}
