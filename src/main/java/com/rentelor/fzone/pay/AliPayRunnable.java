/*
 * Runs the Alipay PayTask off the main thread and posts the outcome to the main looper. There,
 * PaySuccessRunnable or PayErrorRunnable calls the caller's callback.
 */
package com.rentelor.fzone.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.rentelor.fzone.entity.AliPayResult;
import com.rentelor.fzone.service.ResultCallback;

class AliPayRunnable implements Runnable {
    final AliPayOrder owner;
    final String orderInfo;
    final ResultCallback callback;

    AliPayRunnable(AliPayOrder owner, String orderInfo, ResultCallback callback) {
        this.owner = owner;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(owner.activity);

        // 调用支付接口获取支付结果
        final String result = alipay.pay(orderInfo);

        Log.d("WTM","result:"+result);

        AliPayResult aliPayResult = new AliPayResult(result);
        // Only status "9000" takes the success path. Every other status, including an empty one,
        // goes to PayErrorRunnable.
        if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
            //回到主线程通知结果
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PaySuccessRunnable(this));
        } else {
            //回到主线程通知结果
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PayErrorRunnable(this,aliPayResult));
        }
    }
}
