/*
 * Hides the share panel and then calls the activity's sendWXMoment, so the panel is already gone
 * when sending begins.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class ShareMomentClickListener implements View.OnClickListener {
    final PublishWorkActivity activity;

    ShareMomentClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llShare.setVisibility(View.GONE);
        activity.sendWXMoment();
    }
}
