/*
 * RxJava error handler that ignores the Throwable and shows a toast with either the given message
 * or the default one.
 */
package com.rentelor.fzone.listener;

import android.text.TextUtils;

import com.rentelor.fzone.activity.mall.base.ViewInject;

import rx.functions.Action1;

/**
 * 数据处理异常错误处理,统一在这里展示
 */
public class RxErrorAction implements Action1<Throwable> {
    private String msg = "数据错误,请稍后再试";

    public RxErrorAction(String msg) {
        // A null or empty message keeps the default text.
        if (!TextUtils.isEmpty(msg)) {
            this.msg = msg;
        }
    }

    @Override
    public void call(Throwable throwable) {
        ViewInject.toast(msg);
    }
}
