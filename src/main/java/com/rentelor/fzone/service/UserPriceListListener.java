/*
 * Parses the reply to the per-user price list request. On a true "success", the "rows" text
 * becomes a List of PriceBean through fastjson. Otherwise the server "msg" and the whole reply are
 * reported under the URL that held the user id and project type ids.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.PriceBean;

import org.json.JSONException;
import org.json.JSONObject;

class UserPriceListListener implements Response.Listener<JSONObject> {
    final ResultCallback callback;
    final PriceService service;
    final String url;

    UserPriceListListener(PriceService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseUserPrices(response);
    }

    public void parseUserPrices(JSONObject response) {
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                String jsonstring = response.getString("rows");
                callback.onSucceed(JSON.parseArray(jsonstring, PriceBean.class));
            } else {
                String msg = response.optString("msg");
                callback.onError(url, new Exception(response.toString() + "succeed is false"), msg);
            }
        } catch (JSONException e) {
            // Only org.json exceptions reach this catch; fastjson's own unchecked exceptions from
            // parseArray propagate out of onResponse.
            callback.onError(url, e, "");
        }
    }
}
