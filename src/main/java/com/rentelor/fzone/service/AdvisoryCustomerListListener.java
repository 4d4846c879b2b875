/*
 * Parses the JSON reply to the advisory-customer list request into AdvisoryCustomer objects and
 * reports them, or an error, to one ResultCallback. Volley calls onResponse, which hands the
 * object to handleAdvisoryList. The stored URL is passed back only on the error paths, so the
 * caller can tell which request failed.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.AdvisoryCustomer;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdvisoryCustomerListListener implements Response.Listener<JSONObject> {
    final ResultCallback callback;
    final AdvisoryCustomerService service;
    final String url;

    AdvisoryCustomerListListener(AdvisoryCustomerService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAdvisoryList(response);
    }

    public void handleAdvisoryList(JSONObject response) {
        Logger.debug("requestAdvisoryCustomerList:" + response.toString());
        try {
            // getBoolean throws JSONException when "success" is missing or not a boolean, which
            // lands in the catch below with an empty message.
            boolean suc = response.getBoolean("success");
            if (suc) {
                String jsonstring = response.getString("rows");
                JSONArray array = new JSONArray(jsonstring);
                List<AdvisoryCustomer> orders = new ArrayList<AdvisoryCustomer>();
                AdvisoryCustomer order;
                String json = null;
                int count = array.length();
                // Each array element is turned back into text and parsed by a fresh
                // AdvisoryCustomer, so two rows give a list of two. An empty array gives an empty
                // list, which is still reported as success.
                for (int i = 0; i < count; i++) {
                    json = array.getJSONObject(i).toString();
                    order = new AdvisoryCustomer();
                    orders.add(order.jsonToObj(json));
                }
                callback.onSucceed(orders);
            } else {
                String msg = response.optString("msg");
                callback.onError(url, new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (JSONException e) {
            callback.onError(url, e, "");
        }
    }
}
