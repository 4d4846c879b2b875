/*
 * Handles reservation orders. It runs an asynchronous query posted through BaseService.postList
 * and a blocking status update sent with HttpUtil. updBookStatus returns a Boolean with three
 * states, so callers can tell a refused update (false) from a request that failed or returned
 * nothing (null).
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.rentelor.fzone.entity.AppointIds;
import com.rentelor.fzone.entity.AppointOrders;
import com.rentelor.fzone.entity.AppointmentDetails;

import org.json.JSONObject;

import java.util.List;

public class AppointOrderService extends BaseService {
    private final String url;

    public AppointOrderService(Context context) {
        super(context);
        url = "https://orders.example/order/reserve/multi/get";
    }

    public void queryAppointOrders(AppointIds ids, ResultCallback<List<AppointOrders>> callback) {
        postList(url, ids, "result", AppointOrders.class, callback);
    }

    /**
     * Sets the status of a reservation (1 accept, 0 refuse, 3 cancel) with the reason text.
     * Blocking: call it off the main thread. Null when the request fails.
     */
    public Boolean updBookStatus(AppointmentDetails details, int status, String reason) {
        // The id replaces the {0} placeholder, so id "42" gives the path
        // /reserve/42/update/status. This runs outside the try, so a null details or null id
        // throws to the caller.
        String statusUrl = String.format("%s%s%s", "https://", "api.reserve.example",
                "/reserve/{0}/update/status".replace("{0}", details.getId()));
        try {
            JSONObject body = new JSONObject();
            body.put("status", status);
            body.put("reason", reason == null ? "" : reason);
            String response = HttpUtil.postJsonObject(statusUrl, body);
            if (response == null || response.length() == 0) {
                return null;
            }
            // A reply with no "success" key reads as false, not null.
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            return null;
        }
    }
}
