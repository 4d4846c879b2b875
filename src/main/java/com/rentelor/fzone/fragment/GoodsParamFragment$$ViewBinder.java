/*
 * ButterKnife binder that fills the seven TextView fields of GoodsParamFragment from their layout
 * ids in bind and clears them in unbind.
 */
package com.rentelor.fzone.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

public class GoodsParamFragment$$ViewBinder<T extends GoodsParamFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given field description if the id is absent from the
   * inflated view, so every id listed must exist in the layout; castView then casts the view to
   * the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.tv_effect, "field 'tvEffect'");
    target.tvEffect = finder.castView(view, R.id.tv_effect, "field 'tvEffect'");
    view = finder.findRequiredView(source, R.id.tv_spec, "field 'tvSpec'");
    target.tvSpec = finder.castView(view, R.id.tv_spec, "field 'tvSpec'");
    view = finder.findRequiredView(source, R.id.tv_producingPlace, "field 'tvProducingPlace'");
    target.tvProducingPlace = finder.castView(view, R.id.tv_producingPlace, "field 'tvProducingPlace'");
    view = finder.findRequiredView(source, R.id.tv_guaranteePeriod, "field 'tvGuaranteePeriod'");
    target.tvGuaranteePeriod = finder.castView(view, R.id.tv_guaranteePeriod, "field 'tvGuaranteePeriod'");
    view = finder.findRequiredView(source, R.id.tv_memo, "field 'tvMemo'");
    target.tvMemo = finder.castView(view, R.id.tv_memo, "field 'tvMemo'");
  }

  /**
   * Nulling every field drops the fragment's references to the old view tree, so the fields are
   * null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvBrand = null;
    target.tvEffect = null;
    target.tvSpec = null;
    target.tvProducingPlace = null;
    target.tvGuaranteePeriod = null;
    target.tvMemo = null;
  }
}
