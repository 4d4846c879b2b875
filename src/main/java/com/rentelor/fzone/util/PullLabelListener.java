/*
 * Sets the pull-to-refresh label texts from string resources each time a pull enters the
 * PULL_TO_REFRESH state, covering the start (header) layouts, the end (footer) layouts and both
 * together. Other states leave the labels as they were.
 */
package com.rentelor.fzone.util;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.rentelor.fzone.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class PullLabelListener implements OnPullEventListener {
    
	final Context context;
	
	PullLabelListener(Context context) {
		this.context = context;
	}
	
    @Override
    public void onPullEvent(PullToRefreshBase refreshView, State state, Mode direction) {
        
        // Labels are reset on every pull that reaches this state, so changes to the string
        // resources show up on the next pull.
        if (state.equals(State.PULL_TO_REFRESH)) {
            
            refreshView.getLoadingLayoutProxy(true, false).setPullLabel(this.context.getString(R.string.pulltorefresh_header_normal));
            refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel(this.context.getString(R.string.pulltorefresh_header_ready));
            
            refreshView.getLoadingLayoutProxy(false, true).setPullLabel(this.context.getString(R.string.pulltorefresh_footer_normal));
            refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel(this.context.getString(R.string.pulltorefresh_footer_ready));

            // getLoadingLayoutProxy(includeStart, includeEnd) with both true sets the refreshing
            // text on header and footer in one call.
            refreshView.getLoadingLayoutProxy(true, true).setRefreshingLabel(this.context.getString(R.string.pulltorefresh_loading));

            // The last-updated label on the start layouts shows the moment this pull began,
            // formatted with the device's default locale and time zone.
            String label = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(this.context.getString(R.string.pulltorefresh_update_time) + label);
        }
    }
}
