/*
 * Logs and reads the JSON reply to the set-default Devlivery request. A true success flag becomes
 * onSucceed(true); a false flag or any exception goes to onError against the fixed update/default
 * endpoint.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class SetDefaultDevliveryResponseListener implements Response.Listener {


    final DevliveryService owner;
    final ResultCallback callback;

    SetDefaultDevliveryResponseListener(DevliveryService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public  void handleResponse(JSONObject response){
        Log.d("WTM", "setDefaultDevlivery:"+response);
        try {
            if (response.getBoolean("success")) {
                callback.onSucceed(true);
            } else {
                String msg = response.optString("msg");
                // The exception text holds the full reply plus a fixed suffix for logging, while
                // msg carries only the server's msg, or an empty string when absent.
                callback.onError("http://api.backend.example:22009/F-ZoneService/devlivery/update/default",
                        new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (Exception e) {
            callback.onError("http://api.backend.example:22009/F-ZoneService/devlivery/update/default", e, "");
        }

    }

}
