/*
 * Applies the favourite state received by textLoaded and then refreshes the favourite count. The
 * text is read with Boolean.valueOf, so only "true" in any case counts as favourited; anything
 * else, including null or an empty string, takes the unfavourited branch.
 */
package com.rentelor.fzone.activity;

import com.b.c;

class WorkDetailActivity$15 implements c.b {
    final WorkDetailActivity activity;

    WorkDetailActivity$15(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void textLoaded(String result) {
        boolean isFav = Boolean.valueOf(result).booleanValue();
        if (!isFav) {
            this.activity.imgFav
                    .setImageResource(R.drawable.btn_collection_uncheck);
            this.activity.txtFav.setTextColor(this.activity.getResources()
                    .getColor(R.color.work_detail_buttom_font_bg));
            // Each branch installs a favClick carrying the opposite action, so the next tap on
            // llFav reverses the current state, and blnSelectFav matches the icon shown.
            this.activity.llFav.setOnClickListener(this.activity.new favClick("Fav"));
            this.activity.blnSelectFav = false;
        } else {
            this.activity.imgFav
                    .setImageResource(R.drawable.btn_collection_select);
            this.activity.txtFav.setTextColor(this.activity.getResources()
                    .getColor(R.color.mycustomer_custstat_main2));
            this.activity.llFav.setOnClickListener(this.activity.new favClick("DelFav"));
            this.activity.blnSelectFav = true;
        }
        // The count refresh runs after either branch.
        this.activity.getFavCount();
    }
}
