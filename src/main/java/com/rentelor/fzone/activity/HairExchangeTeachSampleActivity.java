/*
 * Builds a screen from the hairexchange_class_info layout. The back button closes it, and onCreate
 * looks up eight numbered row layouts and sixteen image views and keeps them in fields.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class HairExchangeTeachSampleActivity extends ActivityWrapper {
	/**
	 * The imgTech and imgTechSel fields share the suffixes 01 to 08 with the llTech rows, and each
	 * field is looked up by the id of the same name.
	 */
	private ImageView imgTech01;
	private ImageView imgTech02;
	private ImageView imgTech03;
	private ImageView imgTech04;
	private ImageView imgTech05;
	private ImageView imgTech06;
	private ImageView imgTech07;
	private ImageView imgTech08;
	private ImageView imgTechSel01;
	private ImageView imgTechSel02;
	private ImageView imgTechSel03;
	private ImageView imgTechSel04;
	private ImageView imgTechSel05;
	private ImageView imgTechSel06;
	private ImageView imgTechSel07;
	private ImageView imgTechSel08;
	private TextView btnBack;
	private TextView btnNext;

	private LinearLayout llTech01;
	private LinearLayout llTech02;
	private LinearLayout llTech03;
	private LinearLayout llTech04;
	private LinearLayout llTech05;
	private LinearLayout llTech06;
	private LinearLayout llTech07;
	private LinearLayout llTech08;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id looked up below must exist in this layout: findViewById returns null for an id
		// it cannot find, and the cast keeps that null in the field.
		setContentView(R.layout.hairexchange_class_info);

		btnBack = (TextView) findViewById(R.id.btnBack);
		// Finishing pops this activity and returns to whichever screen started it; no result is
		// set.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HairExchangeTeachSampleActivity.this.finish();
			}
		});

		btnNext = (TextView) findViewById(R.id.btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// These lookups have to run after setContentView, because findViewById searches the view
		// tree that call inflates.
		llTech01 = (LinearLayout) findViewById(R.id.llTech01);
		llTech02 = (LinearLayout) findViewById(R.id.llTech02);
		llTech03 = (LinearLayout) findViewById(R.id.llTech03);
		llTech04 = (LinearLayout) findViewById(R.id.llTech04);
		llTech05 = (LinearLayout) findViewById(R.id.llTech05);
		llTech06 = (LinearLayout) findViewById(R.id.llTech06);
		llTech07 = (LinearLayout) findViewById(R.id.llTech07);
		llTech08 = (LinearLayout) findViewById(R.id.llTech08);

		// The two ImageView sets are fetched the same way, each by its own id from the same
		// layout.
		imgTech01 = (ImageView) findViewById(R.id.imgTech01);
		imgTech02 = (ImageView) findViewById(R.id.imgTech02);
		imgTech03 = (ImageView) findViewById(R.id.imgTech03);
		imgTech04 = (ImageView) findViewById(R.id.imgTech04);
		imgTech05 = (ImageView) findViewById(R.id.imgTech05);
		imgTech06 = (ImageView) findViewById(R.id.imgTech06);
		imgTech07 = (ImageView) findViewById(R.id.imgTech07);
		imgTech08 = (ImageView) findViewById(R.id.imgTech08);
		imgTechSel01 = (ImageView) findViewById(R.id.imgTechSel01);
		imgTechSel02 = (ImageView) findViewById(R.id.imgTechSel02);
		imgTechSel03 = (ImageView) findViewById(R.id.imgTechSel03);
		imgTechSel04 = (ImageView) findViewById(R.id.imgTechSel04);
		imgTechSel05 = (ImageView) findViewById(R.id.imgTechSel05);
		imgTechSel06 = (ImageView) findViewById(R.id.imgTechSel06);
		imgTechSel07 = (ImageView) findViewById(R.id.imgTechSel07);
		imgTechSel08 = (ImageView) findViewById(R.id.imgTechSel08);
	}
}
