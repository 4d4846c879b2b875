/*
 * Binds the checkout activity's eleven view fields to the views with the matching resource ids,
 * and clears them again. bind looks up each id through the ButterKnife finder, which fails with
 * the quoted field description when a required view is missing, then casts the view to the field's
 * declared type. unbind nulls the same fields so the activity no longer holds its views.
 */
package com.rentelor.fzone.activity.mall;

import android.view.View;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.R;

public class CloseAnAccountCenterActivity$$ViewBinder<T extends com.rentelor.fzone.activity.mall.CloseAnAccountCenterActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * Called through ButterKnife.bind(this) in the activity's initView; once it returns every
	 * listed field is non-null, which dataBind and the click handlers rely on.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The quoted description only appears in the failure message, so it should keep naming the
		// field if the field is renamed.
		target.tvReceivePersion = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_receivePersion,
						"field 'tvReceivePersion'"), R.id.tv_receivePersion,
				"field 'tvReceivePersion'");
		target.tvReceivePhone = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_receivePhone,
						"field 'tvReceivePhone'"), R.id.tv_receivePhone,
				"field 'tvReceivePhone'");
		target.tvReceiveLocation = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_receiveLocation,
						"field 'tvReceiveLocation'"),
				R.id.tv_receiveLocation, "field 'tvReceiveLocation'");
		target.listviewCloseAnAccount = finder
				.castView(
						(View) finder.findRequiredView(source,
								R.id.listview_closeAnAccount,
								"field 'listviewCloseAnAccount'"),
						R.id.listview_closeAnAccount,
						"field 'listviewCloseAnAccount'");
		target.tvOrdersMoney = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_ordersMoney,
						"field 'tvOrdersMoney'"), R.id.tv_ordersMoney,
				"field 'tvOrdersMoney'");
		target.tvFreight = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_freight,
						"field 'tvFreight'"), R.id.tv_freight, "field 'tvFreight'");
		target.btnPayModeAlipay = finder.castView(
				(View) finder.findRequiredView(source, R.id.btn_payMode_alipay,
						"field 'btnPayModeAlipay'"), R.id.btn_payMode_alipay,
				"field 'btnPayModeAlipay'");
		target.btnPayModeWeChat = finder.castView(
				(View) finder.findRequiredView(source, R.id.btn_payMode_weChat,
						"field 'btnPayModeWeChat'"), R.id.btn_payMode_weChat,
				"field 'btnPayModeWeChat'");
		target.tvGoodsCountMoney = finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_goodsCountMoney,
						"field 'tvGoodsCountMoney'"), R.id.tv_goodsCountMoney,
				"field 'tvGoodsCountMoney'");
		// castView takes its target type from the field, so layoutMustPayType is cast to
		// LinearLayout; changing a field's declared type changes the cast made here.
		target.layoutMustPayType = finder.castView(
				(View) finder.findRequiredView(source, R.id.layout_mustPayType,
						"field 'layoutMustPayType'"), R.id.layout_mustPayType,
				"field 'layoutMustPayType'");
		target.tvScore = finder.castView((View) finder.findRequiredView(source,
				R.id.tv_score, "field 'tvScore'"), R.id.tv_score, "field 'tvScore'");
	}

	/**
	 * Nulls exactly the fields bind assigned; a field added to bind needs a matching line here.
	 */
	@Override
	public void unbind(T target) {
		target.tvReceivePersion = null;
		target.tvReceivePhone = null;
		target.tvReceiveLocation = null;
		target.listviewCloseAnAccount = null;
		target.tvOrdersMoney = null;
		target.tvFreight = null;
		target.btnPayModeAlipay = null;
		target.btnPayModeWeChat = null;
		target.tvGoodsCountMoney = null;
		target.layoutMustPayType = null;
		target.tvScore = null;
	}
}
