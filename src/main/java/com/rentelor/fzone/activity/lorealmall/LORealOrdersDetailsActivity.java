/*
 * Shows one mall order: its goods split into two brand sections, gift and point notes, address,
 * status, totals and express details. It also lets the user cancel an unpaid order, go to payment,
 * or confirm receipt. initData reads the OrderTO extra and sorts its goods into two lists.
 * initView binds the views, dataBind attaches an adapter per list and then calls loadData, which
 * fills the header and picks the buttons from the pay, ship and receive status codes. Cancel and
 * confirm each run validate, ask in a dialog, then call MallService. They keep their button
 * disabled until the dialog is dismissed or the call fails.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.dialog.GiveGiftDialog;
import com.rentelor.fzone.entity.GoodsGift;
import com.rentelor.fzone.entity.OrderGoods;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.listview.MyListView;

import java.io.Serializable;
import java.util.ArrayList;

public class LORealOrdersDetailsActivity extends MallBaseActivity {

    public static final String ORDERNO = "orderNo";
    public static final String MALLORDER = "mallOrder";
    public static final String FROMCART = "fromCart";

    private TextView tv_ordersNumber;//订单编号
    private TextView tv_ordersMoney;//订单金额
    TextView tv_ordersStateMsg;//订单状态信息
    TextView tv_goodsCountMoney;

    private TextView btnBack;
    private TextView tv_cancelPay;//取消支付
    private TextView tv_ordersGoPay;//去支付
    private TextView tv_cut;//优惠
    private TextView tv_confirmGoods;//确认收货

    private TextView tv_receivePersion;//收件人
    private TextView tv_receivePhone;//手机
    private TextView tv_receiveLocation;//地址
    private TextView txtDate;//下单日期

    private MallService mallOrderService;

    OrderTO orderTo;
    Context context;
    MyListView lvLOReal, lvMatrix;
    LinearLayout llLOReal, llMatrix;
    LinearLayout layout_count;
    RelativeLayout rlCut;
    TextView txtTotalCount;
    LinearLayout llPresentOreal;
    TextView txtIconOreal, txtPresentInfoOreal;
    LinearLayout llPresentMatrix;
    TextView txtIconMatrix, txtPresentInfoMatrix;
    LinearLayout llExpressInfo;
    TextView txtExpressType, txtExpressNo;
    LinearLayout llPresentOrealPoint;
    TextView txtIconOrealPoint, txtPresentInfoOrealPoint;
    LinearLayout llPresentMatrixPoint;
    TextView txtIconMatrixPoint, txtPresentInfoMatrixPoint;

    /**
     * Set only after a successful confirmGoods. The back button then returns RESULT_OK, so the
     * screen that opened this one can tell the order changed.
     */
    boolean blnRefreshMain = false;

    //oreal
    private ArrayList<OrderGoods> goodsLOReal = new ArrayList<>();
    //matrix
    private ArrayList<OrderGoods> goodsMatrix = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_orders_details);
    }

    @Override
    protected void initData() {
        // orderTo is read under the key "orderTo". initView, dataBind and both service calls all
        // read it afterwards, so this method has to run before them.
        this.context = this;
        this.orderTo = (OrderTO) super.getIntent().getSerializableExtra("orderTo");
        mallOrderService = new MallService(context);
        fillProductType();
    }

    /**
     * Sorts each order item by brand id, ignoring case, so "Oreal" and "OREAL" both land in
     * goodsLOReal. Items with a null, empty or other brand id go into neither list and are not
     * shown, though countGoodsQuantity still counts them. The method appends, so running it twice
     * would list every item twice.
     */
    private void fillProductType() {
        if (orderTo != null && orderTo.getGoodsList().size() > 0) {
            for (OrderGoods item : orderTo.getGoodsList()) {
                if (!StringUtils.emptyIfNull(item.getBrandId()).equals("")) {
                    if ("oreal".equals(item.getBrandId().toLowerCase())) {
                        goodsLOReal.add(item);
                    } else if ("matrix".equals(item.getBrandId().toLowerCase())) {
                        goodsMatrix.add(item);
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Assigns the 23 package-private view fields. This must come before setPayButton below,
        // which uses layout_count.
        ButterKnife.bind(this);
        this.tv_ordersNumber = (TextView) this.findView(R.id.tv_ordersNumber);
        this.txtDate = (TextView) this.findView(R.id.txtDate);
        this.tv_receivePersion = (TextView) this.findView(R.id.tv_receivePersion);
        this.tv_receivePhone = (TextView) findView(R.id.tv_receivePhone);
        this.tv_receiveLocation = (TextView) findView(R.id.tv_receiveLocation);
        this.tv_ordersStateMsg = (TextView) findView(R.id.tv_ordersStateMsg);
        this.tv_ordersMoney = (TextView) findView(R.id.tv_ordersMoney);
        this.tv_cut = (TextView) findView(R.id.tv_cut);
        //取消
        this.tv_cancelPay = (TextView) findView(R.id.tv_cancelPay);
        this.tv_cancelPay.setOnClickListener(this);
        //去支付
        this.tv_ordersGoPay = (TextView) findView(R.id.tv_ordersGoPay);
        this.tv_ordersGoPay.setOnClickListener(this);
        //确认收货
        this.tv_confirmGoods = (TextView) findView(R.id.tv_confirmGoods);
        this.tv_confirmGoods.setOnClickListener(this);
        this.btnBack = (TextView) findView(R.id.btnBack);
        this.btnBack.setOnClickListener(this);

        // Starts with the cancel button and the amount bar hidden. loadData shows them only for an
        // unpaid order.
        this.setPayButton(false);

        // Moves focus to the order-number text when the screen opens.
        tv_ordersNumber.setFocusable(true);
        tv_ordersNumber.setFocusableInTouchMode(true);
        tv_ordersNumber.requestFocus();

        // Reads orderTo.getId() directly, so it relies on initData having set orderTo.
        RemoteLog.addLog(String.format("查看欧莱雅商城订单详情 订单号:%s", orderTo.getId()));
    }

    /**
     * 设置取消订单按钮和金额栏是否可见
     *
     * @param visible 是否可见
     */
    private void setPayButton(boolean visible) {
        // The cancel button and layout_count always share one visibility, so an order that cannot
        // be cancelled also hides that amount bar.
        this.tv_cancelPay.setVisibility(visible ? View.VISIBLE : View.GONE);
        layout_count.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置确认收货按钮是否可见
     *
     * @param visible 是否可见
     */
    final void setConfirmButton(boolean visible) {
        tv_confirmGoods.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The button is disabled before validating so it cannot be tapped again while the
            // dialog is open. It is re-enabled on a validation failure, on the negative button, on
            // dismissing the dialog, or in submit's onError. On success the screen closes instead.
            case R.id.tv_cancelPay://取消订单
                enableCancelPay(false);
                if (!validate()) {
                    enableCancelPay(true);
                    break;
                }
                new AlertDialog.Builder(context).setTitle("提示信息").setMessage("确定要取消订单？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProDialog();
                                submit();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableCancelPay(true);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        enableCancelPay(true);
                    }
                }).show();
                break;
            // Unlike cancel and confirm, paying neither disables its button nor asks for
            // confirmation. The order is passed on under the key "orderTO".
            case R.id.tv_ordersGoPay://去支付
                if (!validate()) {
                    break;
                }
                Intent in = new Intent(context, LORealSettleCenterPayActivity.class);
                in.putExtra("orderTO", orderTo);
                startActivity(in);
                break;
            // Follows the same disable-then-confirm pattern as cancel. confirmGoods's onError
            // re-enables the button; on success it stays hidden.
            case R.id.tv_confirmGoods://确认收货
                enableConfirmPay(false);
                if (!validate()) {
                    enableConfirmPay(true);
                    break;
                }
                new AlertDialog.Builder(context).setTitle("提示信息").setMessage("确定已收货？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProDialog();
                                confirmGoods();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        enableConfirmPay(true);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        enableConfirmPay(true);
                    }
                }).show();
                break;
            case R.id.btnBack:
                // Reports RESULT_OK only when receipt was confirmed on this screen; otherwise the
                // caller gets the default result.
                if (this.blnRefreshMain) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    final void enableCancelPay(boolean enable) {
        tv_cancelPay.setEnabled(enable);
    }

    final void enableConfirmPay(boolean enable) {
        tv_confirmGoods.setEnabled(enable);
    }

    @Override
    protected void dataBind() {
        // Both brand sections use the same row layout and fillItem. The adapter is attached even
        // when its list is empty; only the section's visibility changes.
        com.rentelor.fzone.activity.mall.base.adapter.WAdapter<OrderGoods> dataAdapter =
                new com.rentelor.fzone.activity.mall.base.adapter.WAdapter<OrderGoods>(this, R.layout.item_loreal_list_orderdetail, goodsLOReal) {
                    @Override
                    protected void convert(WViewHolder viewHolder, final OrderGoods item) {
                        fillItem(viewHolder, item, context);
                    }
                };
        lvLOReal.setAdapter(dataAdapter);
        if (goodsLOReal != null && goodsLOReal.size() > 0) {
            // The point row is shown only when this brand has goods and the order's score for it
            // is above zero. A score with no goods in the section stays hidden along with the
            // section.
            if (orderTo != null && orderTo.getOrealScore() > 0) {
                llPresentOrealPoint.setVisibility(View.VISIBLE);
                //对该控件设置背景
                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20.0F))//背景圆角半径
                        .solid(Color.rgb(255, 150, 0))//背景色
                        .on(txtIconOrealPoint);//别忘了最后将应用于特定的控件
                txtIconOrealPoint.setText("买赠");

                // For example, a score of 200 gives the brand label followed by 会员积分 200 分.
                txtPresentInfoOrealPoint.setText(setGiveScore("oreal", orderTo.getOrealScore()));
            } else {
                llPresentOrealPoint.setVisibility(View.GONE);
            }
            llLOReal.setVisibility(View.VISIBLE);
        } else {
            llLOReal.setVisibility(View.GONE);
        }
        com.rentelor.fzone.activity.mall.base.adapter.WAdapter<OrderGoods> dataAdapter1 =
                new com.rentelor.fzone.activity.mall.base.adapter.WAdapter<OrderGoods>(this, R.layout.item_loreal_list_orderdetail, goodsMatrix) {
                    @Override
                    protected void convert(WViewHolder viewHolder, final OrderGoods item) {
                        fillItem(viewHolder, item, context);
                    }
                };
        lvMatrix.setAdapter(dataAdapter1);
        if (goodsMatrix != null && goodsMatrix.size() > 0) {
            if (orderTo != null && orderTo.getMatrixScore() > 0) {
                llPresentMatrixPoint.setVisibility(View.VISIBLE);
                //对该控件设置背景
                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20.0F))//背景圆角半径
                        .solid(Color.rgb(255, 150, 0))//背景色
                        .on(txtIconMatrixPoint);//别忘了最后将应用于特定的控件
                txtIconMatrixPoint.setText("买赠");

                txtPresentInfoMatrixPoint.setText(setGiveScore("matrix", orderTo.getMatrixScore()));
            } else {
                llPresentMatrixPoint.setVisibility(View.GONE);
            }
            llMatrix.setVisibility(View.VISIBLE);
        } else {
            llMatrix.setVisibility(View.GONE);
        }

        // The progress dialog opened here is closed at the end of loadData, which runs
        // synchronously, even when orderTo is null.
        showProDialogCanClose();
        this.loadData();
    }

    /**
     * Binds one order item into a row and is shared by both brand adapters. Every branch sets both
     * visibility and content, so a row never keeps a badge, package button or gift row from an
     * item bound earlier.
     */
    final void fillItem(WViewHolder viewHolder, final OrderGoods item, Context context) {
        //sign
        if (item.getLatestFlag() == 1) {
            viewHolder.setImageResource(R.id.imgSign, R.drawable.img_loreal_new);
            viewHolder.setVisible(R.id.imgSign, true);
        } else if (item.getHotFlag() == 1) {
            viewHolder.setImageResource(R.id.imgSign, R.drawable.img_loreal_hot);
            viewHolder.setVisible(R.id.imgSign, true);
        } else if (item.getPackageFlag() == 1) {
            viewHolder.setImageResource(R.id.imgSign, R.drawable.img_loreal_suit);
            viewHolder.setVisible(R.id.imgSign, true);
        } else if (item.getGiftFlag() == 1) {
            viewHolder.setImageResource(R.id.imgSign, R.drawable.img_loreal_give);
            viewHolder.setVisible(R.id.imgSign, true);
        } else {
            viewHolder.setVisible(R.id.imgSign, false);
        }
        // The placeholder depends on the brand (see getImageDefaultResource). It is used both
        // while loading and when the image fails to load.
        int defaultImg = this.getImageDefaultResource(item); //默认图片
        Glide.with(context).load(item.getGoodsImg()).placeholder(defaultImg)
                .error(defaultImg).into((ImageView) viewHolder.getView(R.id.img_goods));
        viewHolder.setText(R.id.tv_goodsName, item.getGoodsName());
        //规格：颜色编号与名称
        if (item.getVariant() != null) {
            // Builds "colorNum name". A null name becomes empty, so the text ends with a space.
            viewHolder.setText(R.id.txtCate, String.format("%s %s", item.getVariant().getColorNum(), StringUtils.emptyIfNull(item.getVariant().getName())));
            viewHolder.setVisible(R.id.txtCate, View.VISIBLE);
        } else {
            viewHolder.setText(R.id.txtCate, "");
            viewHolder.setVisible(R.id.txtCate, View.GONE);
        }
        if (item.getPackageFlag() == 1) {
            TextView txtPackageDetail = (TextView) viewHolder.getView(R.id.txtPackageDetail);
            viewHolder.setVisible(R.id.txtPackageDetail, View.VISIBLE);
            ShapeInject.init()
                    .corners(LayoutUtils.dpToPx(context, 3.0F)) //背景圆角半径
                    .stroke(Color.rgb(100, 100, 100), 1) //边框颜色,边框宽度
                    .on(txtPackageDetail);
            // Opens the package contents only when the item carries a non-empty package list;
            // otherwise it shows an error toast. The item's own image goes along as "pic".
            viewHolder.setOnClickListener(R.id.txtPackageDetail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转查看套餐中商品详情
                    if (item.getPackageGoodsList() != null && item.getPackageGoodsList().size() > 0) {
                        Intent in = new Intent(context, LORealPackageDetailActivity.class);
                        in.putExtra("packageList", (Serializable) item.getPackageGoodsList());
                        in.putExtra("pic", item.getGoodsImg());
                        startActivity(in);
                    } else {
                        showToast("套餐信息有误");
                    }
                }
            });
        } else {
            viewHolder.setVisible(R.id.txtPackageDetail, View.GONE);
            // Clears the listener as well as hiding the button, so a non-package row has no click
            // action left over.
            viewHolder.setOnClickListener(R.id.txtPackageDetail, null);
        }
        // The currency prefix comes from a string resource and passes through Html.fromHtml
        // together with the price, so any markup in that resource is rendered.
        viewHolder.setText(R.id.tv_goodsMoney, Html.fromHtml(String.format("%s %s", getResources().getString(R.string.code_rmb),
                StringUtils.formatOneDecimal(item.getGoodsPrice(), 1))));
        viewHolder.setText(R.id.tv_goodsCount, "x" + item.getQuantity());

        // This gift row sits inside the item row and uses the same ids as the activity-level
        // fields, but it is looked up through viewHolder and not through those fields.
        if (item.getGifts() != null && item.getGifts().size() > 0) {
            viewHolder.setVisible(R.id.llPresentOreal, View.VISIBLE);
            viewHolder.setOnClickListener(R.id.llPresentOreal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the item's gift list and brand id, so it shows only this
                    // item's gifts.
                    new GiveGiftDialog(context, item.getGifts(), item.getBrandId(), "购买赠送").show();
                }
            });
            TextView txtIconOreal = (TextView) viewHolder.getView(R.id.txtIconOreal);
            //对该控件设置背景
            ShapeInject.init()
                    .corners(LayoutUtils.dpToPx(context, 20.0F))//背景圆角半径
                    .solid(Color.rgb(255, 150, 0))//背景色
                    .on(txtIconOreal);//别忘了最后将应用于特定的控件
            txtIconOreal.setText("买赠");
            viewHolder.setText(R.id.txtPresentInfoOreal, setGiveGoods(item));

        } else {
            viewHolder.setVisible(R.id.llPresentOreal, View.GONE);
            viewHolder.setOnClickListener(R.id.llPresentOreal, null);
        }
    }

    /**
     * Only a brand id equal to "matrix", ignoring case, gets the second placeholder. A null or any
     * other brand gets the first.
     */
    private int getImageDefaultResource(OrderGoods item) {
        if (item.getBrandId() != null && "matrix".equals(item.getBrandId().toLowerCase())) {
            return R.drawable.img_loreal_placeholder2;
        }
        return R.drawable.img_loreal_placeholder;
    }

    /**
     * Each gift name is prefixed with a full-width comma and substring(1) drops the first one.
     * Gifts A and B give "，A，B", then "A，B", then the sentence ending in A，B. The list must be
     * non-empty, as fillItem ensures, because substring(1) on an empty string throws.
     */
    private String setGiveGoods(OrderGoods item) {
        String msg = "";
        for (GoodsGift gift : item.getGifts()) {
            msg += ("，" + gift.getGiftGoods().getGoodsName());
        }
        msg = String.format("购买本商品赠送%s", msg.substring(1));
        return msg;
    }

    /**
     * Exactly "oreal" picks the first brand label; any other prod value, in any case, picks the
     * second. %d takes the long score unchanged.
     */
    private String setGiveScore(String prod, long score) {
        String msg = "";
        String descBrand = "oreal".equals(prod) ? "欧莱雅专业" : "美奇丝";
        msg = String.format("赠送 %s会员积分 %d 分", descBrand, score);
        return msg;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (orderTo != null) {
            //订单编号
            this.tv_ordersNumber.setText(StringUtils.emptyIfNull(orderTo.getId()));
            //订单日期
            try {
                this.txtDate.setText(DateUtil.formatDate(orderTo.getCreateDate(), "yyyy-MM-dd HH:mm"));
            } catch (Exception ex) {
                this.txtDate.setText("");
            }
            // Without an address, the three receiver views keep whatever text the layout gave
            // them.
            if (orderTo.getAddress() != null) {
                this.tv_receivePersion.setText(StringUtils.emptyIfNull(orderTo.getAddress().getReceiveUser()));
                this.tv_receivePhone.setText(StringUtils.emptyIfNull(orderTo.getAddress().getMobile()));
                this.tv_receiveLocation.setText(mallOrderService.formatAddress(orderTo.getAddress()));
            }
            // Resets both buttons and the status colour before the status checks. Each branch then
            // turns on only what applies to it.
            this.setPayButton(false);
            this.setConfirmButton(false);
            this.tv_ordersStateMsg.setTextColor(OrderTO.otherStatusTextColor());
            // Pay status 0 shows the status text, the wait-for-pay colour, a bordered cancel
            // button and the amount bar.
            if (orderTo.getPayStatus() == 0) {//未支付
                tv_ordersStateMsg.setText(this.orderTo.statusCode2Str());
                this.tv_ordersStateMsg.setTextColor(OrderTO.waitForPayTextColor());
                //对该控件设置背景
                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 3.0F))//背景圆角半径
                        .stroke(getResources().getColor(R.color.black), LayoutUtils.dpToPx(context, 1.0F))
                        .on(tv_cancelPay);//别忘了最后将应用于特定的控件
                setPayButton(true);
            } else if (orderTo.getPayStatus() == 1) {//已支付
                // Paid orders are split by ship and receive status. Express details appear once
                // shipped, and confirm receipt only while shipped but not yet received. Any other
                // ship/receive pair leaves the status text as the layout set it.
                if (orderTo.getShipStatus() == 0) {//未发货
                    tv_ordersStateMsg.setText("待发货");
                    tv_ordersStateMsg.setTextColor(OrderTO.waitForCargoTextColor());
                } else if (orderTo.getShipStatus() == 1 && orderTo.getReceiveStatus() == 0) {//已发货 未收货
                    tv_ordersStateMsg.setText("待收货");
                    tv_ordersStateMsg.setTextColor(OrderTO.waitForCargoTextColor());
                    setConfirmButton(true);
                    showExpressInfo();
                } else if (orderTo.getShipStatus() == 1 && orderTo.getReceiveStatus() == 1) {//已收货
                    tv_ordersStateMsg.setText("交易完成");
                    showExpressInfo();
                }
            } else if (orderTo.getPayStatus() == 2) {//交易取消
                tv_ordersStateMsg.setText(this.orderTo.statusCode2Str());
                tv_ordersStateMsg.setTextColor(OrderTO.cancelOrderTextColor());
            } else {
                tv_ordersStateMsg.setText(this.orderTo.statusCode2Str());
            }

            //总金额
            this.tv_ordersMoney.setText(String.format("%s %s", getResources().getString(R.string.code_rmb),
                    StringUtils.formatOneDecimal(getTotalMoney(), 1)));
            //优惠
            if (orderTo.getCut() == 0) {
                rlCut.setVisibility(View.GONE);
            } else {
                rlCut.setVisibility(View.VISIBLE);
                tv_cut.setText(String.format("- %s %s", getResources().getString(R.string.code_rmb),
                        StringUtils.formatOneDecimal(orderTo.getCut(), 0)));
            }
            txtTotalCount.setText(countGoodsQuantity());
            //商品金额
            tv_goodsCountMoney.setText(StringUtils.formatOneDecimal(orderTo.getAmount(), 1));
        }
        disMissProDialog();
    }

    /**
     * A null express company or number shows as empty text. The express block stays hidden until
     * this runs.
     */
    private void showExpressInfo() {
        txtExpressType.setText(StringUtils.emptyIfNull(orderTo.getExpressComp()));
        txtExpressNo.setText(StringUtils.emptyIfNull(orderTo.getExpressId()));
        llExpressInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 统计商品数量
     */
    private String countGoodsQuantity() {
        int count = 0;
        if (orderTo.getGoodsList() != null && orderTo.getGoodsList().size() > 0) {
            for (OrderGoods item : orderTo.getGoodsList()) {
                count += item.getQuantity();
            }
        }
        return String.format("共%d件商品", count);
    }

    /**
     * 计算总金额
     */
    private double getTotalMoney() {
        double total = 0;
        total = orderTo.getAmount() - orderTo.getShipment() + orderTo.getCut();
        return total;
    }

    /**
     * The checks run in order and only the first failure is toasted: missing order, then empty id,
     * then missing address or an empty receiver, mobile or detail address. It returns true only
     * when none apply.
     */
    private boolean validate() {
        String errMsg = "";
        if (orderTo == null) {
            errMsg = "订单信息有误";
        } else if (StringUtils.emptyIfNull(orderTo.getId()).equals("")) {
            errMsg = "订单编号不得为空";
        } else if (orderTo.getAddress() == null || StringUtils.emptyIfNull(orderTo.getAddress().getReceiveUser()).equals("")
                || StringUtils.emptyIfNull(orderTo.getAddress().getMobile()).equals("")
                || StringUtils.emptyIfNull(orderTo.getAddress().getDetailAddress()).equals("")) {
            errMsg = "收货信息不得为空";
        }
        if (!StringUtils.emptyIfNull(errMsg).equals("")) {
            ToastUtils.showShortToast(errMsg, context);
            return false;
        }
        return true;
    }

    /**
     * 取消订单
     */
    final void submit() {
        mallOrderService.cancelOrder(orderTo.getId(), new ResultCallback<Object>() {
            @Override
            public void onSucceed(Object result) {
                disMissProDialog();
                showToast("取消订单成功");
                RemoteLog.addLog(String.format("欧莱雅商城取消订单 订单号:%s", orderTo.getId()));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(String errorCode, Exception e, String msg) {
                String message = StringUtils.emptyIfNull(msg).equals("") ? "取消订单失败" : msg;
                disMissProDialog();
                enableCancelPay(true);
                showToast(message);
            }
        });
    }

    /**
     * 确认收货
     */
    final void confirmGoods() {
        mallOrderService.confirmReceived(orderTo.getId(), new ResultCallback<Object>() {
            @Override
            public void onSucceed(Object result) {
                setConfirmButton(false);
                tv_ordersStateMsg.setText("交易完成");
                tv_ordersStateMsg.setTextColor(OrderTO.otherStatusTextColor());
                blnRefreshMain = true;
                disMissProDialog();
                // Records an analytics event under the key from UmentKey, only after a successful
                // confirmation.
                MobclickAgent.onEvent(context, UmentKey.LOREAL_DELIVERY_OF_GOODS.getValue());
                showToast("确认收货成功");
                RemoteLog.addLog(String.format("欧莱雅商城确认收货 订单号:%s", orderTo.getId()));
            }

            @Override
            public void onError(String errorCode, Exception e, String msg) {
                // Falls back to a default text when the error message is null or empty. The
                // confirm button is re-enabled so the user can retry.
                String message = StringUtils.emptyIfNull(msg).equals("") ? "确认收货失败" : msg;
                disMissProDialog();
                enableConfirmPay(true);
                showToast(message);
            }
        });
    }
}
