/*
 * Share callback that calls shareAction with "moment", the counterpart of ShareFriendCallback's
 * "friend".
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.popup.ShareRankPopupWindow;

class ShareMomentCallback implements ShareRankPopupWindow.ShareCallback{

	final RankListNewActivity activity;

	ShareMomentCallback(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.shareAction("moment");
	}
}
