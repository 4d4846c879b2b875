/*
 * Opens the settle-center pay screen for one unpaid order and passes it under the orderTO extra,
 * whose key differs in case from the orderTo key used for details. It starts with plain
 * startActivity from the presenter's context, so no result comes back.
 */
package com.rentelor.fzone.fragment.lorealmallorder;

import android.content.Intent;
import android.view.View;

import com.rentelor.fzone.activity.lorealmall.LORealSettleCenterPayActivity;
import com.rentelor.fzone.entity.OrderTO;

class PayButtonClickListener implements View.OnClickListener {
    final LORealMallOrderPresenter owner;
    final OrderTO order;

    PayButtonClickListener(LORealMallOrderPresenter owner, OrderTO order) {
        this.owner = owner;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, LORealSettleCenterPayActivity.class);
        intent.putExtra("orderTO", order);
        owner.context.startActivity(intent);
    }
}
