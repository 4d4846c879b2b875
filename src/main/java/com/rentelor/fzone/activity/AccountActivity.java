/*
 * Account screen flow: onCreate fills in the account name and the masked mobile from the shared
 * current user, and the clicks lead to the two change screens. Only the mobile change is started
 * for a result. When it comes back with 1000, the mobile is shown again from AppConfig.currentUser
 * and 1000 is set as this screen's own result.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

/**
 * 账号与安全: shows the account and its mobile, and leads to changing the mobile
 * (ChangeMobileValidateActivity) or the password (ChangePasswordActivity). A changed mobile is
 * passed on to the caller with result code 1000.
 */
public class AccountActivity extends ActivityWrapper {
	private static final int CHANGE_MOBILE = 1000;

	private TextView txtMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_manage);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.rlChangeMobile).setOnClickListener(this);
		findViewById(R.id.rlChangePwd).setOnClickListener(this);

		TextView txtAccount = (TextView) findViewById(R.id.txtAccount);
		// The user name is preferred. When it is null or empty, the real name is shown instead,
		// and that is itself empty when null.
		String account = StringUtils.emptyIfNull(AppConfig.currentUser.userName);
		txtAccount.setText(account.equals("") ? StringUtils.emptyIfNull(AppConfig.currentUser.realName) : account);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		showMobile();
	}

	private void showMobile() {
		// Reads the mobile from the shared current user on every call, so calling it again after a
		// change shows the new number. The 3 and 4 passed to maskMiddle decide how much of it
		// stays visible.
		txtMobile.setText(StringUtils.maskMiddle(AppConfig.currentUser.mobile, 3, 4));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.rlChangeMobile:
			startActivityForResult(new Intent(this, ChangeMobileValidateActivity.class), CHANGE_MOBILE);
			break;
		case R.id.rlChangePwd:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChangeMobileValidate answers 1000 once the new mobile is confirmed
		if (requestCode == CHANGE_MOBILE && resultCode == 1000) {
			showMobile();
			setResult(1000);
		}
	}
}
