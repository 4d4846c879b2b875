package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;

class BoolResultListener implements Response.Listener{
    final String url;
    final ResultCallback callback;
    final PaymentService service;

    BoolResultListener(PaymentService paramPaymentService, ResultCallback paramResultCallback, String paramString) {
        this.service = paramPaymentService;
        this.callback = paramResultCallback;
        this.url=paramString;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((String)response);
    }

    public void handleResult(String response){
        if(TextUtils.isEmpty(response)) {
            this.callback.onError(url, new IllegalArgumentException("未支付成功"), "未支付成功");
            return;
        }
        if("true".equals(response.toLowerCase().trim()))
            this.callback.onSucceed(true);
        else
            this.callback.onError(url, new IllegalArgumentException("未支付成功"), "未支付成功");
    }
}
