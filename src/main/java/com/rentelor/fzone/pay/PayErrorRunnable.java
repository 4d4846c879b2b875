/*
 * Main-thread error report for an Alipay payment. Status "6001" is reported as a cancellation and
 * any other status as a failure; both pass the result's memo to the callback.
 */
package com.rentelor.fzone.pay;

import android.text.TextUtils;

import com.rentelor.fzone.entity.AliPayResult;

class PayErrorRunnable implements Runnable{
    final AliPayRunnable task;
    final AliPayResult result;

    PayErrorRunnable(AliPayRunnable task, AliPayResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if( TextUtils.equals(result.getResultStatus(),"6001") ){
            task.callback.onError("取消支付",new RuntimeException("支付取消"),result.getMemo());
        } else {
            task.callback.onError("支付失败",new RuntimeException("支付失败"),result.getMemo());
        }
    }
}
