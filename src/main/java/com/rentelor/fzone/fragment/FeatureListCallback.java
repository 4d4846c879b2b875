/*
 * Parses loaded text as a JSON array of work features into the host fragment's shared workFeatures
 * list, then binds the hair info for one view holder and work. Empty content replaces the list
 * with a new empty one rather than leaving the previous work's features in place, so the bind
 * never reuses stale features after an empty load.
 */
package com.rentelor.fzone.fragment;

import com.alibaba.fastjson.JSON;
import com.text.loader.TextLoadCallback;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;

import java.util.ArrayList;

class FeatureListCallback implements TextLoadCallback {

    final NewShareNowFragment.WorkAdapter owner;
    final NewShareNowFragment.WorkAdapter.WorkViewHolder item;
    final View_Work work;

    FeatureListCallback(final NewShareNowFragment.WorkAdapter owner, final NewShareNowFragment.WorkAdapter.WorkViewHolder item, final View_Work work) {
        this.owner = owner;
        this.item = item;
        this.work = work;
    }

    @Override
    public void textLoaded(String content) {
        if (!content.equals("")) {
            owner.fragment.workFeatures = JSON.parseArray(content, F_WorkFeature.class);
        } else {
            owner.fragment.workFeatures = new ArrayList<F_WorkFeature>();
        }
        owner.bindHairInfo(this.item, this.work);
    }

}
