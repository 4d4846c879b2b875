/*
 * Describes a delivery address entry (收货地址) that can be validated and passed between Android
 * components as a Parcelable. checkArgs guards the fields before use. writeToParcel and the Parcel
 * constructor, which DevliveryCreator reaches through CREATOR, must handle the six fields in the
 * same order: name, mobile, address, default flag, user id, address id.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentelor.fzone.exception.AppRuntimeException;
import com.rentelor.fzone.util.StringUtils;

/**
 * 收货地址
 * 
 * 
 */
public class Devlivery extends JsonBean implements Parcelable {
	/**
	 * Android finds this public static field by the exact name CREATOR to rebuild instances from a
	 * Parcel; it delegates to DevliveryCreator.
	 */
	public static final Parcelable.Creator<Devlivery> CREATOR = new DevliveryCreator();

	public Devlivery() {

	}

	public Devlivery(String devliveryName, String devliveryMobile, String devliveryAddress, int devliveryDefault, String userId, String devliveryId) {
		super();
		this.devliveryName = devliveryName;
		this.devliveryMobile = devliveryMobile;
		this.devliveryAddress = devliveryAddress;
		this.devliveryDefault = devliveryDefault;
		this.userId = userId;
		this.devliveryId = devliveryId;
	}

	private String devliveryName;
	private String devliveryMobile;
	private String devliveryAddress;
	private int devliveryDefault;
	private String userId;
	private String devliveryId;

	public String getDevliveryName() {
		return devliveryName;
	}

	public void setDevliveryName(String devliveryName) {
		this.devliveryName = devliveryName;
	}

	public String getDevliveryMobile() {
		return devliveryMobile;
	}

	public void setDevliveryMobile(String devliveryMobile) {
		this.devliveryMobile = devliveryMobile;
	}

	public String getDevliveryAddress() {
		return devliveryAddress;
	}

	public void setDevliveryAddress(String devliveryAddress) {
		this.devliveryAddress = devliveryAddress;
	}

	public int getDevliveryDefault() {
		return devliveryDefault;
	}

	public void setDevliveryDefault(int devliveryDefault) {
		this.devliveryDefault = devliveryDefault;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDevliveryId() {
		return devliveryId;
	}

	public void setDevliveryId(String devliveryId) {
		this.devliveryId = devliveryId;
	}

	@Override
	public String toString() {
		return "Devlivery{" +
				"devliveryName='" + devliveryName + '\'' +
				", devliveryMobile='" + devliveryMobile + '\'' +
				", devliveryAddress='" + devliveryAddress + '\'' +
				", devliveryDefault=" + devliveryDefault +
				", userId='" + userId + '\'' +
				", devliveryId='" + devliveryId + '\'' +
				'}';
	}

	/**
	 * The checks run in order and stop at the first failure by throwing AppRuntimeException with a
	 * user-facing message. The method returns true only when all checks pass, so callers never
	 * receive false. Because the blank checks come first, a blank mobile gets the empty-mobile
	 * message rather than the format message.
	 */
	public boolean checkArgs() throws AppRuntimeException{
		if (StringUtils.isBlank(devliveryName)){
			throw new AppRuntimeException("收货人姓名不能为空");
		}
		if (StringUtils.isBlank(devliveryMobile)){
			throw new AppRuntimeException("收货人手机号不能为空");
		}
		if (StringUtils.isBlank(devliveryAddress)){
			throw new AppRuntimeException("收货人地址不能为空");
		}
		if (!StringUtils.isMobileNumber(devliveryMobile)){
			throw new AppRuntimeException("收货人手机号不正确");
		}
		return true;
	}

	/**
	 * Returns 0 because the parcel holds only strings and an int, with no file descriptors.
	 */
	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(devliveryName);
		parcel.writeString(devliveryMobile);
		parcel.writeString(devliveryAddress);
		parcel.writeInt(devliveryDefault);
		parcel.writeString(userId);
		parcel.writeString(devliveryId);
	}

	/**
	 * Reads in exactly the order that writeToParcel writes. A new field must go at the same
	 * position in both methods, or every later field is read from the wrong slot. The constructor
	 * is package-private so that DevliveryCreator can call it.
	 */
	Devlivery(Parcel in){
		devliveryName = in.readString();
		devliveryMobile = in.readString();
		devliveryAddress = in.readString();
		devliveryDefault = in.readInt();
		userId = in.readString();
		devliveryId = in.readString();
	}
}
