/*
 * Stores the loaded work-feature JSON on the share-good fragment, using an empty list when the
 * text is empty. It then calls the fragment's loadData, so the features are always set before that
 * load starts.
 */
package com.rentelor.fzone.fragment;

import com.alibaba.fastjson.JSON;
import com.loader.text.TextLoadCallback;
import com.rentelor.fzone.entity.F_WorkFeature;

import java.util.ArrayList;

class FeatureTextLoadCallback implements TextLoadCallback {
    final NewShareGoodFragment fragment;

    FeatureTextLoadCallback(NewShareGoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void textLoaded(String text) {
        if(!text.equals("")) {
            fragment.workFeatures = JSON.parseArray(text, F_WorkFeature.class);
        } else {
            fragment.workFeatures = new ArrayList<F_WorkFeature>();
        }
        fragment.loadData();
    }
}
