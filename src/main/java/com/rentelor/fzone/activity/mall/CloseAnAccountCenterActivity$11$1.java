/*
 * Receives the outcome of an Alipay payment attempt and sends the activity to its success or
 * failure page under the order number carried by the AliPayOrder.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.pay.AliPayOrder;
import com.rentelor.fzone.service.ResultCallback;

class CloseAnAccountCenterActivity$11$1 implements ResultCallback<Boolean> {
    final CloseAnAccountCenterActivity$11 owner;
    final AliPayOrder aliPayOrder;
    CloseAnAccountCenterActivity$11$1(final CloseAnAccountCenterActivity$11 owner, AliPayOrder aliPayOrder) {
        this.owner = owner;
        this.aliPayOrder = aliPayOrder;
    }

    /**
     * The Boolean value is not inspected; reaching onSucceed counts as success, and paySucceed
     * itself dismisses the progress dialog.
     */
    @Override
    public void onSucceed(Boolean result) {
        owner.activity.paySucceed(aliPayOrder.getPayParam().getOrderNo());
    }

    /**
     * Dismisses the progress dialog, then payError opens the failure page for that order number
     * and finishes checkout.
     */
    @Override
    public void onError(String code, Exception e, String msg) {
        owner.activity.disMissProDialog();
        owner.activity.payError(aliPayOrder.getPayParam().getOrderNo());
    }
}
