/*
 * Shows a fixed description screen from the mypointdesc layout; tapping the imgBack text view
 * closes it by finishing the activity.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class MyPointDescActivity extends ActivityWrapper {
	private TextView imgBack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypointdesc);
		
		imgBack=(TextView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
