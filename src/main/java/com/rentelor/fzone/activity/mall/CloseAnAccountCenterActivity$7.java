/*
 * Error handler for a direct order submission.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.exception.AppException;

import rx.functions.Action1;

class CloseAnAccountCenterActivity$7 implements Action1<Throwable> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$7(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
        activity.disMissProDialog();
        // An AppException shows its message and the screen stays open for another try; any other
        // error goes to payError with null, which shows the generic submit-failure toast.
        if (throwable instanceof AppException){
            activity.showToast(throwable.getMessage());
        }else
            activity.payError(null);
    }
}
