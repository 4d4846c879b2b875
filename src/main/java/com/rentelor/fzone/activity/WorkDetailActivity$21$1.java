/*
 * UI-thread follow-up after a like request succeeds. It switches the like button to its liked
 * look, arms a QXZan click, and bumps the shown count before calling getZanCount.
 */
package com.rentelor.fzone.activity;

import com.rentelor.fzone.service.RemoteLog;

class WorkDetailActivity$21$1 implements Runnable {
    final WorkDetailActivity$21 parent;

    WorkDetailActivity$21$1(WorkDetailActivity$21 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.imgZan
                .setImageResource(R.drawable.btn_zan_uncheck11);
        parent.activity.txtZan.setTextColor(parent.activity.getResources()
                .getColor(R.color.mycustomer_custstat_main2));
        parent.activity.llZan.setOnClickListener(null);
        parent.activity.llZan.setOnClickListener(parent.activity.new zanClick("QXZan"));
        parent.activity.blnSelectZan = true;
        // The pre-increment updates intZanCount before it is formatted and passed, so a count of 7
        // is shown and passed on as 8.
        parent.activity.setDiffText(String.format("赞（%d）", Integer.valueOf(++parent.activity.intZanCount)),
                1, parent.activity.intZanCount, parent.activity.blnSelectZan,
                parent.activity.txtZan);
        RemoteLog.addLog(String.format("对作品点赞 作品Id:%d", Long.valueOf(parent.activity.workId)));
        parent.activity.getZanCount();
    }
}
