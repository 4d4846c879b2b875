/*
 * Binds recommended mall goods into list rows: image, name, sale price and a struck-through
 * original price, plus a cart button listener on each row. The adapter holds the host fragment,
 * and the cart listener reaches it through the adapter to show progress, look up the user, add to
 * the cart and navigate.
 */
package com.rentelor.fzone.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

class ShopCartHotRecommendAdapter extends WAdapter<MallGoods> {
    final ShopCartHotRecommendFragment hostFragment;

    ShopCartHotRecommendAdapter(ShopCartHotRecommendFragment hostFragmnt, Context context, int layoutId, List<MallGoods> datas) {
        super(context, layoutId, datas);
        this.hostFragment = hostFragmnt;
    }

    @Override
    protected void convert(WViewHolder holder, MallGoods mallGoods) {
        bindGoods(holder, mallGoods);
    }
    /**
     * Glide loads the goods image without animation and shows the placeholder drawable on error.
     * The sale price is shown as-is through string concatenation, while the original price goes
     * through the two-decimal formatter using its double value.
     */
    protected void bindGoods(WViewHolder holder, MallGoods goods) {
        Glide.with(hostFragment.getActivity()).load(goods.getImageUrl()).error(R.drawable.placehold_mallgoods).dontAnimate().into((ImageView) holder.getView(R.id.img_goods));
        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        holder.setText(R.id.tv_goodsMoney, goods.getSalePrice() + "");
        TextView tv_oldMoney = (TextView) holder.getView(R.id.tv_oldMoney);
        // setFlags replaces every existing paint flag with the strike-through flag rather than
        // adding to them.
        tv_oldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_oldMoney.setText(StringUtils.formatTwoDecimals(goods.getOriginalPrice().doubleValue()));
        // A new listener is created on every bind, so a recycled row's button refers to the goods
        // it currently shows.
        holder.setOnClickListener(R.id.img_goodsDetailsCart, new CartButtonClickListener(this, goods));
    }
}
