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
        // An AppException shows its own message. Any other error means the order was not created.
        if (throwable instanceof AppException){
            activity.showToast(throwable.getMessage());
        }else
            activity.payError(null);
    }
}
