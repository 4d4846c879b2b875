/*
 * Adapts GoodsGift items to list rows and hands each row's binding to GiveGiftDialog.bindGift, so
 * the dialog's brand and gift list shape every row.
 */
package com.rentelor.fzone.dialog;

import android.content.Context;

import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.GoodsGift;

import java.util.List;

class GiftAdapter  extends WAdapter{
    final GiveGiftDialog dialog;

    GiftAdapter(GiveGiftDialog dialog, Context context, int layoutId, List data){
        super(context, layoutId, data);
        this.dialog = dialog;
    }
    @Override
    protected void convert(WViewHolder holder, Object model) {
        // Each data element must be a GoodsGift, or this cast throws ClassCastException.
        bindItem(holder, (GoodsGift)model);
    }

    protected void bindItem(WViewHolder holder, GoodsGift gift){
        dialog.bindGift(holder, gift, this.context);
    }
}
