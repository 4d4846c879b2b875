/*
 * Click listener for the first ranked entry. Through the adapter's activity field, it opens
 * UserDetailActivity with the userId of rankListAll element 0.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

class RankAdapterFirstItemClickListener implements View.OnClickListener {

	final RankListNewActivity.RankAdapter parent;

	RankAdapterFirstItemClickListener(RankListNewActivity.RankAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.activity, UserDetailActivity.class);
		intent.putExtra("userId", parent.activity.rankListAll.get(0).getUserId());
		parent.activity.startActivity(intent);
	}
}
