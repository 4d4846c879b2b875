/*
 * Shows the signed-in user's point-store cart as a list where rows can be ticked, quantities
 * changed, single items deleted or the whole cart cleared, with a running money and point total
 * for the ticked rows. onCreate calls loadData, whose worker thread fetches the cart as JSON and
 * tells myHandler (1 loaded, 2 failed); the handler then builds one false flag per row in
 * arrIsSelect and binds the adapter on the UI thread. Selection lives in three places kept in
 * step: arrIsSelect by position, selectCartId by cart id, and the dbTotalMoney and intTotalPoint
 * totals. Single clicks adjust these step by step, while the select-all button rebuilds them from
 * the whole list. Quantity, delete and clear requests run on new threads and post their results
 * back through myHandler. Checkout hands selectCartId to PointStoreCartPaymentActivity, and
 * broadcasts or result codes 1000 and 10000 close this screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_ShopCart;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此页面是“商城中的购物车”页面
 */
public class PointStoreCartActivity extends ActivityWrapper {

    /**
     * 控件定义
     */
    ProgressDialog progressDialog;
    ListView shopCartListView;
    /**
     * Stays null until message 1 reaches myHandler, so the select-all click checks it before
     * notifying.
     */
    BaseAdapter shopCartAdapter;
    private ImageView imgGo;
    ImageView imgSelect;
    TextView txtTotalMoney;
    TextView txtTotalPoint;

    /**
     * 购物车集合
     */
    List<View_ShopCart> shopCartList = new ArrayList<View_ShopCart>();

    /**
     * 合计金额
     */
    double dbTotalMoney = 0;

    /**
     * 合计积分
     */
    int intTotalPoint = 0;

    /**
     * 是否全选
     */
    Boolean blnAllSelect = false;

    /**
     * 是否刚进页面的全选
     */
    boolean blnEnterAllSelect = false;

    /**
     * 购物车Id
     */
    ArrayList<String> selectCartId = new ArrayList<String>();

    /**
     * 选择状态
     */
    ArrayList<Boolean> arrIsSelect = new ArrayList<Boolean>();

    /**
     * 创建
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wires the checkout and select-all buttons, finds the total labels, registers the
        // broadcast receiver and then starts the first load. The labels are found before loadData
        // runs because the handler's setTotal call writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_store_cart);

        /**
         * 购物车
         */
        shopCartListView = (ListView) findViewById(R.id.shopProductCartList);

        /**
         * 结算
         */
        imgGo = (ImageView) findViewById(R.id.imgGo);
        // Checkout runs only when chkValidate passes. The payment screen receives cart ids, not
        // list positions.
        imgGo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 验证
                if (chkValidate()) {
                    // 记录操作日志
                    RemoteLog.addLog(String.format("购物车结算"));

                    // 跳转页面
                    Intent i = new Intent(PointStoreCartActivity.this, PointStoreCartPaymentActivity.class);
                    // The list holds ids in the order they were ticked. Select-all appends any
                    // missing ids in list order. The request code 1000 used below is the value
                    // onActivityResult in this class tests for.
                    i.putStringArrayListExtra("selectCartIdArray", selectCartId);
                    /**
                     * requestCode - 如果启动的Activity返回的结果大于0，则设置为该请求吗发送到onActivityResult(int, int, Intent)
                     * 如果result为负，则没有结果回调。
                     */
                    getParent().startActivityForResult(i, 1000);
                }
            }
        });

        /**
         * 全选
         */
        imgSelect = (ImageView) findViewById(R.id.imgSelect);
        // Flips blnAllSelect and rebuilds every selection structure from the whole list.
        // Single-row clicks later adjust the same structures one row at a time.
        imgSelect.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 全选取反
                blnAllSelect = !blnAllSelect;

                // Makes the next getView pass paint each row from blnAllSelect instead of
                // arrIsSelect. getView clears the flag again once it renders the last position.
                blnEnterAllSelect = true;
                if (shopCartAdapter != null) {
                    shopCartAdapter.notifyDataSetChanged();
                }

                // 合计初始化
                dbTotalMoney = 0;
                // Both totals are zeroed first, so selecting all sums every row from scratch and
                // deselecting all leaves zero. Nothing is carried over from earlier single-row
                // clicks.
                intTotalPoint = 0;

                if (blnAllSelect) {
                    // 全部选中
                    imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                    // intIndex follows the for-each order, so flag i matches shopCartList row i.
                    // Example: rows of 12.5 money × 2 and 30 points × 1 give 25.00 money and 30
                    // points.
                    int intIndex = 0;
                    for (View_ShopCart shopCart : shopCartList) {
                        // 合计
                        dbTotalMoney += shopCart.getSaleMoney() * shopCart.getQuantity();
                        intTotalPoint += shopCart.getSalePoint() * shopCart.getQuantity();

                        // Rows already ticked one by one have their id in the list already, and
                        // this check keeps such an id from being added twice.
                        if (!selectCartId.contains(shopCart.getCartId())) {
                            // 保存购物车id
                            selectCartId.add(shopCart.getCartId());
                        }
                        // arrIsSelect is sized from the list at load time and shrinks with it on
                        // delete. The size check keeps a mismatch from throwing.
                        if (arrIsSelect != null && intIndex < arrIsSelect.size()) {
                            arrIsSelect.set(intIndex, true);
                        }
                        intIndex++;
                    }
                } else {
                    // 全部取消选中
                    imgSelect.setImageResource(R.drawable.img_shoppingcartunselected);
                    // Deselecting empties every id at once, while the loop below resets each
                    // position flag to false.
                    selectCartId.clear();
                    for (int i = 0; i < shopCartList.size(); i++) {
                        if (arrIsSelect != null && i < arrIsSelect.size()) {
                            arrIsSelect.set(i, false);
                        }
                    }
                }

                // 显示合计
                setTotal();
            }
        });

        /**
         * 合计金额
         */
        txtTotalMoney = (TextView) findViewById(R.id.txtTotalMoney);

        /**
         * 合计积分
         */
        txtTotalPoint = (TextView) findViewById(R.id.txtTotalPoint);

        /**
         * 注册广播
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.clearShoppingCart");
        intentFilter.addAction("action.shopingCart_finish");
        intentFilter.addAction("action.shopingCart_10000finish");
        // The three actions let other screens clear the cart, close this screen, or close it with
        // result code 10000. The receiver is unregistered in onDestroy.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);

        // 初始化购物车
        loadData();

        // 记录操作日志
        RemoteLog.addLog(String.format("查看购物车"));
    }

    /**
     * 跨Activity消息接收
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A clear request hits the server only when there is something in the list. The finish
            // action just closes the screen.
            String action = intent.getAction();
            if (action.equals("action.clearShoppingCart")) {
                if (shopCartList != null && shopCartList.size() > 0) {
                    // 清空购物车
                    clearShoppingCar();
                }
            } else if (action.equals("action.shopingCart_finish")) {
                // 购物车结束
                PointStoreCartActivity.this.finish();
            } else if (action.equals("action.shopingCart_10000finish")) {
                Intent i = new Intent();
                // Returns the same result code 10000 that onActivityResult passes on, so the
                // caller sees one code from either path.
                PointStoreCartActivity.this.setResult(10000, i);
                PointStoreCartActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 注销广播
        if (mRefreshBroadcastReceiver != null) {
            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

    /**
     * 数据加载
     */
    private void loadData() {
        // The dialog is closed by myHandler in case 1 or 2. Because it can be cancelled, those
        // cases null-check it before dismissing.
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);

        // 获取购物车列表
        new Thread(new Runnable() {
            public void run() {
                // Runs on the worker thread because HttpUtil.get is a blocking network call.
                getShopCartList();
            }
        }).start();
    }

    /**
     * 获取购物车列表
     */
    final void getShopCartList() {
        // 当前用户ID
        long userId = AppConfig.currentUser.userId;

        // 访问url
        String requestUrl = String.format("http://%s%s?userId=%d", "api.example:22009/AppService", "/shopCart", userId);
        // The user id comes from AppConfig.currentUser. Any exception from the request or from
        // JSON parsing leads to message 2 instead of 1.
        try {
            // http请求
            String queryString = HttpUtil.get(requestUrl);

            // A null or empty response leaves shopCartList as it was (empty at first) but still
            // reports success. The list is assigned before sendMsg, so the handler reads the new
            // list.
            if (!StringUtils.emptyIfNull(queryString).equals("")) {
                // json转为集合
                shopCartList = JSON.parseArray(queryString, View_ShopCart.class);
            }

            // 发送消息-1
            sendMsg(1);
        } catch (Exception ex) {
            // 发送消息-2
            sendMsg(2);
            // Logged after message 2 is queued, so the error toast does not wait on logging.
            Log.e("PointStoreCartActivity", "获取购物车列表错误", ex);
        }
    }

    /**
     * 清空购物车
     */
    final void clearShoppingCar() {
        // 加载页面
        try {
            // The dialog is shown on the parent activity. If showing it throws, the clear still
            // runs without a dialog, and the later dismiss code null-checks it.
            progressDialog = ProgressDialog.show(getParent(), "提示", "正在提交，请稍后......");
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Thread(new Runnable() {
            public void run() {
                // Prepares a looper on this worker thread before any network call.
                Looper.prepare();
                // 当前用户ID
                long userId = AppConfig.currentUser.userId;

                // 访问url
                String requestUrl = String.format("http://%s%s?userId=%d", "api.example:22009/AppService", "/shopCart/clear", userId);

                try {
                    // http请求
                    String queryResult = HttpUtil.delete(requestUrl);

                    // UI线程
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Boolean.valueOf is true only for the text "true" in any letter case.
                            // Any other reply, including null, takes the failure branch with a
                            // toast.
                            Boolean result = Boolean.valueOf(queryResult);
                            if (result) {
                                // 记录操作日志
                                RemoteLog.addLog("清空购物车");

                                Log.d("PointStoreCartActivity", "清空购物车成功");

                                // 移除全部元素
                                shopCartList.clear();
                                // Empties the shared list in place, so the adapter, which reads
                                // shopCartList directly, shows no rows.
                                shopCartAdapter.notifyDataSetChanged();

                                // 合计初始化
                                dbTotalMoney = 0;
                                intTotalPoint = 0;

                                // 显示合计
                                txtTotalMoney.setText("0.00 元");
                                txtTotalPoint.setText("+ 0 积分");

                                // 取消全选
                                imgSelect.setImageResource(R.drawable.img_shoppingcartunselected);
                                blnAllSelect = false;

                                selectCartId.clear();
                                // A fresh empty flag list matches the empty cart, and every later
                                // per-row access checks its size first.
                                arrIsSelect = new ArrayList<Boolean>();
                            } else {
                                Log.d("PointStoreCartActivity", "清空购物车失败");
                                ToastUtils.showShortToast("清空购物车失败", PointStoreCartActivity.this);
                            }

                            // Runs for success and failure alike, so the dialog never stays up
                            // after a reply.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });
                } catch (Exception ex) {
                    // Network or other errors show a generic toast on the UI thread and close the
                    // dialog the same way.
                    Log.e("PointStoreCartActivity", "清空购物车错误", ex);

                    // UI线程
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试", PointStoreCartActivity.this);

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });

                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 从子Activity中返回消息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 matches the checkout launch. Result 1000 just closes this screen,
        // while result 10000 closes it and passes 10000 up to its own caller.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == 1000) {
            finish();
        } else if (requestCode == 1000 && resultCode == 10000) {
            setResult(10000, new Intent());
            PointStoreCartActivity.this.finish();
        }
    }

    /**
     * 发送消息
     */
    private void sendMsg(int flag) {
        // 创建消息
        Message msg = new Message();
        // 设置消息标签
        msg.what = flag;
        // 发送消息
        myHandler.sendMessage(msg);
    }

    /**
     * Created with the activity, so it runs both the messages from sendMsg and the Runnables
     * posted by worker threads on the UI thread. what 1 means the load succeeded and 2 means it
     * failed.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // 接收消息
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 是否选择
                    arrIsSelect = new ArrayList<Boolean>();
                    // Flags are rebuilt all false, one per row, so positions in arrIsSelect line
                    // up with shopCartList and nothing starts ticked.
                    if (shopCartList != null) {
                        for (int i = 0; i < shopCartList.size(); i++) {
                            arrIsSelect.add(false);
                        }

                        // 绑定数据
                        shopCartAdapter = new shopCartAdapter(PointStoreCartActivity.this);
                        // A new adapter is bound on each successful load. It reads shopCartList
                        // directly instead of keeping a copy.
                        shopCartListView.setAdapter(shopCartAdapter);

                        if (!AppConfig.isLogEnabled || shopCartList.size() != 0) {
                            AppConfig.isLogEnabled = true;
                        }
                    }

                    // 显示合计
                    setTotal();

                    // 关闭进度
                    if (progressDialog != null) {
                        // Clearing the field keeps later dismiss calls from touching a dialog that
                        // is already gone.
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                break;

                // On failure the existing list and adapter are left as they are, and only the
                // dialog and a toast are handled.
                case 2:
                    // 关闭进度
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    ToastUtils.showShortToast(
                            "数据加载出错，请稍后再试",
                            PointStoreCartActivity.this);
                    break;
            }
        }
    };

    /**
     * 结算 验证
     */
    final boolean chkValidate() {
        // Checks run in order: the cart is not empty, something is priced, and no ticked row is
        // over its stock. Only the first failing check shows a toast.
        if (shopCartList == null || shopCartList.size() == 0) {
            ToastUtils.showShortToast("购物车无商品，请先选择商品", PointStoreCartActivity.this);
        } else if (Math.round(dbTotalMoney * 100) == 0 && intTotalPoint == 0) {
            // Money is compared in whole cents after rounding, so leftover double drift counts as
            // zero. Example: 0.004 × 100 = 0.4, which rounds to 0, so with zero points this toast
            // is shown.
            ToastUtils.showShortToast("商品无金额或积分，请重新选择", PointStoreCartActivity.this);
        } else {
            // Only ticked rows are stock-checked, matched by position. The size check covers flags
            // that outnumber the rows.
            for (int i = 0; i < arrIsSelect.size(); i++) {
                if (arrIsSelect.get(i) && shopCartList.size() > i) {
                    View_ShopCart shopCart = shopCartList.get(i);
                    // Example: quantity 5 against stock 3 names that product in a toast and blocks
                    // checkout.
                    if (shopCart.getQuantity() > shopCart.getProductStock()) {
                        ToastUtils.showShortToast(String.format("您所选的 %s 数量已超过库存，请重新选择", shopCart.getProductName()), PointStoreCartActivity.this);
                        return false;
                    }
                }
            }

            // Reached only when every ticked row fits its stock.
            return true;
        }
        return false;
    }

    /**
     * 合计显示
     */
    final void setTotal() {
        // Two decimals for money, e.g. 25.0 shows as "25.00 元", and points print as "+ 30 积分".
        txtTotalMoney.setText(String.format("%.2f 元", dbTotalMoney));
        txtTotalPoint.setText(String.format("+ %d 积分", intTotalPoint));
    }

    /**
     * 购物车适配器
     */
    class shopCartAdapter extends BaseAdapter {
        /**
         * Used only to get the LayoutInflater for new rows.
         */
        private Context mContext;

        public shopCartAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Reads the activity's list directly, so changes made in place show up after
            // notifyDataSetChanged.
            return shopCartList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopCartList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so it shifts when an earlier row is deleted.
            return position;
        }

        /**
         * 缓存
         */
        class View_Cache {
            /**
             * View holder stored as the row view's tag, so recycled rows skip the findViewById
             * lookups.
             */
            public ImageView imgProduct;
            public TextView txtProductName;
            public TextView txtPriceTitle;
            public TextView txtPrice;
            public TextView txtPointTitle;
            public TextView txtPoint;

            public ImageView imgSelect;
            public TextView tvMinus;
            public TextView et_quantity;
            public TextView tvPlus;
            public TextView imgDel;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public View getView(final int position, View convertView, ViewGroup parent) {
            View_Cache itemCache;
            if (convertView == null) {
                // Inflated without a parent. The new holder is filled here and attached as the tag
                // at the end of getView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.point_store_cart_item, null);

                itemCache = new View_Cache();
                itemCache.imgProduct = (ImageView) convertView.findViewById(R.id.imgProduct);
                itemCache.txtProductName = (TextView) convertView.findViewById(R.id.txtProductName);
                itemCache.txtPriceTitle = (TextView) convertView.findViewById(R.id.txtMoneyTitle);
                itemCache.txtPrice = (TextView) convertView.findViewById(R.id.txtMoney);
                itemCache.txtPointTitle = (TextView) convertView.findViewById(R.id.txtPointTitle);
                itemCache.txtPoint = (TextView) convertView.findViewById(R.id.txtPoint);

                itemCache.imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
                itemCache.tvMinus = (TextView) convertView.findViewById(R.id.tvMinus);
                itemCache.et_quantity = (TextView) convertView.findViewById(R.id.et_quantity);
                itemCache.tvPlus = (TextView) convertView.findViewById(R.id.tvPlus);
                itemCache.imgDel = (TextView) convertView.findViewById(R.id.imgDel);
            } else {
                // Recycled rows carry their holder from an earlier call.
                itemCache = (View_Cache) convertView.getTag();
            }

            // Keeps an empty list from indexing into shopCartList.
            if (shopCartList.size() > 0) {
                final View_ShopCart shopCart = shopCartList.get(position);

                // 产品名称
                itemCache.txtProductName.setText(shopCart.getProductName());

                // 价格
                if (shopCart.getSaleMoney() == 0) {
                    // A zero price hides both money views, so a points-only product shows just its
                    // points.
                    itemCache.txtPriceTitle.setText("");
                    itemCache.txtPrice.setText("");
                    itemCache.txtPriceTitle.setVisibility(View.GONE);
                    itemCache.txtPrice.setVisibility(View.GONE);
                } else {
                    // 格式化钱
                    String formattedMoney = String.format("%.2f", shopCart.getSaleMoney());
                    itemCache.txtPriceTitle.setText(getResources().getString(R.string.code_rmb));
                    // Drops a whole-number ".00", e.g. 12.00 shows as "12" and 12.50 stays
                    // "12.50".
                    itemCache.txtPrice.setText(formattedMoney.replace(".00", ""));
                    itemCache.txtPriceTitle.setVisibility(View.VISIBLE);
                    itemCache.txtPrice.setVisibility(View.VISIBLE);
                }

                // 积分
                if (shopCart.getSalePoint() == 0) {
                    // Zero points blank the text, but unlike the money views these stay visible.
                    itemCache.txtPointTitle.setText("");
                    itemCache.txtPoint.setText("");
                } else {
                    if (shopCart.getSaleMoney() > 0) {
                        // "+" appears only when a money price is also shown, giving price, then
                        // "+", then points.
                        itemCache.txtPointTitle.setText("+");
                    } else {
                        itemCache.txtPointTitle.setText("");
                    }
                    itemCache.txtPoint.setText(String.format("%d 积分", shopCart.getSalePoint()));
                }

                // 选择初始化
                if (itemCache.imgSelect.getTag() == null || itemCache.imgSelect.getTag().toString().equals("")) {
                    // 不选择
                    itemCache.imgSelect.setTag(0);
                }

                // 点击选择
                itemCache.imgSelect.setOnClickListener(new OnClickListener() {
                    // Toggles by arrIsSelect at this position, not by the image tag, and moves the
                    // totals by price × quantity. Example: selecting a 12.5 × 2 row adds 25.0, and
                    // deselecting it takes 25.0 off.
                    public void onClick(View v) {
                        if (arrIsSelect != null && position < arrIsSelect.size()) {
                            if (!arrIsSelect.get(position)) {
                                // Tag 1 marks the row as ticked for the quantity and delete code,
                                // which read the tag instead of arrIsSelect.
                                itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                                itemCache.imgSelect.setTag(1);

                                // 合计
                                dbTotalMoney += shopCart.getSaleMoney() * shopCart.getQuantity();
                                intTotalPoint += shopCart.getSalePoint() * shopCart.getQuantity();

                                // The id is added only once even if the row is ticked again after
                                // a select-all.
                                if (!selectCartId.contains(shopCart.getCartId())) {
                                    selectCartId.add(shopCart.getCartId());
                                }

                                arrIsSelect.set(position, true);
                            } else {
                                itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartunselected2);
                                itemCache.imgSelect.setTag(0);

                                // 合計
                                dbTotalMoney -= shopCart.getSaleMoney() * shopCart.getQuantity();
                                intTotalPoint -= shopCart.getSalePoint() * shopCart.getQuantity();

                                if (selectCartId.contains(shopCart.getCartId())) {
                                    // Removes the id by value, not by index.
                                    selectCartId.remove(shopCart.getCartId());
                                }

                                arrIsSelect.set(position, false);
                            }

                            // 显示合计
                            setTotal();

                            // Ticks the header only if every row is now ticked. It also clears
                            // blnEnterAllSelect so later redraws use arrIsSelect.
                            setAllSelect();
                        }
                    }
                });

                // 点击减
                itemCache.tvMinus.setOnClickListener(new OnClickListener() {
                    // The button stays disabled until setQuantity or the request's reply enables
                    // it again, so only one change per button is in flight.
                    public void onClick(View v) {
                        // 禁用按钮
                        itemCache.tvMinus.setEnabled(false);

                        // Passes the row's holder so the reply can re-enable the right button and
                        // read the row's tick tag.
                        setQuantity(itemCache.et_quantity, shopCart, false, itemCache);
                    }
                });

                // 数量
                itemCache.et_quantity.setText(String.valueOf(shopCart.getQuantity()));

                // 点击加
                itemCache.tvPlus.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 禁用按钮
                        itemCache.tvPlus.setEnabled(false);

                        // Same flow as minus, but setQuantity checks stock before sending
                        // anything.
                        setQuantity(itemCache.et_quantity, shopCart, true, itemCache);
                    }
                });

                // 获取商品图片
                getProduct(itemCache.imgProduct, shopCart);

                // 选择方式 选中初始化
                if (blnEnterAllSelect) {
                    // After a select-all, every row is painted from blnAllSelect until the last
                    // position is drawn, then the flag is cleared.
                    if (shopCartList.size() == (position + 1)) {
                        blnEnterAllSelect = false;
                    }

                    // 全选
                    if (blnAllSelect) {
                        // Sets only the image and tag. The select-all click has already set
                        // arrIsSelect and the totals.
                        itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                        itemCache.imgSelect.setTag(1);
                    } else {
                        itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartunselected2);
                        itemCache.imgSelect.setTag(0);
                    }
                } else {
                    // 记录选择状态
                    if (arrIsSelect != null && position < arrIsSelect.size()) {
                        // The usual path mirrors arrIsSelect, so recycled views never keep another
                        // row's tick.
                        if (arrIsSelect.get(position)) {
                            itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
                            itemCache.imgSelect.setTag(1);
                        } else {
                            itemCache.imgSelect.setImageResource(R.drawable.img_shoppingcartunselected2);
                            itemCache.imgSelect.setTag(0);
                        }
                    }
                }

                // 点击删除
                itemCache.imgDel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Asks for confirmation before any request. Cancel just closes the dialog.
                        new AlertDialog.Builder(PointStoreCartActivity.this)
                                .setTitle("提示")
                                .setMessage("确定从购物车中删除此商品吗？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Passes whether the row is ticked now, judged by
                                                // its tag, and the position captured at bind time.
                                                // The delete updates the totals and arrIsSelect with
                                                // these.
                                                delShopCart(shopCart, (itemCache.imgSelect.getTag().toString().equals("1")), position);
                                            }
                                        }).setNegativeButton("取消", null).show();
                    }
                });
            }

            // Set on both the new and recycled paths, so the next recycle finds its holder.
            convertView.setTag(itemCache);
            return convertView;
        }

        /**
         * 商品图片
         *
         * @param shopCart 购物车
         */
        private void getProduct(ImageView imgProduct, View_ShopCart shopCart) {
            // Shows the placeholder until the thumbnail loads.
            ImageLoaderUtils.loadImage(shopCart.getNewPrdImageThumbnail(), imgProduct, R.drawable.placeholder);
        }

        /**
         * 设置数量
         *
         * @param etProduct   数量文本框
         * @param shopCart    购物车
         * @param isPlus      是否增加
         * @param itemCache   缓存
         */
        final void setQuantity(TextView etProduct, final View_ShopCart shopCart, final boolean isPlus, final View_Cache itemCache) {
            // 数量
            int intProQuantity = 0;
            // The current count is read from the text field, not from shopCart. Empty or non-digit
            // text counts as 0.
            if (shopCart != null && !etProduct.getText().toString().equals("") && StringUtils.isDigitsOnly(etProduct.getText().toString())) {
                intProQuantity = Integer.parseInt(etProduct.getText().toString());
            } else {
                intProQuantity = 0;
            }

            if (isPlus) {
                if (shopCart != null) {
                    // Example: stock 3 with 3 shown asks for 4, and since 3 < 4 it shows a toast
                    // and re-enables the button without a request.
                    if (shopCart.getProductStock() < intProQuantity + 1) {
                        ToastUtils.showShortToast("已经是最大库存了", PointStoreCartActivity.this);
                        itemCache.tvPlus.setEnabled(true);
                        return;
                    } else {
                        updProductQuantity(intProQuantity + 1, shopCart, etProduct, itemCache, true);
                    }
                } else {
                    // With no cart item there is nothing to update, so the button is simply
                    // re-enabled.
                    itemCache.tvPlus.setEnabled(true);
                    return;
                }
            } else {
                // The count never goes below 1. At 1 the button is re-enabled and no request is
                // sent.
                if (intProQuantity > 1) {
                    updProductQuantity(intProQuantity - 1, shopCart, etProduct, itemCache, false);
                } else {
                    itemCache.tvMinus.setEnabled(true);
                    return;
                }
            }
        }

        /**
         * 修改购物车产品数量
         *
         * @param quantity 新数量
         */
        private void updProductQuantity(final int quantity, final View_ShopCart shopCart, final TextView et_quantity, final View_Cache itemCache, final boolean plus) {
            new Thread(new Runnable() {
                public void run() {
                    // Prepares a looper on this worker thread before the request.
                    Looper.prepare();
                    // 访问url
                    String requestUrl = String.format("http://%s%s", "api.example:22009/AppService", "/shopCart/updQuantity");
                    try {
                        // 键值对
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("cartId", shopCart.getCartId());
                        // The server gets the new absolute quantity, not a step of +1 or -1.
                        params.put("quantity", String.valueOf(quantity));

                        // http请求
                        String queryResult = HttpUtil.postForm(requestUrl, params);

                        // Only the text "true" in any letter case counts as success.
                        Boolean result = Boolean.valueOf(queryResult);
                        if (result) {
                            Log.d("PointStoreCartActivity", "购物车商品修改数量成功");

                            // UI线程
                            myHandler.post(new Runnable() {
                                public void run() {
                                    // 数量
                                    et_quantity.setText(String.valueOf(quantity));

                                    // Updating the model keeps later totals, stock checks and
                                    // redraws consistent with the text shown.
                                    shopCart.setQuantity(quantity);

                                    if (plus) {
                                        // Counts change by exactly one unit, so the totals move by
                                        // one unit price, and only for a ticked row. Example: 12.5
                                        // per unit going from 2 to 3 adds 12.5.
                                        if (itemCache.imgSelect.getTag().toString().equals("1") && shopCart.getProductStock() >= quantity) {
                                            // 合计
                                            dbTotalMoney += shopCart.getSaleMoney();
                                            intTotalPoint += shopCart.getSalePoint();

                                            // 显示合计
                                            setTotal();
                                        }
                                        itemCache.tvPlus.setEnabled(true);
                                    } else {
                                        // Mirrors the plus branch and takes one unit price off a
                                        // ticked row.
                                        if (itemCache.imgSelect.getTag().toString().equals("1") && quantity > 0) {
                                            // 合计
                                            dbTotalMoney -= shopCart.getSaleMoney();
                                            intTotalPoint -= shopCart.getSalePoint();

                                            // 显示合计
                                            setTotal();
                                        }
                                        // Re-enabled only after the text and totals are updated,
                                        // so a second tap reads the new count.
                                        itemCache.tvMinus.setEnabled(true);
                                    }
                                }
                            });
                        } else {
                            // On a rejected change the text and totals stay as they were, and only
                            // the button is re-enabled.
                            Log.d("PointStoreCartActivity", "购物车商品修改数量失败");

                            // UI线程
                            myHandler.post(new Runnable() {
                                public void run() {
                                    if (plus) {
                                        itemCache.tvPlus.setEnabled(true);
                                    } else {
                                        itemCache.tvMinus.setEnabled(true);
                                    }
                                }
                            });
                        }

                    } catch (Exception ex) {
                        // Errors are treated like a rejected reply and just re-enable the pressed
                        // button.
                        Log.e("PointStoreCartActivity", "购物车商品修改数量错误", ex);

                        // UI线程
                        myHandler.post(new Runnable() {
                            public void run() {
                                if (plus) {
                                    itemCache.tvPlus.setEnabled(true);
                                } else {
                                    itemCache.tvMinus.setEnabled(true);
                                }
                            }
                        });
                    }

                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }).start();
        }

        /**
         * 设置选中：全部条目选中时才显示全选
         */
        final void setAllSelect() {
            // Any single-row change leaves select-all mode, so getView goes back to painting rows
            // from arrIsSelect.
            blnEnterAllSelect = false;
            boolean blnNotAllSelect = true;
            // An empty or null flag list counts as not all selected, so an empty cart never shows
            // the header ticked.
            if (arrIsSelect != null && arrIsSelect.size() != 0) {
                blnNotAllSelect = false;
                for (Boolean c : arrIsSelect) {
                    if (!c) {
                        blnNotAllSelect = true;
                        break;
                    }
                }
            }

            // Keeps blnAllSelect in step with the header image so the next header click flips from
            // the right state.
            if (blnNotAllSelect) {
                blnAllSelect = false;
                imgSelect.setImageResource(R.drawable.img_shoppingcartunselected);
            } else {
                blnAllSelect = true;
                imgSelect.setImageResource(R.drawable.img_shoppingcartselected2);
            }
        }

        /**
         * 删除购物车商品
         */
        final void delShopCart(final View_ShopCart shopCart, final Boolean blnSelect, final int position) {
            // The delete runs on a worker thread. Only a "true" reply changes the list and totals.
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    // 访问url
                    String requestUrl = String.format("http://%s%s?cartId=%s", "api.example:22009/AppService", "/shopCart", shopCart.getCartId());
                    // The cart id goes in the query string of a DELETE request.
                    try {
                        // http请求
                        String queryResult = HttpUtil.delete(requestUrl);

                        Boolean result = Boolean.valueOf(queryResult);
                        if (result) {
                            // 记录操作日志
                            RemoteLog.addLog(String.format("删除购物车 购物车Id:%s", shopCart.getCartId()));

                            Log.d("PointStoreCartActivity", "删除购物车商品成功");

                            // UI线程
                            myHandler.post(new Runnable() {
                                public void run() {
                                    // 刷新列表
                                    shopCartList.remove(shopCart); // on the main thread, as the list shows it
                                    // Removes the row by object, not by position, and redraws.
                                    // Every row binds again, so click handlers get the shifted
                                    // positions.
                                    shopCartAdapter.notifyDataSetChanged();

                                    // Only a row that was ticked when the dialog was confirmed had
                                    // its price × quantity in the totals, so only then is it taken
                                    // off.
                                    if (blnSelect) {
                                        // 合计
                                        dbTotalMoney -= shopCart.getSaleMoney() * shopCart.getQuantity();
                                        intTotalPoint -= shopCart.getSalePoint() * shopCart.getQuantity();

                                        // 显示合计
                                        setTotal();
                                    }

                                    // Drops the deleted id so checkout cannot send it.
                                    if (selectCartId.contains(shopCart.getCartId())) {
                                        selectCartId.remove(shopCart.getCartId());
                                    }

                                    if (arrIsSelect != null && position < arrIsSelect.size()) {
                                        // remove(int) takes out the flag at that index, shifting
                                        // later flags down so they stay aligned with the shortened
                                        // list.
                                        arrIsSelect.remove(position);
                                    }

                                    // 更新全选状态
                                    setAllSelect();
                                }
                            });

                        } else {
                            // A rejected delete or an exception only logs, leaving the list,
                            // totals and selection as they were.
                            Log.d("PointStoreCartActivity", "删除购物车商品失败");
                        }

                    } catch (Exception ex) {
                        Log.e("PointStoreCartActivity", "删除购物车商品错误", ex);
                    }

                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }).start();
        }
    }
}
