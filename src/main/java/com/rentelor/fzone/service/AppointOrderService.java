package com.rentelor.fzone.service;

import android.content.Context;

import com.rentelor.fzone.entity.AppointIds;
import com.rentelor.fzone.entity.AppointOrders;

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
}
