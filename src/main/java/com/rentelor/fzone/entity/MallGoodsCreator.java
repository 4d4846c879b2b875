/*
 * Builds MallGoods instances and arrays for Android's Parcel machinery. createFromParcel hands the
 * Parcel to MallGoods's package-private constructor, which this class can reach because it shares
 * the package.
 */
package com.rentelor.fzone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 商品的 {@link Parcelable.Creator}
 */
final class MallGoodsCreator implements Parcelable.Creator<MallGoods> {

    public MallGoodsCreator() {
    }

    @Override
    public MallGoods createFromParcel(Parcel in) {
        return new MallGoods(in);
    }

    @Override
    public MallGoods[] newArray(int size) {
        return new MallGoods[size];
    }
}
