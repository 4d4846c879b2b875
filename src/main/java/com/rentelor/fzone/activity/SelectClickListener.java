/*
 * Opens btnSelect's context menu on a plain click instead of requiring a long press.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
    final PublishWorkActivity activity;

    SelectClickListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.btnSelect.showContextMenu();
    }
}
