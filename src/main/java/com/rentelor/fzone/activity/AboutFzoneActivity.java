package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.AppUpdater;
import com.rentelor.fzone.session.AppConfig;

/**
 * 关于发界: the settings hub of the "more" page. Leads to message settings, feedback, recommending
 * the app and the level tips, and checks for a newer version on demand.
 */
public class AboutFzoneActivity extends ActivityWrapper {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_fzone);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.rlMsgSetup).setOnClickListener(this);
		findViewById(R.id.rlSuggest).setOnClickListener(this);
		findViewById(R.id.rlRecommend).setOnClickListener(this);
		findViewById(R.id.rlLevelTip).setOnClickListener(this);
		findViewById(R.id.rlCheckUpdate).setOnClickListener(this);
		((TextView) findViewById(R.id.txtVersion)).setText("V" + AppConfig.appVersion);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.rlMsgSetup:
			startActivity(new Intent(this, SetupActivity.class));
			break;
		case R.id.rlSuggest:
			startActivity(new Intent(this, SuggestActivity.class));
			break;
		case R.id.rlRecommend:
			startActivity(new Intent(this, RecommendActivity.class));
			break;
		case R.id.rlLevelTip:
			startActivity(new Intent(this, LevelTipActivity.class));
			break;
		case R.id.rlCheckUpdate:
			// true: also tells the user when this is already the latest version
			new AppUpdater(this).checkVersion(true);
			break;
		}
	}
}
