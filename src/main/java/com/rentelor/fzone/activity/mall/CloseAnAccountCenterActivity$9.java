/*
 * Error handler for fetching WeChat payment settings.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.exception.AppException;

import rx.functions.Action1;

/**
 * 处理微信支付异常
 */
class CloseAnAccountCenterActivity$9 implements Action1<Throwable> {
    final CloseAnAccountCenterActivity activity;

    CloseAnAccountCenterActivity$9(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        activity.disMissProDialog();
        // No order number is known at this point, so other errors pass null to payError and the
        // user stays on checkout with a retry toast.
        if (throwable instanceof AppException){
            activity.showToast(throwable.getMessage());
        }else
            activity.payError(null);
    }
}
