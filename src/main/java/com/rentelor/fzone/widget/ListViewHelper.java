package com.rentelor.fzone.widget;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.util.PullToRefreshUtils;

/**
 * Sets up a pull-to-refresh list the way the app's other lists are (PullToRefreshUtils).
 */
public class ListViewHelper {

    public static void setup(PullToRefreshListView listView, Activity activity) {
        PullToRefreshUtils.attachPullListener(listView, activity);
    }
}
