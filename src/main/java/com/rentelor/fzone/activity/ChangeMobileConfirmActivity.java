/*
 * Drives the step of binding a new mobile number: the user enters the number, requests an SMS code
 * for it, then submits the code to complete the change. Requesting a code checks the number, runs
 * a background GET and starts a 60-second countdown that keeps the send button disabled. When the
 * server confirms the send, the number is saved in shared preferences under
 * "change_validateMobile". Submitting checks that the field still matches that saved number, then
 * posts the user id, number and code from a worker thread. Each worker thread reports a numbered
 * result to myHandler, which shows a toast or, on success, updates the current user and closes the
 * screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeMobileConfirmActivity extends ActivityWrapper {

    EditText edtMobile;
    EditText edtValidateCode;
    ProgressDialog progressDialog;
    Random random = new Random();
    /**
     * Seconds left on the resend countdown. getValidateCode sets it to 60, and each timer tick in
     * setWait decrements it.
     */
    int intSendWaitCount;
    /**
     * Created on the UI thread when the activity is built, so runnables posted to it from setWait
     * run on the main thread.
     */
    Handler hd = new Handler();
    TextView imgGetValidate;
    private TextView btnSubmit;

    /**
     * Number the current request is about: the trimmed field when a code is requested, replaced by
     * the saved number before submitting.
     */
    String strMobile = "";
    /**
     * Parsed reply of the last update request; case 4 of myHandler shows its message.
     */
    MessageTO messageTO;
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    Timer timer;
    TextView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changemobile_confirm);

        // Private preferences that hold the number a code was last sent to, so the submit check
        // can compare against it.
        sp = getSharedPreferences("FZone", MODE_PRIVATE);
        editor = sp.edit();

        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtValidateCode = (EditText) findViewById(R.id.edtValidateCode);

        imgGetValidate = (TextView) findViewById(R.id.imgSendCode);
        imgGetValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read here on the UI thread before validation, because the worker thread started
                // by submit reads this field.
                strMobile = edtMobile.getText().toString().trim();
                if (chkValidate())
                    getValidateCode();
            }
        });

        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chkValidate2())
                    submitNewMobile();
            }
        });

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Records remotely that the user opened this screen.
        RemoteLog.addLog("查看手机换绑 新手机号绑定");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so its ticks stop posting label updates once the activity is
        // destroyed.
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ex) {
        }

    }

    final void getValidateCode() {
        // The button is disabled and shows the wait text before the request starts, so a second
        // tap cannot send another request during the countdown.
        imgGetValidate.setClickable(false);
        imgGetValidate.setBackgroundResource(R.drawable.btn_verify_code_time);
        imgGetValidate.setTextColor(getResources().getColor(R.color.black));
        imgGetValidate.setText("60秒后重发");
        submit();
        intSendWaitCount = 60;
        // The first tick comes after 100 ms and then one every second. The first tick shows
        // "60秒后重发" and leaves 59, so the 61st tick shows 0 and drops the count to -1, which resets
        // the button.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                setWait();
            }
        }, 100, 1000);
    }

    /**
     * Main-thread handler that turns the worker threads' result codes into UI updates: 1 code
     * sent, 2 SMS request failed, 3 number changed, 4 server rejected the change, 5 empty reply or
     * error.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // The number is saved only after the server confirms the send, so chkValidate2
                    // rejects a submit for any other number.
                    editor.putString("change_validateMobile", strMobile);
                    editor.commit();
                    ToastUtils.showShortToast(String.format("验证码已发送至%s，请注意查收", processMobile()),
                            ChangeMobileConfirmActivity.this);
                    break;
                case 2:
                    ToastUtils.showShortToast("短信服务暂时不可用，请稍后再试",
                            ChangeMobileConfirmActivity.this);
                    break;
                case 3:
                    RemoteLog.addLog(String.format("换绑成功"));
                    // Clearing the saved number makes any further submit fail chkValidate2 until a
                    // new code is requested.
                    editor.remove("change_validateMobile");
                    editor.commit();
                    AppConfig.currentUser.mobile = strMobile;
                    // Result code 1000 tells the calling activity that the new number is bound.
                    setResult(1000);
                    ChangeMobileConfirmActivity.this.finish();
                    break;
                case 4:
                    ToastUtils.showShortToast(messageTO.getMsg(),
                            ChangeMobileConfirmActivity.this);
                    break;
                case 5:
                    ToastUtils.showShortToast("数据加载出错，请稍后再试",
                            ChangeMobileConfirmActivity.this);
                    break;
            }

            // Reached for every code, so the dialog opened by submit or submitNewMobile is closed
            // whatever the outcome.
            progressDialog.dismiss();
        }
    };

    private void submit() {
        // Stays up until myHandler dismisses it after the worker thread reports.
        progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String strGetValidate = String.format(
                            "http://%s%s?phone=%s", "dns.server.example:22009/F-ZoneService",
                            "/getValidNumber", strMobile);

                    // The response body is read as a boolean: only a case-insensitive "true"
                    // counts as sent. Any other body, including null, gives code 2.
                    boolean r = Boolean.valueOf(HttpUtil
                            .getWithCookie(strGetValidate));
                    // 发送消息到handler函数
                    if (r) {
                        sendMsg(1);
                    } else {
                        sendMsg(2);
                    }
                } catch (Exception ex) {
                    sendMsg(2);
                    Log.e("ChangeMobileConfirmActivity", "获取验证码错误", ex);
                }
            }
        }).start();
    }

    final void submitNewMobile() {
        // Submits the number the code was sent to, read from preferences rather than the field;
        // chkValidate2 has already checked that both are equal.
        strMobile = sp.getString("change_validateMobile", "");
        progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
        new java.lang.Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String strUrl = String.format(
                            "http://%s%s",
                            "dns.server.example:22009/F-ZoneService",
                            "/user/updMobile");

                    // Form fields of the update request: the current user's id, the new number and
                    // the entered code.
                    Map<String, String> paras = new HashMap<String, String>();
                    paras.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    paras.put("mobile", strMobile);
                    paras.put("validNumber", edtValidateCode.getText().toString()
                            .trim());
                    String strData = HttpUtil.postFormWithSession(strUrl, paras);

                    // A null or empty body gives code 5. Otherwise the body is parsed as a
                    // MessageTO and its success flag picks code 3 or 4. Exceptions, including
                    // parse failures, also end as 5.
                    if (!StringUtils.emptyIfNull(strData).equals("")) {
                        messageTO = JSON.parseObject(strData,
                                MessageTO.class);
                        if (messageTO.isSuccess()) {
                            sendMsg(3);
                        } else {
                            sendMsg(4);
                        }
                    } else {
                        sendMsg(5);
                    }
                } catch (Exception ex) {
                    sendMsg(5);
                    Log.e("ChangeMobileConfirmActivity", "换绑手机验证原手机号错误",
                            ex);
                }
            }
        }).start();
    }

    /**
     * Called once per tick from the timer's thread. The decrement, the label text and the final
     * reset all run inside the runnable posted to hd, so they happen on the UI thread.
     */
    final void setWait() {
        new Thread(new Runnable() {
            public void run() {
                Looper.prepare();
                hd.post(new Runnable() {
                    public void run() {
                        String strText = String.valueOf(intSendWaitCount--)
                                + "秒后重发";
                        imgGetValidate.setText(strText);
                        // Because of the post-decrement, this is true right after the label shows
                        // "0秒后重发". The timer is then cancelled, the button is restored to "重新获取"
                        // and made clickable, and the back button is shown.
                        if (intSendWaitCount == -1) {
                            timer.cancel();
                            imgGetValidate
                                    .setBackgroundResource(R.drawable.btn_send_bg);
                            imgGetValidate.setTextColor(getResources()
                                    .getColor(R.color.black));
                            imgGetValidate.setText("重新获取");
                            imgGetValidate.setClickable(true);
                            btnBack.setVisibility(View.VISIBLE);
                        }
                    }
                });
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * Used by the worker threads to pass a result code to myHandler on the main thread.
     */
    final void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        myHandler.sendMessage(msg);
    }

    // Masks the middle digits of the mobile number, e.g. 138****1234
    final String processMobile() {
        // A null or empty number gives an empty string. Otherwise, for "13812345678", it keeps the
        // first three characters and everything from index 7, giving "138****5678".
        String strMobileEx = "";
        if (StringUtils.emptyIfNull(strMobile).equals(""))
            strMobileEx = "";
        else
            strMobileEx = String.format("%s****%s", strMobile.substring(0, 3),
                    strMobile.substring(7));
        return strMobileEx;
    }

    /**
     * Guards a code request: the number must be non-empty and pass StringUtils.isMobileNumber.
     * Each failure shows its own toast and returns false.
     */
    final boolean chkValidate() {
        if (strMobile.equals("")) {
            ToastUtils.showShortToast("请输入手机号码", ChangeMobileConfirmActivity.this);
            return false;
        } else if (!StringUtils.isMobileNumber(strMobile)) {
            ToastUtils.showShortToast("请输入正确的手机号",
                    ChangeMobileConfirmActivity.this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Guards a submit: the field must still equal the number the code was sent to, and a code must
     * be entered.
     */
    final boolean chkValidate2() {
        // If no code has been sent yet, the saved value defaults to empty, so any non-empty field
        // fails this check.
        if (!edtMobile.getText().toString().trim()
                .equals(sp.getString("change_validateMobile", ""))) {
            ToastUtils.showShortToast("当前输入的手机号码与获取验证码输入的手机号码不一致",
                    ChangeMobileConfirmActivity.this);
            return false;
        } else if (edtValidateCode.getText().toString().trim().equals("")) {
            ToastUtils.showShortToast("请输入验证码",
                    ChangeMobileConfirmActivity.this);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A touch that reaches the activity itself hides the soft keyboard of the focused view, then
     * passes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    im.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
