/*
 * Click handler that asks for confirmation before a score is submitted; the dialog warns that the
 * score can't be changed afterwards. Only the positive button has a listener, so cancelling just
 * dismisses the dialog.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.view.View;

class WorkDetailActivity$10 implements View.OnClickListener {
    final WorkDetailActivity activity;

    WorkDetailActivity$10(WorkDetailActivity workDetailActivity) {
        this.activity = workDetailActivity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.activity)
                .setTitle("提示").setMessage("确定后将不能修改，确定评分吗？")
                .setPositiveButton("确定", new WorkDetailActivity$10$1(this))
                .setNegativeButton("取消", null).show();
    }
}
