/*
 * Forwards any Volley request failure to the wrapped RxJava Subscriber through onError, which ends
 * that subscription with the VolleyError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import rx.Subscriber;

class AliPayErrorListener implements Response.ErrorListener
{
    final Subscriber subscriber;

    AliPayErrorListener(Subscriber subscriber)
    {
        this.subscriber = subscriber;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        subscriber.onError(error);
    }
}
