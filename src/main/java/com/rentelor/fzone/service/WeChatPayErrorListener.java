/*
 * Relays a Volley failure to the callback with the fixed pay endpoint as url and an empty message,
 * whatever request it was attached to.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class WeChatPayErrorListener  implements Response.ErrorListener{
    final ResultCallback callback;
    final PaymentService service;

    WeChatPayErrorListener(PaymentService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.callback.onError("http://service.example:22009/F-ZoneService/groupOrder/wechat/pay", volleyError, "");
    }
}
