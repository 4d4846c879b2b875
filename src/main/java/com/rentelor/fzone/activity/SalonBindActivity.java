package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

/**
 * Store binding of the personal page. A user bound to a store (custId set, as PersonalActivity
 * checks) is first led through unbinding (StoreUnBindValidateActivity); an unbound user picks a
 * store and binds it (StoreBindActivity → StoreBindDetailActivity → StoreUnBindValidateActivity).
 */
public class SalonBindActivity extends ActivityWrapper {
	private static final int UNBIND = 1000;
	private static final int BIND = 2000;

	private boolean blnRebind = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")) {
			Intent intent = new Intent(this, StoreUnBindValidateActivity.class);
			intent.putExtra("bindStore", false);
			startActivityForResult(intent, UNBIND);
		} else {
			bind();
		}
	}

	/** Whether a store is picked once the old binding is gone. */
	protected boolean rebindAfterUnbind() {
		return false;
	}

	private void bind() {
		startActivityForResult(new Intent(this, StoreBindActivity.class), BIND);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// both steps answer 1000 on success
		if (requestCode == UNBIND && resultCode == 1000 && rebindAfterUnbind()) {
			// ActivityWrapper lets the next start through only once this screen has resumed
			blnRebind = true;
			return;
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (blnRebind) {
			blnRebind = false;
			bind();
		}
	}
}
