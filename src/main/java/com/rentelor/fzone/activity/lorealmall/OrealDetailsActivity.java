/*
 * Shows one good's detail page in an LJWebView and keeps a cart-count badge on the native toolbar
 * in step with the server. initView builds the detail URL from the "goodId" intent extra plus user
 * and device parameters, then exposes a JSNotify bridge named "boka" so page script can report
 * cart additions and ask to hide or show the mask view. The bridge's add-to-cart callback and
 * onResume both call getShopcart, which totals the cart and redraws the badge. The back key walks
 * the web history before it leaves the activity.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.ShopCart;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.BadgeView;
import com.rentelor.fzone.view.webview.LJWebView;
import com.rentelor.fzone.view.webview.LJWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class OrealDetailsActivity extends MallBaseActivity {
    private LJWebView details_view;
    private String goodId;
    private MallService loRealMallService;
    BadgeView shoppingNumView;
    Handler mHandler;
    private Context context;
    /**
     * Read from the "isFloating" extra in initView; it sets the mask's first visibility and
     * decides whether page script may toggle the mask later.
     */
    private boolean isFloating = true;
    TextView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreal_details);
    }

    @Override
    protected void initView() {
        context = this;
        loRealMallService = new MallService(context);
        mHandler = new Handler();
        isFloating = getIntent().getBooleanExtra("isFloating", true);
        goodId = getIntent().getStringExtra("goodId");
        // The badge is attached to the cart button and shows "0" until the first getShopcart
        // result replaces the text, or hides the badge when the total is zero.
        shoppingNumView = new BadgeView(this, findViewById(R.id.oreal_shopping));
        shoppingNumView.setText("0");
        shoppingNumView.setTextSize(10);
        shoppingNumView.show();
        btnBack = (TextView) findView(R.id.btnBack);
        btnBack.setOnClickListener(this);
        details_view = (LJWebView) findViewById(R.id.details_view);
        details_view.setJavaScriptEnabled(true);
        // 设置webview显示缩放按钮
        details_view.setBuiltInZoomControls(true);
        // 设置支持缩放
        details_view.setSupportZoom(true);
        // 网页自适应屏幕大小
        details_view.setUseWideViewPort(true);
        details_view.setDomStorageEnabled(true);
        details_view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        details_view.setScrollbarFadingEnabled(false);
        details_view.setSaveEnabled(false);
        details_view.setWebViewClient(new LJWebViewClient());
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", "" + AppConfig.currentUser.userId);
        param.put("deviceId", DeviceUtil.getDeviceId(context));
        param.put("accessToken", "");
        param.put("phoneType", "Android");
        param.put("product", "fzone");
        Logger.error("lorealgoodsdetail: " + loRealMallService.buildGoodsDetailUrl(goodId, param));
        // The bridge is registered before loadUrl so that the first loaded page can already reach
        // it as "boka".
        details_view.addJavascriptInterface(new JSNotify(), "boka");
        details_view.loadUrl(loRealMallService.buildGoodsDetailUrl(goodId, param));
        findViewById(R.id.oreal_home).setOnClickListener(this);
        findViewById(R.id.oreal_order).setOnClickListener(this);
        findViewById(R.id.oreal_shopping).setOnClickListener(this);
        // The mask's starting visibility mirrors isFloating; when it is false, the mask stays
        // hidden for the activity's lifetime.
        if (isFloating) {
            findViewById(R.id.oreal_mask_view).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.oreal_mask_view).setVisibility(View.GONE);
        }
    }


    public class JSNotify {

        @JavascriptInterface
        public void LorealShare() {
            Log.i("main", "分享");
        }

        @JavascriptInterface
        public void LorealAddGoodsToCart() {
            Log.i("main", "添加购物车");
            MobclickAgent.onEvent(OrealDetailsActivity.this, UmentKey.LOREAL_DETAILS_SHOPPING_ADD.getValue());
            getShopcart();
        }

        @JavascriptInterface
        public void LorealOrderPay() {
            Log.i("main", "支付");
        }

        @JavascriptInterface
        public void LorealSetFloatViewHidden(final boolean hidden) {
            Log.i("main", "隐藏" + hidden);
            // The page may toggle the mask only in floating mode; otherwise its request is
            // ignored.
            if (isFloating) {
                // mHandler was created on the UI thread in initView, so posting to it moves the
                // visibility change onto that thread, where views may be touched.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hidden) {
                            findViewById(R.id.oreal_mask_view).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.oreal_mask_view).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is refetched on every resume, so the badge reflects changes made in the cart or
        // order screens opened from here.
        getShopcart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the web page history. The activity handles back, usually by closing,
        // only when the WebView has no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && details_view.canGoBack()) {
            details_view.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.oreal_home:
                finish();
                break;
            case R.id.oreal_order://我的订单
                startActivity(new Intent(this, LORealMyOrderActivity.class));
                break;
            case R.id.oreal_shopping://购物车
                intent = new Intent(this, LORealShoppingCartActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The total is the sum of each item's quantity, not the number of lines. For example,
     * quantities 60 and 45 give 105, which shows as "99+". With a null cart or null goods list,
     * the text stays unchanged, the total stays 0 and the badge is hidden. On error, the badge is
     * left as it was and a toast is shown.
     */
    private void getShopcart() {
        loRealMallService.fetchShopCart(new ResultCallback<ShopCart>() {

            @Override
            public void onSucceed(ShopCart result) {
                int goodsQuantity = 0;
                if (result != null && result.getGoodsList() != null) {
                    for (ShopCartGoods g : result.getGoodsList()) {
                        goodsQuantity += g.getQuantity();
                    }
                    Log.i("main", "购物车数量" + goodsQuantity);
                    if (goodsQuantity > 99) {
                        shoppingNumView.setText("99+");
                    } else {
                        shoppingNumView.setText("" + goodsQuantity);
                    }
                }
                if (goodsQuantity != 0) {
                    shoppingNumView.show();
                } else {
                    shoppingNumView.hide();
                }
            }

            @Override
            public void onError(String tag, Exception e, String msg) {
                disMissProDialog();
                showToast("获取购物车数据失败");
            }
        });
    }

}
