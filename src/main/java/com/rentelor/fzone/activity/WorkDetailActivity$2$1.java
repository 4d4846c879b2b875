/*
 * Delayed task posted by WorkDetailActivity$2 that makes llBackground2 visible once the 500 ms
 * delay has passed.
 */
package com.rentelor.fzone.activity;

import android.view.View;

class WorkDetailActivity$2$1 implements Runnable {
    final WorkDetailActivity$2 parent;

    WorkDetailActivity$2$1(WorkDetailActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.activity.llBackground2.setVisibility(View.VISIBLE);
    }
}
