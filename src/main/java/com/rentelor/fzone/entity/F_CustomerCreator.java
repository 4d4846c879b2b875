/*
 * Rebuilds F_Customer objects from a Parcel for F_Customer.CREATOR, and allocates F_Customer
 * arrays of the requested size.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class F_CustomerCreator implements Parcelable.Creator<F_Customer> {

	@Override
	public F_Customer createFromParcel(Parcel parcel) {
		return new F_Customer(parcel);
	}

	@Override
	public F_Customer[] newArray(int size) {
		return new F_Customer[size];
	}
}
