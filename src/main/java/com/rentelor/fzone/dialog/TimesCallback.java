/*
 * Handles reloads after a day change. On success it rebuilds the dialog's time buttons and logs
 * the list; on either outcome it hides the loading dialog. It never stores the times in the
 * dialog's field.
 */
package com.rentelor.fzone.dialog;

import com.rentelor.fzone.entity.ReserveTime;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

class TimesCallback implements ResultCallback{
    final ReserveTimeDialog dialog;

    TimesCallback(ReserveTimeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onSucceed(Object result) {
        handleTimes((ArrayList<ReserveTime>) result);
    }

    public void handleTimes(ArrayList<ReserveTime> times){
        dialog.fillTimeButtons(times);
        Logger.debug(times.toString());
        dialog.hideLoading();
    }

    @Override
    public void onError(String errorCode, Exception ex, String message) {
        dialog.hideLoading();
    }
}
