/*
 * Callback for an add-to-cart action, passed an int, an ImageView and a quantity string.
 */
package com.rentelor.fzone.listener;

import android.widget.ImageView;

/**
 * 添加购物车接口
 */
public interface AddToCartListener {
	public void addCart(int p, ImageView view, String qty);
}
