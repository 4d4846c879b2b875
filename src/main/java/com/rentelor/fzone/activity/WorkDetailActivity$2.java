/*
 * Share click handler: it calls setShare and then showPopwindow, and makes llBackground2 visible
 * half a second later.
 */
package com.rentelor.fzone.activity;

import android.os.Handler;
import android.view.View;

class WorkDetailActivity$2 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$2(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onClick(View view) {
        // new Handler() binds to the calling thread's looper; onClick runs on the UI thread, so
        // the delayed task also runs there, where views may be changed.
        Handler handler = new Handler();
        handler.postDelayed(new WorkDetailActivity$2$1(this), 500L);
        this.activity.setShare();
        this.activity.showPopwindow();
    }
}
