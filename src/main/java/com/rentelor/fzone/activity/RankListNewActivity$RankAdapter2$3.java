/*
 * Click listener that opens UserDetailActivity for the third entry (index 2) of the activity's
 * rankListCity, passing that entry's user id as the "userId" extra.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.entity.View_Rank;

class RankListNewActivity$RankAdapter2$3 implements View.OnClickListener {
    final RankListNewActivity.RankAdapter2 adapter;

    RankListNewActivity$RankAdapter2$3(RankListNewActivity.RankAdapter2 adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, UserDetailActivity.class);
        // The lookup happens at click time against the current rankListCity, so fewer than three
        // entries make get(2) throw.
        intent.putExtra("userId", ((View_Rank) this.adapter.activity.rankListCity.get(2)).getUserId());
        this.adapter.activity.startActivity(intent);
    }
}
