package com.rentelor.fzone.activity;

class WorkDetailActivity$36$1 implements Runnable {
    final WorkDetailActivity$36 this$1;

    WorkDetailActivity$36$1(WorkDetailActivity$36 workDetailActivity$36) {
        this.this$1 = workDetailActivity$36;
    }

    public void run() {
        // Sets the follow flag before getStep runs, so getStep sees the new value.
        this.this$1.activity.blnAttSelect = true;
        this.this$1.activity.getStep();
    }
}
