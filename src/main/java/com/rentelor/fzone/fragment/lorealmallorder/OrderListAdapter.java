/*
 * Binds each order row: a nested goods list, status text and colour, order number, total item
 * count and amount. bindOrder first resets the row to a neutral state with the pay area hidden and
 * the default status colour, because rows are reused. It then chooses a state from payStatus,
 * shipStatus and receiveStatus and hands the states that have buttons to the presenter.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Context;
import android.view.View;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.MultiItemTypeSupport;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.GoodsListAdapter;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.view.listview.autoHeightListView;

import java.util.ArrayList;

class OrderListAdapter extends WAdapter<OrderTO> {
    final LORealMallOrderPresenter owner;

    OrderListAdapter(LORealMallOrderPresenter owner, Context context, ArrayList<OrderTO> datas, MultiItemTypeSupport typeSupport) {
        super(context, datas, typeSupport);
        this.owner = owner;
    }

    @Override
    protected void convert(WViewHolder holder, OrderTO item) {
        this.bindOrder(holder, item);
    }

    protected void bindOrder(WViewHolder holder, OrderTO order) {
        //加载商品列表
        owner.goodsAdapter = new GoodsListAdapter(context, order.getGoodsList());
        holder.setAdapter(R.id.lvAdvertise, owner.goodsAdapter);
        holder.setVisible(R.id.lvAdvertise, true);
        ((autoHeightListView) holder.getView(R.id.lvAdvertise)).setOnItemClickListener(new OrderGoodsItemClickListener(this, order));
        // Reset first because rows are reused; only the unpaid and awaiting-receipt paths show
        // rlPay again.
        holder.setVisible(R.id.rlPay, false);
        holder.setVisible(R.id.tv_ordersStateMsg, View.VISIBLE);
        holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.otherStatusTextColor());
        // payStatus 0 goes to the pay and cancel buttons. Status 1 depends on shipping: ship 0
        // shows 待发货, ship 1 with receive 0 shows 待收货 plus the receive button, and ship 1 with
        // receive 1 shows 交易完成. Status 2 takes the cancelled colour, and any other value shows
        // statusCode2Str in the default colour.
        if (order.getPayStatus() == 0) {
            owner.bindPayState(holder, order);
        } else if (order.getPayStatus() == 1) {
            if (order.getShipStatus() == 0) {
                //待发货
                holder.setText(R.id.tv_ordersStateMsg, "待发货");
                holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.waitForCargoTextColor());
            } else if (order.getShipStatus() == 1 && order.getReceiveStatus() == 0) {
                //待收货
                holder.setText(R.id.tv_ordersStateMsg, "待收货");
                owner.bindWaitForCargo(holder, order);
            } else if (order.getShipStatus() == 1 && order.getReceiveStatus() == 1) {
                //交易完成
                holder.setText(R.id.tv_ordersStateMsg, "交易完成");
            }
        } else if (order.getPayStatus() == 2) {
            //已关闭
            holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());//已关闭
            holder.setTextColor(R.id.tv_ordersStateMsg, OrderTO.cancelOrderTextColor());
        } else {
            holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
        }
        holder.setText(R.id.tv_ordersNumber, order.getId());
        holder.setText(R.id.txtTotalCount, owner.countGoods(order));
        // The amount is prefixed with the currency symbol string from resources, e.g. an amount of
        // 99.5 shows that symbol followed by 99.5.
        holder.setText(R.id.tv_ordersMoney, "" + owner.activity.getResources().getString(R.string.code_rmb) + order.getAmount());
    }


}
