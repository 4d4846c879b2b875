package com.rentelor.fzone.view.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same full-height list as MyListView, under the name the order lists use.
 */
public class autoHeightListView extends MyListView {

    public autoHeightListView(Context context) {
        super(context);
    }

    public autoHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
