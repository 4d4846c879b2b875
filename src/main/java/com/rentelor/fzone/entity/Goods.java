/*
 * Describes one sellable item as a mutable bean: identity and text fields, two prices, stock and
 * sales counters, two Long timestamps, a set of int flags, an optional brand, and three nested
 * lists for gifts, package members and variants. Every field has a getter and setter that store or
 * return the value unchanged. No field is validated, and none is derived from another.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared without a serialVersionUID, so Java serialization computes one from the
 * class shape. Serializing an instance also requires the Brands object and every list element it
 * holds to be serializable.
 */
public class Goods implements Serializable {
	private String id;
	private String goodsName;
	private String goodsNum;
	private String goodsDesc;
	/**
	 * Both prices are boxed and may be null. Nothing in this class relates goodsPrice to
	 * goodsOriPrice or rejects negative values.
	 */
	private Double goodsPrice;
	private Double goodsOriPrice;
	private String goodsVideo;
	private String goodsImg;
	private String goodsUnit;
	/**
	 * goodsStock is a primitive int, so it reads 0 when never set, unlike the boxed fields, which
	 * read null. No lower bound is checked.
	 */
	private int goodsStock;
	/**
	 * The int flags carry no range check in this class; any int is stored, and an unset flag reads
	 * 0.
	 */
	private int saleFlag;
	private int activityFlag;
	/**
	 * Both timestamps are boxed Longs that stay null until set. The class fixes no unit or time
	 * zone for them.
	 */
	private Long createDate;
	private Long updateDate;
	private int turnoverNum;
	private String goodsModel;
	private String madeIn;
	private String weight;
	private String material;
	private String hardness;
	private String adaptCrowd;
	private String durability;
	private String specialExplain;
	private String introImg;
	private String effect;
	private String product;
	/**
	 * The brand is held by reference, so changes made to the object returned by getBrand show up
	 * in this Goods as well.
	 */
	private Brands brand;
	private int hotFlag;//热销标记
	private int latestFlag;//最新到货标志
	private int packageFlag;//套装标志
	private String categoryId;
	/**
	 * Because showIndex is boxed, setShowIndex(null) replaces the 99 default with null. Code that
	 * sorts by this value must then handle null.
	 */
	private Integer showIndex=99;//用于首页展示，默认是99
	private int promotionsFlag;//是否狂促标记
	private int giftFlag;//赠品标记
	/**
	 * variantFlag and the variants list are independent. For example, the flag can be 1 while
	 * variants is still null.
	 */
	private int variantFlag;//商品是否存在变体
	/**
	 * All three lists are null until set. Their getters return the stored list itself, so a caller
	 * that edits it changes this Goods.
	 */
	private List<GoodsGift> gifts;
	private List<PackageGoods> packageGoodsList;
	private List<GoodsVariant> variants;
	
	public int getVariantFlag() {
		return variantFlag;
	}

	public void setVariantFlag(int variantFlag) {
		this.variantFlag = variantFlag;
	}

	public List<PackageGoods> getPackageGoodsList() {
		return packageGoodsList;
	}

	public void setPackageGoodsList(List<PackageGoods> packageGoodsList) {
		this.packageGoodsList = packageGoodsList;
	}

	public List<GoodsGift> getGifts() {
		return gifts;
	}

	public void setGifts(List<GoodsGift> gifts) {
		this.gifts = gifts;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	
	public int getPromotionsFlag() {
		return promotionsFlag;
	}

	public void setPromotionsFlag(int promotionsFlag) {
		this.promotionsFlag = promotionsFlag;
	}

	public int getGiftFlag() {
		return giftFlag;
	}

	public void setGiftFlag(int giftFlag) {
		this.giftFlag = giftFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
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

	public String getGoodsVideo() {
		return goodsVideo;
	}

	public void setGoodsVideo(String goodsVideo) {
		this.goodsVideo = goodsVideo;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsUnit() {
		return goodsUnit;
	}

	public void setGoodsUnit(String goodsUnit) {
		this.goodsUnit = goodsUnit;
	}

	public int getGoodsStock() {
		return goodsStock;
	}

	public void setGoodsStock(int goodsStock) {
		this.goodsStock = goodsStock;
	}

	public int getSaleFlag() {
		return saleFlag;
	}

	public void setSaleFlag(int saleFlag) {
		this.saleFlag = saleFlag;
	}

	public int getActivityFlag() {
		return activityFlag;
	}

	public void setActivityFlag(int activityFlag) {
		this.activityFlag = activityFlag;
	}

	public Long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}

	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

	public int getTurnoverNum() {
		return turnoverNum;
	}

	public void setTurnoverNum(int turnoverNum) {
		this.turnoverNum = turnoverNum;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(String goodsModel) {
		this.goodsModel = goodsModel;
	}

	public String getMadeIn() {
		return madeIn;
	}

	public void setMadeIn(String madeIn) {
		this.madeIn = madeIn;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getHardness() {
		return hardness;
	}

	public void setHardness(String hardness) {
		this.hardness = hardness;
	}

	public String getAdaptCrowd() {
		return adaptCrowd;
	}

	public void setAdaptCrowd(String adaptCrowd) {
		this.adaptCrowd = adaptCrowd;
	}

	public String getDurability() {
		return durability;
	}

	public void setDurability(String durability) {
		this.durability = durability;
	}

	public String getSpecialExplain() {
		return specialExplain;
	}

	public void setSpecialExplain(String specialExplain) {
		this.specialExplain = specialExplain;
	}

	public String getIntroImg() {
		return introImg;
	}

	public void setIntroImg(String introImg) {
		this.introImg = introImg;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public Brands getBrand() {
		return brand;
	}

	public void setBrand(Brands brand) {
		this.brand = brand;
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

	public Integer getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public List<GoodsVariant> getVariants() {
		return variants;
	}

	public void setVariants(List<GoodsVariant> variants) {
		this.variants = variants;
	}
}
