/*
 * Shows a goods item's parameters (name, brand, effect, spec, origin, shelf life, memo) in seven
 * text views.
 */
package com.rentelor.fzone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.MallGoods;

/**
 * 商品参数
 */
public class GoodsParamFragment extends BaseFragment {
	
	/**
	 * Package-private so the generated binder in this package can assign them.
	 */
	TextView tvName;
	TextView tvBrand;
	TextView tvEffect;
	TextView tvSpec;
	TextView tvProducingPlace;
	TextView tvGuaranteePeriod;
	TextView tvMemo;
	private MallGoods goods;
	
	public void setGoods(MallGoods goods){
		this.goods=goods;
		// dataBind does its own null and isAdded checks, so setting goods early just stores them.
		dataBind();
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_param, container, false);
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		// Fills the TextView fields from rootView; dataBind reaches them only after this.
		ButterKnife.bind(this, rootView);
	}

	@Override
	public void dataBind() {
		if(goods!=null && isAdded()){
			tvName.setText(goods.getGoodsName());
			tvBrand.setText(goods.getBrandName());
			tvEffect.setText(goods.getGoodsEffect());
			tvSpec.setText(goods.getGoodsSpec());
			tvProducingPlace.setText(goods.getProducingPlace());
			tvGuaranteePeriod.setText(goods.getGuaranteePeriod());
			tvMemo.setText(goods.getMemo());
		}
	}

	@Override
	public void onStateChanged(BaseFragment.State state) {
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the bind in initView.
		ButterKnife.unbind(this);
	}

}
