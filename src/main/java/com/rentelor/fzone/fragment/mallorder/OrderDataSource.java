/*
 * Contract MallOrderFragment uses to get its order type, fetch one page of orders as an
 * Observable, and build the adapter that renders them.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.widget.BaseAdapter;

import com.rentelor.fzone.entity.MallOrders;

import java.util.ArrayList;

import rx.Observable;

public interface OrderDataSource {
    int getOrderType();
    Observable<ArrayList<MallOrders>> loadOrders(int pageNo);
    <T extends BaseAdapter> T createAdapter(ArrayList<MallOrders> orders);
}
