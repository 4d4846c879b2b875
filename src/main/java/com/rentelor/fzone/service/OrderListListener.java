/*
 * Turns an order-list reply into an ArrayList of MallOrders for the callback. On success, the
 * "rows" text is parsed as a JSON array, and MallOrders.jsonToObj converts each element in array
 * order. When "success" is false, the server's "msg" becomes an AppException.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User all orders
 *
 */
class OrderListListener implements Response.Listener<JSONObject> {
    final MallOrderService service;
    final ResultCallback callback;
    final String tag;

    OrderListListener(MallOrderService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onResponse(JSONObject response) {
        parseOrderList(response);
    }

    /**
     * Parse orders
     */
    public void parseOrderList(JSONObject response) {
        Logger.debug("requestOrderList:" + response.toString());
        try {
            boolean suc = response.getBoolean("success");
            if (suc) {
                String objs = response.getString("rows");
                Logger.debug(objs);
                // Re-parsing the "rows" text throws JSONException when rows is not an array, while
                // an empty array yields an empty list that still goes to onSucceed.
                JSONArray jsonArray = new JSONArray(objs);
                ArrayList<MallOrders> ordersList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String str = jsonArray.getJSONObject(i).toString();
                    MallOrders mallOrders = (MallOrders) new MallOrders().jsonToObj(str);
                    ordersList.add(mallOrders);
                }
                callback.onSucceed(ordersList);
            } else {
                String message = response.optString("msg");
                callback.onError(tag, new AppException(message), message);
            }
        } catch (Exception e) {
            // Any exception, including one from jsonToObj or its cast, is reported with an empty
            // message, so one bad element drops the whole list.
            callback.onError(tag, e, "");
        }
    }
}
