/*
 * Tells the multi-type adapter which row layout and view type each order uses. Orders with status
 * 3 get the pay-ok layout as type 1; every other status, including unknown ones, gets the no-pay
 * layout as type 0.
 */
package com.rentelor.fzone.fragment.mallorder;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.adapter.MultiItemTypeSupport;
import com.rentelor.fzone.entity.MallOrders;

class OrderItemTypeSupport implements MultiItemTypeSupport {
    final MallOrderPresenter presenter;

    OrderItemTypeSupport(MallOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getViewTypeCount() {
        // Declares two view types: 1 for the paid layout, 0 for the unpaid one.
        return 2;
    }

    @Override
    public int getItemViewType(int position, Object o) {
        // The cast assumes every adapter item is a MallOrders.
        return this.resolveViewType(position, (MallOrders) o);
    }

    @Override
    public int getLayoutId(int position, Object o) {
        return this.resolveLayout(position, (MallOrders) o);
    }

    /**
     * The view type must change exactly when the layout does, so this uses the same status-3 test
     * as resolveLayout; otherwise a recycled view could carry the wrong layout.
     */
    public int resolveViewType(int position, MallOrders order) {
        return order.getOrderStatus() == 3 ? 1 : 0;
    }

    public int resolveLayout(int position, MallOrders order) {
        int layoutId = R.layout.item_orders_state_no_pay;
        switch (order.getOrderStatus()) {
            case 3:
                layoutId = R.layout.item_orders_state_pay_ok;
                break;
            default:
                break;
        }
        return layoutId;
    }
}
