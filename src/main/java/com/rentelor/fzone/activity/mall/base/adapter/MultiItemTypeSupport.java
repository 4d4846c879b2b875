/*
 * Lets one adapter pick a layout and a view type for each item.
 */
package com.rentelor.fzone.activity.mall.base.adapter;

/**
 * Description: 多作用支持(分类添加布局支持)
 */


public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int postion, T t);
}
