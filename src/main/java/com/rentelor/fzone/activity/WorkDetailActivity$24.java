/*
 * Stores the favourite count parsed from the reply. A non-numeric reply is ignored, which leaves
 * intFavCount as it was; no view is updated either way.
 */
package com.rentelor.fzone.activity;

import com.b.c;

class WorkDetailActivity$24 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$24(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        try {
            this.activity.intFavCount = Integer.parseInt(result);
        } catch (Exception e) {
        }
    }
}
