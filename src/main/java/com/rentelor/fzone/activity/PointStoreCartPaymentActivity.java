/*
 * Shows a checkout screen for the shopping-cart items the caller marked as selected, priced in
 * money and points. onCreate reads the selected cart ids from the intent and wires the buttons.
 * loadData then runs three HTTP fetches in order on one background thread: remaining points, the
 * cart, and the default delivery address. Results reach the UI thread through myHandler as message
 * 1 (cart loaded), 2 (error) or 3 (address loaded), and case 1 builds selectShopCartList and the
 * totals that setTotal, chkValidate and addShopOrder later read. A successful order opens the
 * payment screen with request code 9000, whose success results finish this screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Devlivery;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_ShopCart;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointStoreCartPaymentActivity extends ActivityWrapper {

    private TextView imgBack;

    private TextView txtTotal, txtTotalScore;

    TextView et_Address, et_Receiver, et_Tel;

    private ImageButton imgFind;

    private Button imgPay;

    /**
     * Full cart as returned by the server; it is replaced only when the response body is
     * non-empty, so an empty reply keeps the initial empty list.
     */
    List<View_ShopCart> shopCartList = new ArrayList<View_ShopCart>();

    /**
     * Subset of shopCartList whose ids were passed in; it feeds the adapter, the totals and the
     * order form lines.
     */
    List<View_ShopCart> selectShopCartList = new ArrayList<View_ShopCart>();

    ListView shopCartListView;

    BaseAdapter shopCartAdapter;

    /**
     * Sum of getCartMoney over selected items; addShopOrder sends order status "1" when this is
     * exactly 0 and "0" otherwise.
     */
    double dbTotalMoney = 0;

    int intTotalPoint = 0;

    ProgressDialog progressDialog;

    private MessageTO messageTO;

    String orderNo = "";

    /**
     * Written by the loader thread and read in checkUserPoint; it stays 0 when the fetch fails or
     * the body is not all digits.
     */
    private int intRemainPoint = 0;

    /**
     * May be null when the intent lacks the extra, which is why blnHasSelectCartId is computed
     * before any use.
     */
    ArrayList<String> selectCartId = new ArrayList<String>();

    /**
     * Scratch flag reset for every cart item in handler case 1; it only carries a result within
     * one iteration.
     */
    boolean blnSelect = false;

    /**
     * False when no ids were passed, and then no cart item is selected and the list and totals
     * stay empty.
     */
    boolean blnHasSelectCartId;

    F_Devlivery devlivery = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_store_cart_payment);
        // getStringArrayListExtra returns null if the extra is missing.
        this.selectCartId = super.getIntent().getStringArrayListExtra("selectCartIdArray");

        this.blnHasSelectCartId = (selectCartId != null && selectCartId.size() > 0);

        imgBack = (TextView) findViewById(R.id.imgBack);
        shopCartListView = (ListView) findViewById(R.id.shopProductCartList);

        imgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent();
                // Result code 2000 tells the caller the user backed out without ordering.
                setResult(2000, intent);
                finish();
            }
        });

        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotalScore = (TextView) findViewById(R.id.txtTotalScore);
        et_Address = (TextView) findViewById(R.id.et_Address);
        et_Address.setText("");
        et_Receiver = (TextView) findViewById(R.id.et_Receiver);
        et_Receiver.setText("");
        et_Tel = (TextView) findViewById(R.id.et_Tel);
        et_Tel.setText("");

        imgFind = (ImageButton) findViewById(R.id.imgFind);
        imgFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PointStoreCartPaymentActivity.this, PointStoreAddressActivity.class);
                // Request code 3000 is matched in onActivityResult to copy the picked address into
                // the three fields.
                startActivityForResult(intent, 3000);
            }
        });

        imgPay = (Button) findViewById(R.id.imgPay);
        imgPay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // chkValidate shows its own toast on failure, so nothing more is needed when it
                // returns false.
                if (chkValidate()) {
                    addShoppingOrder();
                }
            }
        });

        loadData();
        RemoteLog.addLog(String.format("查看确认购买"));
    }

    private void loadData() {
        // The dialog is dismissed and nulled by handler case 1 or 2, whichever arrives first.
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three calls run one after another on this thread, so the points value is
                // stored before the cart message is sent, and message 3 is always queued after
                // message 1 or 2 from the cart fetch.
                getRemainPoint();
                getShopCartList();
                getDefaultAddress();
            }
        }).start();
    }

    final void getShopCartList() {
        String baseResourcePath = "/shopCart";
        String url = String.format("http://%s%s?userId=%d", "api.store.example:22009/F-ZoneService", baseResourcePath,
                AppConfig.currentUser.userId);

        try {
            String responseBody = HttpUtil.get(url);
            // An empty or null body is not an error here: message 1 is still sent and the screen
            // shows an empty selection.
            if (!StringUtils.emptyIfNull(responseBody).equals("")) {
                shopCartList = JSON.parseArray(responseBody, View_ShopCart.class);
            }

            sendMsg(1);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("PointStoreCartActivity", "获取购物车列表错误", e);
        }
    }

    final void getRemainPoint() {
        String baseResourcePath = "/user/point";
        String url = String.format("http://%s%s?userId=%d", "api.store.example:22009/F-ZoneService", baseResourcePath,
                AppConfig.currentUser.userId);

        try {
            String responseBody = HttpUtil.get(url);
            // Only a digits-only body is accepted, e.g. "250" sets 250 while "-5" or "12.5" leave
            // the previous value; a digit string too long for an int throws and is reported as
            // message 2. No message is sent on success because the value is only read when the
            // user pays.
            if (!StringUtils.emptyIfNull(responseBody).equals("") && StringUtils.isDigitsOnly(responseBody)) {
                // Update the points received from the response.
                this.intRemainPoint = Integer.valueOf(responseBody);
            }

        } catch (Exception e) {
            sendMsg(2);
            Log.e("PointStoreCartActivity", "获取剩余可用积分错误", e);
        }
    }

    final void getDefaultAddress() {
        String baseResourcePath = "/devlivery/getDefault";
        String url = String.format("http://%s%s?userId=%d", "api.store.example:22009/F-ZoneService", baseResourcePath,
                AppConfig.currentUser.userId);

        try {
            // Extract address from response
            String responseBody = HttpUtil.get(url);
            // An empty body leaves devlivery null, and case 3 then keeps the three fields blank.
            if (!StringUtils.emptyIfNull(responseBody).equals("")) {
                this.devlivery = JSON.parseObject(responseBody, F_Devlivery.class);
            }

            sendMsg(3);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("PointStorePaymentActivity", "获取默认收货地址信息错误", e);
        }
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main Looper and its callbacks may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 此方法在ui线程运行

            switch (msg.what) {
                case 1:
                    if (shopCartList != null) {
                        // The adapter reads selectShopCartList lazily, so creating it before the
                        // list is filled is fine as long as setAdapter comes after the loop.
                        shopCartAdapter = new shopCartAdapter(PointStoreCartPaymentActivity.this);
                        // Example: ids ["a","c"] with cart a (money 10.5, points 20), b, and c
                        // (money 0, points 30) selects a and c, giving dbTotalMoney 10.5 and
                        // intTotalPoint 50. Totals add onto the current values, so this case must
                        // run once per fresh screen.
                        for (View_ShopCart item : shopCartList) {
                            // 确认查询的购物车ID为选中状态
                            blnSelect = false;
                            if (blnHasSelectCartId) {
                                for (String id : selectCartId) {
                                    if (id.equals(item.getCartId())) {
                                        blnSelect = true;
                                        break;
                                    }
                                }
                            }
                            if (blnSelect) {
                                selectShopCartList.add(item);
                                // 合计金额累加
                                dbTotalMoney = dbTotalMoney + item.getCartMoney();

                                // 合计积分累加
                                intTotalPoint += item.getCartPoint();
                            }
                        }
                        shopCartListView.setAdapter(shopCartAdapter);
                    }

                    setTotal();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                // Both the cart and the address fetch can send this, so the null check keeps the
                // second one from dismissing an already-dismissed dialog.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", PointStoreCartPaymentActivity.this);
                    break;
                case 3:
                    if (devlivery != null) {
                        et_Address.setText(devlivery.getDevliveryAddress());
                        et_Receiver.setText(devlivery.getDevliveryName());
                        et_Tel.setText(devlivery.getDevliveryMobile());
                    }
                    break;
            }
        }
    };

    /**
     * Called from the loader thread; Handler.sendMessage queues the message for the main thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        myHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                // Codes 4000 and 50000 from the address screen both carry the address, name and
                // mobile extras; data is assumed non-null for these codes.
                if (resultCode == 4000 || resultCode == 50000) {
                    et_Address.setText(data.getStringExtra("address"));
                    et_Receiver.setText(data.getStringExtra("name"));
                    et_Tel.setText(data.getStringExtra("mobile"));
                }
                break;

            case 9000:
                if (resultCode == 10000 || resultCode == 30000) {
                    // Codes 10000 and 30000 from the payment screen both end checkout, and the
                    // caller always receives 10000.
                    setResult(10000, new Intent());
                    finish();
                }
                break;
        }
    }

    /**
     * Lists selectShopCartList rather than the whole cart, reusing row views through a View_Cache
     * holder kept in the view tag.
     */
    class shopCartAdapter extends BaseAdapter {
        private Context mContext;

        public shopCartAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return selectShopCartList.size();
        }

        public Object getItem(int position) {
            return selectShopCartList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            final View_Cache holder;
            if (convertView == null) {
                // Inflated with a null parent, so the root layout's own layout parameters are not
                // applied.
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.point_store_cart_payment_item, null);
                holder = new View_Cache();
                holder.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
                holder.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
                holder.txtPrice = (TextView) convertView.findViewById(R.id.txtMoney);
                holder.txtPoint = (TextView) convertView.findViewById(R.id.txtPoint);
                holder.txtQuantity = (TextView) convertView.findViewById(R.id.txtQuantity);
            } else {
                holder = (View_Cache) convertView.getTag();
            }

            // Guards against an empty list, although getCount is 0 then and no row should be
            // requested.
            if (selectShopCartList.size() > 0) {
                View_ShopCart item = selectShopCartList.get(position);
                String money = String.format("%.2f", item.getSaleMoney());

                holder.txtProductName.setText(item.getProductName());
                // Whole amounts drop their decimals: 12.00 shows "12" while 12.50 stays "12.50".
                holder.txtPrice.setText(money.replace(".00", ""));
                holder.txtPoint.setText(String.format("%d 积分", item.getSalePoint()));
                holder.txtQuantity.setText(String.valueOf(item.getQuantity()));

                getProduct(holder.imgProduct, item);
            }

            // The tag is set on every call, so new rows get their holder and reused rows keep the
            // same one.
            convertView.setTag(holder);

            return convertView;
        }

        private void getProduct(ImageView imageView, View_ShopCart view) {
            ImageLoaderUtils.loadImage(view.getNewPrdImageThumbnail(), imageView, R.drawable.placeholder);
        }

        /** View缓存类 **/
        private class View_Cache {
            public ImageView imgProduct;

            public TextView txtProductName;

            public TextView txtPrice;

            public TextView txtPoint;

            public TextView txtQuantity;
        }
    }

    final void addShoppingOrder() {
        // Runs on a worker thread because Android forbids network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addShopOrder();
            }
        }).start();
    }

    final void addShopOrder() {
        // The dialog is created on this worker thread, so the thread needs its own Looper;
        // Looper.loop at the end blocks until the dismiss listener quits it.
        Looper.prepare();

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("生成订单中...");
        final Looper looper = Looper.myLooper();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                looper.quit();
            }
        });

        dialog.show();

        String baseResourcePath = "/order/new";
        String url = String.format("http://%s%s", "api.store.example:22009/F-ZoneService", baseResourcePath);

        try {
            Map<String, String> map = new HashMap<String, String>();
            // 生成购物车订单
            map.put("fromCart", "1");
            map.put("order.userId", String.valueOf(AppConfig.currentUser.userId));
            // A zero-money cart, e.g. points only, is sent as order status "1", any positive
            // amount as "0".
            if (this.dbTotalMoney == 0) {
                map.put("order.orderStatus", "1");
            } else {
                map.put("order.orderStatus", "0");
            }
            map.put("order.devliveryName", et_Receiver.getText().toString());
            map.put("order.devliveryMobile", et_Tel.getText().toString());
            map.put("order.devliveryAddress", et_Address.getText().toString());

            // Builds indexed form keys such as orderDetailList[0].productId and
            // orderDetailList[0].quantity, one pair per selected item in list order.
            int i = 0;
            for (View_ShopCart cart : selectShopCartList) {
                map.put("orderDetailList[" + i + "].productId", cart.getProductId());
                map.put("orderDetailList[" + i + "].quantity", String.valueOf(cart.getQuantity()));
                i++;
            }

            String responseBody = HttpUtil.postForm(url, map);
            if (!StringUtils.emptyIfNull(responseBody).equals("")) {
                messageTO = JSON.parseObject(responseBody, MessageTO.class);
                // On success getObj is converted to a string and kept as the order number for the
                // payment screen.
                if (messageTO.isSuccess()) {
                    orderNo = String.valueOf(messageTO.getObj());
                    Log.d("PointStoreDetailActivity", "积分商城新增购物车商品订单成功");

                    // Posting to myHandler moves starting the activity onto the main thread; the
                    // dismiss there then quits this thread's Looper and ends the thread.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            RemoteLog.addLog(String.format("生成订单 订单号:%s", orderNo));

                            Intent intent = new Intent(PointStoreCartPaymentActivity.this, PointStoreAliPayActivity.class);
                            intent.putExtra("orderNo", orderNo);
                            startActivityForResult(intent, 9000);

                            dialog.dismiss();
                        }
                    });
                } else {
                    // Each non-success branch, including the catch, dismisses the dialog so that
                    // Looper.loop below returns and the thread can finish.
                    dialog.dismiss();
                    final String failMsg = messageTO.getMsg();
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(failMsg, PointStoreCartPaymentActivity.this);
                        }
                    });

                    Log.d("PointStoreDetailActivity", "积分商城新增购物车商品订单失败");
                }
            } else {
                dialog.dismiss();
                Log.d("PointStoreDetailActivity", "积分商城新增购物车商品订单失败");
            }
        } catch (Exception e) {
            dialog.dismiss();
            Log.e("PointStoreDetailActivity", "积分商城新增购物车商品订单错误", e);
        }
        // Returns only after looper.quit runs from the dismiss listener.
        Looper.loop();
    }

    private void clearCart() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Prepares a Looper for this worker thread before the network call.
                Looper.prepare();

                String baseResourcePath = "/shopCart/clear";
                String url = String.format("http://%s%s?userId=%d", "api.store.example:22009/F-ZoneService",
                        baseResourcePath, AppConfig.currentUser.userId);

                try {
                    String responseBody = HttpUtil.delete(url);
                    // Boolean.valueOf is true only for "true" in any letter case; any other body,
                    // including null, is treated as failure.
                    if (Boolean.valueOf(responseBody)) {
                        Log.d("PointStoreDetailActivity", "积分商城清空购物车成功");
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RemoteLog.addLog(String.format("积分商城清空购物车"));
                                Intent intent = new Intent(PointStoreCartPaymentActivity.this, PointStoreAliPayActivity.class);
                                // Reuses orderNo from the last successful addShopOrder, so it is
                                // only meaningful after an order was created.
                                intent.putExtra("orderNo", orderNo);
                                startActivityForResult(intent, 9000);
                            }
                        });
                    } else {
                        Log.d("PointStoreDetailActivity", "积分商城清空购物车失败");
                    }
                } catch (Exception e) {
                    Log.e("PointStoreDetailActivity", "积分商城清空购物车错误", e);
                }
                Looper.loop();
            }
        }).start();
    }

    final void setTotal() {
        // Both fields are blanked first; when money and points are both 0 they stay blank, which
        // chkValidate reads as a cart with nothing to pay.
        txtTotal.setText("");
        txtTotalScore.setText("");
        // Money 10.5 with 50 points shows "10.50 " and " + 50 积分"; money only shows " + 0 积分";
        // points only shows "0.00 ".
        if (!StringUtils.emptyIfNull(String.valueOf(dbTotalMoney)).equals("") && dbTotalMoney  > 0 && !StringUtils.emptyIfNull(String.valueOf(intTotalPoint)).equals("") && intTotalPoint  > 0) {
            txtTotal.setText(String.format("%.2f ", dbTotalMoney));
            txtTotalScore.setText(String.format(" + %d 积分", intTotalPoint));
        } else if (!StringUtils.emptyIfNull(String.valueOf(dbTotalMoney)).equals("") && dbTotalMoney  > 0) {
            txtTotal.setText(String.format("%.2f ", dbTotalMoney));
            txtTotalScore.setText(String.format(" + %d 积分", 0));
        } else if (!StringUtils.emptyIfNull(String.valueOf(intTotalPoint)).equals("") && intTotalPoint  > 0) {
            txtTotal.setText(String.format("%.2f ", 0.00));
            txtTotalScore.setText(String.format(" + %d 积分", intTotalPoint));
        }
    }

    final boolean chkValidate() {
        // Checks run in order and stop at the first failure, each showing its own toast.
        if (null == selectShopCartList || selectShopCartList.size() == 0) {
            ToastUtils.showShortToast("购物车无商品，请先选择商品", PointStoreCartPaymentActivity.this);
            return false;
        }
        // Depends on setTotal leaving txtTotal blank when both totals are 0.
        if (StringUtils.emptyIfNull(txtTotal.getText().toString()).equals("")) {
            ToastUtils.showShortToast("商品无金额或积分，请重新选择", PointStoreCartPaymentActivity.this);
            return false;
        }
        if (et_Receiver.getText().toString().equals("")) {
            ToastUtils.showShortToast("请选择收货人", PointStoreCartPaymentActivity.this);
            return false;
        }
        if (et_Address.getText().toString().equals("")) {
            ToastUtils.showShortToast("请选择地址", PointStoreCartPaymentActivity.this);
            return false;
        }
        if (et_Tel.getText().toString().equals("")) {
            ToastUtils.showShortToast("请选择电话号码", PointStoreCartPaymentActivity.this);
            return false;
        }
        // Runs last, after the address checks, so a points shortage is only reported for an
        // otherwise complete form.
        if (!checkUserPoint()) {
            ToastUtils.showShortToast("您的积分不足，无法购买购物车中的所有商品", PointStoreCartPaymentActivity.this);
            return false;
        }

        return true;
    }

    // 检查用户的可用积分
    private boolean checkUserPoint() {
        // Equality passes, e.g. 50 remaining and 50 needed; if the points fetch failed the
        // remainder is 0 and any positive point total fails.
        return intRemainPoint >= intTotalPoint;
    }
}
