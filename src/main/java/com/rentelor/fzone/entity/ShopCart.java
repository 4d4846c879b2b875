/*
 * Wraps a list of ShopCartGoods lines, stored by reference.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * L'Oreal shopping cart.
 */
public class ShopCart {

	private List<ShopCartGoods> goodsList;

	public List<ShopCartGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<ShopCartGoods> goodsList) {
		this.goodsList = goodsList;
	}
}
