/*
 * Lets the user pay for an OrderTO passed in the intent, by either Alipay or WeChat Pay. The user
 * picks a method with two mutually exclusive checkboxes, and submit then launches the chosen SDK.
 * If the order does not yet carry payment data, submit first fetches the order from MallService.
 * The Alipay outcome arrives through a PayCallback, and the WeChat outcome arrives as a BaseResp
 * delivered by EventBus to onEvent. Both paths end in gotoFinishPage, which opens the success or
 * failure screen and closes this and the order screens. The EventBus registration in onCreate is
 * paired with the unregistration in onDestroy.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.alipay.AliPayHelper;
import com.rentelor.fzone.entity.LORealMallOrdersPayType;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.Pay;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LORealSettleCenterPayActivity extends MallBaseActivity {

    private Context context;
    private MallService mallService;

    /**
     * These view fields are package-private so the generated ViewBinder can assign them. They stay
     * null until ButterKnife.bind runs in initView.
     */
    TextView txtTotalMoney;

    RelativeLayout rlAliPay;
    CheckBox cbAliPay;

    RelativeLayout rlWeChat;
    CheckBox cbWeChat;

    TextView txtPayNow;

    /**
     * This field is null when the intent carries no "orderTO" extra. dataBind then shows "0", and
     * submit refuses to pay.
     */
    OrderTO orderTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_settle_center_pay);
        // Registration lets onEvent receive the WeChat payment result while this screen is alive.
        EventBus.getDefault().register(this);
        RemoteLog.addLog("查看欧莱雅商城支付方式");
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before the listener calls below, because those fields are null until
        // then.
        ButterKnife.bind(this);
        if (getIntent() != null) orderTO = (OrderTO) getIntent().getSerializableExtra("orderTO");
        context = this;
        mallService = new MallService(context);
        rlAliPay.setOnClickListener(this);
        rlWeChat.setOnClickListener(this);
        cbAliPay.setOnClickListener(this);
        cbWeChat.setOnClickListener(this);
        txtPayNow.setOnClickListener(this);
    }

    @Override
    protected void dataBind() {
        super.dataBind();
        txtTotalMoney.setText(String.format("%s %s", getResources().getString(R.string.code_rmb),
                orderTO != null ? StringUtils.formatOneDecimal(orderTO.getAmount(), 1) : "0"));
        // Defaults to Alipay, so payType is no longer null once data is bound.
        selectPayMode(LORealMallOrdersPayType.aliPay);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlAliPay:
                // The row click calls performClick on the checkbox, which fires this same onClick
                // with the checkbox id. Selection logic therefore lives in one place. If a click
                // toggles an already-checked box off, selectPayMode checks it again.
                cbAliPay.performClick();
                break;
            case R.id.cbAliPay:
                selectPayMode(LORealMallOrdersPayType.aliPay);
                break;
            case R.id.rlWeChat:
                cbWeChat.performClick();
                break;
            case R.id.cbWeChat:
                selectPayMode(LORealMallOrdersPayType.weChatPay);
                break;
            case R.id.txtPayNow:
                submit();
                break;
        }
    }

    /**
     * Stays null until selectPayMode is first called.
     */
    private LORealMallOrdersPayType payType;

    private void selectPayMode(LORealMallOrdersPayType payType) {
        this.payType = payType;
        switch (payType) {
            case aliPay:
                setPayCheck(true);
                break;
            case weChatPay:
                setPayCheck(false);
                break;
        }
    }

    public LORealMallOrdersPayType getPayType() {
        return payType;
    }

    /**
     * Passing true checks Alipay and unchecks WeChat, and passing false does the opposite, so
     * exactly one box ends up checked.
     */
    private void setPayCheck(boolean isCheck) {
        cbAliPay.setChecked(isCheck);
        cbWeChat.setChecked(!isCheck);
    }

    private void submit() {
        if (orderTO == null) {
            showToast("订单信息有误");
            return;
        }
        if (getPayType() == null) {
            showToast("请选择支付方法");
            return;
        }

        // The progress dialog is dismissed later, either in gotoFinishPage or just before WeChat
        // is launched.
        showProDialog();
        switch (getPayType()) {
            case weChatPay:
                weChatPay();
                break;
            case aliPay:
                // An order that already carries Pay entries goes straight to Alipay. Otherwise it
                // is fetched first, because aliPay reads `getPays().get(0)`.
                if (orderTO.getPays() != null && orderTO.getPays().size() != 0)
                    aliPay(orderTO);
                else
                    loadDetail();
                break;
        }
    }

    private void loadDetail() {
        // The callback's orderTO shadows the field. aliPay receives the freshly fetched order,
        // while gotoFinishPage still reads the id from the field.
        mallService.fetchOrder(orderTO.getId(), 1, new ResultCallback<OrderTO>() {
            @Override
            public void onSucceed(OrderTO orderTO) {
                aliPay(orderTO);
            }

            @Override
            public void onError(String errorCode, Exception cause, String message) {
                // A failed fetch is treated the same as a failed payment.
                gotoFinishPage(false);
            }
        });
    }

    private void weChatPay() {
        // Passes 2, where loadDetail passes 1. On success the returned order supplies the WeChat
        // payConf map.
        mallService.fetchOrder(orderTO.getId(), 2, new ResultCallback<OrderTO>() {
            @Override
            public void onSucceed(OrderTO orderTO) {
                // The dialog is dismissed before the request is handed to WeChat. The result comes
                // back later through onEvent, not through this callback.
                disMissProDialog();
                toWXPay(orderTO);
            }

            @Override
            public void onError(String errorCode, Exception cause, String message) {
                gotoFinishPage(false);
            }
        });
    }

    private IWXAPI api;

    final void toWXPay(OrderTO orderTO) {
        // Every PayReq field is copied from this server-supplied map, and any missing key leaves
        // the matching field null.
        Map<String, String> payInfo = orderTO.getPayConf();
        api = WXAPIFactory.createWXAPI(this, payInfo.get("partnerid"));
        PayReq request = new PayReq();
        request.appId = payInfo.get("appid");             // 设置你申请的微信appid
        request.partnerId = payInfo.get("partnerid");     //设置商户号
        request.prepayId = payInfo.get("prepayid");       //预支付订单
        request.nonceStr = payInfo.get("noncestr");       //随机字符串
        request.timeStamp = payInfo.get("timestamp");     //时间戳
        request.packageValue = payInfo.get("package");
        request.sign = payInfo.get("sign");             //加密签名
        // Sends the request to WeChat. The outcome is handled only when a BaseResp is posted to
        // EventBus and reaches onEvent.
        api.sendReq(request);

    }

    final void aliPay(OrderTO orderTO) {
        // Uses the first Pay entry's app id, account, secret and callback URL. The amount is
        // passed as a string built by concatenation.
        Pay pay = orderTO.getPays().get(0);
        AliPayHelper alipay = new AliPayHelper(this, pay.getAppId(), pay.getAccount(), pay.getSecret());
        alipay.setPayCallback(new AliPayHelper.PayCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                gotoFinishPage(true);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                gotoFinishPage(false);
            }

            @Override
            public void onWait() {
                super.onWait();
            }
        });
        alipay.pay("发界商城", "发界商城", "" + orderTO.getAmount(), orderTO.getId(), pay.getCallbackUrl());
    }

    /**
     * Both outcomes dismiss the dialog, finish this activity and close the order-detail and
     * order-list activities through WActivityManager. Only success records the Umeng event.
     */
    final void gotoFinishPage(final boolean isSuccess) {
        disMissProDialog();
        if (isSuccess) {
            MobclickAgent.onEvent(context, UmentKey.LOREAL_PAY.getValue());
            startActivity(obtainIntent(LORealPaySucceedActivity.class).putExtra("orderId", orderTO.getId()));
        } else {
            // The failure screen is started from a 1 ms post on a Handler tied to the calling
            // thread's looper, so it runs after this method, including finish(), has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(obtainIntent(LORealPayFailureActivity.class).putExtra("orderId", orderTO.getId()));
                }
            }, 1);
        }
        finish();
        WActivityManager.getInstance().finishActivity(LORealOrdersDetailsActivity.class);
        WActivityManager.getInstance().finishActivity(LORealMyOrderActivity.class);
    }

    /**
     * EventBus calls this method for each BaseResp it posts. An errCode of 0 leads to the success
     * screen. Any other code, for example -2 or -1, leads to the failure screen.
     */
    public void onEvent(BaseResp baseResp) {
        int errorCode = baseResp.errCode;
        Logger.debug("微信支付回调：" + errorCode);
        if (-2 == errorCode) {
            gotoFinishPage(false);
        } else {
            switch (errorCode) {
                case 0:
                    gotoFinishPage(true);
                    break;
                case -1:
                default:
                    gotoFinishPage(false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering payment results to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
