package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayErrorListener  implements Response.ErrorListener{
    final ResultCallback callback;
    final String url;
    final PaymentService service;

    PayErrorListener(PaymentService paramPaymentService, ResultCallback paramResultCallback, String paramString) {
        this.service = paramPaymentService;
        this.callback = paramResultCallback;
        this.url=paramString;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.callback.onError(url,volleyError,"未支付成功");
    }


}
