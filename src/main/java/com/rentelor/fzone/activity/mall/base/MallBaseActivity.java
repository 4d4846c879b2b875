/*
 * Mall base activity. It calls ActivityWindowUtils.removeTitleBar before the wrapper's onCreate
 * and offers back-button, dialog, toast and intent helpers. Each instance keeps one progress
 * dialog and one toast, made on first use and reused later, changing only the cancel mode,
 * duration and text. obtainUser wraps the session user from AppConfig in an RxJava Observable.
 */
package com.rentelor.fzone.activity.mall.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ActivityWindowUtils;

import rx.Observable;
import rx.Subscriber;

/**
 *
 * 基类
 *
 */
public class MallBaseActivity extends ActivityWrapper {

    protected ProgressDialog progressDialog;
    protected Toast toast;

    /**
     * 返回按钮
     *
     * @param view 按钮控件
     */
    public void backClick(View view){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, and so before initData and before any content view is set.
        ActivityWindowUtils.removeTitleBar(this);
        super.onCreate(savedInstanceState);
    }

    public void showProDialog() {
        // The first call builds an indeterminate dialog that cannot be cancelled. Later calls
        // reuse it and only reset the cancelable flag, so the title and message stay as first set.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true, false);
        } else {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void showProDialogCanClose() {
        if (progressDialog == null) {
            // Created cancelable, and it also closes on a touch outside. If the dialog already
            // exists, only the cancelable flag is set to true.
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true, true);
            progressDialog.setCanceledOnTouchOutside(true);
        } else {
            progressDialog.setCancelable(true);
            progressDialog.show();

        }
    }

    public void disMissProDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (toast == null) {
            // The first toast is made short and centred. Later calls keep the centring and reset
            // the duration to short, since showLongToast may have set it to long.
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setText(message);
        }
        toast.show();
    }

    public void showLongToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // The shared toast is switched to long here; showToast switches it back to short.
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setText(message);
        }
        toast.show();
    }


    public Intent obtainIntent(Class<? extends Activity> clazz) {
        return new Intent(this, clazz);
    }

    /**
     * 从当前session获取用户
     */
    public Observable<F_User> obtainUser() {
        return Observable.create(new Observable.OnSubscribe<F_User>() {
            @Override
            public void call(Subscriber<? super F_User> subscriber) {
                // Reads AppConfig.currentUser when someone subscribes, not when obtainUser is
                // called, and emits that one value, possibly null, without calling onCompleted.
                subscriber.onNext(AppConfig.currentUser);
            }
        });
    }

}
