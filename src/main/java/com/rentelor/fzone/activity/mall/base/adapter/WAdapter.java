/*
 * Supplies WViewHolder instances to the generic base adapter and chooses the layout for each row.
 * When a MultiItemTypeSupport is set, each row's layout id comes from it for the item at that
 * position. Otherwise every row uses the single layoutResId.
 */
package com.rentelor.fzone.activity.mall.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <T>
 */
public abstract class WAdapter<T> extends WBaseAdapter<T, WViewHolder> {
    public WAdapter(Context pContext, int pLayoutResId) {
        super(pContext, pLayoutResId);
    }

    public WAdapter(Context pContext, int pLayoutResId, List<T> pData) {
        super(pContext, pLayoutResId, pData);
    }

    public WAdapter(Context pContext, ArrayList<T> pData, MultiItemTypeSupport pMultiItemSupport) {
        super(pContext, pData, pMultiItemSupport);
    }

    @Override
    protected WViewHolder getAdapterHolder(int pPosition, View pConvertView, ViewGroup pParent) {
        if (mMultiItemSupport != null) {
            // Example: the support returns layout A for item 0 and layout B for item 1. Row 1 then
            // gets a B holder even if it is handed a recycled A view.
            return WViewHolder.obtain(context, pConvertView, pParent, mMultiItemSupport.getLayoutId(pPosition, data.get(pPosition)), pPosition);

        } else {
            return WViewHolder.obtain(context, pConvertView, pParent, layoutResId, pPosition);
        }
    }
}
