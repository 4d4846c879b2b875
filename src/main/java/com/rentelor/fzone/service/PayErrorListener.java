/*
 * Reports a Volley failure to the callback with the request url and the same fixed payment-failure
 * message that BoolResultListener uses.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PayErrorListener  implements Response.ErrorListener{
    final ResultCallback callback;
    final String url;
    final PaymentService service;

    PayErrorListener(PaymentService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url=url;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.callback.onError(url,volleyError,"未支付成功");
    }


}
