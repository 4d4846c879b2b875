/*
 * Serializable holder for one item inside a package: name, image, current and original price,
 * quantity, brand, variant and two integer flags, each read and written through a matching getter
 * and setter. It holds data only, with no checks or derived values, so every field stays exactly
 * as last set.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;

/**
 * Goods inside a L'Oreal package.
 */
public class PackageGoods implements Serializable {

	private String goodsName;
	private String goodsImg;
	/**
	 * Both prices are boxed Double, so an unset price is null, and unboxing it into a double
	 * throws NullPointerException.
	 */
	private Double goodsPrice;
	private Double goodsOriPrice;
	/**
	 * Primitive int, so an unset quantity reads as 0 rather than null.
	 */
	private int quantity;
	private Brands brand;
	private GoodsVariant variant;
	/**
	 * Both flags are ints, not booleans, and read as 0 until set; nothing here limits them to 0 or
	 * 1.
	 */
	private int hotFlag;
	private int latestFlag;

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

	public Double getGoodsOriPrice() {
		return goodsOriPrice;
	}

	public void setGoodsOriPrice(Double goodsOriPrice) {
		this.goodsOriPrice = goodsOriPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public Brands getBrand() {
		return brand;
	}

	public void setBrand(Brands brand) {
		this.brand = brand;
	}

	public GoodsVariant getVariant() {
		return variant;
	}

	public void setVariant(GoodsVariant variant) {
		this.variant = variant;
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
}
