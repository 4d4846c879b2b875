/*
 * UI-thread follow-up once a favourite is removed. It restores the unselected icon and colour,
 * arms a Fav click so the next tap adds it back, clears blnSelectFav, and logs the removal locally
 * and remotely without touching any count.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.rentelor.fzone.service.RemoteLog;

class WorkDetailActivity$26$1 implements Runnable {
    final WorkDetailActivity$26 parent;

    WorkDetailActivity$26$1(WorkDetailActivity$26 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.imgFav
                .setImageResource(R.drawable.btn_collection_uncheck);
        parent.activity.txtFav.setTextColor(parent.activity.getResources()
                .getColor(R.color.work_detail_buttom_font_bg));
        parent.activity.llFav.setOnClickListener(null);
        parent.activity.llFav.setOnClickListener(parent.activity.new favClick("Fav"));
        parent.activity.blnSelectFav = false;
        Log.d("WorkDetailActivity", "删除收藏作品成功");
        RemoteLog.addLog(String.format("删除收藏作品Id:%d", Long.valueOf(parent.activity.workId)));
    }
}
