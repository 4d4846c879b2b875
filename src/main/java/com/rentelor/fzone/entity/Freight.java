/*
 * Holds the price outcome of an order: the order amount, the shipping fee and the discount. It
 * also holds two parallel sets of brand-specific fields, each with a long score, a promotion text
 * and a list of GoodsGift entries. Nothing here derives any value: amount, shipment and cut are
 * stored exactly as set, and this class does not combine them into a payable total.
 */
package com.rentelor.fzone.entity;

import java.util.List;

/**
 * 订单运费
 */
public class Freight {

	// 欧莱雅积分
	private long orealScore;

	// Matrix积分
	private long matrixScore;

	// 欧莱雅商品优惠信息
	private String orealPromotions;

	// Matrix商品优惠信息
	private String matrixPromotions;

	// 订单金额
	private double amount;

	// 运费
	private double shipment;

	// 优惠金额
	private double cut;

	// 欧莱雅赠品
	private List<GoodsGift> orealGifts;

	// Matrix赠品
	private List<GoodsGift> matrixGifts;

	/**
	 * The three money values are doubles, so a sum such as amount + shipment - cut carries binary
	 * rounding and should be rounded to two decimals before display.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getShipment() {
		return shipment;
	}

	public void setShipment(double shipment) {
		this.shipment = shipment;
	}

	public double getCut() {
		return cut;
	}

	public void setCut(double cut) {
		this.cut = cut;
	}

	public long getOrealScore() {
		return orealScore;
	}

	public void setOrealScore(long orealScore) {
		this.orealScore = orealScore;
	}

	public long getMatrixScore() {
		return matrixScore;
	}

	public void setMatrixScore(long matrixScore) {
		this.matrixScore = matrixScore;
	}

	public String getOrealPromotions() {
		return orealPromotions;
	}

	public void setOrealPromotions(String orealPromotions) {
		this.orealPromotions = orealPromotions;
	}

	public String getMatrixPromotions() {
		return matrixPromotions;
	}

	public void setMatrixPromotions(String matrixPromotions) {
		this.matrixPromotions = matrixPromotions;
	}

	public List<GoodsGift> getOrealGifts() {
		return orealGifts;
	}

	public void setOrealGifts(List<GoodsGift> orealGifts) {
		this.orealGifts = orealGifts;
	}

	public List<GoodsGift> getMatrixGifts() {
		return matrixGifts;
	}

	public void setMatrixGifts(List<GoodsGift> matrixGifts) {
		this.matrixGifts = matrixGifts;
	}

}
