/*
 * Error handler for the default-address lookup: prints the stack trace and logs a debug line,
 * leaving currentDevlivery unset unless the user picks an address.
 */
package com.rentelor.fzone.activity.mall;

import com.rentelor.fzone.util.Logger;

import rx.functions.Action1;

/**
 * 获取默认收货地址失败
 */
class CloseAnAccountCenterActivity$3 implements Action1<Throwable> {
    final CloseAnAccountCenterActivity activity;
    CloseAnAccountCenterActivity$3(final CloseAnAccountCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        throwable.printStackTrace();
        Logger.debug("没有获取到默认收货地址");
    }
}
