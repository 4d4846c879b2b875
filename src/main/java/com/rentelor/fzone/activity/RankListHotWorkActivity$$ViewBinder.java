/*
 * Wires RankListHotWorkActivity's view fields to its layout for ButterKnife. bind looks up each
 * required id in source, casts it to the field's type and stores it on target, and adds a click
 * handler on the title-right text that calls onShareClick. unbind sets the same six fields back to
 * null so the activity stops holding the views.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.view.gridview.MyGridView;

public class RankListHotWorkActivity$$ViewBinder<T extends RankListHotWorkActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails the same way if the view is not the field's type, so a layout change shows up
    // at bind time.
    view = (View) finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
    target.fancyCoverFlow = (FancyCoverFlow) finder.castView(view, R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
    view = (View) finder.findRequiredView(source, R.id.tv_titleRight, "field 'tvTitleRight' and method 'onShareClick'");
    target.tvTitleRight = (TextView) finder.castView(view, R.id.tv_titleRight, "field 'tvTitleRight'");
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap runs onShareClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onShareClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = (MyGridView) finder.castView(view, R.id.gridView, "field 'gridView'");
    view = (View) finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    target.pullToRefreshScrollView = (PullToRefreshScrollView) finder.castView(view, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
    view = (View) finder.findRequiredView(source, R.id.layout_dialogBackGround, "field 'layoutDialogBackGround'");
    target.layoutDialogBackGround = (LinearLayout) finder.castView(view, R.id.layout_dialogBackGround, "field 'layoutDialogBackGround'");
    view = (View) finder.findRequiredView(source, R.id.img_fancyBg, "field 'img_fancyBg'");
    target.img_fancyBg = (ImageView) finder.castView(view, R.id.img_fancyBg, "field 'img_fancyBg'");
  }

  /**
   * Clears exactly the fields bind assigned; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.fancyCoverFlow = null;
    target.tvTitleRight = null;
    target.gridView = null;
    target.pullToRefreshScrollView = null;
    target.layoutDialogBackGround = null;
    target.img_fancyBg = null;
  }
}
