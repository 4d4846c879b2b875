/*
 * Describes a gift by the gift goods' id, the full goods object and a quantity. The id and the
 * object are set separately, so nothing keeps them in agreement.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Gift given with L'Oreal goods.
 */
public class GoodsGift implements Serializable {

	private String giftGoodsId;
	private Goods giftGoods;
	private int quantity;

	public String getGiftGoodsId() {
		return giftGoodsId;
	}

	public void setGiftGoodsId(String giftGoodsId) {
		this.giftGoodsId = giftGoodsId;
	}

	public Goods getGiftGoods() {
		return giftGoods;
	}

	public void setGiftGoods(Goods giftGoods) {
		this.giftGoods = giftGoods;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
