/*
 * Rebuilds View_ShoppingCart objects from a Parcel through its package-private constructor, and
 * sizes arrays for Android's Parcelable unmarshalling.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class View_ShoppingCartCreator implements
		Parcelable.Creator<View_ShoppingCart> {

	public View_ShoppingCart createFromParcel(Parcel source) {
		return new View_ShoppingCart(source);
	}

	public View_ShoppingCart[] newArray(int size) {
		return new View_ShoppingCart[size];
	}
}
