/*
 * Shows an order passed in the Intent and lets the user pay it online by WeChat or Alipay, or
 * close the screen for a pay-on-delivery order. initView reads the order and binds the views, and
 * loadData fills them and preselects a mode from the order's pay type. The submit button validates
 * the shown fields and starts the chosen flow. Alipay reports its result through its own callback.
 * WeChat reports its result later through an EventBus event handled by onEvent. Every path ends in
 * gotoFinishPage, which opens the success or failure screen and closes this and related order
 * screens.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.pay.AliPayOrder;
import com.rentelor.fzone.pay.WeChatPay;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.IpAddressUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class PayNowActivity extends MallBaseActivity {

    /**
     * Local choice of online payment; payMode stays null for a pay-on-delivery order, and that
     * null sends submit to the no-payment branch.
     */
    private enum PayMode {
        WeChat, Alipay
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_now);
        // Registration lets the WeChat result event reach onEvent; onDestroy unregisters it so a
        // destroyed activity is never called back.
        EventBus.getDefault().register(this);
    }

    private Context context;
    MallOrderService orderService;

    /**
     * Null until selectPayMode runs; onClick dispatches on this field, not on the order's pay
     * type.
     */
    private PayMode payMode = null;

    private LinearLayout llPayMode;
    private TextView tv_ordersNumber, tv_receivePersion, tv_receivePhone,
            tv_receiveLocation, tv_transportMoney, tv_mustPayMoney,
            tv_userScore, lable_receivePersion, lable_receiveLocation,
            tv_Phone;

    private Button btn_payMode_weChat, btn_payMode_alipay, btn_submitOrders;

    private RelativeLayout rlInfo;

    /**
     * Set alongside the order's pay type in selectPayMode and loadData.
     */
    private MallOrdersPayType mallPayType;

    private int fromCart = 0;

    MallOrders mallOrders;


    @Override
    protected void initView() {
        super.initView();
        context = this;

        Intent intent = super.getIntent();
        // May be null when the extra is missing; loadData and validate both check for that before
        // using it.
        mallOrders = intent.getParcelableExtra("mallOrder");
        fromCart = intent.getIntExtra("fromCart", 0);

        orderService = new MallOrderService(this);

        btn_payMode_alipay = findView(R.id.btn_payMode_alipay);
        btn_payMode_alipay.setOnClickListener(this);
        btn_payMode_weChat = findView(R.id.btn_payMode_weChat);
        btn_payMode_weChat.setOnClickListener(this);

        rlInfo = findView(R.id.rlInfo);

        tv_ordersNumber = findView(R.id.tv_ordersNumber);
        tv_receivePersion = findView(R.id.tv_receivePersion);
        tv_receivePhone = findView(R.id.tv_receivePhone);
        tv_receiveLocation = findView(R.id.tv_receiveLocation);

        tv_transportMoney = findView(R.id.tv_transportMoney);
        tv_userScore = findView(R.id.tv_userScore);
        tv_userScore.setOnClickListener(this);
        tv_mustPayMoney = findView(R.id.tv_mustPayMoney);

        lable_receivePersion = findView(R.id.lable_receivePersion);
        tv_Phone = findView(R.id.tv_Phone);
        lable_receiveLocation = findView(R.id.lable_receiveLocation);

        llPayMode = findView(R.id.llPayMode);

        btn_submitOrders = findView(R.id.btn_submitOrders);
        btn_submitOrders.setOnClickListener(this);

        // Must run after every findView above, because loadData writes into those views.
        loadData();

        RemoteLog.addLog("查看支付界面");
    }

    /**
     * Reselecting the current mode changes nothing. The first call always applies, because payMode
     * starts null.
     */
    private void selectPayMode(PayMode payMode) {
        if (this.payMode == null || payMode != this.payMode) {
            this.payMode = payMode;
            if (payMode == PayMode.WeChat) {
                btn_payMode_weChat.setSelected(true);
                btn_payMode_alipay.setSelected(false);
                btn_payMode_alipay.setTextColor(0xFF624A35);
                btn_payMode_weChat.setTextColor(0xFF3B3B3B);
                // Writes the choice back onto the order, so gotoFinishPage later sees the pay type
                // the user picked, not the one passed in.
                mallOrders.setPayType(3);
                mallPayType = MallOrdersPayType.weChatPay;
            } else if (payMode == PayMode.Alipay) {
                btn_payMode_weChat.setSelected(false);
                btn_payMode_alipay.setSelected(true);
                btn_payMode_weChat.setTextColor(0xFF624A35);
                btn_payMode_alipay.setTextColor(0xFF3B3B3B);
                mallOrders.setPayType(2);
                mallPayType = MallOrdersPayType.aliPay;
            }
        }
    }

    /**
     * The progress dialog is shown and dismissed within this same synchronous call.
     */
    private void loadData() {
        showProDialog();

        if (mallOrders != null) {
            tv_ordersNumber.setText(mallOrders.getOrderNo());

            // Receiver rows become visible only when name, mobile and address are all non-empty; a
            // null field counts as empty through emptyIfNull.
            if (!StringUtils.emptyIfNull(mallOrders.getDevliveryName()).equals("")
                    && !StringUtils.emptyIfNull(mallOrders.getDevliveryMobile()).equals("")
                    && !StringUtils.emptyIfNull(mallOrders.getDevliveryAddress()).equals("")) {
                changeDeliveryShow(true);
            }

            tv_ordersNumber.setText(StringUtils.emptyIfNull(mallOrders.getOrderNo()));
            tv_receivePersion.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryName()));
            tv_receivePhone.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryMobile()));
            tv_receiveLocation.setText(StringUtils.emptyIfNull(mallOrders.getDevliveryAddress()));

            tv_transportMoney.setText(String.format("%s%s", (getString(R.string.code_rmb)), "0"));

            // Points are read from the order. Only the amount shown for freight is a fixed zero.
            tv_userScore.setText(setPoint(mallOrders.getTotalUsePoint()));
            tv_mustPayMoney.setText(setPayMoney());

            // 1: pay on delivery, 2: Alipay, 3: WeChat
            switch (mallOrders.getPayType()) {
                // Pay on delivery hides the mode picker entirely, so no online payment can be
                // chosen.
                case 1:
                    llPayMode.setVisibility(View.GONE);

                    mallPayType = MallOrdersPayType.receiverPay;
                    break;
                case 2:
                    llPayMode.setVisibility(View.VISIBLE);
                    // Types 2 and 3 show the picker and preselect the matching button; any other
                    // value leaves payMode null.
                    selectPayMode(PayMode.Alipay);

                    break;
                case 3:
                    llPayMode.setVisibility(View.VISIBLE);
                    selectPayMode(PayMode.WeChat);
                    break;

            }

        } else {
            ToastUtils.showShortToast("数据加载出错，请稍后再试", context);
        }

        disMissProDialog();
    }

    /**
     * Builds the points line. Ten points count as one yuan: 250 points gives 250 / 10.0 = 25.0,
     * which is then passed to formatTwoDecimals.
     */
    private String setPoint(int point) {
        if (point == 0) {
            return "0积分" + " 抵扣 0元";
        } else {
            // Float division keeps fractions, so 5 points gives 0.5 rather than 0.
            return String.format("%d积分 抵扣 %s元", point, StringUtils.formatTwoDecimals(point / 10.0F));
        }
    }

    /**
     * Toggles the address block between a filled receiver view and an empty prompt; the prompt
     * state also changes the label text, colour, left padding and the block's vertical padding.
     */
    private void changeDeliveryShow(boolean isDelivery) {
        if (isDelivery) {
            lable_receivePersion.setVisibility(View.VISIBLE);
            tv_Phone.setVisibility(View.VISIBLE);
            tv_receivePersion.setVisibility(View.VISIBLE);
            tv_receivePhone.setVisibility(View.VISIBLE);
            tv_receiveLocation.setVisibility(View.VISIBLE);

            lable_receiveLocation.setText("收货地址:");
            lable_receiveLocation.setTextColor(getResources().getColor(
                    R.color.textview_texthint));
            lable_receiveLocation.setPadding(0, 0, 0, 0);

            rlInfo.setPadding(LayoutUtils.dpToPx(context, 10),
                    LayoutUtils.dpToPx(context, 10),
                    LayoutUtils.dpToPx(context, 10),
                    LayoutUtils.dpToPx(context, 10));
        } else {
            lable_receivePersion.setVisibility(View.GONE);
            tv_Phone.setVisibility(View.GONE);
            tv_receivePersion.setVisibility(View.GONE);
            tv_receivePhone.setVisibility(View.GONE);
            tv_receiveLocation.setVisibility(View.GONE);

            lable_receiveLocation.setText("选择您要收货的地址");
            lable_receiveLocation.setTextColor(getResources().getColor(
                    R.color.mall_money_color));
            lable_receiveLocation.setPadding(LayoutUtils.dpToPx(context, 27), 0,
                    0, 0);

            rlInfo.setPadding(LayoutUtils.dpToPx(context, 10),
                    LayoutUtils.dpToPx(context, 20),
                    LayoutUtils.dpToPx(context, 10),
                    LayoutUtils.dpToPx(context, 20));
        }
    }

    /**
     * Uses the same getPayMoney value that aliPay sends as the charge amount, so the displayed and
     * charged figures match.
     */
    private String setPayMoney() {
        return String.format("¥%s", StringUtils.formatTwoDecimals(getPayMoney()));
    }

    /**
     * Throws if mallOrders is null, so callers run only after the order was loaded.
     */
    double getPayMoney() {
        return mallOrders.getPayMoney();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_payMode_weChat:
                selectPayMode(PayMode.WeChat);
                break;
            case R.id.btn_payMode_alipay:
                selectPayMode(PayMode.Alipay);
                break;
            case R.id.btn_submitOrders:
                // All three buttons are disabled first, so a second tap cannot start a second
                // payment while one is running.
                setButton(false);
                // A failed check re-enables the buttons so the user can try again; validate has
                // already shown the reason.
                if (!validate()) {
                    setButton(true);
                    return;
                }

                // The dialog stays up until a payment callback or gotoFinishPage dismisses it.
                showProDialog();
                if (payMode == PayMode.WeChat) {
                    RemoteLog.addLog(String.format("使用微信订单支付 订单号:%s", mallOrders.getOrderNo()));

                    weChatPay();
                } else if (payMode == PayMode.Alipay) {
                    RemoteLog.addLog(String.format("使用支付宝订单支付 订单号:%s", mallOrders.getOrderNo()));

                    aliPay();
                } else {
                    // Pay on delivery (type 1) has no online mode and nothing to pay here.
                    gotoFinishPage(true);
                }
                break;
        }
    }

    private void setButton(boolean flag) {
        btn_payMode_alipay.setEnabled(flag);
        btn_payMode_weChat.setEnabled(flag);
        btn_submitOrders.setEnabled(flag);
    }

    /**
     * Checks the texts loadData wrote into the views rather than the order fields, so it relies on
     * loadData having run. At most one message is toasted, and it is the first check that failed.
     */
    private boolean validate() {
        boolean isPass = false;

        String msg = "";

        if (mallOrders == null) {
            msg = "订单信息有误";
        } else if (StringUtils.emptyIfNull(
                tv_ordersNumber.getText().toString()).equals("")) {
            msg = "订单编号不得为空";
        } else if (StringUtils.emptyIfNull(
                tv_receivePersion.getText().toString()).equals("")
                || StringUtils.emptyIfNull(tv_receivePhone.getText().toString()).equals("")
                || StringUtils.emptyIfNull(tv_receiveLocation.getText().toString()).equals("")) {
            msg = "收货信息不得为空";
        } else {
            isPass = true;
        }

        if (!StringUtils.emptyIfNull(msg).equals("")) {
            ToastUtils.showShortToast(msg, context);
        }

        return isPass;
    }

    /**
     * Ends the pay flow. For online types it toasts the outcome and opens the success or failure
     * screen with the order number; pay on delivery opens neither.
     */
    void gotoFinishPage(boolean isOk) {
        disMissProDialog();

        // pay type 1 is pay on delivery
        if (mallOrders.getPayType() != 1) {
            if (isOk) {
                showToast("支付成功");

                startActivity(obtainIntent(PaySucceedActivity.class).
                        putExtra("orderNo", mallOrders.getOrderNo()));
            } else {
                showToast("支付失败");
                startActivity(obtainIntent(PayFailureActivity.class).
                        putExtra("orderNo", mallOrders.getOrderNo()));
            }
        }

        // This screen is always closed, and so is any open OrdersDetailsActivity, tracked through
        // WActivityManager.
        finish();
        WActivityManager.getInstance().finishActivity(OrdersDetailsActivity.class);
        // The order list is closed only after an online payment attempt; after pay on delivery it
        // stays open.
        if ((mallOrders.getPayType() != 1)) {
            WActivityManager.getInstance().finishActivity(MyOrderActivity.class);
        }
    }

    /**
     * Requests the WeChat pay parameters only after obtainUser emits, then hands them to
     * WeChatPay. The final result is not known here and arrives through onEvent.
     */
    private void weChatPay() {
        //获取用户信息
        obtainUser()
                .flatMap(new Func1<F_User, Observable<WeChatPaySetting>>() {
                    // The user value is not used; it only makes the server request wait for the
                    // user observable. The order number and local IP address are sent to the
                    // service.
                    @Override
                    public Observable<WeChatPaySetting> call(F_User f_user) {
                        //读取服务端微信支付配置信息
                        return orderService.observePayStatus(
                                mallOrders.getOrderNo(),
                                IpAddressUtil.getLocalIpAddress());
                    }
                }).subscribe(new Action1<WeChatPaySetting>() {
            @Override
            public void call(WeChatPaySetting weChatPaySetting) {
                // Buttons stay disabled after the SDK call is made, until onEvent ends the flow.
                disMissProDialog();

                WeChatPay pay = new WeChatPay();
                pay.pay(getBaseContext(), weChatPaySetting);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();

                // An AppException is shown as a toast and the buttons are re-enabled, so the user
                // can retry on this screen. Any other error goes straight to the failure screen.
                if (throwable instanceof AppException) {
                    disMissProDialog();
                    setButton(true);
                    showToast(throwable.getMessage());
                } else {
                    gotoFinishPage(false);
                }
            }
        });
    }

    /**
     * Fetches the Alipay settings, wraps the callback-based AliPayOrder.pay in an Observable, and
     * maps its result onto gotoFinishPage.
     */
    private void aliPay() {
        orderService
                .observeAliPaySetting() //读取服务端支付宝支付配置信息
                .flatMap(new Func1<AliPaySetting, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(AliPaySetting aliPaySetting) {
                        // The order number and the two-decimal amount from getPayMoney identify
                        // the charge; the same fixed title is passed in both of the first two
                        // places.
                        AliPayParam param = new AliPayParam(
                                "发界商城",
                                "发界商城",
                                mallOrders.getOrderNo(),
                                StringUtils.formatTwoDecimals(getPayMoney())
                        );

                        final AliPayOrder payOrder = new AliPayOrder(PayNowActivity.this, aliPaySetting, param);
                        // The payment starts only when the Observable is subscribed, so subscribe
                        // below is what launches it.
                        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(final Subscriber<? super Boolean> subscriber) {
                                // A success emits the Boolean, and an error becomes an Exception
                                // that carries only the message, which the error handler below
                                // tests.
                                payOrder.pay(new ResultCallback<Boolean>() {
                                    @Override
                                    public void onSucceed(Boolean r) {
                                        subscriber.onNext(r);
                                    }

                                    @Override
                                    public void onError(String message, Exception exception, String code) {
                                        subscriber.onError(new Exception(message));
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    // The emitted Boolean is not inspected here; any emitted value takes the
                    // success path.
                    @Override
                    public void call(Boolean isSucceed) {
                        gotoFinishPage(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A message equal to this exact text means the user cancelled. The failure
                        // page is opened without retrying, and the test runs before the
                        // AppException check.
                        if ("取消支付".equals(throwable.getMessage())) {
                            gotoFinishPage(false);
                        } else if (throwable instanceof AppException) {
                            disMissProDialog();
                            setButton(true);
                            showToast(throwable.getMessage());
                        } else {
                            gotoFinishPage(false);
                        }
                    }
                });
    }

    /**
     * 接收微信支付结果
     */
    public void onEvent(BaseResp event) {
        // Result from the WeChat SDK posted through EventBus. Code -2 goes to the failure page
        // without this method's own failure toast; gotoFinishPage still shows its own toast.
        final int errCode = event.errCode;

        Logger.debug("微信支付回调：" + errCode);

        // -2: cancelled by the user, 0: success
        if (-2 == errCode) {
            gotoFinishPage(false);
        } else {
            // On code 0 this toast is followed by a second success toast from gotoFinishPage; any
            // other code ends on the failure page.
            switch (errCode) {
                case 0:
                    ViewInject.toast("支付成功");
                    gotoFinishPage(true);
                    break;
                default:
                    ViewInject.toast("支付失败");
                    gotoFinishPage(false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
