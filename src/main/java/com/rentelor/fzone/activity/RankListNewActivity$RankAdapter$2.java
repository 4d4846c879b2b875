/*
 * Click listener that opens UserDetailActivity for the second entry (index 1) of the activity's
 * rankListAll, passing that entry's user id as the "userId" extra.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_Rank;

class RankListNewActivity$RankAdapter$2 implements View.OnClickListener {
    final RankListNewActivity.RankAdapter adapter;

    RankListNewActivity$RankAdapter$2(RankListNewActivity.RankAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        // The list is read when clicked, not when bound, so with fewer than two entries get(1)
        // throws.
        intent.putExtra("userId", ((View_Rank) this.adapter.activity.rankListAll.get(1)).getUserId());
        this.adapter.activity.startActivity(intent);
    }
}
