/*
 * Handles a tap on an appointment row's reject control by opening a dialog with a text field for
 * the reason. Confirming with a non-blank reason stores it in the activity's shared strReason,
 * hides the row's action area and divider, and asks the adapter to update the booking with a
 * status of false. A blank reason shows a toast and goes to adapter.keepDialog, and cancel goes to
 * adapter.distoryDialog.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

class RejectClickListener implements View.OnClickListener {

    final MyAppointmentActivity activity;
    final MyAppointmentActivity.MyAppointNoHandleAdapter adapter;
    final MyAppointmentActivity.MyAppointNoHandleAdapter.View_Cache cache;
    final AppointmentDetails book;
    final int position;

    RejectClickListener(final MyAppointmentActivity activity, final MyAppointmentActivity.MyAppointNoHandleAdapter adapter, final MyAppointmentActivity.MyAppointNoHandleAdapter.View_Cache cache, final AppointmentDetails book, final int position) {
        this.activity = activity;
        this.adapter = adapter;
        this.cache = cache;
        this.book = book;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A new field is created on every tap, so each dialog starts empty.
        final EditText text = new EditText(this.activity);
        new AlertDialog.Builder(this.activity).setTitle("请输入拒绝原因")
                .setView(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is trimmed, so a reason made only of spaces counts as empty;
                        // strReason is assigned even in that case.
                        activity.strReason = text.getText().toString().trim();

                        if (!StringUtils.emptyIfNull(activity.strReason).equals("")) {
                            cache.ll03.setVisibility(View.GONE);
                            cache.imgLine2.setVisibility(View.GONE);
                            adapter.updBookStatus(false, book, cache, position);
                        } else {
                            ToastUtils.showShortToast("请先输入拒绝原因", activity);
                            // The booking status is left unchanged here; the dialog is passed to
                            // the adapter instead.
                            adapter.keepDialog(dialog);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.distoryDialog(dialog);
                    }
                })
                .show();
    }
}
