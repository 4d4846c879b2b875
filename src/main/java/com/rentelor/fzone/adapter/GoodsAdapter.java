/*
 * Binds each Goods row through the convert hook. The image loads with Glide, and the price and the
 * struck-through original price are shown after the currency symbol string. The cart button hands
 * the row's position, its image view and the goods id to AddToCartListener.addCart. A tap on the
 * row starts OrealDetailsActivity with the id as extra "goodId".
 */
package com.rentelor.fzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.lorealmall.OrealDetailsActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.Goods;
import com.rentelor.fzone.listener.AddToCartListener;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

/**
 * L'Oreal store goods list: image, name, price and original price; the cart button hands the
 * row to the AddToCartListener, a tap on the row opens the goods details.
 */
public class GoodsAdapter extends WAdapter<Goods> {

    private final AddToCartListener addToCartListener;

    public GoodsAdapter(Context context, int layoutId, AddToCartListener addToCartListener) {
        super(context, layoutId);
        this.addToCartListener = addToCartListener;
    }

    /** Replaces the list. */
    public void setGoods(List<Goods> goods) {
        // Same effect as setList: the rows are replaced, not appended.
        replaceAll(goods);
    }

    public void setList(List<Goods> goods) {
        replaceAll(goods);
    }

    /** Appends a further page. */
    public void addGoods(List<Goods> goods) {
        addAll(goods);
    }

    public void addList(List<Goods> goods) {
        addAll(goods);
    }

    @Override
    protected void convert(final WViewHolder holder, final Goods goods) {
        final ImageView image = (ImageView) holder.getView(R.id.img_goods);
        // The same placeholder shows while loading and when loading fails.
        Glide.with(context).load(goods.getGoodsImg()).placeholder(R.drawable.img_loreal_placeholder)
                .error(R.drawable.img_loreal_placeholder).into(image);
        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        String rmb = context.getResources().getString(R.string.code_rmb);
        holder.setText(R.id.tv_goodsMoney, rmb + StringUtils.formatOneDecimal(goods.getGoodsPrice(), 1));
        TextView oldPrice = (TextView) holder.getView(R.id.tv_goodsOriginalPrice);
        // Rows are recycled, so visibility is set on both branches; otherwise a row without an
        // original price could keep an older row's text.
        if (goods.getGoodsOriPrice() != null) {
            // setFlags replaces every paint flag, so anti-aliasing is set again along with
            // strike-through.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPrice.setText(rmb + StringUtils.formatOneDecimal(goods.getGoodsOriPrice(), 1));
            oldPrice.setVisibility(View.VISIBLE);
        } else {
            oldPrice.setVisibility(View.GONE);
        }
        // The position is read at bind time and captured; the cart callback reports that value,
        // not one read at click time.
        final int position = holder.getPosition();
        holder.setOnClickListener(R.id.img_shop_cart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCartListener.addCart(position, image, goods.getId());
            }
        });
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the goods id travels to the details screen; that screen gets the rest from
                // the id.
                context.startActivity(new Intent(context, OrealDetailsActivity.class).putExtra("goodId", goods.getId()));
            }
        });
    }
}
