/*
 * Runnable that RongImManager.onChanged posts to the main looper when the account is kicked
 * offline by another client. It shows an alert over the top tracked activity that cannot be
 * cancelled, so its one button, handled by LogoutClickListener, is the only way out. Any exception
 * while building or showing the dialog is printed and swallowed.
 */
package com.rentelor.fzone.chat;

import android.app.AlertDialog;

import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;

class KickedOfflineDialog implements Runnable {
    final RongImManager manager;

    KickedOfflineDialog(RongImManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(WActivityManager.getInstance().topActivity());
            builder.setTitle("提示");
            builder.setMessage("您的账号已在其他设备登录，您被迫下线(若非本人操作请修改密码)");

            builder.setPositiveButton("确定", new LogoutClickListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
