/*
 * Volley listener for one order-detail request that unwraps the service envelope. A true success
 * flag turns the obj string into MallOrders for callback.onSucceed, a false flag reports the msg
 * text as an AppException, and a missing or malformed field reports the JSONException; each error
 * is tagged with requestUrl.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.exception.AppException;

import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailListener implements Response.Listener
{
    final ResultCallback callback;
    final String requestUrl;

    OrderDetailListener(ResultCallback callback, String requestUrl)
    {
        this.callback = callback;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResponse(Object result)
    {
        handleOrderDetail((JSONObject)result);
    }

    public void handleOrderDetail(JSONObject result)
    {
        Log.d("WTM", "requestOrderDetails:" + result.toString());
        try
        {
            // getBoolean throws when success is absent or not a boolean, which sends the response
            // to the JSONException branch; optString below yields an empty string when msg is
            // absent.
            boolean success = result.getBoolean("success");
            if(success)
            {
                String obj = result.getString("obj");
                MallOrders mallOrders = (MallOrders)(new MallOrders()).jsonToObj(obj);
                callback.onSucceed(mallOrders);
            } else
            {
                String errMsg = result.optString("msg");
                callback.onError(requestUrl, new AppException(errMsg), errMsg);
            }
        }
        catch(JSONException e)
        {
            callback.onError(requestUrl, e, "");
        }
    }
}
