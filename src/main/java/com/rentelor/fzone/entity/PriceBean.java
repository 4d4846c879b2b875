/*
 * Holds one price entry and moves it between Android components as a Parcelable. The entry has
 * ids, names, three pairs of current and book prices, a user id and a product string. An instance
 * is built empty, through the full constructor, or from a Parcel via CREATOR. writeToParcel and
 * the protected Parcel constructor must handle the twelve fields in the same order with the same
 * types. Nothing here computes or checks prices.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceBean implements Parcelable {

	private String priceId;
	private String projectTypeId;
	private String projectName;
	private String hairType;
	private double currentPrice;
	private double bookPrice;
	private double middleCurrentPrice;
	private double middleBookPrice;
	private double shortCurrentPrice;
	private double shortBookPrice;
	private long userId;
	private String useProduct;

	public PriceBean() {

	}

	/**
	 * Parameter order follows field order. The six doubles sit next to each other, so swapping two
	 * of them still compiles and silently mixes up prices.
	 */
	public PriceBean(String priceId, String projectTypeId, String projectName,
			String hairType, double currentPrice, double bookPrice,
			double middleCurrentPrice, double middleBookPrice,
			double shortCurrentPrice, double shortBookPrice, long userId,
			String useProduct) {
		super();
		this.priceId = priceId;
		this.projectTypeId = projectTypeId;
		this.projectName = projectName;
		this.hairType = hairType;
		this.currentPrice = currentPrice;
		this.bookPrice = bookPrice;
		this.middleCurrentPrice = middleCurrentPrice;
		this.middleBookPrice = middleBookPrice;
		this.shortCurrentPrice = shortCurrentPrice;
		this.shortBookPrice = shortBookPrice;
		this.userId = userId;
		this.useProduct = useProduct;
	}

	/**
	 * Reads four strings, six doubles, a long and a string, mirroring writeToParcel slot for slot.
	 * It is protected so that CREATOR and subclasses can use it.
	 */
	protected PriceBean(Parcel in) {
		priceId = in.readString();
		projectTypeId = in.readString();
		projectName = in.readString();
		hairType = in.readString();
		currentPrice = in.readDouble();
		bookPrice = in.readDouble();
		middleCurrentPrice = in.readDouble();
		middleBookPrice = in.readDouble();
		shortCurrentPrice = in.readDouble();
		shortBookPrice = in.readDouble();
		userId = in.readLong();
		useProduct = in.readString();
	}

	/**
	 * Android finds this field by name to rebuild PriceBean objects from a Parcel, so its name and
	 * modifiers must stay as they are.
	 */
	public static final Creator<PriceBean> CREATOR = new Creator<PriceBean>() {
		@Override
		public PriceBean createFromParcel(Parcel in) {
			return new PriceBean(in);
		}

		@Override
		public PriceBean[] newArray(int size) {
			return new PriceBean[size];
		}
	};

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getProjectTypeId() {
		return projectTypeId;
	}

	public void setProjectTypeId(String projectTypeId) {
		this.projectTypeId = projectTypeId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getHairType() {
		return hairType;
	}

	public void setHairType(String hairType) {
		this.hairType = hairType;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	/**
	 * Prices are stored as raw doubles with no rounding, so a value such as 0.1 is not exact and
	 * sums of prices can drift by tiny fractions.
	 */
	public void setCurrentPrice(double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public double getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(double bookPrice) {
		this.bookPrice = bookPrice;
	}

	public double getMiddleCurrentPrice() {
		return middleCurrentPrice;
	}

	public void setMiddleCurrentPrice(double middleCurrentPrice) {
		this.middleCurrentPrice = middleCurrentPrice;
	}

	public double getMiddleBookPrice() {
		return middleBookPrice;
	}

	public void setMiddleBookPrice(double middleBookPrice) {
		this.middleBookPrice = middleBookPrice;
	}

	public double getShortCurrentPrice() {
		return shortCurrentPrice;
	}

	public void setShortCurrentPrice(double shortCurrentPrice) {
		this.shortCurrentPrice = shortCurrentPrice;
	}

	public double getShortBookPrice() {
		return shortBookPrice;
	}

	public void setShortBookPrice(double shortBookPrice) {
		this.shortBookPrice = shortBookPrice;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUseProduct() {
		return useProduct;
	}

	public void setUseProduct(String useProduct) {
		this.useProduct = useProduct;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the same twelve values the Parcel constructor reads, in the same order; flags is
	 * ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(priceId);
		dest.writeString(projectTypeId);
		dest.writeString(projectName);
		dest.writeString(hairType);
		dest.writeDouble(currentPrice);
		dest.writeDouble(bookPrice);
		dest.writeDouble(middleCurrentPrice);
		dest.writeDouble(middleBookPrice);
		dest.writeDouble(shortCurrentPrice);
		dest.writeDouble(shortBookPrice);
		// userId is a long, written with writeLong, so the reader must use readLong in this exact
		// slot or the final string is misread.
		dest.writeLong(userId);
		dest.writeString(useProduct);
	}

}
