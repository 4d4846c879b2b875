/*
 * Parses the like count from the reply and redraws the like label through setDiffText with the
 * current blnSelectZan. A non-numeric or null reply shows 0 but leaves intZanCount at its previous
 * value.
 */
package com.rentelor.fzone.activity;

import com.b.c;

class WorkDetailActivity$23 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$23(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        try {
            this.activity.intZanCount = Integer.parseInt(result);
            this.activity.setDiffText(String.format("赞（%d）", Integer.valueOf(this.activity.intZanCount)),
                    1, this.activity.intZanCount, this.activity.blnSelectZan, this.activity.txtZan);
        } catch (Exception e) {
            this.activity.setDiffText(String.format("赞（%d）", Integer.valueOf(0)), 1, 0,
                    this.activity.blnSelectZan, this.activity.txtZan);
        }
    }
}
