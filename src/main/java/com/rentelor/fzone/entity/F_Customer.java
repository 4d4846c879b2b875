/*
 * Carries one customer's profile (用户实体类): ids, name, mobile, gender, membership flag, birthday,
 * style, memo, images, contact data and visit data. It lets the profile travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor, which F_CustomerCreator
 * invokes through CREATOR, must list all eighteen fields in the same order with matching types.
 * Everything else is plain getters and setters without checks.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户实体类
 * 
 * 
 */

public class F_Customer implements Parcelable {
	/**
	 * Android requires this field by this exact name to recreate instances; it delegates to
	 * F_CustomerCreator.
	 */
	public static final Parcelable.Creator<F_Customer> CREATOR = new F_CustomerCreator();
	private String customerId;
	/**
	 * userId is a long and is sent with writeLong and readLong. Changing its type means changing
	 * both calls to match.
	 */
	private long userId;
	private String customerName;
	private String mobile;
	private String gender;
	/**
	 * isMember is an int flag sent with writeInt, and no code here limits its values.
	 */
	private int isMember;
	/**
	 * Dates such as birthday, lastContactDate and visitDate are Strings, so no date format is
	 * checked.
	 */
	private String birthday;
	private String style;
	private String memo;
	private String imageName;
	private String lastContactDate;
	private String customerLabel;
	private String customerOrigin;
	private String ageRange;
	private String newCustImage;
	private String newCustImageThumbnail;
	
	private String visitDate;
	/**
	 * visitCount defaults to 0 and is the last value in the parcel.
	 */
	private int visitCount;
	
	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public int getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(int visitCount) {
		this.visitCount = visitCount;
	}

	public String getNewCustImage() {
		return newCustImage;
	}

	public void setNewCustImage(String newCustImage) {
		this.newCustImage = newCustImage;
	}

	public String getNewCustImageThumbnail() {
		return newCustImageThumbnail;
	}

	public void setNewCustImageThumbnail(String newCustImageThumbnail) {
		this.newCustImageThumbnail = newCustImageThumbnail;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getLastContactDate() {
		return lastContactDate;
	}

	public void setLastContactDate(String lastContactDate) {
		this.lastContactDate = lastContactDate;
	}

	public String getCustomerLabel() {
		return customerLabel;
	}

	public void setCustomerLabel(String customerLabel) {
		this.customerLabel = customerLabel;
	}

	public String getCustomerOrigin() {
		return customerOrigin;
	}

	public void setCustomerOrigin(String customerOrigin) {
		this.customerOrigin = customerOrigin;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}

	/**
	 * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
	 */
	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The write order is the wire format. Suppose an extra string were written after mobile but
	 * not read at the same position. gender would then read the new value, and isMember's readInt
	 * would land on gender's string slot, shifting every later field.
	 */
	@Override public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(customerId);
		parcel.writeLong(userId);
		parcel.writeString(customerName);
		parcel.writeString(mobile);
		parcel.writeString(gender);
		parcel.writeInt(isMember);
		parcel.writeString(birthday);
		parcel.writeString(style);
		parcel.writeString(memo);
		parcel.writeString(imageName);
		parcel.writeString(lastContactDate);
		parcel.writeString(customerLabel);
		parcel.writeString(customerOrigin);
		parcel.writeString(ageRange);
		parcel.writeString(newCustImage);
		parcel.writeString(newCustImageThumbnail);
		parcel.writeString(visitDate);
		parcel.writeInt(visitCount);
	}

	/**
	 * Used by callers that build a customer field by field; all fields start null or zero.
	 */
	public F_Customer(){

	}

	/**
	 * Mirrors writeToParcel read for read. It is package-private, so only classes in this package,
	 * such as F_CustomerCreator, can call it.
	 */
	F_Customer(Parcel in){
		customerId = in.readString();
		userId = in.readLong();
		customerName = in.readString();
		mobile = in.readString();
		gender = in.readString();
		isMember = in.readInt();
		birthday = in.readString();
		style = in.readString();
		memo = in.readString();
		imageName = in.readString();
		lastContactDate = in.readString();
		customerLabel = in.readString();
		customerOrigin = in.readString();
		ageRange = in.readString();
		newCustImage = in.readString();
		newCustImageThumbnail = in.readString();
		visitDate = in.readString();
		visitCount = in.readInt();
	}
}
