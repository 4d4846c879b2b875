/*
 * Binds each MallOrders to its row in the order list. Single-supplier orders show either one
 * product image and name or up to five thumbnails. A status area is then chosen by order status,
 * with pay, cancel or receive buttons filled in by the presenter. Multi-supplier orders that have
 * a supplier list show a nested supplier list instead and use the presenter's bindStatus. Every
 * row then shows the order time, number and total amount.
 */
package com.rentelor.fzone.fragment.mallorder;

import android.content.Context;
import android.view.View;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.MultiItemTypeSupport;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.OrderSupplierAdapter;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.view.listview.autoHeightListView;

import java.util.ArrayList;

class OrderListAdapter extends WAdapter<MallOrders> {
    final MallOrderPresenter presenter;

    OrderListAdapter(MallOrderPresenter presenter, Context context, ArrayList<MallOrders> datas, MultiItemTypeSupport support) {
        super(context, datas, support);
        this.presenter = presenter;
    }

    @Override
    protected void convert(WViewHolder holder, MallOrders item) {
        bindOrder(holder, item);
    }

    protected void bindOrder(WViewHolder holder, MallOrders order) {
        // Multi-supplier value 0 means one supplier. Value 1 without a supplier list, or any other
        // value, sets only the time, number and amount at the end.
        if (order.getMultiSupplier() == 0) {
            ArrayList<MallGoods> goodsList = order.getDetailList();
            // With no goods, the product layouts stay as the recycled view left them.
            if (goodsList != null && goodsList.size() > 0) {
                if (goodsList.size() == 1) {
                    holder.setVisible(R.id.layout_onlyGoods, true);
                    holder.setVisible(R.id.layout_someGoods, false);
                    MallGoods goods = goodsList.get(0);
                    holder.setImageUrlCenterCrop(R.id.img_onlyGoods, goods.getImageUrl());
                    holder.setText(R.id.tv_onlyGoodsName, goods.getGoodsName());
                } else {
                    holder.setVisible(R.id.layout_onlyGoods, false);
                    holder.setVisible(R.id.layout_someGoods, true);
                    int[] resIds = {R.id.img_someGoods0, R.id.img_someGoods1, R.id.img_someGoods2,
                            R.id.img_someGoods3, R.id.img_someGoods4};
                    // The loop visits all five slots so unused ones are hidden. With three goods,
                    // slots 0 to 2 show images and slots 3 and 4 become INVISIBLE, keeping their
                    // space; goods past the fifth are not shown.
                    for (int i = 0; i < resIds.length; i++) {
                        if (i < goodsList.size()) {
                            MallGoods goods = goodsList.get(i);
                            holder.getView(resIds[i]).setVisibility(View.VISIBLE);
                            holder.setImageUrlCenterCrop(resIds[i], goods.getImageUrl());
                        } else {
                            holder.getView(resIds[i]).setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // These shared row parts are reset before the status switch because views are recycled
            // across orders with different statuses and supplier modes.
            holder.setVisible(R.id.flSingle, true);
            holder.setVisible(R.id.lvAdvertise, false);
            holder.setVisible(R.id.rlPay, false);
            holder.setVisible(R.id.vw, false);
            presenter.renderFinishIcon(holder, order);
            holder.setVisible(R.id.tv_ordersStateMsg, View.VISIBLE);
            // Unlike bindStatus, this shows the status text for -1, 1, 2 and 4, and blanks it only
            // for 3.
            switch (order.getOrderStatus()) {
                case -1:
                case 1:
                    holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
                    break;
                case 0:
                    presenter.bindUnpaid(holder, order);
                    break;
                case 2:
                    holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
                    presenter.bindReceive(holder, order);
                    holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
                    break;
                case 3:
                    holder.setText(R.id.tv_ordersStateMsg, "");
                    holder.setVisible(R.id.tv_ordersStateMsg, View.INVISIBLE);
                    break;
                case 4:
                    holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
                    break;
                default:
                    break;
            }
        } else if (order.getMultiSupplier() == 1 && order.getSupplierOrderList() != null) {
            // A new supplier adapter is built on every bind, given the order status, and stored on
            // the presenter, replacing the previous one.
            presenter.adapter = new OrderSupplierAdapter(context, order.getSupplierOrderList(), order.getOrderStatus());
            holder.setAdapter(R.id.lvAdvertise, presenter.adapter);
            holder.setVisible(R.id.flSingle, false);
            holder.setVisible(R.id.lvAdvertise, true);
            ((autoHeightListView) holder.getView(R.id.lvAdvertise)).setOnItemClickListener(new OrderItemClickListener(this));

            // bindStatus runs after the nested list is shown and resets the action area itself
            // before filling it.
            presenter.bindStatus(holder, order);
        }

        // The shown time drops everything from the last colon onward, so a value ending in
        // 10:30:15 shows as ending in 10:30. The date must contain a colon, since substring with
        // an end index of -1 throws.
        String formatTime = order.getOrderDate();
        holder.setText(R.id.tv_ordersTime, formatTime.substring(0, formatTime.lastIndexOf(":")));
        holder.setText(R.id.tv_ordersNumber, order.getOrderNo());
        // The amount is a label, the code_rmb string resource, and the raw pay money value, joined
        // by string concatenation.
        holder.setText(R.id.tv_ordersMoney, "总金额:" + this.presenter.activity.getResources().getString(R.string.code_rmb) + order.getPayMoney());
    }
}
