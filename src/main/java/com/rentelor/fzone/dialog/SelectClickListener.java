/*
 * Handles the OK button. When a listener was given, it reports the tapped time formatted as
 * yyyy-MM-dd HH:mm, or initialDate if no time was tapped. It then dismisses the dialog if
 * dismissOnSelect is set.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

import com.rentelor.fzone.util.DateUtil;

class SelectClickListener implements View.OnClickListener{
    final ReserveTimeDialog dialog;
    final ReserveTimeDialog.DateSelectListener listener;

    SelectClickListener(ReserveTimeDialog dialog, ReserveTimeDialog.DateSelectListener listener){
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener!=null){
            if(dialog.selectedTime == null){
                listener.onDateSelect(dialog.initialDate);
            }else{
                listener.onDateSelect(DateUtil.format(dialog.selectedTime.getTime(), "yyyy-MM-dd HH:mm"));
            }
        }
        if(dialog.dismissOnSelect){
            dialog.dismiss();
        }
    }
}
