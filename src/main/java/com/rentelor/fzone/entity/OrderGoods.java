/*
 * Describes one ordered goods line: name, image, price, quantity, brand, chosen variant, gift
 * data, display flags and any package contents. Serializing it also serializes its variant, gifts
 * and package list, so those element types must be serializable too.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Goods line of a L'Oreal order.
 */
public class OrderGoods implements Serializable {

	private String goodsName;
	private String goodsImg;
	/**
	 * goodsPrice is a boxed Double and may be null, so any code that multiplies it by quantity
	 * unboxes it and throws NullPointerException in that case; with the price set, 2 units at 39.9
	 * give 79.8.
	 */
	private Double goodsPrice;
	private int quantity;
	private String brandId;
	private GoodsVariant variant;
	/**
	 * giftFlag, hotFlag, latestFlag and packageFlag are ints that default to 0. They are not tied
	 * to the lists, so giftFlag may be set while gifts is null.
	 */
	private int giftFlag;
	private List<GoodsGift> gifts;
	private int hotFlag;
	private int latestFlag;
	private int packageFlag;
	/**
	 * packageGoodsList is held as set, so it may be null or empty, and callers must handle both
	 * cases.
	 */
	private List<PackageGoods> packageGoodsList;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public GoodsVariant getVariant() {
		return variant;
	}

	public void setVariant(GoodsVariant variant) {
		this.variant = variant;
	}

	public int getGiftFlag() {
		return giftFlag;
	}

	public void setGiftFlag(int giftFlag) {
		this.giftFlag = giftFlag;
	}

	public List<GoodsGift> getGifts() {
		return gifts;
	}

	public void setGifts(List<GoodsGift> gifts) {
		this.gifts = gifts;
	}

	public int getHotFlag() {
		return hotFlag;
	}

	public void setHotFlag(int hotFlag) {
		this.hotFlag = hotFlag;
	}

	public int getLatestFlag() {
		return latestFlag;
	}

	public void setLatestFlag(int latestFlag) {
		this.latestFlag = latestFlag;
	}

	public int getPackageFlag() {
		return packageFlag;
	}

	public void setPackageFlag(int packageFlag) {
		this.packageFlag = packageFlag;
	}

	public List<PackageGoods> getPackageGoodsList() {
		return packageGoodsList;
	}

	public void setPackageGoodsList(List<PackageGoods> packageGoodsList) {
		this.packageGoodsList = packageGoodsList;
	}
}
