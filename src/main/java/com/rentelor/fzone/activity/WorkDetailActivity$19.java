/*
 * Applies the Zan state from the text received by textLoaded. The text is read with
 * Boolean.valueOf, so only "true" in any case counts as liked, and a null or empty reply counts as
 * not liked.
 */
package com.rentelor.fzone.activity;

import com.b.c;

class WorkDetailActivity$19 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$19(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        boolean isZan = Boolean.valueOf(result).booleanValue();
        // The liked branch shows the highlighted icon and colour and arms a QXZan click; the other
        // branch arms Zan, so each tap toggles. blnSelectZan records which branch ran.
        if (isZan) {
            this.activity.imgZan
                    .setImageResource(R.drawable.btn_zan_uncheck11);
            this.activity.txtZan.setTextColor(this.activity.getResources()
                    .getColor(R.color.mycustomer_custstat_main2));
            this.activity.llZan.setOnClickListener(this.activity.new zanClick("QXZan"));
            this.activity.blnSelectZan = true;
        } else {
            this.activity.imgZan
                    .setImageResource(R.drawable.btn_zan_uncheck);
            this.activity.txtZan.setTextColor(this.activity.getResources()
                    .getColor(R.color.work_detail_buttom_font_bg));
            this.activity.llZan.setOnClickListener(this.activity.new zanClick("Zan"));
            this.activity.blnSelectZan = false;
        }
        // getZanCount is called after blnSelectZan is set, in both branches.
        this.activity.getZanCount();
    }
}
