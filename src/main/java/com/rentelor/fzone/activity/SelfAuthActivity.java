/*
 * Shows the self-certification screen. On create, it checks whether the current user is already
 * certified; if so it hides the certify button and shows a toast, otherwise it leaves the button
 * visible. Tapping that button opens AuthSelectCustActivity and closes this screen; the back
 * button only closes it.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.loader.TextLoader;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

public class SelfAuthActivity extends ActivityWrapper {
	TextView imgAuth;
	private TextView imgBack;
	private String strCustId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selfauth);
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgAuth = (TextView) findViewById(R.id.imgAuth);

		certifiValidate();

		imgAuth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelfAuthActivity.this,
						AuthSelectCustActivity.class);
				startActivity(intent);
				finish();
			}
		});

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * A non-empty custId counts as certified without a request; only an empty or null custId asks
	 * the auth endpoint about this user id.
	 */
	private void certifiValidate() {
		strCustId = StringUtils.emptyIfNull(AppConfig.currentUser.custId);
		if (strCustId.equals("")) {
			TextLoader
					.load(this,
							String.format("http://%s%s/%d",
									"api.example:22009/AppService", "/auth",
									AppConfig.currentUser.userId))
					.setCallback(new TextLoader.TextLoadCallback() {
						@Override
						public void textLoaded(String object) {
							// Boolean.valueOf is true only for the text true in any letter case,
							// so null or any other response leaves the button visible.
							if (Boolean.valueOf(object)) {
								// INVISIBLE hides the button but keeps its space in the layout.
								imgAuth.setVisibility(View.INVISIBLE);
								ToastUtils.showShortToast("您已认证成功",
										SelfAuthActivity.this);
							} else {
								imgAuth.setVisibility(View.VISIBLE);
							}
						}
					});
		} else {
			imgAuth.setVisibility(View.INVISIBLE);
			ToastUtils.showShortToast("您已认证成功", SelfAuthActivity.this);
		}
	}
}
