/*
 * Opens the order details screen when any goods row inside an order is tapped. The tapped position
 * is ignored and the whole order is passed under the orderTo extra. The presenter's activity
 * starts the screen for a result with request code 1000, the same code the order-row listener
 * uses.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.lorealmall.LORealOrdersDetailsActivity;
import com.rentelor.fzone.entity.OrderTO;

class OrderGoodsItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListAdapter adapter;
    final OrderTO order;

    OrderGoodsItemClickListener(OrderListAdapter adapter, OrderTO order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(adapter.context, LORealOrdersDetailsActivity.class);
        intent.putExtra("orderTo", order);
        adapter.owner.activity.startActivityForResult(intent, 1000);
    }
}
