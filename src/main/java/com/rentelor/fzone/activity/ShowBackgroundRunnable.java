/*
 * Runnable that makes layoutDialogBackGround visible; PopupDismissListener hides it again.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class ShowBackgroundRunnable implements Runnable {

	final RankListNewActivity activity;

	ShowBackgroundRunnable(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.layoutDialogBackGround.setVisibility(View.VISIBLE);
	}
}
