/*
 * Carries one point-store product as a bean of getters and setters with no logic. Descriptive
 * attributes, and even stock and list price, are Strings, while the sale amounts are numeric.
 */
package com.rentelor.fzone.entity;

/**
 * Point store product.
 */
public class View_ShopProduct {

	private String productId;
	private String productName;
	/**
	 * Stock is text here, unlike the int stock of View_ShopCart, so a caller that needs a number
	 * must parse it and handle a null or non-numeric value.
	 */
	private String productStock;
	private String productUnit;
	private String brand;
	private String model;
	private String material;
	private String rigidity;
	private String specification;
	private String originPlace;
	private String productFeatures;
	/**
	 * The list price is also text, so it can't be compared with saleMoney or pointPrice without
	 * parsing first.
	 */
	private String listPrice;
	/**
	 * Three numeric prices sit side by side: a double money amount, an int point amount as in
	 * View_ShopCart, and pointPrice as a double. The bean enforces no relation among them, so they
	 * agree only if the filler makes them agree.
	 */
	private double saleMoney;
	private int salePoint;
	private double pointPrice;
	/**
	 * Only this image field exists here, whereas the cart line holds a separate thumbnail field,
	 * so moving a product into a cart line doesn't carry an image across by field name.
	 */
	private String newPrdImage;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductStock() {
		return productStock;
	}

	public void setProductStock(String productStock) {
		this.productStock = productStock;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getRigidity() {
		return rigidity;
	}

	public void setRigidity(String rigidity) {
		this.rigidity = rigidity;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getOriginPlace() {
		return originPlace;
	}

	public void setOriginPlace(String originPlace) {
		this.originPlace = originPlace;
	}

	public String getProductFeatures() {
		return productFeatures;
	}

	public void setProductFeatures(String productFeatures) {
		this.productFeatures = productFeatures;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public double getSaleMoney() {
		return saleMoney;
	}

	public void setSaleMoney(double saleMoney) {
		this.saleMoney = saleMoney;
	}

	public int getSalePoint() {
		return salePoint;
	}

	public void setSalePoint(int salePoint) {
		this.salePoint = salePoint;
	}

	public double getPointPrice() {
		return pointPrice;
	}

	public void setPointPrice(double pointPrice) {
		this.pointPrice = pointPrice;
	}

	public String getNewPrdImage() {
		return newPrdImage;
	}

	public void setNewPrdImage(String newPrdImage) {
		this.newPrdImage = newPrdImage;
	}
}
