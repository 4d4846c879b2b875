package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.exception.AppException;

import rx.functions.Action1;

/**
 * 处理支付宝支付异常
 */
class CloseAnAccountCenterActivity$12 implements Action1<Throwable> {
    final CloseAnAccountCenterActivity activity;

    CloseAnAccountCenterActivity$12(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.disMissProDialog();
        // Once the order was created, a failure opens its payment failure page rather than
        // inviting a second submit. Before that, an AppException shows its own message and any
        // other error means the order was not created.
        if (activity.succedOrderNo != null) {
            activity.payError(activity.succedOrderNo);
        } else if (throwable instanceof AppException){
            activity.showToast(throwable.getMessage());
        }else
            activity.payError(null);
    }
}
