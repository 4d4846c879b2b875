/*
 * Picks a pull-event listener by the declared type of the pull-to-refresh view. Overloads are
 * chosen at compile time, so a list view held in a PullToRefreshBase variable gets the general
 * listener, not the list one.
 */
package com.rentelor.fzone.util;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshUtils {
	/**
	 * Pull listener for ListView.
	 */
	public static void attachPullListener(PullToRefreshListView listView, Context context) {
		listView.setOnPullEventListener(new ListViewPullEventListener(context));
	}
	
	/**
	 * Pull listener for GridView.
	 */
	public static void attachPullListener(PullToRefreshGridView listView, Context context) {
		listView.setOnPullEventListener(new GridViewPullEventListener(context));
	}
	
	/**
	 * Pull listener for any other pull-to-refresh view.
	 */
	public static void attachPullListener(PullToRefreshBase webView, Context context) {
		// The raw PullToRefreshBase type lets any subtype use this overload without a type
		// argument.
		webView.setOnPullEventListener(new PullLabelListener(context));
	}
}
