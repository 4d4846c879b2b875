/*
 * Receives the first load of reservation times started by ReserveTimeDialog.show. On success it
 * closes the progress dialog, stores the times and shows the reservation dialog. On error it shows
 * a retry toast and closes the progress dialog, leaving the reservation dialog unshown.
 */
package com.rentelor.fzone.dialog;

import android.app.ProgressDialog;

import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.ReserveTime;
import com.rentelor.fzone.service.ResultCallback;

import java.util.ArrayList;

class ProgressTimesCallback implements ResultCallback{

    final ReserveTimeDialog dialog;
    final ProgressDialog progressDialog;

    ProgressTimesCallback(ReserveTimeDialog dialog,ProgressDialog progressDialog){
        this.dialog = dialog;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSucceed(Object result) {
        @SuppressWarnings("unchecked")
        ArrayList<ReserveTime> times =(ArrayList<ReserveTime>) result;
        handleTimes( times);
    }

    public void handleTimes( ArrayList<ReserveTime> times){
        progressDialog.dismiss();
        dialog.setTimes(times);
        // showWithoutLoading is used so that a null result cannot make show start the load again.
        dialog.showWithoutLoading();
    }

    @Override
    public void onError(String errorCode, Exception ex, String message) {
        ViewInject.toast("网络数据错误,请重试");
        progressDialog.dismiss();
    }
}
