/*
 * Item click listener for the city list that opens UserDetailActivity for a tapped row.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RankCityItemClickListener implements AdapterView.OnItemClickListener {

	final RankListNewActivity activity;

	RankCityItemClickListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is ignored. Row n reads rankListCity element n + 1; for example, row 3 passes
		// element 4's userId.
		if (position != 0) {
			Intent intent = new Intent(activity, UserDetailActivity.class);
			intent.putExtra("userId", activity.rankListCity.get(position + 1).getUserId());
			activity.startActivity(intent);
		}
	}
}
