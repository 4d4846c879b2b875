/*
 * Connects the views of the weekly top-stylist ranking screen to the activity's fields, and
 * disconnects them again. bind looks up each required view by its layout id in source, casts it to
 * the field's type and stores it on target. It also registers the share click on the title's
 * right-hand text. unbind nulls every field that bind set, so the activity no longer holds views
 * it no longer shows.
 */
package com.rentelor.fzone.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PulltoRefershListenerScrollView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.view.listview.MyListView;

/**
 * 本周最红发型师
 */
public class RankListRedUserActivity$$ViewBinder<T extends RankListRedUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The title's right-hand text is looked up once and serves two purposes, which is why its
        // description names both the field and the click method.
        view = finder.findRequiredView(source, R.id.tv_titleRight, "field 'tvTitleRight' and method 'onShareClick'");
        target.tvTitleRight = finder.castView(view, R.id.tv_titleRight, "field 'tvTitleRight'");
        // A debouncing listener is used, so rapid repeated taps reach onShareClick only once per
        // debounce window rather than opening the share popup several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        // Each of the remaining lookups is required, so a layout that lacks one of these ids fails
        // here during binding rather than later with a null field.
        target.fancyCoverFlow = finder.castView((View) finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'fancyCoverFlow'"), R.id.fancyCoverFlow, "field 'fancyCoverFlow'");
        target.listView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.pullToRefreshScrollView = finder.castView((View) finder.findRequiredView(source, R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'"), R.id.pullToRefreshScrollView, "field 'pullToRefreshScrollView'");
        target.layoutRankList = finder.castView((View) finder.findRequiredView(source, R.id.layout_rankList, "field 'layoutRankList'"), R.id.layout_rankList, "field 'layoutRankList'");
        target.tvMyRank = finder.castView((View) finder.findRequiredView(source, R.id.tv_myRank, "field 'tvMyRank'"), R.id.tv_myRank, "field 'tvMyRank'");
        target.layout_myRankList = finder.castView((View) finder.findRequiredView(source, R.id.layout_myRankList, "field 'layout_myRankList'"), R.id.layout_myRankList, "field 'layout_myRankList'");
        target.layoutDialogBackGround = finder.castView((View) finder.findRequiredView(source, R.id.layout_dialogBackGround, "field 'layoutDialogBackGround'"), R.id.layout_dialogBackGround, "field 'layoutDialogBackGround'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same eight fields that bind assigned; the two lists must be kept in step
        // whenever a view binding is added or removed.
        target.tvTitleRight = null;
        target.fancyCoverFlow = null;
        target.listView = null;
        target.pullToRefreshScrollView = null;
        target.layoutRankList = null;
        target.tvMyRank = null;
        target.layout_myRankList = null;
        target.layoutDialogBackGround = null;
    }
}
