package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 订单的 {@link Parcelable.Creator}
 */
final class MallOrdersCreator implements Parcelable.Creator<MallOrders> {

    /**
     * Builds MallOrders instances and arrays for Android's Parcel machinery. createFromParcel
     * calls the protected MallOrders(Parcel) constructor, which this class can reach because it
     * shares the package.
     */
    public MallOrdersCreator() {
    }

    @Override
    public MallOrders createFromParcel(Parcel in) {
        return new MallOrders(in);
    }

    @Override
    public MallOrders[] newArray(int size) {
        return new MallOrders[size];
    }
}
