/*
 * Opens the goods details screen for a tapped recommended item. The tapped position is used
 * directly as an index into the host fragment's recommendGoods list, so list positions must line
 * up with that list, and the goods id is passed under the goodsID extra.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelor.fzone.activity.mall.GoodsDetailsActivity;

class ShopCartItemClickListener implements AdapterView.OnItemClickListener {

    final ShopCartHotRecommendFragment hostFragment;

    ShopCartItemClickListener(final ShopCartHotRecommendFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String goodsId = hostFragment.recommendGoods.get(position).getGoodsId();
        hostFragment.startActivity(new Intent(hostFragment.getActivity(), GoodsDetailsActivity.class).putExtra("goodsID", goodsId));
    }

}
