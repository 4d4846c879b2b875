/*
 * Moves the reservation dialog's date forward one day, reloads that day's times and shows the new
 * date with its weekday.
 */
package com.rentelor.fzone.dialog;

import android.view.View;

class AddDayClickListener implements View.OnClickListener{
    final ReserveTimeDialog dialog;

    AddDayClickListener(ReserveTimeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.date = dialog.shiftDate(dialog.date, 1);
        dialog.loadTimes(dialog.date);
        dialog.selectedTimeText.setText(dialog.date + "(" + dialog.formatDate(dialog.date) + ")");
    }
}
