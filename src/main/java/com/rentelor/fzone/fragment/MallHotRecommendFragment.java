/*
 * Shows up to four hot-selling goods as images that open each item on click. setGoodsList only
 * stores the list; dataBind draws it, so the list must be set before dataBind runs.
 */
package com.rentelor.fzone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.MallGoods;

import java.util.List;

/**
 * 热销单品Fragment
 */
public class MallHotRecommendFragment extends BaseFragment{
	private List<MallGoods> goods;
	/**
	 * Four fixed slots filled in initView; the loop below never goes past them.
	 */
	private ImageView[] imageViews=new ImageView[4];
	
	public void setGoodsList(List<MallGoods> goodsList) {
		this.goods=goodsList;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.item_mall_hot_recommend_multi_provider, container, false);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		imageViews[0]=(ImageView)findView(R.id.img_mall_hot01); 
		imageViews[1]=(ImageView)findView(R.id.img_mall_hot02); 
		imageViews[2]=(ImageView)findView(R.id.img_mall_hot03); 
		imageViews[3]=(ImageView)findView(R.id.img_mall_hot04); 
	}

	@Override
	public void dataBind() {
		if(goods!=null && goods.size()>0){
			// only as many goods as there are image slots can be shown
			for (int i = 0; i < goods.size() && i < imageViews.length; i++) {
				MallGoods item=goods.get(i);
				// A null entry leaves its slot untouched.
				if(item!=null){
					imageViews[i].setVisibility(View.VISIBLE);
					// Glide shows the placeholder on load failure, and dontAnimate skips the
					// fade-in.
					Glide.with(this).load(item.getImageUrl())
					.error(R.drawable.placehold_mallgoods).dontAnimate().into(imageViews[i]);
					imageViews[i].setOnClickListener(new HotGoodsClickListener(this,item));
				}
			}
		}
	}

	@Override
	public void onStateChanged(BaseFragment.State state) {
		
	}
	
}
