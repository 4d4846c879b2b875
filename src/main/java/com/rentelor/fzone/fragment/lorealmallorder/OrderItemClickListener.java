/*
 * Opens order details for a tapped order row. The order is passed under the orderTo extra, and the
 * fragment's activity starts the screen for a result with request code 1000.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.lorealmall.LORealOrdersDetailsActivity;
import com.rentelor.fzone.entity.OrderTO;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final LORealMallOrderFragment fragment;

    OrderItemClickListener(LORealMallOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list position before the adapter lookup, so position 1
        // returns the first order.
        OrderTO order = fragment.adapter.getItem(position - 1);
        Intent intent = new Intent(fragment.getActivity(), LORealOrdersDetailsActivity.class);
        intent.putExtra("orderTo", order);
        fragment.getActivity().startActivityForResult(intent, 1000);
    }
}
