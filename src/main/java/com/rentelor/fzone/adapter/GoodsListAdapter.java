/*
 * Binds each OrderGoods of an order through the convert hook: Glide image, name, an optional
 * variant line, the price after the currency symbol and the quantity.
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import android.widget.ImageView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.OrderGoods;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

/**
 * The goods of one L'Oreal order, as rows inside the order list: image, name, variant, price and
 * quantity.
 */
public class GoodsListAdapter extends WAdapter<OrderGoods> {

    public GoodsListAdapter(Context context, List<OrderGoods> goods) {
        // The layout is fixed, so callers give only the context and the goods.
        super(context, R.layout.item_loreal_order_goods, goods);
    }

    @Override
    protected void convert(WViewHolder holder, OrderGoods goods) {
        Glide.with(context).load(goods.getGoodsImg()).placeholder(R.drawable.img_loreal_placeholder)
                .error(R.drawable.img_loreal_placeholder).into((ImageView) holder.getView(R.id.img_goods));
        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        if (goods.getVariant() != null) {
            // The variant line is colour number, a space, then the name, with a null name shown as
            // empty; colorNum "02" with a null name gives "02 ".
            holder.setText(R.id.txtCate, String.format("%s %s", goods.getVariant().getColorNum(),
                    StringUtils.emptyIfNull(goods.getVariant().getName())));
            holder.setVisible(R.id.txtCate, View.VISIBLE);
        } else {
            // The text is cleared as well as hidden, so a recycled row shows no earlier variant.
            holder.setText(R.id.txtCate, "");
            holder.setVisible(R.id.txtCate, View.GONE);
        }
        holder.setText(R.id.tv_goodsMoney, context.getResources().getString(R.string.code_rmb)
                + StringUtils.formatOneDecimal(goods.getGoodsPrice(), 1));
        // For example, a quantity of 3 shows as "x3".
        holder.setText(R.id.tv_goodsCount, "x" + goods.getQuantity());
    }
}
