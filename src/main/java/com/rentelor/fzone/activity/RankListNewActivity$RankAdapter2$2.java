/*
 * Click listener that opens UserDetailActivity for the second entry (index 1) of the activity's
 * rankListCity, passing that entry's user id as the "userId" extra.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_Rank;

class RankListNewActivity$RankAdapter2$2 implements View.OnClickListener {
    final RankListNewActivity.RankAdapter2 adapter;

    RankListNewActivity$RankAdapter2$2(RankListNewActivity.RankAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        // The lookup happens at click time against the current rankListCity, so fewer than two
        // entries make get(1) throw.
        intent.putExtra("userId", ((View_Rank) this.adapter.activity.rankListCity.get(1)).getUserId());
        this.adapter.activity.startActivity(intent);
    }
}
