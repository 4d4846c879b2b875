/*
 * Contract the order fragment relies on: build the list adapter around its order list, fetch one
 * page of orders by page index, and supply the count that the presenter passes along with that
 * index.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.widget.BaseAdapter;

import com.rentelor.fzone.entity.OrderTO;

import java.util.ArrayList;

import rx.Observable;

public interface LORealMallOrderDataSource {
    int getOrderCount();

    <T extends BaseAdapter> T createAdapter(ArrayList<OrderTO> ptores);

    Observable<ArrayList<OrderTO>> fetchOrders(int pageIndex);
}
