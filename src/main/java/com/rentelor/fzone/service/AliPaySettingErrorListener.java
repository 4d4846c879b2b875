/*
 * Reports a network failure of the pay-setting GET to the callback, using the same fixed setting
 * address and retry message that AliPaySettingListener uses for its own failures.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AliPaySettingErrorListener implements Response.ErrorListener {
    final PaymentService service;
    final ResultCallback callback;

    AliPaySettingErrorListener(PaymentService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://service.example:22009/F-ZoneService/payConfig/get/alipay", error, "支付失败,请重试");
    }
}
