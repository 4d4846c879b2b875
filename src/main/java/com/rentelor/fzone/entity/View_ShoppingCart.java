/*
 * Carries one shopping-cart line and moves it between Android components as a Parcel.
 * writeToParcel writes the six fields in a fixed order, and the package-private Parcel
 * constructor, reached through CREATOR's createFromParcel, reads them back in that same order.
 * Both sides must change together, or values land in the wrong fields.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车信息类
 * 
 */
public class View_ShoppingCart extends JsonBean implements Parcelable {
	/**
	 * quantity:购买数量</br>
	 * salePrice:销售价格</br>
	 * goodsId:货品ID</br>
	 * imageUrl:图片URL</br>
	 * userId:用户ID</br>
	 * goodsName:商品名称
	 */
	private int quantity;
	/**
	 * salePrice is a double, unlike the int prices on View_Work. No line total is computed here,
	 * so multiplying quantity by salePrice is left to callers.
	 */
	private double salePrice;
	private String goodsId;
	private String imageUrl;
	private String userId;
	private String goodsName;

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getQuantity() {
		return quantity;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserId() {
		return userId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public View_ShoppingCart(int quantity, double salePrice, String goodsId,
			String imageUrl, String userId, String goodsName) {
		super();
		this.quantity = quantity;
		this.salePrice = salePrice;
		this.goodsId = goodsId;
		this.imageUrl = imageUrl;
		this.userId = userId;
		this.goodsName = goodsName;
	}

	public View_ShoppingCart() {
		super();
	}

	@Override
	public String toString() {
		// Every value is wrapped in single quotes, numbers included, so a quantity of 2 prints as
		// quantity='2'.
		return "View_ShoppingCart{" + "quantity='" + quantity + '\''
				+ ", salePrice='" + salePrice + '\'' + ", goodsId='" + goodsId
				+ '\'' + ", imageUrl='" + imageUrl + '\'' + ", userId='"
				+ userId + '\'' + ", goodsName='" + goodsName + '\'' + '}';
	}

	/**
	 * Returning 0 declares that the parcel carries no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(quantity);
		dest.writeDouble(salePrice);
		dest.writeString(goodsId);
		dest.writeString(imageUrl);
		dest.writeString(userId);
		dest.writeString(goodsName);
	}

	/**
	 * Android looks up this public static final field by the name CREATOR to rebuild instances
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<View_ShoppingCart> CREATOR = new View_ShoppingCartCreator();

	/**
	 * Reads must follow writeToParcel exactly: an int, a double, then four strings. readString
	 * gives back null wherever null was written.
	 */
	View_ShoppingCart(Parcel source) {
		this.quantity = source.readInt();
		this.salePrice = source.readDouble();
		this.goodsId = source.readString();
		this.imageUrl = source.readString();
		this.userId = source.readString();
		this.goodsName = source.readString();
	}
}
