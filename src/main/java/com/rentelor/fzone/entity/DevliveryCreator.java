/*
 * Rebuilds Devlivery objects from a Parcel for the Devlivery.CREATOR field, and allocates
 * Devlivery arrays of the requested size.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DevliveryCreator implements Parcelable.Creator<Devlivery> {

	@Override
	public Devlivery createFromParcel(Parcel parcel) {
		return new Devlivery(parcel);
	}

	@Override
	public Devlivery[] newArray(int size) {
		return new Devlivery[size];
	}
}
