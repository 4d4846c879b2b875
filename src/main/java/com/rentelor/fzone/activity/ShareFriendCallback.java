/*
 * Share callback that asks the activity to share with the type string "friend".
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.popup.ShareRankPopupWindow;

class ShareFriendCallback implements ShareRankPopupWindow.ShareCallback{

	final RankListNewActivity activity;

	ShareFriendCallback(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call() {
		activity.shareAction("friend");
	}
}
