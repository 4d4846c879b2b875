/*
 * Rebuilds SavedState objects from a Parcel with the supplied class loader, and allocates
 * SavedState arrays, by handing each callback to a helper that calls the constructor directly.
 */
package com.rentelor.fzone.pager.viewpager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<CustomerViewPager.SavedState> {

	public CustomerViewPager.SavedState createFromParcel(Parcel source, ClassLoader loader) {
		return createSavedState(source, loader);
	}

	public CustomerViewPager.SavedState createSavedState(Parcel source, ClassLoader loader) {
		return new CustomerViewPager.SavedState(source, loader);
	}

	/**
	 * Returns an array of the given size with every element null.
	 */
	public CustomerViewPager.SavedState[] newArray(int size) {
		return createSavedStateArray(size);
	}

	public CustomerViewPager.SavedState[] createSavedStateArray(int size) {
		return new CustomerViewPager.SavedState[size];
	}

}
