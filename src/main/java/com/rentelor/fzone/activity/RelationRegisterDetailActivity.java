/*
 * Shows a details page whose start button opens customer selection, passing on the NoLogin flag
 * this page was launched with; the back button just closes it.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

public class RelationRegisterDetailActivity extends ActivityWrapper {
	private TextView btnBack;
    private TextView btnStart;
    Boolean blnNoLogin;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relationregisterdetail);

		// False when the launching Intent has no NoLogin extra.
		blnNoLogin = super.getIntent().getBooleanExtra("NoLogin", false);
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnStart = (TextView) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RelationRegisterDetailActivity.this, AuthSelectCustActivity.class);
				intent.putExtra("NoLogin", blnNoLogin);
				startActivity(intent);
				// Closing this page means going back from customer selection skips it.
				finish();
			}
		});
	}
}
