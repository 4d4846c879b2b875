/*
 * Serializable bean for one cart line: ids, name, image, price, quantity, brand, variant, gifts,
 * two integer flags and, for packages, the contained PackageGoods. The class has no logic, so
 * nothing links the flags to the lists or the ids to the objects; each field keeps whatever its
 * setter was given.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Goods line of the L'Oreal shopping cart.
 */
public class ShopCartGoods implements Serializable {

	/**
	 * Both ids are Strings held apart from the variant object, and nothing keeps variantId in step
	 * with variant.
	 */
	private String id;
	private String variantId;
	private String goodsName;
	private String goodsImg;
	/**
	 * Primitive double, unlike the boxed prices in PackageGoods, so an unset price reads as 0.0,
	 * not null.
	 */
	private double goodsPrice;
	/**
	 * Reads as 0 until set; no range is enforced.
	 */
	private int quantity;
	private Brands brand;
	private GoodsVariant variant;
	/**
	 * Gift list is stored by reference and may be null.
	 */
	private List<GoodsGift> gifts;
	private int hotFlag;
	private int latestFlag;
	/**
	 * Integer flag read as 0 until set; it is not checked against packageGoodsList, so a line may
	 * carry goods with a 0 flag or the reverse.
	 */
	private int packageFlag;
	private List<PackageGoods> packageGoodsList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVariantId() {
		return variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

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

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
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
