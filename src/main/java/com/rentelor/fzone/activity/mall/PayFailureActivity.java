/*
 * Shows a mall order whose payment failed and lets the user pay again. initData loads the order
 * named by the "orderNo" intent extra, fills the goods list and the amount, and records the pay
 * type. The pay button checks the order, then starts WeChat or Alipay payment according to that
 * pay type. Alipay results come back through an Rx chain, while WeChat results arrive as BaseResp
 * events on the default EventBus, which the activity joins in onCreate and leaves in onDestroy.
 * Both paths end in gotoFinishPage, which opens the success page or re-enables the pay button.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.AliPayParam;
import com.rentelor.fzone.entity.AliPaySetting;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.pay.AliPayOrder;
import com.rentelor.fzone.pay.WeChatPay;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.IpAddressUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class PayFailureActivity extends MallBaseActivity {
    private Button btnOrder;
    private Button btnGoBack;
    private Button btnPay;
    private ListView listView;
    private Context context;

    WAdapter<MallGoods> wAdapter;
    MallOrderService orderService;
    /**
     * Null until observeOrder delivers the order; validate, getPayMoney and both pay methods read
     * it.
     */
    MallOrders mallOrders;
    /**
     * Set from the order's numeric pay type by setPaytype; it stays null if the code is not 1, 2
     * or 3.
     */
    private MallOrdersPayType payType;

    TextView tv_countMoney;
    TextView txtOrderNo;

    ///server data
    ArrayList<MallGoods> goodsArrayList;

    /**
     * Read from the "orderNo" extra and may be null, which is why it passes through emptyIfNull
     * before it is displayed or compared.
     */
    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        // Registering lets onEvent receive WeChat BaseResp results; onDestroy holds the matching
        // unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        orderNo = super.getIntent().getStringExtra("orderNo");

        RemoteLog.addLog("支付失败,订单号：" + orderNo);

        context = this;
        orderService = new MallOrderService(this);

        showProDialog();
        // The callbacks write into wAdapter, tv_countMoney and txtOrderNo, so dataBind and
        // initView must already have set them when the order arrives. The progress dialog shown
        // above is closed on both success and error.
        orderService.observeOrder(orderNo).subscribe(new Action1<MallOrders>() {
            @Override
            public void call(MallOrders mo) {
                mallOrders = mo;

                // Single-supplier orders (flag 0) carry their goods directly. Multi-supplier
                // orders (flag 1) carry sub-orders whose detail lists are joined, skipping null
                // ones, so sub-orders with 2 and 3 items give 5 rows. Any other flag or a missing
                // list adds no rows.
                if (mo.getMultiSupplier() == 0 && mo.getDetailList() != null) {
                    goodsArrayList = mo.getDetailList();
                    wAdapter.addAll(goodsArrayList);
                } else if (mo.getMultiSupplier() == 1 && mo.getSupplierOrderList() != null) {
                    goodsArrayList = new ArrayList<MallGoods>();
                    for (MallOrders mo2 : mo.getSupplierOrderList()) {
                        if (mo2.getDetailList() != null) {
                            goodsArrayList.addAll(mo2.getDetailList());
                        }
                    }
                    wAdapter.addAll(goodsArrayList);
                }

                // Must run before the pay button is pressed, since onClick picks the payment path
                // from payType.
                setPaytype(mo.getPayType());

                tv_countMoney.setText(setPayMoney());
                txtOrderNo.setText(StringUtils.emptyIfNull(orderNo));
                disMissProDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                showToast("数据加载出错，请稍后再试");
            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        btnOrder = findView(R.id.btnOrder);
        btnOrder.setOnClickListener(this);
        btnGoBack = findView(R.id.btnGoBack);
        btnGoBack.setOnClickListener(this);
        btnPay = findView(R.id.btnPay);
        btnPay.setOnClickListener(this);

        tv_countMoney = findView(R.id.tv_countMoney);
        txtOrderNo = findView(R.id.txtOrderNo);

        listView = findView(R.id.listView);
    }


    @Override
    protected void dataBind() {
        super.dataBind();
        // goodsArrayList may still be null here; rows are added later through addAll when the
        // order loads.
        wAdapter = new WAdapter<MallGoods>(this, R.layout.item_list_anaccount, goodsArrayList) {
            @Override
            protected void convert(WViewHolder viewHolder, MallGoods item) {
                ImageLoaderUtils.loadImage(item.getImageUrl(), (ImageView) viewHolder.getView(R.id.img_goods), R.drawable.placeholder);

                viewHolder.setText(R.id.tv_goodsName, item.getGoodsName());
                viewHolder.setText(R.id.tv_goodsMoney, "¥" + item.getSalePrice());
                // Shows the quantity with an x prefix, for example x3.
                viewHolder.setText(R.id.tv_goodsCount, String.format("x%d", item.getQuantity()));
            }
        };

        listView.setAdapter(wAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnOrder:
                // Only the presence of the order number is checked; the order list page opens
                // without it and this page closes.
                if (!StringUtils.emptyIfNull(orderNo).equals("")) {

                    Intent intent = new Intent(context, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("订单信息有误，请稍后再试");
                }
                break;
            case R.id.btnGoBack:
                Intent i = new Intent(this, MallMainActivity.class);
                // CLEAR_TOP brings an existing MallMainActivity in the task forward and removes
                // the activities above it instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;

            case R.id.btnPay:
                // The button is disabled before any checks so repeated taps cannot start a second
                // payment. Validation failure, cancellation or a failed payment turn it back on.
                setButton(false);
                if (!validate()) {
                    setButton(true);
                    return;
                }

                showProDialog();

                // Only the WeChat and Alipay pay types start a payment here.
                if (payType == MallOrdersPayType.weChatPay) {
                    RemoteLog.addLog(String.format("重新支付 使用微信订单支付 订单号:%s", orderNo));
                    weChatPay();
                } else if (payType == MallOrdersPayType.aliPay) {
                    RemoteLog.addLog(String.format("重新支付 使用支付宝订单支付 订单号:%s", orderNo));
                    aliPay();
                }
                break;
        }
    }

    /**
     * 设置支付款项
     */
    final String setPayMoney() {
        // Prefixes ¥ to the two-decimal string that formatTwoDecimals makes from getPayMoney.
        return String.format("¥%s", StringUtils.formatTwoDecimals(getPayMoney()));
    }

    final double getPayMoney() {
        // Points are converted at 10 per currency unit and taken off the total. A total of 100
        // with 250 points used gives 100 - 25 = 75. Dividing by 10f keeps fractions, so 255 points
        // deduct 25.5.
        return 0 + mallOrders.getTotalMoney() - (mallOrders.getTotalUsePoint() / 10f);
    }

    // 设置button是否可以点击
    final void setButton(boolean isEnable) {
        btnPay.setEnabled(isEnable);
    }

    /**
     * 设置支付方式
     *
     * @param payType
     */
    final void setPaytype(int payType) {
        // Maps the server codes 1, 2 and 3 to receiverPay, aliPay and weChatPay; any other code
        // leaves the previous value.
        switch (payType) {
            case 1:
                this.payType = MallOrdersPayType.receiverPay;
                break;
            case 2:
                this.payType = MallOrdersPayType.aliPay;
                break;
            case 3:
                this.payType = MallOrdersPayType.weChatPay;
                break;
        }
    }

    /**
     * 验证订单信息。
     *
     * @return boolean
     */
    private boolean validate() {
        // The checks run in order, and only the first one that fails sets the message: a missing
        // order, then an empty displayed order number, then an empty delivery name, mobile or
        // address. An empty message means the order passed.
        String isNormal = "";
        if (mallOrders == null) {
            isNormal = "订单信息有误";
        } else if (StringUtils.emptyIfNull(txtOrderNo.getText().toString()).equals("")) {
            isNormal = "订单编号不得为空";

        } else if (StringUtils.emptyIfNull(mallOrders.getDevliveryName()).equals("") ||
                StringUtils.emptyIfNull(mallOrders.getDevliveryMobile()).equals("") ||
                StringUtils.emptyIfNull(mallOrders.getDevliveryAddress()).equals("")) {
            isNormal = "收货信息不得为空";
        }

        if (!StringUtils.emptyIfNull(isNormal).equals("")) {
            ToastUtils.showShortToast(isNormal, context);
            return false;
        }
        return true;
    }


    final void gotoFinishPage(boolean result) {
        // Closes the progress dialog on either outcome. Success opens PaySucceedActivity with the
        // loaded order's number and closes this page. Failure keeps the page open and re-enables
        // the pay button for another try.
        disMissProDialog();

        if (result) {
            showToast("支付成功");
            startActivity(obtainIntent(PaySucceedActivity.class).putExtra("orderNo", mallOrders.getOrderNo()));
            finish();
        } else {
            showToast("支付失败");

            setButton(true);
        }
    }

    /**
     * 微信支付。
     */
    private void weChatPay() {
        // The WeChat pay settings are requested after obtainUser emits, using the loaded order
        // number and the device's local IP address.
        obtainUser().flatMap(new Func1<F_User, Observable<WeChatPaySetting>>() {
            @Override
            public Observable<WeChatPaySetting> call(F_User user) {
                return orderService.observePayStatus(mallOrders.getOrderNo(), IpAddressUtil.getLocalIpAddress());
            }
        }).subscribe(new Action1<WeChatPaySetting>() {
            @Override
            public void call(WeChatPaySetting wps) {
                // WeChatPay.pay hands control to WeChat, and its outcome comes back later through
                // onEvent, so the dialog is closed here.
                disMissProDialog();

                WeChatPay wcp = new WeChatPay();
                wcp.pay(getBaseContext(), wps);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                gotoFinishPage(false);
            }
        });
    }

    /**
     * 支付宝支付。
     *
     * @method aliPay
     */
    private void aliPay() {
        // Fetches the Alipay settings, then wraps AliPayOrder's callback-based pay in an
        // Observable so its result and errors reach the subscriber below.
        orderService.observeAliPaySetting().flatMap(new Func1<AliPaySetting, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(AliPaySetting aps) {
                // The payment is built for the loaded order number and the amount from
                // getPayMoney, formatted the same way as the on-screen total.
                AliPayParam apa = new AliPayParam("发界商城", "发界商城",
                        mallOrders.getOrderNo(), StringUtils.formatTwoDecimals(getPayMoney()));

                final AliPayOrder aliPayOrder = new AliPayOrder(PayFailureActivity.this, aps, apa);
                return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(final Subscriber<? super Boolean> subscriber) {
                        aliPayOrder.pay(new ResultCallback<Boolean>() {
                            @Override
                            public void onSucceed(Boolean result) {
                                subscriber.onNext(result);
                            }

                            @Override
                            public void onError(String errorCodeMessageRes, Exception e, String errorMessage) {
                                // Only errorCodeMessageRes becomes the exception message; the
                                // error handler below compares that message with the cancel text.
                                subscriber.onError(new Exception(errorCodeMessageRes));
                            }
                        });
                    }
                });
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                gotoFinishPage(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // A cancellation closes the dialog and re-enables the button without the failure
                // toast; any other error goes through gotoFinishPage(false).
                if ("取消支付".equals(throwable.getMessage())) {
                    disMissProDialog();

                    showToast("取消支付");

                    setButton(true);
                } else {
                    gotoFinishPage(false);
                }
            }
        });
    }

    /**
     * 微信支付回调
     *
     * @param resp
     */
    public void onEvent(BaseResp resp) {
        // WeChat reports 0 for success, -1 for failure and -2 for cancellation by the user; other
        // codes are only logged.
        int code = resp.errCode;
        Logger.debug("微信支付回调：" + code);
        if (-2 == code)//取消支付
        {
            ViewInject.toast("取消支付");
            // The cancel path re-enables the button directly instead of going through
            // gotoFinishPage.
            setButton(true);
        } else {
            switch (code) {
                case 0:
                    ViewInject.toast("支付成功");

                    gotoFinishPage(true);
                    break;
                case -1:
                    ViewInject.toast("支付失败");
                    gotoFinishPage(false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops further BaseResp events from reaching this destroyed instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
