package com.rentelor.fzone.entity;

/**
 * Cart line (variant and goods id) posted to clear the L'Oreal cart.
 */
public class LORealDeleteGoods {

	private String variantId;
	private String goodsId;

	public LORealDeleteGoods() {
	}

	public LORealDeleteGoods(String variantId, String goodsId) {
		this.variantId = variantId;
		this.goodsId = goodsId;
	}

	public String getVariantId() {
		return variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
}
