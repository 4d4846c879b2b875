/*
 * Fills a CropImgActivity's two button fields and its crop view field by looking up their view ids
 * in the given source, and clears the same three fields on unbind.
 */
package com.rentelor.fzone.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * CropImgActivity 的视图绑定
 *
 * @param <T> 绑定的 CropImgActivity 类型
 */
public class CropImgActivity$$ViewBinder<T extends CropImgActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a missing id fails here with the quoted field name in the
        // error instead of leaving the field null.
        target.btnBack = finder.castView((View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'"), R.id.btnBack, "field 'btnBack'");
        target.btnSave = finder.castView((View) finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'"), R.id.btnSave, "field 'btnSave'");
        target.civImg = finder.castView((View) finder.findRequiredView(source, R.id.id_clipImageLayout, "field 'civImg'"), R.id.id_clipImageLayout, "field 'civImg'");
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.btnSave = null;
        target.civImg = null;
    }

}
