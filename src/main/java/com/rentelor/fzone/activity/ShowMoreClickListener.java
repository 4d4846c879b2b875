/*
 * Expands the activity's llShowMore section and hides llMoreLabel. Nothing in this listener
 * collapses the section again.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    final PublishWorkActivity activity;

    ShowMoreClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llShowMore.setVisibility(View.VISIBLE);
        activity.llMoreLabel.setVisibility(View.GONE);
    }
}
