/*
 * Shows the current user's counts in three weekly rankings (points, work popularity and work
 * score), each at rank 1, 2 and 3, as a 3×3 grid of text views. showRank builds one base URL per
 * ranking with the user id and an open rankNo parameter. It then appends 1, 2 or 3 and starts nine
 * separate TextLoader requests. Each callback parses its reply as an integer and writes it into
 * exactly one view.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.textloader.TextLoader;
import com.textloader.TextLoader.TextLoadCallback;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;

public class MyHonorActivity extends ActivityWrapper {
	/**
	 * Each group of three fields holds ranks 1, 2 and 3 of one ranking. Only the matching
	 * TextLoader callback in showRank writes to these fields.
	 */
	TextView tvUserPointFirst;
	TextView tvUserPointSecord;
	TextView tvUserPointThird;
	
	TextView tvWorkPopFirst;
	TextView tvWorkPopSecord;
	TextView tvWorkPopThird;
	
	TextView tvWorkPointFirst;
	TextView tvWorkPointSecord;
	TextView tvWorkPointThird;
	
	private TextView imgBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhonor);
	
		tvUserPointFirst = (TextView) findViewById(R.id.txtUserPointFirstPoint);
		tvUserPointSecord = (TextView) findViewById(R.id.txtUserPointSecordPoint);
		tvUserPointThird = (TextView) findViewById(R.id.txtUserPointThirdPoint);
		tvWorkPopFirst = (TextView) findViewById(R.id.txtWorksPopFirstPoint);
		tvWorkPopSecord = (TextView) findViewById(R.id.txtWorksPopSecordPoint);
		tvWorkPopThird = (TextView) findViewById(R.id.txtWorksPopThirdPoint);
		tvWorkPointFirst = (TextView) findViewById(R.id.txtWorksPointFirstPoint);
		tvWorkPointSecord = (TextView) findViewById(R.id.txtWorksPointSecordPoint);
		tvWorkPointThird = (TextView) findViewById(R.id.txtWorksPointThirdPoint);
		
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}});
		// Runs after every view is looked up, because the callbacks write into those fields.
		showRank();
		RemoteLog.addLog("查看我的荣誉");
	}

	private void showRank(){
		// Each base URL ends with an empty rankNo= so that the rank digit can be appended. For
		// example, appending "2" gives ...rankNo=2. AppConfig.currentUser must already be set,
		// because its userId is read here.
		String strUserPointUrl = String.format("http://%s%s?userId=%d&rankNo=",
				"api.example:22009/F-ZoneService",
				"/rank/getPointWeekRankCount",
				AppConfig.currentUser.userId);

		String strWorkPopUrl = String.format("http://%s%s?userId=%d&rankNo=",
				"api.example:22009/F-ZoneService",
				"/rank/getWorkPopularWeekRankCount",
				AppConfig.currentUser.userId);

		String strWorkScoreUrl = String.format("http://%s%s?userId=%d&rankNo=",
				"api.example:22009/F-ZoneService",
				"/rank/getWorkScoreWeekRankCount",
				AppConfig.currentUser.userId);
		// Only exceptions thrown while starting the requests reach this catch. It logs them, and
		// any views not yet filled keep their layout text.
		try{
			TextLoader.with(this, strUserPointUrl + "1").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					// Parsing and then reformatting shows the integer form of the reply, so "007"
					// is displayed as "7".
					int intValue = Integer.parseInt(pText);					
					tvUserPointFirst.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, strUserPointUrl + "2").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvUserPointSecord.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, strUserPointUrl+ "3").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvUserPointThird.setText(String.valueOf(intValue));

				}
			});
			
			
			// These three requests repeat the pattern above for the work-popularity ranking, at
			// ranks 1 to 3.
			TextLoader.with(this, strWorkPopUrl + "1").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPopFirst.setText(String.valueOf(intValue));
				}
			});
			
			TextLoader.with(this, strWorkPopUrl + "2").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPopSecord.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, strWorkPopUrl+ "3").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPopThird.setText(String.valueOf(intValue));

				}
			});
			
			// These three requests repeat the pattern for the work-score ranking, at ranks 1 to 3.
			TextLoader.with(this, strWorkScoreUrl + "1").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPointFirst.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, strWorkScoreUrl + "2").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPointSecord.setText(String.valueOf(intValue));

				}
			});
			
			TextLoader.with(this, strWorkScoreUrl+ "3").load(new TextLoadCallback() {				
				@Override
				public void textLoaded(String pText) {
					int intValue = Integer.parseInt(pText);					
					tvWorkPointThird.setText(String.valueOf(intValue));

				}
			});
					
			
		}catch (Exception e){
			Log.e("MyHonorActivity", "获取我的荣誉信息错误", e);
		}
	}
	
}
