/*
 * Popup dismiss listener that hides layoutDialogBackGround, undoing the visibility that
 * ShowBackgroundRunnable sets.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final RankListNewActivity activity;

	PopupDismissListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.layoutDialogBackGround.setVisibility(View.GONE);
	}
}
