/*
 * Toggles the activity's blnStylistChoose flag on each click and swaps imgStylistChoose between
 * the on and off checkbox drawables to match.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class StylistChooseClickListener implements View.OnClickListener {
    final PublishWorkActivity activity;

    StylistChooseClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped before the image is chosen, so the drawable always shows the new
        // state.
        activity.blnStylistChoose = !activity.blnStylistChoose;
        if (activity.blnStylistChoose) {
            activity.imgStylistChoose.setImageResource(R.drawable.cb_glossy_on);
        } else {
            activity.imgStylistChoose.setImageResource(R.drawable.cb_glossy_off);
        }
    }
}
