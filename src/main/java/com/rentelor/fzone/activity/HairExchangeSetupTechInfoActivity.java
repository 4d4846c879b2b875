/*
 * Shows the category passed in the "category" extra as the title, and closes the screen from the
 * back button. The create button opens HairExchangeSetupCollegeInfoActivity and hands it group
 * type 2 along with that category.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

/**
 * 发起交流群--选择技术
 */
public class HairExchangeSetupTechInfoActivity extends ActivityWrapper {
	private TextView txtTitle;
	private TextView btnBack;
	private TextView btnCreateTech;
	private LinearLayout llAddTech;

	String strCategory = "";

	Context context;
	private String strContext = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_setup_tech_info);

		context = this;
		strContext = this.getLocalClassName();
		// Read once in onCreate; the title and the create button's extra both use this same value,
		// and without the extra it is null.
		strCategory = super.getIntent().getStringExtra("category");

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HairExchangeSetupTechInfoActivity.this.finish();
			}
		});

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(strCategory);

		llAddTech = (LinearLayout) findViewById(R.id.llAddTech);
		btnCreateTech = (TextView) findViewById(R.id.btnCreateTech);

		btnCreateTech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing right after startActivity takes this screen off the back stack, so
				// backing out of the next step skips it.
				Intent intgroup_type = new Intent();
				intgroup_type.setClass(context, HairExchangeSetupCollegeInfoActivity.class);
				// Passed as an int extra, so the receiver has to read it with an int getter.
				intgroup_type.putExtra("grouptype", 2);
				intgroup_type.putExtra("groupcategory", strCategory);
				HairExchangeSetupTechInfoActivity.this.startActivity(intgroup_type);
				HairExchangeSetupTechInfoActivity.this.finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
