/*
 * Settlement screen for a checkout: it takes the selected cart goods and a fallback order total
 * from the launching intent, splits the goods into two brand lists, finds the user's default
 * delivery address, then asks the server for freight and shows per-brand gifts, points and the
 * totals. Address lookup leads to setNoData, which calls loadFreight, which calls fillFreight;
 * fillFreight rebuilds both list adapters and all money fields each time. Choosing an address on
 * the address-manage screen re-enters that chain through onActivityResult. Submitting needs an
 * address with an ID and a non-empty goods list, then calls payCart and on success hands the
 * returned order to the pay screen and closes this one.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.dialog.GiveGiftDialog;
import com.rentelor.fzone.entity.Address;
import com.rentelor.fzone.entity.Freight;
import com.rentelor.fzone.entity.GoodsGift;
import com.rentelor.fzone.entity.Inventory;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.listview.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 结算中心
 */
public class LORealSettleCenterActivity extends MallBaseActivity {

    /**
     * Intent extra key for the from-cart flag. initData reads it with a default of 0, which
     * replaces the field's initial value of 1.
     */
    public static final String ISFROMCART = "isfromCart";

    /**
     * Set to this activity in initData. The list adapters, Glide, the gift dialogs and the intents
     * started from callbacks all use it.
     */
    Context context;

    /**
     * View fields are package-private so the generated binder can assign them. They stay null
     * until ButterKnife.bind runs in initView.
     */
    TextView tvReceivePersion;
    TextView tvReceivePhone;
    TextView tvReceiveLocation;
    TextView tvOrdersMoney;
    TextView tvGoodsCountMoney;
    RelativeLayout rlCut;
    TextView tvCut;
    RelativeLayout rlNodata;
    RelativeLayout layout_receive;
    LinearLayout llAddReceive;
    LinearLayout llLOReal;
    MyListView lvLOReal;
    LinearLayout llMatrix;
    MyListView lvMatrix;
    TextView txtTotalCount;
    LinearLayout llPresentOreal;
    TextView txtIconOreal;
    TextView txtPresentInfoOreal;
    LinearLayout llPresentMatrix;
    TextView txtIconMatrix;
    TextView txtPresentInfoMatrix;
    TextView txtSubmit;
    LinearLayout llPresentOrealPoint;
    TextView txtIconOrealPoint;
    TextView txtPresentInfoOrealPoint;
    LinearLayout llPresentMatrixPoint;
    TextView txtIconMatrixPoint;
    TextView txtPresentInfoMatrixPoint;

    /**
     * Created in initData. dataBind depends on it already existing, and it serves address lookup,
     * address formatting, freight and order submission.
     */
    MallService mallService;

    /* 本次结算商品列表 */
    private ArrayList<ShopCartGoods> goodsList;

    /* 运费金额 */
    private double freightMoney = 0;
    /* 减免金额 */
    private double cutMoney = 0;

    /* 商品原始总金额数 */
    private double ordersMoneyOrigin;

    /* 商品货款 */
    private double ordersMoney;

    /* 实付款 */
    private double payMoney;

    /* 当前收货地址 */
    Address currentDevlivery;

    /* 选择收货地址的请求码 */
    private final int requestDevliveryManageCode = 1000;
    /* 会员积分兑换 */
    private final int requestUserScoreConvertCode = 2000;

    /* 是否从购物车进入结算中心 */
    private int isFromCart = 1;

    /* 欧莱雅商品列表 */
    private ArrayList<ShopCartGoods> goodsLOReal = new ArrayList<>();
    /* 美奇丝商品列表 */
    private ArrayList<ShopCartGoods> goodsMatrix = new ArrayList<>();


    /**
     * Only sets the layout and logs the visit. Reading the data, binding views and loading the
     * addresses happen in the base-class hooks below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loreal_settle_account_center);
        RemoteLog.addLog("查看欧莱雅商城结算中心");
    }

    @Override
    protected void initData() {
        context = this;
        mallService = new MallService(this);

        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // ordermoney is the total that fillFreight shows whenever no freight result is available.
        goodsList = (ArrayList<ShopCartGoods>)getIntent().getExtras().getSerializable("selectGoodsList");
        ordersMoneyOrigin = getIntent().getExtras().getDouble("ordermoney");
        isFromCart = getIntent().getExtras().getInt(ISFROMCART, 0);

        // Fills the two brand lists by appending. Nothing clears them, so running this a second
        // time would list each item twice.
        fillProductType();
    }

    /**
     * 商品分类
     */
    private void fillProductType() {
        // Brand IDs are lowercased before the comparison, so "OREAL" and "oreal" land in the same
        // list. Items with no brand or another brand go into neither list and so appear in no
        // section. They are still counted in the quantity and still sent for freight and payment.
        if (this.goodsList != null) {
            for (ShopCartGoods item : this.goodsList) {
                if (item.getBrand() != null) {
                    if ("oreal".equals(item.getBrand().getId().toLowerCase())) {
                        goodsLOReal.add(item);
                    } else if ("matrix".equals(item.getBrand().getId().toLowerCase())) {
                        goodsMatrix.add(item);
                    }
                }

            }
        }
    }

    @Override
    protected void initView() {
        // Must run before the listener calls below, because the view fields are null until
        // binding.
        ButterKnife.bind(this);

        // All three views send their clicks to this activity's onClick, which tells them apart by
        // view ID.
        layout_receive.setOnClickListener(this);
        llAddReceive.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    @Override
    protected void dataBind() {
        // The callback uses the first address with defaultFlag 1. If the list is empty, has no
        // default, or the request fails, it treats the user as having no address.
        mallService.fetchAddresses(new ResultCallback<List<Address>>() {

            @Override
            public void onSucceed(List<Address> result) {
                if (result != null && result.size() > 0) {
                    // Example: for flags [0, 1, 1] the loop picks the second address and stops.
                    // For [0, 0] it finds no default, and the placeholder new Address() is never
                    // used.
                    boolean findDefaultAddress = false;
                    Address addr = new Address();

                    for (Address item : result) {
                        if (item.getDefaultFlag() == 1) {
                            addr = item;
                            findDefaultAddress = true;
                            break;
                        }
                    }

                    // A non-default address is never picked automatically. The user then has to
                    // choose one through the add-address view.
                    if (findDefaultAddress) {
                        currentDevlivery = addr;

                        tvReceivePersion.setText(addr.getReceiveUser());
                        tvReceivePhone.setText(addr.getMobile());
                        tvReceiveLocation.setText(mallService.formatAddress(addr));

                        setNoData(false);

                    } else {
                        setNoData(true);
                    }
                } else {
                    setNoData(true);
                }
            }

            @Override
            public void onError(String errorCode, Exception ex, String errorMsg) {
                // An error shows the no-address state, which still fills the lists with the
                // fallback totals.
                setNoData(true);
                ex.printStackTrace();
                Logger.debug("没有获取到默认收货地址");
            }
        });

    }

    /**
     * 页面数据显示
     *
     * */
    final void setNoData(boolean blnIsNo) {
        // Passing the inverse makes freight load only when an address is present. Otherwise
        // fillFreight(null) runs at once, and the "no address" panel and the address panel swap
        // visibility.
        loadFreight(!blnIsNo);

        rlNodata.setVisibility(blnIsNo ? View.VISIBLE : View.GONE);
        layout_receive.setVisibility(blnIsNo ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充商品数据
     * @param holder ViewHolder
     * @param goods 商品信息
     */
    final void fillItem(WViewHolder holder, final ShopCartGoods goods, final Context context) {

        //更新商品标识
        if (goods.getLatestFlag() == 1) {
            // 最新商品
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_new);
            // Badge priority is latest, then hot, then package. An item flagged both latest and
            // hot shows only the new badge. Each branch sets the badge's visibility, so a row
            // never keeps a badge from content it showed earlier.
            holder.setVisible(R.id.imgSign, true);
        } else if (goods.getHotFlag() == 1) {
            // 热销商品
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_hot);
            holder.setVisible(R.id.imgSign, true);
        } else if (goods.getPackageFlag() == 1) {
            // 优惠套装
            holder.setImageResource(R.id.imgSign, R.drawable.img_loreal_suit);
            holder.setVisible(R.id.imgSign, true);
        } else { // 其它商品
            holder.setVisible(R.id.imgSign, false);
        }

        //显示商品图片
        int defaultRes = getImageDefaultResource(goods);
        // The same brand-based placeholder is shown while loading and if loading fails.
        Glide.with(context)
                .load(goods.getGoodsImg())
                .placeholder(defaultRes)
                .error(defaultRes)
                .into((ImageView) holder.getView(R.id.img_goods));

        holder.setText(R.id.tv_goodsName, goods.getGoodsName());

        if (goods.getVariant() != null) {
            // Shows the colour number and the variant name, with a null name turned into "".
            // Example: colour 5 with no name gives "5 ".
            holder.setText(R.id.txtCate, String.format("%s %s", goods.getVariant().getColorNum(), StringUtils.emptyIfNull(goods.getVariant().getName())));

            holder.setVisible(R.id.txtCate, View.VISIBLE);
        } else {
            holder.setText(R.id.txtCate, "");

            holder.setVisible(R.id.txtCate, View.GONE);
        }

        if (goods.getPackageFlag() == 1) {
            TextView txtPackageDetail = (TextView) holder.getView(R.id.txtPackageDetail);
            holder.setVisible(R.id.txtPackageDetail, View.VISIBLE);
            // Package items get an outlined detail button with 3dp corners. Clicking it opens the
            // package detail screen with the package goods and the image, or shows a toast if the
            // package list is empty.
            ShapeInject.init().corners(LayoutUtils.dpToPx(context, 3)).stroke(Color.rgb(100, 100, 100), 1).on(txtPackageDetail);
            holder.setOnClickListener(R.id.txtPackageDetail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (goods.getPackageGoodsList() != null && goods.getPackageGoodsList().size() > 0) {
                        Intent intent = new Intent(context, LORealPackageDetailActivity.class);
                        intent.putExtra("packageList", (Serializable) goods.getPackageGoodsList());
                        intent.putExtra("pic", goods.getGoodsImg());
                        startActivity(intent);
                    } else {
                        showToast("套餐信息有误");
                    }
                }
            });
        } else {
            holder.setVisible(R.id.txtPackageDetail, View.GONE);
            // The listener is cleared as well as hidden, so a row that previously held a package
            // item cannot open its old package.
            holder.setOnClickListener(R.id.txtPackageDetail, null);
        }

        // The currency label and the price are passed through Html.fromHtml, so the currency
        // resource may contain HTML entities.
        holder.setText(R.id.tv_goodsMoney, Html.fromHtml(String.format("%s %s",getResources().getString(R.string.code_rmb), goods.getGoodsPrice()+"")));
        holder.setText(R.id.tv_goodsCount, "x" + goods.getQuantity());

        //填充购买赠送
        if (goods.getGifts() != null && goods.getGifts().size() > 0) {
            // These IDs point to the gift views inside each list row, found through the holder.
            // They are separate views from the activity-level fields with the same names, which
            // show brand-wide promotions.
            holder.setVisible(R.id.llPresentOreal, View.VISIBLE);
            holder.setOnClickListener(R.id.llPresentOreal, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //显示商品赠送的礼品信息
                    GiveGiftDialog dialog = new GiveGiftDialog(context, goods.getGifts(), goods.getBrand().getId(), "购买赠送");
                    dialog.show();
                }
            });

            TextView txtIconOreal = (TextView) holder.getView(R.id.txtIconOreal);

            ShapeInject.init()
                    .corners(LayoutUtils.dpToPx(context, 20))
                    .solid(Color.rgb(255, 150, 0)).on(txtIconOreal);

            txtIconOreal.setText("买赠");

            //买赠信息填入
            holder.setText(R.id.txtPresentInfoOreal, this.setGiveGoods(goods));
        } else {
            holder.setVisible(R.id.llPresentOreal, View.GONE);
            holder.setOnClickListener(R.id.llPresentOreal, null);
        }
    }

    /**
     * A brand ID equal to "matrix", ignoring case, gets the second placeholder. Any other brand,
     * or a missing brand or ID, gets the default.
     */
    private int getImageDefaultResource(ShopCartGoods goods) {
        if (goods.getBrand() != null && goods.getBrand().getId() != null) {
            return "matrix".equals(goods.getBrand().getId().toLowerCase()) ? R.drawable.img_loreal_placeholder2 : R.drawable.img_loreal_placeholder;
        } else {
            return R.drawable.img_loreal_placeholder;
        }
    }

    /**
     * 填充购买赠送信息
     * @param goods 购物车商品信息
     * @return 购买赠送信息
     */
    private String setGiveGoods(ShopCartGoods goods) {
        // Each gift name is prefixed with a full-width comma, and substring(1) then drops the
        // leading one. Gifts A and B give "购买本商品赠送A，B". An empty list would make substring fail on
        // "".
        String str = "";
        for (GoodsGift gift : goods.getGifts()) {
            str += "，" + gift.getGiftGoods().getGoodsName();
        }

        return String.format("购买本商品赠送%s", str.substring(1));
    }

    /**
     * 生成赠送会员积分信息
     *
     * */
    private String setGiveScore(String brand, long score) {
        // Only the exact lowercase "oreal" selects the first label, and every other value selects
        // the second. A score of 120 gives "赠送 欧莱雅专业会员积分 120 分".
        return String.format("赠送 %s会员积分 %d 分", "oreal".equals(brand) ? "欧莱雅专业" : "美奇丝", score);
    }

    /**
     * 加载运费数据
     *
     * */
    private void loadFreight(boolean blnHasDevlivery) {
        // With no address, the page is filled at once from the fallback total. Otherwise freight
        // is requested for the address ID and the whole goods list, and a failed request falls
        // back the same way.
        if (!blnHasDevlivery || currentDevlivery == null) {
            fillFreight(null);
        } else {
            mallService.fetchShipment(currentDevlivery.getAddressId(), goodsList, new ResultCallback<Freight>() {

                @Override
                public void onSucceed(Freight result) {
                    fillFreight(result);
                }

                @Override
                public void onError(String errorCode, Exception ex, String errorMsg) {
                    fillFreight(null);
                }
            });
        }
    }

    /**
     * 填充运费信息
     *
     * */
    final void fillFreight(final Freight freight) {


        //加载欧莱雅列表
        WAdapter<ShopCartGoods> adapter = new WAdapter<ShopCartGoods>(this, R.layout.item_loreal_list_settleaccount, goodsLOReal) {

            @Override
            protected void convert(WViewHolder holder, ShopCartGoods t) {
                fillItem(holder, t, context);
            }

        };

        // A new adapter is built on every call, so each address change rebuilds both lists with
        // fillItem rows.
        lvLOReal.setAdapter(adapter);

        // The brand section is shown only when it has goods. Its points row appears only for a
        // positive score, and its promotion row only for a non-empty promotion text.
        if (goodsLOReal != null && goodsLOReal.size() > 0) {//欧莱雅没有商品的时候，隐藏该区域
            //赠送欧莱雅会员积分
            if (freight != null && freight.getOrealScore() > 0) {
                llPresentOrealPoint.setVisibility(View.VISIBLE);

                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20))
                        .solid(Color.rgb(255, 150, 0))
                        .on(txtIconOrealPoint);

                txtIconOrealPoint.setText("买赠");

                txtPresentInfoOrealPoint.setText(this.setGiveScore("oreal", freight.getOrealScore()));
            } else {
                llPresentOrealPoint.setVisibility(View.GONE);
            }

            //有满赠优惠信息
            if (freight != null && !StringUtils.emptyIfNull(freight.getOrealPromotions()).equals("")) {
                llPresentOreal.setVisibility(View.VISIBLE);
                // The listener captures this call's freight. When the freight is refilled, this
                // listener is replaced or cleared, so the dialog never shows gifts from an older
                // result.
                llPresentOreal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (freight.getOrealGifts() != null && freight.getOrealGifts().size() > 0) {
                            //显示商品赠送的礼品信息
                            GiveGiftDialog dialog = new GiveGiftDialog(context, freight.getOrealGifts(), "oreal", freight.getOrealPromotions());
                            dialog.show();
                        } else {
                            showToast("满赠商品获取错误");
                        }
                    }
                });

                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20))
                        .solid(Color.rgb(255, 150, 0))
                        .on(txtIconOreal);

                txtIconOreal.setText("满赠");

                txtPresentInfoOreal.setText(freight.getOrealPromotions());

            } else {
                llPresentOreal.setVisibility(View.GONE);
                llPresentOreal.setOnClickListener(null);
            }

            llLOReal.setVisibility(View.VISIBLE);

        } else {
            llLOReal.setVisibility(View.GONE);
        }

        //加载美奇丝列表
        adapter = new WAdapter<ShopCartGoods>(this, R.layout.item_loreal_list_settleaccount, goodsMatrix) {

            @Override
            protected void convert(WViewHolder holder, ShopCartGoods t) {
                fillItem(holder, t, context);
            }

        };

        lvMatrix.setAdapter(adapter);

        //显示美奇丝区域
        if (goodsMatrix != null && goodsMatrix.size() > 0) {
            //赠送美奇丝会员积分
            if (freight != null && freight.getMatrixScore() > 0) {
                llPresentMatrixPoint.setVisibility(View.VISIBLE);

                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20))
                        .solid(Color.rgb(255, 150, 0))
                        .on(txtIconMatrixPoint);

                txtIconMatrixPoint.setText("买赠");

                txtPresentInfoMatrixPoint.setText(this.setGiveScore("matrix", freight.getMatrixScore()));
            } else {
                llPresentMatrixPoint.setVisibility(View.GONE);
            }

            //有满赠优惠信息
            if (freight != null && !StringUtils.emptyIfNull(freight.getMatrixPromotions()).equals("")) {
                llPresentMatrix.setVisibility(View.VISIBLE);
                llPresentMatrix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (freight.getMatrixGifts() != null && freight.getMatrixGifts().size() > 0) {
                            //显示商品赠送的礼品信息
                            GiveGiftDialog dialog = new GiveGiftDialog(context, freight.getMatrixGifts(), "matrix", freight.getMatrixPromotions());
                            dialog.show();
                        } else {
                            showToast("满赠商品获取错误");
                        }
                    }
                });

                ShapeInject.init()
                        .corners(LayoutUtils.dpToPx(context, 20))
                        .solid(Color.rgb(255, 150, 0))
                        .on(txtIconMatrix);

                txtIconMatrix.setText("满赠");

                txtPresentInfoMatrix.setText(freight.getMatrixPromotions());
            } else {
                llPresentMatrix.setVisibility(View.GONE);
                llPresentMatrix.setOnClickListener(null);
            }

            llMatrix.setVisibility(View.VISIBLE);
        } else {
            llMatrix.setVisibility(View.GONE);
        }

        if (freight != null) {
            // The amount is the payable total, so the goods amount is found by removing shipment
            // and adding back the cut. Example: amount 95, shipment 10 and cut 15 give goods 100
            // and pay 95.
            ordersMoney = freight.getAmount() - freight.getShipment() + freight.getCut();

            freightMoney = freight.getShipment();
            cutMoney = freight.getCut();
            payMoney = freight.getAmount();

        } else {
            // Without freight, both the goods amount and the pay amount equal the total from the
            // intent, and shipment and cut are 0.
            ordersMoney = ordersMoneyOrigin;

            freightMoney = 0;
            cutMoney = 0;
            payMoney = ordersMoneyOrigin;
        }

        tvOrdersMoney.setText(String.format("%s %s",
                getResources().getString(R.string.code_rmb),
                StringUtils.formatOneDecimal(ordersMoney, 1)));

        // The cut row is hidden only when the cut is exactly 0. That is the case whenever there is
        // no freight.
        if (cutMoney == 0) {
            rlCut.setVisibility(View.GONE);
        } else {
            rlCut.setVisibility(View.VISIBLE);
            tvCut.setText(String.format("- %s %s",
                    getResources().getString(R.string.code_rmb),
                    StringUtils.formatOneDecimal(cutMoney, 0)));
        }

        // The count covers the whole goods list, including items that belong to neither brand
        // section.
        txtTotalCount.setText(countGoodsQuantity());

        // The pay amount is shown without the currency label.
        tvGoodsCountMoney.setText(StringUtils.formatOneDecimal(payMoney, 1));

    }

    /**
     * 统计购物数量
     * @return 本次结算商品的数量
     * */
    private String countGoodsQuantity() {
        // Adds up the quantities of all goods. Quantities 2 and 3 give "共5件商品", and a missing or
        // empty list gives 0.
        int quantity = 0;

        if (goodsList != null && goodsList.size() > 0) {
            for (ShopCartGoods goods : goodsList) {
                quantity += goods.getQuantity();
            }
        }

        return String.format("共%d件商品", quantity);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // Both the address panel and the add-address row open the address-manage screen for a
            // result under request code 1000.
            case R.id.layout_receive:     // 更改、添加收货地址
            case R.id.llAddReceive:
                startActivityForResult(obtainIntent(LORealDevliveryManageActivity.class), requestDevliveryManageCode);
                break;
            case R.id.txtSubmit:


                // Without an address that has an ID, submitting sends the user to pick an address
                // instead of sending the order.
                if (currentDevlivery == null || TextUtils.isEmpty(currentDevlivery.getAddressId())) {
                    startActivityForResult(obtainIntent(LORealDevliveryManageActivity.class), requestDevliveryManageCode);
                    return;
                }

                if (goodsList == null || goodsList.size() == 0) {
                    showToast("购买的商品信息有误");
                    return;
                }

                submitOrders();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //返回码为成功
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case requestDevliveryManageCode:    // 设置新收货地址

                    // The address is read under its class's simple name. A null result clears
                    // currentDevlivery but leaves the shown address text as it was, so the next
                    // submit asks for an address again.
                    Address addr = (Address)data.getSerializableExtra(Address.class.getSimpleName());
                    currentDevlivery = addr;

                    if (addr != null) {

                        tvReceivePersion.setText(addr.getReceiveUser());
                        tvReceivePhone.setText(addr.getMobile());
                        tvReceiveLocation.setText(mallService.formatAddress(addr));

                        // Reloads freight and totals for the newly picked address.
                        setNoData(false);

                    }
                    break;
            }
        }
    }

    private void submitOrders() {

        // The progress dialog is dismissed in both the success and the error callback.
        showProDialog();

        // The order carries the current address and the full goods list, including items outside
        // both brand sections.
        Inventory inventory = new Inventory();
        inventory.setAddress(currentDevlivery);
        inventory.setShopCartGoodsList(goodsList);

        mallService.payCart(inventory, new ResultCallback<OrderTO>() {

            @Override
            public void onSucceed(OrderTO result) {

                disMissProDialog();

                Intent intent2 = new Intent(context, LORealSettleCenterPayActivity.class);
                intent2.putExtra("orderTO", result);
                startActivity(intent2);

                // Finishing after opening the pay screen removes this screen, so going back does
                // not return to an already submitted settlement.
                finish();
            }

            @Override
            public void onError(String errorCode, Exception ex, String errorMsg) {

                disMissProDialog();

                // Shows the server's message when it has one, and a generic failure text
                // otherwise.
                if (!StringUtils.emptyIfNull(errorMsg).equals("")) {
                    showToast(errorMsg);
                } else {
                    showToast("提交订单失败");
                }
            }
        });
    }
}
