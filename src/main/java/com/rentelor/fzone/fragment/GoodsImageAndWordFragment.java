/*
 * Shows a goods item's description in an AutoWebView, loaded from MallGoods.getGoodsDesc when
 * goods are set on an added fragment.
 */
package com.rentelor.fzone.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.view.webview.AutoWebView;

/**
 * 商品详情图文
 */
@SuppressLint("ValidFragment") public class GoodsImageAndWordFragment extends BaseFragment {
	
	/**
	 * Assigned only in initView; null before the view exists.
	 */
	private AutoWebView webView;
	private MallGoods goods;
	
	public void setGoods(MallGoods goods){
		this.goods=goods;
		// When the fragment is not yet added, the goods are only stored and nothing is loaded.
		if(this.isAdded() && goods!=null){
			webView.loadContent(goods.getGoodsDesc());
		}
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_goods_imgandword, null, false);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		webView=(AutoWebView)findView(R.id.webView);
	}

	@Override
	public void dataBind() {
		
	}

	@Override
	public void onStateChanged(BaseFragment.State state) {
		Log.d("WTM", getClass().getSimpleName()+": "+state);
	}

}
