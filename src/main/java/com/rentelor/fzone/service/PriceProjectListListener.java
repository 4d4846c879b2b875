/*
 * Parses the reply to the price-project list request. When "success" is true, the "rows" value is
 * read as text and fastjson builds a List of PriceProject from it. Otherwise the server "msg" and
 * the whole reply go to onError.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.PriceProject;

import org.json.JSONException;
import org.json.JSONObject;

class PriceProjectListListener implements Response.Listener<JSONObject> {
    final ResultCallback callback;
    final PriceService service;

    PriceProjectListListener(PriceService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        parsePriceProjects(response);
    }

    public void parsePriceProjects(JSONObject response) {
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                String jsonstring = response.getString("rows");
                callback.onSucceed(JSON.parseArray(jsonstring, PriceProject.class));
            } else {
                String msg = response.optString("msg");
                callback.onError("http://service.example:22009/F-ZoneService/priceProject/get/list", new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (JSONException e) {
            // Only JSONException from reading the reply is caught here; exceptions thrown by
            // fastjson's parseArray propagate out of onResponse.
            callback.onError("http://service.example:22009/F-ZoneService/priceProject/get/list", e, "");
        }
    }
}
