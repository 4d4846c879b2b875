/*
 * Item click listener for the my list. It casts the adapter view's item at the tapped position to
 * View_Rank and opens UserDetailActivity with its userId, with no row skipped or offset.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.entity.View_Rank;

class RankMyItemClickListener implements AdapterView.OnItemClickListener {

	final RankListNewActivity activity;

	RankMyItemClickListener(RankListNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View_Rank item = (View_Rank) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, UserDetailActivity.class);
		intent.putExtra("userId", item.userId);
		activity.startActivity(intent);
	}
}
