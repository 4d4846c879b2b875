/*
 * UI-thread follow-up after a like is removed. It restores the unliked icon and colour, arms a Zan
 * click so the next tap likes again, clears blnSelectZan, lowers the shown count, logs the action
 * remotely and calls getZanCount.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.service.RemoteLog;

class WorkDetailActivity$22$1 implements Runnable {
    final WorkDetailActivity$22 parent;

    WorkDetailActivity$22$1(WorkDetailActivity$22 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.imgZan
                .setImageResource(R.drawable.btn_zan_uncheck);
        parent.activity.txtZan.setTextColor(parent.activity.getResources()
                .getColor(R.color.work_detail_buttom_font_bg));
        parent.activity.llZan.setOnClickListener(null);
        parent.activity.llZan.setOnClickListener(parent.activity.new zanClick("Zan"));
        parent.activity.blnSelectZan = false;
        // The pre-decrement updates intZanCount before it is used, so a count of 8 is shown and
        // passed on as 7.
        parent.activity.setDiffText(String.format("赞（%d）", Integer.valueOf(--parent.activity.intZanCount)),
                1, parent.activity.intZanCount, parent.activity.blnSelectZan,
                parent.activity.txtZan);
        RemoteLog.addLog(String.format("对作品取消点赞 作品Id:%d", Long.valueOf(parent.activity.workId)));
        parent.activity.getZanCount();
    }
}
