/*
 * Runnable that calls the activity's getWorkInfo, getCommentList, chkAttention and saveViewUser in
 * that order, then sendMsg(1), all on whichever thread runs it.
 */
package com.rentelor.fzone.activity;

class WorkDetailActivity$14 implements Runnable {
    final WorkDetailActivity activity;

    WorkDetailActivity$14(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void run() {
        this.activity.getWorkInfo();
        this.activity.getCommentList();
        this.activity.chkAttention();
        this.activity.saveViewUser();
        this.activity.sendMsg(1);
    }
}
