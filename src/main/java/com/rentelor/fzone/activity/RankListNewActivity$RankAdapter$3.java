/*
 * Click listener that opens UserDetailActivity for the third entry (index 2) of the activity's
 * rankListAll, passing that entry's user id as the "userId" extra.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_Rank;

class RankListNewActivity$RankAdapter$3 implements View.OnClickListener {
    final RankListNewActivity.RankAdapter adapter;

    RankListNewActivity$RankAdapter$3(RankListNewActivity.RankAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        // The list is read when clicked, not when bound, so with fewer than three entries get(2)
        // throws.
        intent.putExtra("userId", ((View_Rank) this.adapter.activity.rankListAll.get(2)).getUserId());
        this.adapter.activity.startActivity(intent);
    }
}
