/*
 * Turns a plain-text payment reply into a callback result: success only when the body reads true,
 * otherwise failure with a fixed payment-failure message.
 */
package com.rentelor.fzone.service;

import android.text.TextUtils;

import com.android.volley.Response;

class BoolResultListener implements Response.Listener{
    final String url;
    final ResultCallback callback;
    final PaymentService service;

    BoolResultListener(PaymentService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url=url;
    }

    @Override
    public void onResponse(Object response) {
        handleResult((String)response);
    }

    /**
     * Case and surrounding spaces are ignored, so TRUE followed by a newline succeeds. An empty or
     * null body, and any other text such as false, go to onError.
     */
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
