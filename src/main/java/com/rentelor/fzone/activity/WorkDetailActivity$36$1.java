/*
 * Runs after a successful follow request: it sets blnAttSelect to true first, so getStep already
 * sees the new flag.
 */
package com.rentelor.fzone.activity;

class WorkDetailActivity$36$1 implements Runnable {
    final WorkDetailActivity$36 followTask;

    WorkDetailActivity$36$1(WorkDetailActivity$36 workDetailActivity$36) {
        this.followTask = workDetailActivity$36;
    }

    public void run() {
        this.followTask.activity.blnAttSelect = true;
        this.followTask.activity.getStep();
    }
}
