/*
 * Shown after a successful payment, with the order number taken from the Intent. It logs that
 * number, then waits for the order to load before fetching the top-selling goods for the
 * application's provider list. The goods fill a pager below, or the recommendation area is hidden.
 * Its two buttons open the order list or go back to the mall's main screen.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.adapter.ShoppingCartHotRecommendAdapter;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.entity.ProviderHotGoods;
import com.rentelor.fzone.pager.viewpager.CanScrollViewPager;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.MallOrderService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PaySucceedActivity extends MallBaseActivity implements ViewPager.OnPageChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
    }

    private Context context;

    private Button btnOrder, btnGoBack;
    MallGoodsService mallService;

    private MallOrderService mallOrderService;

    private String orderNo = "";

    @Override
    protected void initData() {
        // Null when the extra is absent; onClick treats null and empty alike before opening the
        // order list.
        orderNo = super.getIntent().getStringExtra("orderNo");

        RemoteLog.addLog("支付成功,订单号：" + orderNo);

        context = this;
        mallService = new MallGoodsService(context);
        mallOrderService = new MallOrderService(context);
    }

    LinearLayout layout_toDayGoods;
    CanScrollViewPager vpHotChoose;

    @Override
    protected void initView() {
        btnOrder = (Button) findView(R.id.btnOrder);
        btnOrder.setOnClickListener(this);
        btnGoBack = (Button) findView(R.id.btnGoBack);
        btnGoBack.setOnClickListener(this);

        layout_toDayGoods = (LinearLayout) findView(R.id.layout_toDayGoods);
        vpHotChoose = (CanScrollViewPager) findView(R.id.vpHotChoose);
        vpHotChoose.setOnPageChangeListener(this);
        // The pager scrolls by swipe because setCanScroll is true.
        vpHotChoose.setOffscreenPageLimit(0);
        vpHotChoose.setCanScroll(true);
    }

    ShoppingCartHotRecommendAdapter shoppingCartHotRecommendAdapter;

    /**
     * Kept so onDestroy can cancel the request and its callbacks never touch views after the
     * screen is gone.
     */
    private Subscription hotGoodsSubscription;

    /**
     * Uses orderNo from initData and the views from initView. Loading the order only gates the
     * next request; its value is not used, and a failed lookup goes to the error handler.
     */
    @Override
    protected void dataBind() {

        final List<MallProvider> mallProvider = FZoneApplication.getInstance().getMallProvider();

        showProDialog();
        //获取今日热销商品
        hotGoodsSubscription = mallOrderService.observeOrder(orderNo)
                .flatMap(new Func1<MallOrders, Observable<ArrayList<MallGoods>>>() {
                    @Override
                    public Observable<ArrayList<MallGoods>> call(MallOrders mallOrders) {
                        return mallService.getTopSalesGoods(mallProvider);
                    }
                })
                .subscribe(new Action1<ArrayList<MallGoods>>() {
                    @Override
                    public void call(ArrayList<MallGoods> mallGoodses) {
                        // No goods, or a null list, hides both the header and the pager.
                        if (mallGoodses == null || mallGoodses.size() == 0) {
                            layout_toDayGoods.setVisibility(View.GONE);
                            vpHotChoose.setVisibility(View.GONE);
                        } else {
                            //有热销商品
                            layout_toDayGoods.setVisibility(View.VISIBLE);

                            // All goods are placed in a single group with an empty provider id, so
                            // the adapter receives a one-element list.
                            ArrayList<ProviderHotGoods> hotGoodses = new ArrayList<ProviderHotGoods>();
                            ProviderHotGoods providerHotGoods = new ProviderHotGoods();
                            providerHotGoods.setProviderId("");
                            providerHotGoods.setMallGoodses(mallGoodses);
                            hotGoodses.add(providerHotGoods);

                            //设置适配器，显示数据
                            shoppingCartHotRecommendAdapter = new ShoppingCartHotRecommendAdapter(getBaseContext(),
                                    getSupportFragmentManager(), hotGoodses, 2);
                            vpHotChoose.setAdapter(shoppingCartHotRecommendAdapter);
                            vpHotChoose.setCurrentItem(0, true);

                        }

                        disMissProDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the header is hidden on error; the pager keeps its layout
                        // visibility.
                        layout_toDayGoods.setVisibility(View.GONE);

                        disMissProDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (hotGoodsSubscription != null) {
            hotGoodsSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btnOrder:
                // The order list is opened only when an order number was received; otherwise a
                // toast explains and the screen stays open.
                if (!StringUtils.emptyIfNull(orderNo).equals("")) {
                    intent = new Intent(context, MyOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast("订单信息有误，请稍后再试");
                }
                break;
            case R.id.btnGoBack:
                intent = new Intent(this, MallMainActivity.class);
                // CLEAR_TOP returns to an existing MallMainActivity in the task and closes the
                // screens above it, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The three pager callbacks do nothing; the listener is registered on vpHotChoose in initView.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
