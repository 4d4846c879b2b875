/*
 * UI-thread follow-up once a favourite is added. It sets the selected icon and colour, arms a
 * DelFav click so the next tap removes the favourite, sets blnSelectFav, and logs locally and
 * remotely. Unlike the like path, it changes no count.
 */
package com.rentelor.fzone.activity;

import android.util.Log;

import com.rentelor.fzone.service.RemoteLog;

class WorkDetailActivity$25$1 implements Runnable {
    final WorkDetailActivity$25 parent;

    WorkDetailActivity$25$1(WorkDetailActivity$25 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.imgFav.setImageResource(R.drawable.btn_collection_select);
        parent.activity.txtFav.setTextColor(parent.activity.getResources()
                .getColor(R.color.mycustomer_custstat_main2));
        parent.activity.llFav.setOnClickListener(null);
        parent.activity.llFav.setOnClickListener(parent.activity.new favClick("DelFav"));
        parent.activity.blnSelectFav = true;
        Log.d("WorkDetailActivity", "收藏作品成功");
        RemoteLog.addLog(String.format("收藏作品Id:%d", Long.valueOf(parent.activity.workId)));
    }
}
