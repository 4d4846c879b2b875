/*
 * Checkout screen for mall goods: shows the selected items, delivery address, points deduction and
 * total, lets the user choose Alipay or WeChat, and submits the order. initData reads the goods
 * and amount from the intent, initView binds the views, and dataBind fills the list, loads the
 * default address and preselects Alipay. On submit, the pay type picks one of three RxJava chains
 * built from the numbered helper classes: direct order creation, order creation followed by
 * Alipay, or WeChat settings followed by WeChat payment, whose result arrives through EventBus in
 * onEvent. Outcomes go to paySucceed or payError.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallOrdersPayType;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.service.DevliveryService;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.listview.MyListView;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CloseAnAccountCenterActivity extends MallBaseActivity{

    MyListView listviewCloseAnAccount;

    TextView tvReceivePersion;
    TextView tvReceivePhone;
    TextView tvReceiveLocation;

    TextView tvOrdersMoney;
    TextView tvFreight;
    TextView tvGoodsCountMoney;
    Button btnPayModeAlipay;
    Button btnPayModeWeChat;
    LinearLayout layoutMustPayType;
    TextView tvScore;

    /**
     * Points chosen on the score screen; getCountMoney takes 1.00 off the total for every 10
     * points.
     */
    int useScore=0;

    /**
     * Goods passed in under "selectGoodsList"; shown by the adapter and forwarded to the score
     * screen and both order requests.
     */
    ArrayList<MallGoods> goodsList;
    private double ordersMoney;//选中商品金额
    /**
     * Read from the ISFROMCART extra, 0 when absent, and passed unchanged to both order requests.
     */
    int isFromCart;

    /**
     * Null until dataBind preselects Alipay; onSubmitClick refuses to submit while it is null.
     */
    private MallOrdersPayType payType;
    /**
     * Set by the default-address lookup or the address screen; onSubmitClick requires it to be
     * present with a non-empty id.
     */
    Devlivery currentDevlivery;
    private List<MallProvider> mallProvider;

    MallOrderService orderService;
    DevliveryService devliveryService;

    /**
     * Request codes that tell the two onActivityResult branches apart.
     */
    private final int requestDevliveryManageCode=1000;
    private final int requestUserScoreConvertCode=2000;


    public final static String ISFROMCART="isfromCart";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_an_account_center);
        // Registered here and unregistered in onDestroy, so onEvent receives WeChat results while
        // the screen exists.
        EventBus.getDefault().register(this);
        RemoteLog.addLog("查看样例品牌商城结算中心");
    }

    @Override
    protected void initData() {
        orderService=new MallOrderService(this);
        mallProvider = FZoneApplication.getInstance().getMallProvider();
        devliveryService=new DevliveryService(this);
        // getExtras() must be non-null here; ordersMoney is 0.0 and isFromCart 0 when their keys
        // are absent.
        goodsList=  getIntent().getExtras().getParcelableArrayList("selectGoodsList");
        ordersMoney=getIntent().getExtras().getDouble("ordermoney");
        isFromCart=getIntent().getExtras().getInt(ISFROMCART, 0);

        // cashOnDevlivery stays true only if no item has a zero flag, and a null or empty list
        // leaves it true; flags 1, 0, 1 stop at the second item and set it false.
        if (goodsList!=null){
            for (MallGoods goods :goodsList) {
                if (goods.getCashOnDevlivery()==0){
                    cashOnDevlivery=false;
                    break;
                }
            }
        }

    }

    @Override
    protected void initView() {
        // Must run before dataBind, which uses the bound fields.
        ButterKnife.bind(this);
        findView(R.id.layout_receive).setOnClickListener(this);
        tvScore.setOnClickListener(this);
    }

    @Override
    protected void dataBind() {
        // Without providers the screen closes, and return stops the views from being filled while
        // it finishes.
        if (mallProvider==null||mallProvider.size()==0){
            showToast("没有获取到供应商");
            finish();
            return;
        }
        // The adapter uses goodsList directly; then the default address is fetched asynchronously,
        // freight shows 0, the goods amount is formatted to two decimals (12.5 shows as "12.50")
        // and the total is computed.
        listviewCloseAnAccount.setAdapter(
                new CloseAnAccountCenterActivity$1(this,this,R.layout.item_list_anaccount,goodsList)
        );
        //获取默认收货地址
        obtainUser().flatMap(new CloseAnAccountCenterActivity$4(this))
                .subscribe(new CloseAnAccountCenterActivity$2(this), new CloseAnAccountCenterActivity$3(this));

        //运费为0
        tvFreight.setText(getResources().getString(R.string.code_rmb)+"0");
        //商品金额
        tvOrdersMoney.setText(getResources().getString(R.string.code_rmb)+ String.format("%.2f",ordersMoney));
        //支付金额
        //默认选择支付模式
        setCountMoney();
        // Preselecting Alipay makes getPayType non-null once dataBind has run.
        selectPayMode(MallOrdersPayType.aliPay);
    }

    /**
     * The chosen button is marked selected with text color 0xFFFEFEFE and the other unselected
     * with 0xFF624A35. receiverPay hides the pay-type row instead; showing the row first brings it
     * back when an online mode is chosen later.
     */
    private void selectPayMode(MallOrdersPayType payType){
        this.payType=payType;
        layoutMustPayType.setVisibility(View.VISIBLE);
        switch (payType){
            case aliPay:
                btnPayModeWeChat.setSelected(false);
                btnPayModeAlipay.setSelected(true);
                btnPayModeWeChat.setTextColor(0xFF624A35);
                btnPayModeAlipay.setTextColor(0xFFFEFEFE);
                break;
            case weChatPay:
                btnPayModeWeChat.setSelected(true);
                btnPayModeAlipay.setSelected(false);
                btnPayModeAlipay.setTextColor(0xFF624A35);
                btnPayModeWeChat.setTextColor(0xFFFEFEFE);
                break;
            case receiverPay:
                layoutMustPayType.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed here get no further action.
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_receive://收货地址
                // The picker's result comes back in onActivityResult under
                // requestDevliveryManageCode.
                startActivityForResult(obtainIntent(DevliveryManageActivity.class),requestDevliveryManageCode);
                break;
            case R.id.tv_score://积分抵扣
                startActivityForResult(obtainIntent(UserScoreConvertActivity.class).putExtra("selectGoodsList", goodsList),requestUserScoreConvertCode);
                break;
            case R.id.btn_payMode_alipay://开启支付宝
                selectPayMode(MallOrdersPayType.aliPay);
                break;
            case R.id.btn_payMode_weChat://开启微信支付
                selectPayMode(MallOrdersPayType.weChatPay);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches require RESULT_OK, so a cancelled screen leaves the address and points as
        // they were.
        if (resultCode == RESULT_OK && requestCode == requestDevliveryManageCode) {
            Devlivery devlivery = data.getParcelableExtra(Devlivery.class.getSimpleName());
            // A null extra still clears currentDevlivery before returning and leaves the labels
            // unchanged; the next submit then opens the address picker again.
            this.currentDevlivery=devlivery;
            if (currentDevlivery==null)
                return;
            tvReceivePersion.setText(devlivery.getDevliveryName());
            tvReceivePhone.setText(devlivery.getDevliveryMobile());
            tvReceiveLocation.setText(devlivery.getDevliveryAddress());
        }
        if (resultCode == RESULT_OK && requestCode == requestUserScoreConvertCode) {
            // use_point defaults to 0; 150 points show a 15.00 deduction and lower the total by
            // 15.00.
            useScore = data.getIntExtra("use_point", 0);
            tvScore.setText(String.format("%d积分 抵扣 %s元",useScore ,StringUtils.formatTwoDecimals(useScore/10.0f)));
            setCountMoney();
        }
    }

    private void setCountMoney(){
        tvGoodsCountMoney.setText(String.format("%.2f",getCountMoney()));
    }

    private double getCountMoney(){
        // Goods amount minus points divided by 10; the +0.00 leaves the value unchanged. 120.00
        // with 150 points gives 105.00.
        return ordersMoney+0.00-useScore/10.0;
    }

    /**
     * 是否货到付款
     */
    private boolean cashOnDevlivery=true;

    public MallOrdersPayType getPayType() {
        return payType;
    }

    /**
     * 提交订单
     */
    private Observable<MallOrders> submitOrder(){
        // Nothing is sent until the returned observable is subscribed.
        return obtainUser().flatMap(new CloseAnAccountCenterActivity$5(this));
    }

    /**
     * 提交订单确定支付
     * @param view
     */
    public void onSubmitClick(View view){
        // Both checks come before the dialog opens, so an early return leaves no dialog to
        // dismiss.
        if (getPayType()==null){
            showToast("请选择支付方法");
            return;
        }

        // A missing address or an empty address id opens the picker instead of submitting.
        if (currentDevlivery==null|| TextUtils.isEmpty(currentDevlivery.getDevliveryId())){
            startActivityForResult(obtainIntent(DevliveryManageActivity.class),requestDevliveryManageCode);
            return;
        }
        // The handlers of the chains below dismiss this dialog.
        showProDialog();
        switch (getPayType()){
            case aliPay://支付宝支付
                // When points cover the whole amount, isPointPayMoney has already submitted the
                // order, so no payment gateway is opened.
                if (!isPointPayMoney())
                    aliPay();
                break;
            case weChatPay://微信支付
                if (!isPointPayMoney())
                    weChatPay();
                break;
            // Any other type, such as receiverPay, creates the order without online payment.
            default:
                submitOrders();
                break;
        }
    }
    /**
     * 检查是否应为积分支付金额
     */
    private boolean isPointPayMoney(){
        // Exact comparison with 0: ordersMoney 15.0 with 150 points gives 15.0 - 15.0 = 0, so the
        // order is submitted here and true tells onSubmitClick to skip the gateway.
        if (getCountMoney()==0&&ordersMoney>0&&useScore>0){
            submitOrders();
            return true;
        }
        return false;
    }

    /**
     * 直接提交订单
     */
    private void submitOrders(){
        // Success opens the success page; failure shows the AppException message or the generic
        // submit error.
        submitOrder().subscribe(new CloseAnAccountCenterActivity$6(this), new CloseAnAccountCenterActivity$7(this));
    }

    /**
     * 微信支付
     */
    private void weChatPay(){
        // This chain does not call submitOrder; it requests WeChat settings for the order data,
        // and the payment result comes back in onEvent.
        obtainUser().flatMap(new CloseAnAccountCenterActivity$10(this))
                .subscribe(new CloseAnAccountCenterActivity$8(this), new CloseAnAccountCenterActivity$9(this));
    }

    /**
     * 支付宝支付
     */
    private void aliPay(){
        // The order is created first, then its number feeds the Alipay parameters and settings
        // lookup before payment starts.
        submitOrder().flatMap(new CloseAnAccountCenterActivity$13(this))
                .subscribe(new CloseAnAccountCenterActivity$11(this), new CloseAnAccountCenterActivity$12(this));
    }

    /**
     * 支付失败
     * @param orderNo
     */
    final void payError(String orderNo){
        disMissProDialog();
        // A null order number means no order was created: only a retry toast is shown and the
        // screen stays open.
        if (orderNo==null){
            showToast("提交订单失败,请重试");
            return;
        }
        showToast("支付失败");
        Logger.debug("支付失败:" + orderNo);
        // With an order number, the failure page receives it and checkout finishes.
        startActivity(obtainIntent(PayFailureActivity.class).putExtra("orderNo",orderNo));
        finish();
    }

    /**
     * 支付成功
     * @param orderNo
     */
    final void paySucceed(String orderNo){
        showToast("支付成功");
        disMissProDialog();
        // Opens the success page for the order and closes checkout.
        startActivity(obtainIntent(PaySucceedActivity.class).putExtra("orderNo", orderNo));
        finish();
    }


    /**
     * Set by $8 when WeChat payment starts; onEvent reads its order number.
     */
    WeChatPaySetting weChatPaySetting;
    /**
     * Set by $13 once the Alipay order exists; $12 checks it to choose between the failure page
     * and a submit error.
     */
    String succedOrderNo= null;

    //微信支付结果回调
    public void onEvent(BaseResp resp){
        // EventBus delivers posted BaseResp events here because the activity registered in
        // onCreate.
        int status = resp.errCode;
        Logger.debug("微信支付回调：" + status);
        // -2 goes to payError before the switch, so it skips the extra ViewInject toast; 0 leads
        // to paySucceed and every other code to payError, all with the stored order number.
        if (-2==status) {
            payError(weChatPaySetting.getOrderNo());
            return;
        }
        switch (status) {
            case 0: // 支付成功
                ViewInject.toast("支付成功");
                paySucceed(weChatPaySetting.getOrderNo());
                break;
            case -1: // 错误
            default: // 支付失败
                ViewInject.toast("支付失败");
                payError(weChatPaySetting.getOrderNo());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach the closing activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
