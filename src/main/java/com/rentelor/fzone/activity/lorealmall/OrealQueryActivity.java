/*
 * Searches goods by keyword into a paged pull-to-refresh list and offers a bottom dialog for
 * choosing a quantity and adding the good to the cart. The editor's send or Enter action and a
 * pull-down both reset page to 1 before calling getFiltrateOrderGoods; a pull-up fetches with page
 * as it stands. setData replaces the adapter list on page 1, appends on later pages, and advances
 * page after every non-null result, so page always holds the next page to request. GoodsAdapter
 * reports a cart tap through addCart, which opens showShoppingCartDialog. The dialog's buttons
 * share the shoppingNumber field.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.umeng.analytics.MobclickAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.adapter.GoodsAdapter;
import com.rentelor.fzone.entity.Goods;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.listener.AddToCartListener;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.KeyboardUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.amap.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrealQueryActivity extends MallBaseActivity implements AddToCartListener {
    private ClearEditText keyword;
    PullToRefreshListView goods_list;
    private GoodsAdapter adapter;

    private View shopping;
    Context context;

    Handler handler;
    private Dialog searchDialog;
    private List<Goods> goodsList;
    /**
     * The next page number to request. 1 means a fresh search whose result replaces the list; only
     * setData increments it.
     */
    int page = 1;
    MallService loRealMallService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreal_query);
        context = this;
        handler = new Handler();
        loRealMallService = new MallService(context);
    }

    @Override
    protected void initView() {

        findViewById(R.id.btnBack).setOnClickListener(this);

        keyword = (ClearEditText) findViewById(R.id.keyword);
        keyword.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("onEditorAction", "" + actionId);

                // && binds tighter than ||, so this fires on the IME send action or on an Enter
                // key-down event. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A new search starts again from page 1, so setData replaces the old results
                    // instead of appending to them.
                    page = 1;
                    getFiltrateOrderGoods();
                }
                return false;
            }
        });
        goods_list = (PullToRefreshListView) findViewById(R.id.goods_list);

        // BOTH enables pull-down (restart) as well as pull-up (next page).
        goods_list.setMode(Mode.BOTH);

        goods_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getFiltrateOrderGoods();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is not touched here because setData already advanced it after the previous
                // load, so this requests the following page and appends it.
                getFiltrateOrderGoods();
            }
        });
        // The activity is passed as the AddToCartListener, so cart taps in list rows come back to
        // addCart.
        adapter = new GoodsAdapter(OrealQueryActivity.this, R.layout.oreal_item, OrealQueryActivity.this);
        goods_list.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                KeyboardUtil.hideKeyboard(OrealQueryActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilt on each call to showShoppingCartDialog; the field is kept so that a second call can
     * tell whether a dialog is already showing, and so the callbacks can dismiss it.
     */
    Dialog shoppingDialog;
    /**
     * The quantity shown in the dialog. It is reset to 1 whenever a dialog is built and never
     * drops below 1 through the minus button.
     */
    int shoppingNumber = 1;


    /**
     * 显示添加购物车Dialog
     */
    public void showShoppingCartDialog(final String goodId) {
        // While a dialog is showing, further calls do nothing. Otherwise, a new view, new
        // listeners and a new Dialog are created each time.
        if (shoppingDialog == null || !shoppingDialog.isShowing()) {
            shopping = getLayoutInflater().inflate(R.layout.shopping_adjust_num, null);
            final EditText goodNum = (EditText) shopping.findViewById(R.id.good_num);
            goodNum.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An emptied field is refilled with "1" so the parseInt in confirm always gets
                    // digits. Setting the text re-enters this watcher, but the text is then
                    // non-empty, so it does not loop.
                    if (StringUtils.emptyIfNull(goodNum.getText().toString()).equals("")) {
                        goodNum.setText("1");
                        goodNum.setSelection(goodNum.length());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            shoppingNumber = 1;
            goodNum.setText("1");
            goodNum.setSelection(goodNum.length());
            shopping.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(final View v) {
                    MobclickAgent.onEvent(OrealQueryActivity.this, UmentKey.LOREAL_MAIN_SHOPPING_ADD.getValue());
                    // The quantity sent to the server is whatever the field holds at confirm time,
                    // read into shoppingNumber here; the +/- buttons only change the field through
                    // this counter.
                    shoppingNumber = Integer.parseInt(goodNum.getText().toString());
                    loRealMallService.addToCart(goodId, shoppingNumber, new ResultCallback<Object>() {

                        @Override
                        public void onSucceed(Object result) {
                            // The soft keyboard is hidden twice: once through the confirm button's
                            // window token, guarded by a check that the decor view exists, and
                            // once through KeyboardUtil. Then the dialog is dismissed, which also
                            // triggers the delayed hide in the dismiss listener.
                            if (getWindow().peekDecorView() != null) {
                                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                input.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            KeyboardUtil.hideKeyboard(OrealQueryActivity.this);
                            ToastUtils.showShortToast("添加购物车成功", context);
                            shoppingDialog.dismiss();
                        }

                        @Override
                        public void onError(String tag, Exception e, String message) {
                            // A non-empty server message is shown as is; otherwise a generic
                            // failure text is used. The dialog closes whether or not the add
                            // succeeded.
                            if (!StringUtils.emptyIfNull(message).equals("")) {
                                ToastUtils.showShortToast(message, context);
                            } else {
                                ToastUtils.showShortToast("添加购物车失败", context);
                            }

                            if (getWindow().peekDecorView() != null) {
                                InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                input.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            KeyboardUtil.hideKeyboard(OrealQueryActivity.this);
                            shoppingDialog.dismiss();
                        }
                    });
                }
            });
            shopping.findViewById(R.id.but_sub).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Minus stops at 1. For example, 2 becomes 1, and 1 stays 1.
                    if (shoppingNumber != 1) {
                        shoppingNumber--;
                    }
                    goodNum.setText("" + shoppingNumber);
                    goodNum.setSelection(goodNum.length());
                }
            });
            shopping.findViewById(R.id.but_add).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    shoppingNumber++;
                    goodNum.setText("" + shoppingNumber);
                    goodNum.setSelection(goodNum.length());
                }
            });
            // The dialog is styled, anchored to the bottom of the window and stretched to full
            // width by the attribute changes below.
            shoppingDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            shoppingDialog.setContentView(shopping, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = shoppingDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            Log.i("main", "屏幕高度" + getWindowManager().getDefaultDisplay().getHeight());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Reapplies the edited x and width values to the dialog window.
            shoppingDialog.onWindowAttributesChanged(lp);
            // A touch outside does not close the dialog. A back press still cancels it, and a
            // cancel also runs the dismiss listener.
            shoppingDialog.setCanceledOnTouchOutside(false);
            shoppingDialog.setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.i("main", "取消");
                }
            });
            shoppingDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After dismissal, the keyboard is hidden once more after a 500 ms delay, both
                    // for the quantity field and for the activity.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            KeyboardUtil.hideKeyboardForView(goodNum);
                            KeyboardUtil.hideKeyboard(OrealQueryActivity.this);
                        }
                    }, 500);

                }
            });
            shoppingDialog.show();
        }
    }

    /**
     * Sends the current page and the encoded keyword text, with an empty list as the second
     * argument. On success, it hides the keyboard and hands the goods to setData. On error, it
     * shows the server message or a generic one and leaves page unchanged, so the next pull-up
     * retries the same page. Both paths end the pull-to-refresh spinner.
     */
    final void getFiltrateOrderGoods() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("page", page + "");
        data.put("keyword", loRealMallService.encodeParam(keyword.getText().toString()));//搜索关键字
        loRealMallService.fetchGoodsSeries(data, new ArrayList<String>(), new ResultCallback<List<Goods>>() {
            @Override
            public void onSucceed(List<Goods> result) {
                KeyboardUtil.hideKeyboard(OrealQueryActivity.this);
                setData(result);
                goods_list.onRefreshComplete();
            }

            @Override
            public void onError(String tag, Exception e, String message) {
                if (!StringUtils.emptyIfNull(message).equals("")) {
                    showToast(message);
                } else {
                    showToast("获取商品列表失败");
                }
                goods_list.onRefreshComplete();
            }
        });
    }

    /**
     * Each call starts by showing the list and hiding the no-data view. Only an empty or null
     * result on page 1 swaps them back. For example: the first search returns 10 goods, so the
     * list is set and page becomes 2; a pull-up that returns an empty list appends nothing, and
     * page becomes 3.
     */
    public void setData(List<Goods> goodsList) {
        goods_list.setVisibility(View.VISIBLE);
        findViewById(R.id.no_data).setVisibility(View.GONE);
        if (page == 1) {//如果是第一次加载
            if (goodsList == null || goodsList.size() == 0) {
                goods_list.setVisibility(View.GONE);
                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            } else {
                adapter.setList(goodsList);
            }
        } else {
            if (goodsList != null) {
                adapter.addList(goodsList);
            }
        }
        // An empty list also advances page, including on page 1 with the no-data view shown; only
        // a null result leaves page where it is.
        if (goodsList != null) {
            page++;
        }
    }

    /**
     * Only goodId is used; the row position and image are not needed to open the quantity dialog.
     */
    @Override
    public void addCart(int position, ImageView img, String goodId) {
        showShoppingCartDialog(goodId);
    }
}
