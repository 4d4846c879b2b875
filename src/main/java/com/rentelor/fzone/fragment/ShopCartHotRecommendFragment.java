/*
 * Shows up to four recommended goods in a grid, hosted by the cart activity in mode 1 or by the
 * pay-success activity in mode 2. The host sets the mode and the goods list. initData builds the
 * cart service and an adapter over recommendGoods, initView finds the views, and dataBind trims
 * and copies the goods into that list. The progress, user and readiness helpers choose the host
 * activity by mode.
 */
package com.rentelor.fzone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.PaySucceedActivity;
import com.rentelor.fzone.activity.mall.ShoppingCartActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.service.ShoppingCartService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 购物车/支付成功页的热门推荐商品
 */
public class ShopCartHotRecommendFragment extends BaseFragment{
	private GridView gridView;
	/**
	 * Holds the caller's own list object, so the trimming in dataBind removes entries from the
	 * caller's list too.
	 */
	private List<MallGoods> goodsList;
	private WAdapter adapter;
	private LinearLayout emptyLayout;
	/** 当前状态识别 (1:购物车，2:支付成功） */
	int mode = 1;
	/** 购物车 */
	ShoppingCartService cartService;
	/**
	 * 设置模式
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setGoodsList(List<MallGoods> goodsList) {
		this.goodsList = goodsList;
	}
	@Override
	public void onStateChanged(State from) {
		
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_shopcart_hot_goods, container, false);
		return view;
	}
	/**
	 * The adapter is built on this list, and dataBind refills it in place so the adapter keeps
	 * seeing the same object.
	 */
	ArrayList<MallGoods> recommendGoods = new ArrayList<MallGoods>();

	@Override
	public void initData() {
		// dataBind calls notifyDataSetChanged on this adapter without a null check, so this method
		// must run first.
		cartService = new ShoppingCartService(getActivity());
		adapter = new ShopCartHotRecommendAdapter(this,getActivity(),
				R.layout.item_grid_todaygoods, recommendGoods);
	}

	@Override
	public void initView() {
		gridView=(GridView) findView(R.id.gridView_shoppingcart_todayGoods);
		emptyLayout = (LinearLayout) findView(R.id.llEmpty);
	}

	@Override
	public void dataBind() {
		// A null or empty list skips binding entirely and leaves the empty layout's visibility as
		// it was.
		if(goodsList != null && goodsList.size() > 0) {
			// 今日推荐限最多显示四个
			if(goodsList.size() > 4) {
				// Removing from the end keeps the lower indexes stable. For example, with 6 goods
				// it removes index 5 and then index 4, leaving 4.
				for(int i=goodsList.size()-1; i>=4; i--) {
					goodsList.remove(i);
				}
				emptyLayout.setVisibility(View.GONE);
			} else {
				// The empty layout shows only for one or two goods; three or more goods hide it.
				if (goodsList.size() > 2) {
					emptyLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			if(recommendGoods == null) {
				recommendGoods = new ArrayList<MallGoods>();
			} else {
				recommendGoods.clear();
			}
			recommendGoods.addAll(goodsList);
			adapter.notifyDataSetChanged();
			
			if(gridView != null && adapter != null) {
				gridView.setAdapter(adapter);
				/** 设置商品点击事件 */
				gridView.setOnItemClickListener(new ShopCartItemClickListener(this));
			}
		}
		
	}


	/** 开始显示进度条 */
	final void showProgress() {
		// Both progress helpers act only when the attached activity matches the mode. Any other
		// mode, or a detached fragment, makes them do nothing.
		if(mode == 1 && isModeActivityReady()) {
			((ShoppingCartActivity)getActivity()).showProDialog();
		} else if(mode == 2 && isModeActivityReady()) {
			((PaySucceedActivity)getActivity()).showProDialog();
		}
	}
	/** 结束显示进度条 */
	final void hideProgress() {
		if(mode == 1 && isModeActivityReady()) {
			((ShoppingCartActivity)getActivity()).disMissProDialog();
		}
		if(mode == 2 && isModeActivityReady()) {
			((PaySucceedActivity)getActivity()).disMissProDialog();
		}
	}
	/** 获取用户 */
	final Observable<F_User> obtainUser2() {
		if (mode == 1 && isModeActivityReady()) {
			return ((ShoppingCartActivity) getActivity()).obtainUser();
		} else if (mode == 2 && isModeActivityReady()) {
			return ((PaySucceedActivity) getActivity()).obtainUser();
		} else {
			// Emits one null user and completes, so downstream code must handle null, as
			// AddCartUserMapper does by turning it into an error.
			return Observable.create(new Observable.OnSubscribe<F_User>() {
				@Override
				public void call(Subscriber<? super F_User> subscriber) {
					// 没有可用的Activity时返回空用户
					subscriber.onNext(null);
					subscriber.onCompleted();
				}
			});
		}
	}
	/** Adds one of the goods to the user's cart. */
	final Observable<Object> addToCart(String userId, String goodsId) {
		return cartService.addGoodsObservable(userId, goodsId).cast(Object.class);
	}
	/** Opens the cart page (or brings the open one back, which reloads it on resume). */
	final void toShopCartPage(String goodsId) {
		Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
		// CLEAR_TOP together with SINGLE_TOP reuses an existing cart activity in the task. The
		// activities above it are finished and the intent goes to onNewIntent instead of a new
		// instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	/** 判断当前对应的Activity是否可用 */
	final boolean isModeActivityReady() {
		// Mode 1 needs a ShoppingCartActivity host and mode 2 needs a PaySucceedActivity; any
		// other value is never ready, so mode 3 returns false.
		boolean ready = false;
		if(mode == 1) {
			ready = (getActivity() != null && getActivity() instanceof ShoppingCartActivity);
		} else if(mode == 2) {
			ready = (getActivity() != null && getActivity() instanceof PaySucceedActivity);
		}
		return ready;
	}
}
