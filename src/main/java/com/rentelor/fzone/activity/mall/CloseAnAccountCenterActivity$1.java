/*
 * List adapter for the checkout's goods: for each MallGoods row it fills the price, name and
 * quantity labels and loads the product image with Glide. The activity reference is kept to read
 * its string resources.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallGoods;

import java.util.List;

class CloseAnAccountCenterActivity$1 extends WAdapter<MallGoods> {
    final CloseAnAccountCenterActivity activity;
    /**
     * i is the row layout id; dataBind passes R.layout.item_list_anaccount and the selected goods
     * list.
     */
    CloseAnAccountCenterActivity$1(final CloseAnAccountCenterActivity activity, Context context, int i, List datas) {
        super(context, i, datas);
        this.activity = activity;
    }

    /**
     * The price is the currency string followed by getSalePrice by concatenation, and a quantity
     * of 3 shows as "x3"; Glide shows the placeholder drawable when the image fails to load.
     */
    @Override
    protected void convert(WViewHolder holder, MallGoods item) {
        holder.setText(R.id.tv_goodsMoney, activity.getResources().getString(R.string.code_rmb) + item.getSalePrice());
        holder.setText(R.id.tv_goodsName, item.getGoodsName());
        holder.setText(R.id.tv_goodsCount, "x" + item.getQuantity());
        ImageView imageView = holder.getView(R.id.img_goods);
        Glide.with(context).load(item.getImageUrl()).error(R.drawable.placehold_mallgoods).into(imageView);
    }
}
