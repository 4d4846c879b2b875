/*
 * Fills one list row per supplier sub-order through WAdapter's convert hook, which sets texts,
 * images and visibility on the views found by the holder. Both goods layouts get their visibility
 * set on every call. Because of that, a recycled row never keeps the layout of the order it showed
 * before. A sub-order with one item shows its image and name. One with several items shows a strip
 * of up to five thumbnails.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.View;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;

import java.util.ArrayList;

/**
 * The per-supplier sub-orders of a multi-supplier order: supplier name, status, goods (one with
 * its name, or up to five thumbnails) and amount. orderStatus is the whole order's status; the
 * finished mark shows when it is 3 (complete).
 */
public class OrderSupplierAdapter extends WAdapter<MallOrders> {

    /**
     * This is the status of the whole order and is the same for every row, so the finish mark is
     * shown either on all rows or on none.
     */
    private final int orderStatus;

    public OrderSupplierAdapter(Context context, ArrayList<MallOrders> supplierOrders, int orderStatus) {
        super(context, R.layout.item_orders_supplier, supplierOrders);
        this.orderStatus = orderStatus;
    }

    @Override
    protected void convert(WViewHolder holder, MallOrders order) {
        holder.setText(R.id.tv_providerName, order.getProviderName());
        holder.setText(R.id.tv_ordersStateMsg, order.statusCode2Str());
        holder.setVisible(R.id.imgFinish, orderStatus == 3);

        ArrayList<MallGoods> goodsList = order.getDetailList();
        // A null or empty goods list makes both one and some false. Both goods layouts are then
        // hidden, and the row shows only the supplier, the status and the amount.
        boolean one = goodsList != null && goodsList.size() == 1;
        boolean some = goodsList != null && goodsList.size() > 1;
        holder.setVisible(R.id.layout_onlyGoods, one);
        holder.setVisible(R.id.layout_someGoods, some);
        if (one) {
            MallGoods goods = goodsList.get(0);
            holder.setImageUrlCenterCrop(R.id.img_onlyGoods, goods.getImageUrl());
            holder.setText(R.id.tv_onlyGoodsName, goods.getGoodsName());
        } else if (some) {
            // There are five fixed slots. With 3 goods, slots 0 to 2 load images and slots 3 and 4
            // go INVISIBLE. With more than five goods, goods from index 5 on are not shown.
            int[] resIds = {R.id.img_someGoods0, R.id.img_someGoods1, R.id.img_someGoods2,
                    R.id.img_someGoods3, R.id.img_someGoods4};
            for (int i = 0; i < resIds.length; i++) {
                if (i < goodsList.size()) {
                    holder.getView(resIds[i]).setVisibility(View.VISIBLE);
                    holder.setImageUrlCenterCrop(resIds[i], goodsList.get(i).getImageUrl());
                } else {
                    // INVISIBLE keeps the slot's space, so thumbnails stay in fixed positions. It
                    // also hides images a recycled row may still hold from an order with more
                    // goods.
                    holder.getView(resIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        }
        // The amount is the currency-symbol string resource followed by getPayMoney() exactly as
        // returned; no number formatting happens here.
        holder.setText(R.id.tv_ordersMoney, context.getResources().getString(R.string.code_rmb) + order.getPayMoney());
    }
}
