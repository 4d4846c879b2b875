/*
 * Shows the current user's total points, the points earned today and today's itemised point list,
 * plus an optional link to a points explanation page. onCreate fixes today's date once, then
 * connects the link, starts two TextLoader requests for the two totals, and starts a worker thread
 * for the list. The worker fetches and parses JSON and posts the list to myHandler. myHandler
 * swaps pointList on the UI thread and refreshes PointAdapter, and a failure posts message 2,
 * which shows a toast instead.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.textloader.TextLoader;
import com.textloader.TextLoader.TextLoadCallback;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Point;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyPointActivity extends ActivityWrapper {
	private TextView imgBack;
	private TextView imgJF;
	private ListView pointListView;
	/**
	 * Starts empty, so the list shows no rows until message 1 arrives. The adapter reads this
	 * field, and only handleMessage replaces it.
	 */
	private List<F_Point> pointList = new ArrayList<F_Point>();
	/**
	 * Formatted as yyyy-MM-dd and computed once. The today total and the today list both query
	 * this same date, so a screen left open past midnight keeps asking for the earlier day.
	 */
	private String strToday;
	private SimpleDateFormat sdfCurrent;
	TextView txtthePoint;
	TextView txttheTodayPoint;
	PointAdapter pAdapater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypoint);
		
		txtthePoint = (TextView) findViewById(R.id.txtthePoint);
		txttheTodayPoint = (TextView) findViewById(R.id.txttheTodayPoint);
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}});
		
		imgJF = (TextView) findViewById(R.id.imgJF);
		pointListView = (ListView) findViewById(R.id.pointListView);
		pAdapater = new PointAdapter(this);
		pointListView.setAdapter(pAdapater);
		//+ ====================== 获取当前日期 ===========================//
		sdfCurrent = new SimpleDateFormat("yyyy-MM-dd");
		// Must be set before showMyPoint and showPointList run, because both embed it in their
		// URLs.
		strToday = sdfCurrent.format(new Date());
		getPoint();
		showMyPoint();
		showPointList();
		RemoteLog.addLog("查看我的积分");
	}
	
	/**
	 * Looks up the explanation link by key. A null or empty link leaves imgJF with no click
	 * listener, and any other value makes a tap open WebPageActivity through pointClick.
	 */
	private void getPoint(){
		String strWebLink = StaticUrlLookup.getUrlByKey("pointInfo");
		if (StringUtils.emptyIfNull(strWebLink).equals("")) {
			imgJF.setOnClickListener(null);
		}
		else {
			imgJF.setOnClickListener(new pointClick(strWebLink));
		}		
	}
	
	private void showMyPoint(){
		// The total takes only userId, while the today total also passes date=strToday.
		String tvMyPointUrl = String.format("http://%s%s?userId=%d",
				"api.example:22009/F-ZoneService", "/user/point",
				AppConfig.currentUser.userId);
		String tvTodayPointUrl = String.format("http://%s%s?userId=%d&date=%s",
				"api.example:22009/F-ZoneService",
				"/point/dayPoint", AppConfig.currentUser.userId,
				strToday);
		try{
			TextLoader.with(this, tvMyPointUrl).load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					// Any reply that is not a plain integer fails here, inside the callback and
					// outside this method's try block.
					int intValue = Integer.parseInt(pText);					
					txtthePoint.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, tvTodayPointUrl).load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					txttheTodayPoint.setText(String.valueOf(intValue));

				}
			});
		}catch (Exception e){
			Log.e("MyPointActivity", "获取我的积分或今日得分信息错误", e);
		}
	}
	private void showPointList(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMyPoint();
			}
		}).start();
	}
	
	/**
	 * Created with the activity, so it runs on the UI thread. Message 1 carries the parsed list in
	 * obj, and message 2 reports a load failure.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:				
					// A null list keeps the previous rows, but the adapter is still notified.
					if (msg.obj != null) {
						pointList = (List<F_Point>) msg.obj;
					}
					pAdapater.notifyDataSetChanged();
					break;
				case 2:
					//加载错误
					Toast.makeText(
							getApplicationContext(),
							"加载数据失败，请稍后再试",
							Toast.LENGTH_SHORT).show();

					break;
				}
			}
	};
	
	/**
	 * Posts a message that carries only a code, with no obj, and is used for the failure case.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Runs on the worker thread from showPointList, so the blocking HttpUtil.get call stays off
	 * the UI. The parsed list goes with message 1, which replaces pointList on the UI thread.
	 */
	final void getMyPoint(){
		String strUrl = String.format("http://%s%s?userId=%d&date=%s",
				"api.example:22009/F-ZoneService", "/point/dayPointList",
				AppConfig.currentUser.userId,strToday);
		try{
			String strPostResult = HttpUtil.get(strUrl);
			// The result is handed to the handler unchanged, so a null parse result reaches the
			// null check in handleMessage.
			List<F_Point> result = JSON.parseArray(strPostResult,F_Point.class);
			myHandler.obtainMessage(1, result).sendToTarget();

		}catch (Exception e){
			sendMsg(2);
			Log.e("MyPointActivity", "今日得分列表加载列表错误", e);
		}
	}
	
	class PointAdapter extends BaseAdapter {
		private Context mContext;
		public PointAdapter(Context context) {
			mContext = context;
		}

	
		@Override
		public int getCount() {		
			// Reads the field on every call, so notifyDataSetChanged picks up the list that
			// handleMessage swapped in.
			return pointList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return pointList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache;

			// A new row is inflated and its two text views are cached, while a recycled row takes
			// its cache back from the tag. The tag is set for both paths further down.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.mypoint_item, null);
				viewCache = new View_Cache();
				viewCache.txtPoint = (TextView)convertView.findViewById(R.id.txtPoint);
				viewCache.txtPointDesc = (TextView)convertView.findViewById(R.id.txtPointDesc);
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}
			
			// With an empty list nothing is bound, and the row keeps whatever text it already had.
			if (pointList.size()>0) {
				F_Point opr = pointList.get(position);
			
				if (null != opr) {
					viewCache.txtPointDesc.setText(opr.getPointDesc());
					viewCache.txtPoint.setText(String.valueOf(opr.getPoint()));
				}
			}
			convertView.setTag(viewCache);

			return convertView;
		}

		
		private class View_Cache {
			public TextView txtPoint;
			public TextView txtPointDesc;		
		}
	}
	
	/**
	 * Opens WebPageActivity with the stored link, a fixed title, a log text and goBack set to
	 * true.
	 */
	public class pointClick implements OnClickListener
	{
		String strWebLink = "";

		public pointClick(String webLink) {
			strWebLink = webLink;
		}

		@Override
		public void onClick(View v)
		{
			Intent pointIntent = new Intent(MyPointActivity.this,
					WebPageActivity.class);
			pointIntent.putExtra("fromPage", "");
			pointIntent
					.putExtra("webLink", strWebLink);
			pointIntent.putExtra("title", "积分说明");
			pointIntent.putExtra("log", "查看积分说明");
			pointIntent.putExtra("goBack", true);
			startActivity(pointIntent);
		}
	}
	
}
