/*
 * Click listener that forwards a tap to the activity's onBackPressed, so the view acts like the
 * back key.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final RankListNewActivity activity;

	BackClickListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.onBackPressed();
	}
}
