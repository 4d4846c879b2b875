/*
 * Closes the share panel and finishes PublishWorkActivity, with blnFromMyCustomer deciding where
 * control goes next.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.view.View;

class ShareDoneClickListener implements View.OnClickListener {
    final PublishWorkActivity activity;

    ShareDoneClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.llShare.setVisibility(View.GONE);
        Intent intent = new Intent();
        // If the flag is false, MyWorkListActivity is started before finishing. Otherwise the
        // caller gets result code 2000 with an empty intent.
        if (!activity.blnFromMyCustomer) {
            intent.setClass(activity, MyWorkListActivity.class);
            activity.startActivity(intent);
        } else {
            activity.setResult(2000, intent);
        }
        activity.finish();
    }
}
