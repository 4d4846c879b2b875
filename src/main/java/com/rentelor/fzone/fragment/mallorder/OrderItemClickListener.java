/*
 * Tap handler for the nested supplier list inside a multi-supplier row. It reads the tapped item
 * as a MallOrders and opens its details screen through the presenter's activity, with fromCart 0
 * and request code 1000.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.mall.OrdersDetailsActivity;
import com.rentelor.fzone.entity.MallOrders;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListAdapter adapter;

    OrderItemClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is used directly here because the nested list is read through its own adapter
        // view.
        Object object = adapterView.getItemAtPosition(position);
        MallOrders order = (MallOrders) object;
        Intent intent = new Intent(adapter.context, OrdersDetailsActivity.class);
        intent.putExtra("orderNo", order.getOrderNo());
        intent.putExtra("fromCart", 0);
        this.adapter.presenter.activity.startActivityForResult(intent, 1000);
    }
}
