/*
 * Tells the multi-type order adapter how many row types exist and which type and layout each order
 * uses. viewTypeFor returns 0 and layoutFor returns the no-pay layout for every order, so all rows
 * share one layout, and the casts assume every item is an OrderTO.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.MultiItemTypeSupport;
import com.rentelor.fzone.entity.OrderTO;

class OrderItemTypeSupport implements MultiItemTypeSupport {
    final LORealMallOrderPresenter owner;

    OrderItemTypeSupport(LORealMallOrderPresenter owner) {
        this.owner = owner;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every value viewTypeFor returns, because adapter view types run
        // from 0 to this count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position, Object item) {
        return this.viewTypeFor(position, (OrderTO) item);
    }

    @Override
    public int getLayoutId(int position, Object item) {
        return this.layoutFor(position, (OrderTO) item);
    }

    public int viewTypeFor(int position, OrderTO order) {
        return 0;
    }

    public int layoutFor(int position, OrderTO order) {
        return R.layout.item_loreal_orders_state_no_pay;
    }
}
