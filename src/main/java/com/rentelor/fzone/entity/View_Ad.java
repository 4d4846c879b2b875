/*
 * Carries one ad record as mutable properties and makes it Parcelable, so Android can pass it
 * between components in a Parcel. writeToParcel flattens the ten fields in a fixed order, and the
 * CREATOR rebuilds an object through the Parcel constructor, which reads them back in that same
 * order.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class View_Ad implements Parcelable
{
	private String adId; 
	private String adName;  
	private String adImageName;  
	private String newAdImage;  
	private int adType; 
	private String adUrl;  
	private String adProductId;  
	private int adShow; 
	private int adSort; 
	/**
	 * The capitalised field is reached through getProductName and setProductName; the setter
	 * assigns it without this because its parameter name differs in case.
	 */
	private String ProductName; 
	public String getAdId()
	{
		return adId;
	}
	public void setAdId(String adId)
	{
		this.adId = adId;
	}
	public String getAdName()
	{
		return adName;
	}
	public void setAdName(String adName)
	{
		this.adName = adName;
	}
	public String getAdImageName()
	{
		return adImageName;
	}
	public void setAdImageName(String adImageName)
	{
		this.adImageName = adImageName;
	}
	public String getNewAdImage() {
		return newAdImage;
	}

	public void setNewAdImage(String newAdImage) {
		this.newAdImage = newAdImage;
	}

	public int getAdType()
	{
		return adType;
	}
	public void setAdType(int adType)
	{
		this.adType = adType;
	}
	public String getAdUrl()
	{
		return adUrl;
	}
	public void setAdUrl(String adUrl)
	{
		this.adUrl = adUrl;
	}
	public String getAdProductId()
	{
		return adProductId;
	}
	public void setAdProductId(String adProductId)
	{
		this.adProductId = adProductId;
	}
	public int getAdShow()
	{
		return adShow;
	}
	public void setAdShow(int adShow)
	{
		this.adShow = adShow;
	}
	public String getProductName()
	{
		return ProductName;
	}
	public void setProductName(String productName)
	{
		ProductName = productName;
	}
	public int getAdSort() {
		return adSort;
	}
	public void setAdSort(int adSort) {
		this.adSort = adSort;
	}
	
	@Override
	public int describeContents() {
	// Returns 0 because no field holds a file descriptor.
	return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format and must match the read order in the Parcel constructor
		// field for field; swapping two writes would, for example, put adName into adId on the
		// other side.
		dest.writeString(adId);
		dest.writeString(adName);
		dest.writeString(adImageName);
		dest.writeString(newAdImage);
		dest.writeInt(adType);
		dest.writeString(adUrl);
		dest.writeString(adProductId);
		dest.writeInt(adShow);
		dest.writeInt(adSort);
		dest.writeString(ProductName);
	}
	
	/**
	 * Used by the platform to rebuild instances; newArray returns an array whose slots are all
	 * null.
	 */
	public static final Parcelable.Creator<View_Ad> CREATOR
	= new Parcelable.Creator<View_Ad>() {
	public View_Ad createFromParcel(Parcel in) {
	return new View_Ad(in);
	}
	
	public View_Ad[] newArray(int size) {
	return new View_Ad[size];
	}
	};
	
	public View_Ad() {
	}
	/**
	 * Package-private, so only the CREATOR and same-package code rebuild from a Parcel; each read
	 * must follow the write order in writeToParcel.
	 */
	View_Ad(Parcel in) {
		adId=in.readString();
		adName=in.readString();
		adImageName=in.readString();
		newAdImage=in.readString();
		adType=in.readInt();
		adUrl=in.readString();
		adProductId=in.readString();
		adShow=in.readInt();
		adSort=in.readInt();
		ProductName=in.readString();
	}
}
