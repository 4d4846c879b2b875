/*
 * Shows a menu of weekly ranking lists and opens the chosen one. onCreate sets the layout, then
 * finds each of three rows and attaches a click that starts its ranking activity with an explicit
 * intent. It also makes the back text close the screen and logs the visit remotely.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;

/**
 *更多排行页面
 * 实现排行画面的跳转
 */
@SuppressLint("HandlerLeak")
public class RankMainActivity extends ActivityWrapper {

	private RelativeLayout rlhairstylistpopweekrank;
	private RelativeLayout rlhairstylistpointweekrank;
	private RelativeLayout rlhairstylistworksscoreweekpoint;
	private TextView btnBack;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rankmain);
		rlhairstylistpointweekrank = (RelativeLayout)findViewById(R.id.rlhairstylistpointweekrank);		//本周积分排行
		// Each row starts a new activity without extras, so the target screen loads its own data.
		rlhairstylistpointweekrank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RankMainActivity.this, PointWeekListActivity.class);
				startActivity(intent);
			}
		});

		rlhairstylistpopweekrank = (RelativeLayout)findViewById(R.id.rlhairstylistpopweekrank);			//本周最受欢迎的发型师
		rlhairstylistpopweekrank.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RankMainActivity.this, WorksPopWeekListActivity.class);
				startActivity(intent);
			}
		});

		rlhairstylistworksscoreweekpoint = (RelativeLayout)findViewById(R.id.rlhairstylistworksscoreweekpoint);			//本周作品积分排行
		rlhairstylistworksscoreweekpoint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RankMainActivity.this, WorksPointWeekListActivity.class);
				startActivity(intent);
			}
		});
		btnBack = (TextView)findViewById(R.id.btnBack);
		// finish returns to the previous screen; nothing is passed back.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Logged once per creation of the screen, after all listeners are set.
		RemoteLog.addLog("查看更多排行");
	}
}
