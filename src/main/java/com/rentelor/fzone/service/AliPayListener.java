/*
 * Turns a Volley JSON response into an AliPaySetting, using jsonToObj on the response text, and
 * emits it to the wrapped Subscriber; MallOrderService.observeAliPaySetting uses it with
 * AliPayErrorListener.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.AliPaySetting;

import org.json.JSONObject;

import rx.Subscriber;

class AliPayListener implements Response.Listener
{
    final Subscriber subscriber;

    AliPayListener(Subscriber subscriber)
    {
        this.subscriber = subscriber;
    }

    @Override
    public void onResponse(Object result)
    {
        deliverSettings((JSONObject)result);
    }

    public void deliverSettings(JSONObject result)
    {
        AliPaySetting aliPaySetting = (new AliPaySetting()).jsonToObj(result.toString());
        subscriber.onNext(aliPaySetting);
    }
}
