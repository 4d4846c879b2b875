/*
 * Holds one provider record as a flat set of 31 fields and carries it between Android components
 * through a Parcel. Values come in through the setters, or through the Parcel constructor when the
 * system rebuilds an object that writeToParcel flattened. Nothing here validates, parses or
 * converts them. Six fields are ints and the other 25 are strings, so coordinates, dates and
 * account numbers stay as text. The one rule linking the methods is that writeToParcel and the
 * Parcel constructor must walk the fields in exactly the same order with the same types.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MallProvider extends JsonBean implements Parcelable {

	/**
	 * Int fields default to 0 and string fields to null until a setter or the Parcel constructor
	 * assigns them, and each getter returns whatever is stored.
	 */
	private int repair;
	private int usePoint;
	private String providerAddress;
	private String city;
	private int freight;
	/**
	 * Kept as text, as is longitude, so any numeric use has to parse it elsewhere.
	 */
	private String latitude;
	private String bankName;
	private int cashOnDevlivery;
	private int showFlag;
	private String expiryDate;
	private String password;
	private String province;
	private String bankUserName;
	private String providerId;
	private String imageUrl;
	private String contact;
	private String bankNo;
	private String brand;
	private String providerName;
	private String longitude;
	private String createDate;
	private String area;
	private String providerImage;
	private String introduce;
	private String mobile;
	private String alipayName;
	private String telephone;
	private String userName;
	private String alipayAccount;
	private int invoice;
	private String category;
	/**
	 * Each setter stores its argument as given, with no checks, so null strings and any int value
	 * are accepted.
	 */
	public void setRepair(int repair) {
		this.repair = repair;
	}
	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}
	public void setProviderAddress(String providerAddress) {
		this.providerAddress = providerAddress;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setFreight(int freight) {
		this.freight = freight;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setCashOnDevlivery(int cashOnDevlivery) {
		this.cashOnDevlivery = cashOnDevlivery;
	}
	public void setShowFlag(int showFlag) {
		this.showFlag = showFlag;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setBankUserName(String bankUserName) {
		this.bankUserName = bankUserName;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setBankNo(String bankNo) {
		this.bankNo = bankNo;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setProviderImage(String providerImage) {
		this.providerImage = providerImage;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}
	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public int getRepair() {
		return repair;
	}
	public int getUsePoint() {
		return usePoint;
	}
	public String getProviderAddress() {
		return providerAddress;
	}
	public String getCity() {
		return city;
	}
	public int getFreight() {
		return freight;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getBankName() {
		return bankName;
	}
	public int getCashOnDevlivery() {
		return cashOnDevlivery;
	}
	public int getShowFlag() {
		return showFlag;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getPassword() {
		return password;
	}
	public String getProvince() {
		return province;
	}
	public String getBankUserName() {
		return bankUserName;
	}
	public String getProviderId() {
		return providerId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getContact() {
		return contact;
	}
	public String getBankNo() {
		return bankNo;
	}
	public String getBrand() {
		return brand;
	}
	public String getProviderName() {
		return providerName;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getArea() {
		return area;
	}
	public String getProviderImage() {
		return providerImage;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getMobile() {
		return mobile;
	}
	public String getAlipayName() {
		return alipayName;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getUserName() {
		return userName;
	}
	public String getAlipayAccount() {
		return alipayAccount;
	}
	public int getInvoice() {
		return invoice;
	}
	public String getCategory() {
		return category;
	}
	/**
	 * Returns 0 because no field holds a file descriptor, so the parcelled contents need no
	 * special marker.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes the fields in a fixed sequence that the Parcel constructor reads back by position. A
	 * Parcel keeps no field names, so adding, removing or reordering a line here without the same
	 * change there shifts every later value. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints go through writeInt and strings through writeString, which also carries null, so an
		// unset string comes back as null rather than empty.
		dest.writeInt(this.repair);
		dest.writeInt(this.usePoint);
		dest.writeString(this.providerAddress);
		dest.writeString(this.city);
		dest.writeInt(this.freight);
		dest.writeString(this.latitude);
		dest.writeString(this.bankName);
		dest.writeInt(this.cashOnDevlivery);
		dest.writeInt(this.showFlag);
		dest.writeString(this.expiryDate);
		dest.writeString(this.password);
		dest.writeString(this.province);
		dest.writeString(this.bankUserName);
		dest.writeString(this.providerId);
		dest.writeString(this.imageUrl);
		dest.writeString(this.contact);
		dest.writeString(this.bankNo);
		dest.writeString(this.brand);
		dest.writeString(this.providerName);
		dest.writeString(this.longitude);
		dest.writeString(this.createDate);
		dest.writeString(this.area);
		dest.writeString(this.providerImage);
		dest.writeString(this.introduce);
		dest.writeString(this.mobile);
		dest.writeString(this.alipayName);
		dest.writeString(this.telephone);
		dest.writeString(this.userName);
		dest.writeString(this.alipayAccount);
		// invoice is the one int written after the long run of strings, so on reading it must come
		// between alipayAccount and category.
		dest.writeInt(this.invoice);
		dest.writeString(this.category);
	}

	/**
	 * Declaring the Parcel constructor removes the implicit no-arg one, so this restores an empty
	 * instance with all defaults for filling through the setters.
	 */
	public MallProvider() {
	}

	/**
	 * Package-private, so only code in this package, such as CREATOR, rebuilds from a Parcel. It
	 * must read the same 31 values in the order writeToParcel wrote them, and reading an int where
	 * a string was written throws off every value after it.
	 */
	MallProvider(Parcel in) {
		this.repair = in.readInt();
		this.usePoint = in.readInt();
		this.providerAddress = in.readString();
		this.city = in.readString();
		this.freight = in.readInt();
		this.latitude = in.readString();
		this.bankName = in.readString();
		this.cashOnDevlivery = in.readInt();
		this.showFlag = in.readInt();
		this.expiryDate = in.readString();
		this.password = in.readString();
		this.province = in.readString();
		this.bankUserName = in.readString();
		this.providerId = in.readString();
		this.imageUrl = in.readString();
		this.contact = in.readString();
		this.bankNo = in.readString();
		this.brand = in.readString();
		this.providerName = in.readString();
		this.longitude = in.readString();
		this.createDate = in.readString();
		this.area = in.readString();
		this.providerImage = in.readString();
		this.introduce = in.readString();
		this.mobile = in.readString();
		this.alipayName = in.readString();
		this.telephone = in.readString();
		this.userName = in.readString();
		this.alipayAccount = in.readString();
		this.invoice = in.readInt();
		this.category = in.readString();
	}

	/**
	 * Android looks up this field by name when unmarshalling a MallProvider, so it must stay
	 * public, static, final and named CREATOR.
	 */
	public static final Parcelable.Creator<MallProvider> CREATOR = new Parcelable.Creator<MallProvider>() {
		public MallProvider createFromParcel(Parcel source) {
			// Each call consumes the next 31 values from the source parcel's current read
			// position.
			return new MallProvider(source);
		}

		// Returns an array of the requested size with every slot null.
		public MallProvider[] newArray(int size) {
			return new MallProvider[size];
		}
	};
	
	
}
