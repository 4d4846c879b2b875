/*
 * Lets the user create or edit one delivery contact for the points store. onCreate reads a
 * delivery id from the intent: with no id it runs in add mode; with an id it runs in edit mode,
 * where loadData fetches the record on a worker thread and sends message 1 or 2 to myHandler,
 * which fills the form on the main thread. Save validates the form, then posts it on a worker
 * thread, to addAddress or modifyAddress according to the same id test. On success it posts back
 * to the handler, which sets result 2000 with a checkdefault flag and finishes. blnSelect and
 * blnIsDefault are shared by the toggle, the handler and both save paths.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Devlivery;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 创建修改积分收货人信息
 * </pre>
 *
 */
public class PointStoreAddressEditActivity extends ActivityWrapper {
    private TextView imgBack;
    private Button imgSave;
    private TextView txtPointStoreAddressTitle;
    TextView et_Receiver, et_Tel, et_Address;
    ImageView imgSelect;
    /**
     * Null or empty means add mode; otherwise the id is appended to the load and modify URLs.
     */
    String strDeliveryId = "";// 收货人ID
    /**
     * Current state of the default toggle; sent as "1" or "0" and returned to the caller as
     * checkdefault.
     */
    Boolean blnSelect = false;// 选择与否
    /**
     * True only when the loaded record was already the default; it stops the toggle from being
     * switched off.
     */
    boolean blnIsDefault = false;// 选择是否为默认收货人
    /**
     * Shown only by loadData; both handler branches dismiss it and set it to null, so the null
     * check keeps a second dismiss from running.
     */
    ProgressDialog progressDialog;

    /**
     * Written by the worker thread in getAddressList and read on the main thread in message 1;
     * stays null when the response body is empty.
     */
    F_Devlivery devlivery;

    // 消息处理器
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 means the fetch finished and code 2 means it threw; both come from sendMsg.
            switch (msg.what) {
                case 1:
                {
                    // With a null record the fields stay blank, but the dialog is still dismissed
                    // below.
                    if (devlivery != null) {
                        et_Receiver.setText(devlivery.getDevliveryName());
                        et_Address.setText(devlivery.getDevliveryAddress());
                        et_Tel.setText(devlivery.getDevliveryMobile());
                        // Only the value 1 counts as default; 0 or any other number leaves the
                        // toggle unselected.
                        blnSelect = (devlivery.getDevliveryDefault() == 1);
                        // Both flags take the same value, so a record loaded as default starts
                        // selected and cannot be toggled off.
                        blnIsDefault = (devlivery.getDevliveryDefault() == 1);
                        if (blnSelect)
                            imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                        else
                            imgSelect.setImageResource(R.drawable.img_shoppingcartunselected);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                }
                case 2: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", PointStoreAddressEditActivity.this);
                    break;
                }
            }
        }
    };

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_store_address_edit);

        // 取得收货人ID
        strDeliveryId = super.getIntent().getStringExtra("deliveryId");

        // 返回
        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 保存
        imgSave = (Button) findViewById(R.id.btnSave);
        imgSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check in chkValidate passes.
                if (chkValidate()) {
                    if (null == strDeliveryId || strDeliveryId.equals("")) {
                        addAddress();
                    } else {
                        modifyAddress();
                    }
                }
            }
        });

        et_Address = (TextView) findViewById(R.id.et_Address);
        et_Receiver = (TextView) findViewById(R.id.et_Receiver);
        et_Tel = (TextView) findViewById(R.id.et_Tel);

        // 状态选择
        imgSelect = (ImageView) findViewById(R.id.imgSelect);
        imgSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flipped first and restored below if the change is refused.
                blnSelect = !blnSelect;
                if (blnSelect) {
                    imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                } else {
                    // Example: on a default record a tap turns true into false; the dialog is
                    // shown and the flag goes back to true, and the image is left as it was
                    // because it still shows selected.
                    if (blnIsDefault) {
                        new AlertDialog.Builder(PointStoreAddressEditActivity.this).setTitle("提示").setMessage("无法取消该选项状态")
                                .setNegativeButton("确定", null).show();
                        blnSelect = true;
                    } else {
                        imgSelect.setImageResource(R.drawable.img_shoppingcartunselected);
                    }
                }
            }
        });

        txtPointStoreAddressTitle = (TextView) findViewById(R.id.txtPointStoreAddressTitle);
        // Only edit mode loads existing data; add mode starts with empty fields.
        if (strDeliveryId == null || strDeliveryId.equals("")) {
            txtPointStoreAddressTitle.setText(R.string.pointstore_title_add);
            RemoteLog.addLog(String.format("添加收货人信息"));
        } else {
            txtPointStoreAddressTitle.setText(R.string.pointstore_title_edit);
            // 加载数据
            loadData();

            RemoteLog.addLog(String.format("修改收货人信息 收货信息Id:%s", strDeliveryId));
        }
    }

    /**
     * 取列表
     */
    private void loadData() {
        progressDialog = ProgressDialog.show(PointStoreAddressEditActivity.this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // HttpUtil.get blocks, so it runs off the main thread; the result comes back through
        // myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAddressList();
            }
        }).start();
    }

    /**
     * 取收货人
     */
    final void getAddressList() {
        String strR;
        String url = String.format("http://%s%s%s", "api.example:22009/F-ZoneService", "/devlivery/", strDeliveryId);
        try {
            strR = HttpUtil.get(url);
            // emptyIfNull makes a null response count as empty, so no parse is tried.
            if (!StringUtils.emptyIfNull(strR).equals("")) {
                // JSON转成对象
                devlivery = JSON.parseObject(strR, F_Devlivery.class);
            }
            // Sent even when the body was empty, so the dialog closes in every non-throwing case.
            sendMsg(1);
        } catch (Exception ex) {
            // Any exception, including a JSON parse failure, takes the error path.
            sendMsg(2);
            Log.e("PointStoreAddressEditActivity", "获取收货人地址错误", ex);
        }
    }

    /**
     * 发送消息给消息处理器
     */
    private void sendMsg(int iTag) {
        Message msg = new Message();
        msg.what = iTag;
        myHandler.sendMessage(msg);
    }

    /**
     * 填写验证
     */
    final boolean chkValidate() {
        // Checks run in order and the first failure shows its own toast; a blank name with a blank
        // phone shows only the name prompt.
        if (et_Receiver.getText().toString().equals("")) {
            ToastUtils.showShortToast("请输入收货人姓名", this);
            return false;
        }
        if (et_Tel.getText().toString().equals("")) {
            ToastUtils.showShortToast("请输入手机号码", this);
            return false;
        }
        // Format is checked only after the field is known to be non-empty.
        if (!StringUtils.isMobileNumber(et_Tel.getText().toString())) {
            ToastUtils.showShortToast("请输入正确的手机号", this);
            return false;
        }
        if (et_Address.getText().toString().equals("")) {
            ToastUtils.showShortToast("请输入收货地址", this);
            return false;
        }
        return true;
    }

    /**
     * 添加新收货人
     */
    final void addAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread its own looper before any other work.
                Looper.prepare();

                String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/devlivery");
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    // Needs a logged-in user in AppConfig; if currentUser is null the exception is
                    // caught and only logged.
                    map.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    map.put("devliveryName", et_Receiver.getText().toString());
                    map.put("devliveryAddress", et_Address.getText().toString());
                    map.put("devliveryMobile", et_Tel.getText().toString());
                    map.put("devliveryDefault", blnSelect ? "1" : "0");
                    // Boolean.valueOf yields true only for the text "true" in any letter case; any
                    // other response counts as failure.
                    Boolean blnR = Boolean.valueOf(HttpUtil.postForm(url, map));
                    if (blnR) {
                        RemoteLog.addLog(String.format("添加收货人信息成功"));

                        Log.d("PointStoreAddressEditActivity", "新增收货人信息成功");

                        // 成功后
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast("新增收货人信息成功", PointStoreAddressEditActivity.this);
                                // 返回
                                Intent intent = new Intent();
                                intent.putExtra("checkdefault", blnSelect);
                                // Result code 2000 plus the checkdefault extra tell the caller
                                // whether the saved contact was marked default.
                                PointStoreAddressEditActivity.this.setResult(2000, intent);
                                PointStoreAddressEditActivity.this.finish();
                            }
                        });
                    } else {
                        // Failure is only logged; the user sees no message and the screen stays
                        // open.
                        Log.d("PointStoreAddressEditActivity", "新增收货人信息失败");
                    }
                } catch (Exception ex) {
                    // Network or input errors end here without any message to the user.
                    Log.e("PointStoreAddressEditActivity", "新增收货人信息错误", ex);
                }

                // The looper is told to quit before loop is called, so loop returns at once and
                // the thread ends.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 修改信息
     */
    final void modifyAddress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                // Same URL form as getAddressList, so the edit targets the record that was loaded.
                String url = String.format("http://%s%s%s", "api.example:22009/F-ZoneService", "/devlivery/", strDeliveryId);
                try {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    // Unlike addAddress, the id is sent in the form as well as in the path.
                    map.put("devliveryId", strDeliveryId);
                    map.put("devliveryName", et_Receiver.getText().toString());
                    map.put("devliveryAddress", et_Address.getText().toString());
                    map.put("devliveryMobile", et_Tel.getText().toString());
                    map.put("devliveryDefault", blnSelect ? "1" : "0");
                    // Same success test as addAddress: only a "true" response counts.
                    Boolean blnR = Boolean.valueOf(HttpUtil.postForm(url, map));
                    if (blnR) {
                        RemoteLog.addLog(String.format("修改收货人信息成功 收货信息Id:%s", strDeliveryId));

                        Log.d("PointStoreAddressEditActivity", "修改收货人地址信息成功");

                        // 成功后
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast("修改收货人信息成功", PointStoreAddressEditActivity.this);
                                // 返回
                                Intent intent = new Intent();
                                intent.putExtra("checkdefault", blnSelect);
                                // Same result code and extra as addAddress, so the caller handles
                                // add and edit alike.
                                PointStoreAddressEditActivity.this.setResult(2000, intent);
                                PointStoreAddressEditActivity.this.finish();
                            }
                        });
                    } else {
                        // As in addAddress, failure is logged without telling the user.
                        Log.d("PointStoreAddressEditActivity", "修改收货人地址信息失败");
                    }
                } catch (Exception ex) {
                    Log.e("PointStoreAddressEditActivity", "修改收货人地址信息错误", ex);
                }

                // Ends the worker thread the same way as addAddress.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();

    }
}
