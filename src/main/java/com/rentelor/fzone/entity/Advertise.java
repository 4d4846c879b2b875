/*
 * Parcelable carrier for one advertisement's six strings, so it can be passed inside a Bundle or
 * Intent. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * A new field must be added at the same position in both, or every later field is read into the
 * wrong slot.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Advertisement (slider item) of the mall: title, cover image, target url and goods type.
 */
public class Advertise implements Parcelable {

	private String title;
	private String cover;
	private String url;
	private String h5Url;
	private String typeName;
	private String typeImage;

	public Advertise() {
	}

	/**
	 * Read order mirrors writeToParcel one to one. readString returns null for a null that was
	 * written, so unset fields stay null after the round trip.
	 */
	protected Advertise(Parcel in) {
		title = in.readString();
		cover = in.readString();
		url = in.readString();
		h5Url = in.readString();
		typeName = in.readString();
		typeImage = in.readString();
	}

	/**
	 * The platform finds this field by the exact name CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<Advertise> CREATOR = new Creator<Advertise>() {
		@Override
		public Advertise createFromParcel(Parcel in) {
			return new Advertise(in);
		}

		@Override
		public Advertise[] newArray(int size) {
			return new Advertise[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(cover);
		dest.writeString(url);
		dest.writeString(h5Url);
		dest.writeString(typeName);
		dest.writeString(typeImage);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(String typeImage) {
		this.typeImage = typeImage;
	}
}
