/*
 * Logs and reads the JSON reply to a Devlivery delete request. A true success flag becomes
 * onSucceed(true); otherwise onError gets the caller's URL and the server's msg.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteDevliveryResponseListener implements Response.Listener {

   final  DevliveryService owner;
   final  ResultCallback callback;
   final  String url;

    DeleteDevliveryResponseListener(DevliveryService owner, ResultCallback callback, String url) {
        this.owner = owner;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public  void  handleResponse(JSONObject response){
        Log.d("WTM", "deleteDevlivery:"+response);
        try {
            if (response.getBoolean("success")) {
                callback.onSucceed(true);
            } else {
                String msg = response.optString("msg");
                // The exception text carries the whole reply followed by a fixed suffix, so logs
                // show what the server returned. The separate msg argument holds only the server's
                // msg, or an empty string.
                callback.onError(url, new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }


}
