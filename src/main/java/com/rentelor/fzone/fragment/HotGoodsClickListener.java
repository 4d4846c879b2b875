/*
 * Click handler for one recommended goods item. It opens the goods detail page and passes that
 * goods' id under "goodsID"; the goods is fixed when the listener is built, not looked up on
 * click.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.activity.mall.GoodsDetailsActivity;
import com.rentelor.fzone.entity.MallGoods;

/**
 * 商品点击事件
 */
class HotGoodsClickListener implements View.OnClickListener {
    final MallHotRecommendFragment fragment;
    final MallGoods goods;

    HotGoodsClickListener(MallHotRecommendFragment fragment, MallGoods goods) {
        this.fragment = fragment;
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GoodsDetailsActivity.class);
        intent.putExtra("goodsID", goods.getGoodsId());
        fragment.startActivity(intent);
    }
}
