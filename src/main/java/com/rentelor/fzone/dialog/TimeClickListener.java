/*
 * Makes the tapped time button the only selected one and records its ReserveTime in the dialog,
 * where the OK button later reads it.
 */
package com.rentelor.fzone.dialog;

import android.view.View;
import android.widget.Button;

import com.rentelor.fzone.entity.ReserveTime;

class TimeClickListener implements View.OnClickListener{
    final ReserveTimeDialog dialog;
    final ReserveTime time;

    TimeClickListener(ReserveTimeDialog dialog,ReserveTime time){
        this.dialog=dialog;
        this.time = time;
    }

    @Override
    public void onClick(View v) {
        for(Button b: dialog.timeButtons){
            b.setSelected(false);
        }
        v.setSelected(true);
        dialog.selectedTime = time;
    }
}
