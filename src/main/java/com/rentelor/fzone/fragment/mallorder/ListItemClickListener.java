/*
 * Opens the order details screen for a tapped single-supplier row. It passes the order number and
 * a fromCart value of 0, and starts the activity on the host with request code 1000.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.mall.OrdersDetailsActivity;
import com.rentelor.fzone.entity.MallOrders;

//进入订单详情
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final MallOrderFragment fragment;

    ListItemClickListener(MallOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header as position 0, so position 1 maps to adapter
        // item 0.
        MallOrders order = this.fragment.adapter.getItem(position - 1);
        // Multi-supplier rows open nothing here; taps on them go to the nested supplier list's
        // OrderItemClickListener.
        if (order.getMultiSupplier() == 0) {
            Intent intent = new Intent(this.fragment.getActivity(), OrdersDetailsActivity.class);
            intent.putExtra("orderNo", order.getOrderNo());
            intent.putExtra("fromCart", 0);
            this.fragment.getActivity().startActivityForResult(intent, 1000);
        }
    }
}
