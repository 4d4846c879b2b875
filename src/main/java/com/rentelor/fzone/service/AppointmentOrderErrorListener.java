/*
 * Reports any Volley failure of the appointment order GET to the callback. It passes the request
 * URL captured at construction and a fixed Chinese retry-later message for the user, whatever kind
 * of error occurred.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelor.fzone.entity.AppointmentOrder;

class AppointmentOrderErrorListener implements Response.ErrorListener {
    private final AppointmentService service;
    private final ResultCallback<AppointmentOrder> callback;
    private final String requestUrl;

    AppointmentOrderErrorListener(AppointmentService service, ResultCallback<AppointmentOrder> callback, String requestUrl) {
        this.service = service;
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(requestUrl, error, "网络数据异常,请稍后再试");
    }

}
