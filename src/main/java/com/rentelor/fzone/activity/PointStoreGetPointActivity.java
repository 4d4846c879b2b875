/*
 * Shows a static screen explaining how points are earned: onCreate inflates the layout, makes the
 * back button close the activity, then fills txt15 with a fixed rule text colored by foreground
 * spans.
 */
package com.rentelor.fzone.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class PointStoreGetPointActivity extends ActivityWrapper {

	private TextView txt15;

	private TextView btnBack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_store_get_point);
		// These lookups must come after setContentView, since before it the views do not exist
		// yet.
		txt15 = (TextView) findViewById(R.id.txt15);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// loadTextView writes into txt15, so it must stay after the lookup above.
		loadTextView();
	}

	/**
	 * 加载textview
	 */
	private void loadTextView() {
		int gray = Color.rgb(102, 100, 96);
		int dark = Color.rgb(61, 62, 62);
		ForegroundColorSpan ForegroundColorSpanGray = new ForegroundColorSpan(gray);
		ForegroundColorSpan ForegroundColorSpanGray1 = new ForegroundColorSpan(gray);
		ForegroundColorSpan ForegroundColorSpanDark = new ForegroundColorSpan(dark);
		ForegroundColorSpan ForegroundColorSpanDark1 = new ForegroundColorSpan(dark);
		ForegroundColorSpan ForegroundColorSpanDark2 = new ForegroundColorSpan(dark);
		ForegroundColorSpan ForegroundColorSpanGray2 = new ForegroundColorSpan(gray);
		
		// The text is 63 characters long. Every span below uses hard-coded character offsets, so
		// changing the text means recomputing them, and setSpan throws if an end offset passes the
		// text length.
		SpannableStringBuilder sb = new SpannableStringBuilder("每周对发型师积分周排行、作品人气周排行、作品得分周排行中的前3名将额外奖励第一名20个积分、"
				+ "第二名15个积分、第三名10个积分");
		sb.setSpan(ForegroundColorSpanGray, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(ForegroundColorSpanGray1, 6, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(gray), 27, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(ForegroundColorSpanGray2, 29, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(gray), 32, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Three dark spans cover one rank clause each. For example, "第一名20个积分、" is 9 characters,
		// so 37+9=46, and the last span ends at 63, the end of the text.
		sb.setSpan(ForegroundColorSpanDark, 37, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(ForegroundColorSpanDark1, 46, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(ForegroundColorSpanDark2, 55, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt15.setText(sb);
	}

}
