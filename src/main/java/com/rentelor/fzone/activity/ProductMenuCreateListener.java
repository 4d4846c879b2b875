/*
 * Fills the product selector's context menu with one entry per product in the activity's
 * productList, under a fixed header asking which product to use.
 */
package com.rentelor.fzone.activity;

import android.view.ContextMenu;
import android.view.View;

import com.rentelor.fzone.entity.F_Product;

import java.util.Iterator;

class ProductMenuCreateListener implements View.OnCreateContextMenuListener {
    final PublishWorkActivity activity;

    ProductMenuCreateListener(PublishWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("请选择使用的产品");
        int i = 0;
        for (Iterator iterator = activity.productList.iterator(); iterator.hasNext();) {
            F_Product product = (F_Product) iterator.next();
            // Item ids are list positions 0, 1, 2 and so on, so a selection maps back to
            // productList by index. An empty list gives a menu with only the header.
            menu.add(0, i, 0, product.productName);
            i++;
        }
    }
}
