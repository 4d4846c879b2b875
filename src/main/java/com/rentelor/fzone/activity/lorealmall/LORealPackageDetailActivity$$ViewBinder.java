/*
 * Binds the two view fields of LORealPackageDetailActivity for ButterKnife. bind looks up imgPic
 * and listview by id as required views and casts them into the target, and unbind clears both
 * fields.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.view.View;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

public class LORealPackageDetailActivity$$ViewBinder<T extends LORealPackageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgPic, "field 'imgPic'");
        target.imgPic = finder.castView(view, R.id.imgPic, "field 'imgPic'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        target.imgPic = null;
        target.listview = null;
    }
}
