/*
 * Click listener that builds the RankListDialog on the first tap and stores it on the activity.
 * Later taps reuse and reshow the same dialog.
 */
package com.rentelor.fzone.activity;

import android.view.View;

import com.rentelor.fzone.dialog.RankListDialog;

class RankDialogClickListener implements View.OnClickListener {

	final RankListNewActivity activity;

	RankDialogClickListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.rankListDialog == null) {
			activity.rankListDialog = new RankListDialog(activity);
		}
		
		activity.rankListDialog.show();
	}
}
