/*
 * Runs a store screen that lists goods in a pull-to-refresh list. The list reloads page 1 whenever
 * the brand, sort tab, keyword or filter selection changes, and appends later pages on pull-up.
 * Each goods load goes through getFiltrateOrderGoods, which reads the shared fields page,
 * keywordString, selectBrandId, sort, asc and selectIds; setData then advances page so the next
 * pull-up asks for the following page. A filter popup builds its left menu from the brand list
 * stored by getBrands, and each left entry fetches the series shown on the right for
 * multi-selection. A bottom dialog picks a quantity, adds the good to the cart, refreshes the
 * badge from the cart totals and flies a copy of the good's image to the cart button.
 */
package com.rentelor.fzone.activity.lorealmall;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.WebPageActivity;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.adapter.CategoryAdapter;
import com.rentelor.fzone.adapter.GoodsAdapter;
import com.rentelor.fzone.entity.Brands;
import com.rentelor.fzone.entity.Goods;
import com.rentelor.fzone.entity.ShopCart;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.entity.Type;
import com.rentelor.fzone.entity.UmentKey;
import com.rentelor.fzone.listener.AddToCartListener;
import com.rentelor.fzone.service.MallService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.KeyboardUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.BadgeView;
import com.rentelor.fzone.amap.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OrealStoreActivity  专业官方商城主页
 */
public class OrealStoreActivity extends MallBaseActivity implements AddToCartListener {
    /**
     * Left offset the tab cursor was last moved to. startAnimation uses it as the start of the
     * next slide, so the cursor glides from tab to tab instead of starting from the origin each
     * time.
     */
    private ImageView cursor;
    private int currentX = 0;
    /**
     * Page number sent with the next goods request. It is set to 1 before each reload and raised
     * by setData after every non-null result, so a pull-up asks for the page after the last one
     * shown.
     */
    int page = 1;
    PullToRefreshListView goods_list;

    private GoodsAdapter adapter;
    private List<Goods> goodsList;

    RadioButton loreal_rad;
    RadioButton matrix_rad;
    RadioButton oreal_synthesize;
    private RadioButton oreal_price;
    private RadioButton oreal_sales;
    private RadioButton oreal_filtrate;
    private RadioGroup student_infomation_rg;

    RadioGroup left_menu;
    ListView oreal_menu_right_view;
    CategoryAdapter orearMenuAdapter;
    List<Brands> brandses;
    private View showPopup;
    PopupWindow popupWindow;
    private RadioButton oreal_sales_sorting;
    private RadioButton oreal_price_sorting;
    /**
     * Bundle key under which each banner's Type is stored and later read back when that slide is
     * clicked.
     */
    String sliderItemName = "sliderItemName";
    private String brandId = "";
    /**
     * Sent as the categoryId parameter of every goods query; seriesId below is sent the same way
     * as its own parameter.
     */
    private String categoryId = "";
    private String seriesId = "";
    /**
     * Current sort column and direction, sent as their value strings. The synthesize tab resets
     * them to TIME and DOWN, and the price and sales tabs switch or flip them in cheRad.
     */
    private Sort sort = Sort.TIME;
    private Asc asc = Asc.DOWN;
    private View searchPopup;
    private Dialog searchDialog;
    /**
     * Index 0 is the default brand and belongs to the first brand radio, index 1 to the second.
     * The selected value is matched against Brands ids in findBrandsId and sent as brandId.
     */
    String[] brandIds = {"oreal", "matrix"};
    /**
     * Action types in the order of the three action radios in the filter popup; the selected one
     * picks which category of the selected brand fills the left menu.
     */
    String[] actionTypeIds = {"hothair", "dyehair", "protecthair"};
    String selectBrandId = brandIds[0];
    String selectActionTypeId = actionTypeIds[0];
    /**
     * Series ids chosen in the filter popup. They are sent with every goods query, cleared on
     * brand switch or reset, and re-applied to the right list each time it is rebuilt.
     */
    List<String> selectIds;
    MallService loRealMallService;
    PopupWindow searchWindow;
    private View shopping;
    Dialog shoppingDialog;
    BadgeView shoppingNumView;
    /**
     * Quantity for the add-to-cart dialog. It is kept in step with the number field by a text
     * watcher and by the plus and minus buttons, and the minus button never takes it below 1.
     */
    int shoppingNumber = 1;
    /**
     * Reused buffer for PathMeasure.getPosTan, which writes the x and y of the current point on
     * the fly-to-cart path into it on every animation frame.
     */
    float[] mCurrentPosition = new float[2];
    RelativeLayout relativeLayout;
    SliderLayout slider;
    PathMeasure mPathMeasure;
    /**
     * Search keyword sent with each goods query. It is set from the query screen's result or the
     * search popup, and cheRad clears it whenever a sort or filter tab is tapped.
     */
    String keywordString = "";
    /**
     * True after the filter popup is confirmed with at least one series selected; reset and an
     * empty confirm set it back to false.
     */
    boolean isScreening = false;
    /**
     * Created in onCreate on the main thread and used to delay hiding the keyboard after the cart
     * dialog closes.
     */
    Handler handler;


    /**
     * Sets the layout and creates the handler and the selected-id list, which later listeners rely
     * on. Then records an analytics event and a remote log entry for opening the store.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreal_store);
        handler = new Handler();
        selectIds = new ArrayList<>();
        MobclickAgent.onEvent(this, UmentKey.LOREAL_STORE_MAIN.getValue());
        RemoteLog.addLog("查看示例品牌专业官方商城");
    }

    /**
     * Each sort tab first marks its radio, then slides the cursor under it, and then runs
     * startQuery. startQuery updates the sort order, or opens the filter popup, and reloads page
     * 1. The order and cart buttons open their screens, and the query button starts a search
     * screen with request code 1 so its reply comes back to onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oreal_order:
                jump(LORealMyOrderActivity.class);
                break;
            case R.id.oreal_shopping:
                jump(LORealShoppingCartActivity.class);
                break;

            case R.id.oreal_synthesize_view:
                checkRad(oreal_synthesize);
                startAnimation(v.getId());
                startQuery(v.getId());
                break;
            case R.id.oreal_price_view:
                checkRad(oreal_price);
                startAnimation(v.getId());
                startQuery(v.getId());
                break;
            case R.id.oreal_sales_view:
                checkRad(oreal_sales);
                startAnimation(v.getId());
                startQuery(v.getId());
                break;
            case R.id.oreal_filtrate_view:
                checkRad(oreal_filtrate);
                startAnimation(v.getId());
                startQuery(v.getId());
                break;
            case R.id.oreal_query:
                startActivityForResult(new Intent(this, OrealQueryActivity.class), 1);
                break;
        }

    }

    /**
     * Only the query screen's reply is handled, that is request code 1 with result code 1. Its
     * keyword extra becomes the search keyword, and page 1 is reloaded with the current sort and
     * filters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1 && requestCode == 1) {
            keywordString = data.getStringExtra("keyword");
            page = 1;
            getFiltrateOrderGoods();
        }
    }

    /**
     * Creates the service and the right-list adapter, routes clicks on the header and tab views to
     * onClick, and attaches the badge to the cart button starting at "0". The goods list refreshes
     * from both ends. The method ends by sizing the cursor, selecting the synthesize tab and
     * starting the banner and brand requests.
     */
    @Override
    protected void initView() {
        loRealMallService = new MallService(this);
        orearMenuAdapter = new CategoryAdapter(this,
                R.layout.orear_menu_right_item);
        findViewById(R.id.oreal_synthesize_view).setOnClickListener(this);
        findViewById(R.id.oreal_price_view).setOnClickListener(this);
        findViewById(R.id.oreal_sales_view).setOnClickListener(this);
        findViewById(R.id.oreal_filtrate_view).setOnClickListener(this);
        findViewById(R.id.oreal_home).setOnClickListener(this);
        findViewById(R.id.oreal_order).setOnClickListener(this);
        findViewById(R.id.oreal_shopping).setOnClickListener(this);
        findViewById(R.id.oreal_query).setOnClickListener(this);
        shoppingNumView = new BadgeView(this, findViewById(R.id.oreal_shopping));
        shoppingNumView.setText("0");
        shoppingNumView.setTextSize(10);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        slider = (SliderLayout) findViewById(R.id.slider);
        // 页签
        oreal_sales_sorting = (RadioButton) findViewById(R.id.oreal_sales_sorting);
        oreal_price_sorting = (RadioButton) findViewById(R.id.oreal_price_sorting);
        loreal_rad = (RadioButton) findViewById(R.id.loreal_rad);
        matrix_rad = (RadioButton) findViewById(R.id.matrix_rad);
        oreal_synthesize = (RadioButton) findViewById(R.id.oreal_synthesize);
        oreal_price = (RadioButton) findViewById(R.id.oreal_price);
        oreal_sales = (RadioButton) findViewById(R.id.oreal_sales);
        oreal_filtrate = (RadioButton) findViewById(R.id.oreal_filtrate);

        goods_list = (PullToRefreshListView) findViewById(R.id.goods_list);
        // BOTH lets a pull-down reach onPullDownToRefresh and a pull-up reach onPullUpToRefresh.
        goods_list.setMode(PullToRefreshBase.Mode.BOTH);//上下拉
        goods_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down restarts from page 1, so setData replaces the list instead of appending to
            // it.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                if (isScreening) {
                    getFiltrateOrderGoods();
                } else {
                    getFiltrateOrderGoods();
                }
            }

            // Pull-up keeps the current page, which setData already advanced after the last load,
            // so the new result is appended below the existing goods.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (isScreening) {
                    getFiltrateOrderGoods();
                } else {
                    getFiltrateOrderGoods();
                }
            }
        });
        adapter = new GoodsAdapter(this, R.layout.oreal_item, this);
        goods_list.setAdapter(adapter);

        cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
        student_infomation_rg = (RadioGroup) findViewById(R.id.student_infomation_rg);

        // Switching brand goes back to synthesize order (time, descending), and cheRad also clears
        // the keyword. It selects the first brand, drops the chosen series and rebuilds the
        // filter's left menu for the new brand. Only then does it reload page 1, so the query uses
        // the new brand with no series filter.
        findViewById(R.id.loreal_rad_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrealStoreActivity.this, UmentKey.LOREAL_SWITCH_BRAND.getValue());
                checkRad(oreal_synthesize);
                startAnimation(R.id.oreal_synthesize_view);
                cheRad(R.id.oreal_synthesize_view);
                matrix_rad.setChecked(false);
                loreal_rad.setChecked(true);
                selectBrandId = brandIds[0];
                selectIds.clear();
                generatedLeftMenu(left_menu);
                page = 1;
                cheRad(R.id.oreal_synthesize_view);
                getFiltrateOrderGoods();
            }
        });

        // Takes the same steps as the first brand's handler, but selects brandIds[1] and checks
        // the second brand radio.
        findViewById(R.id.matrix_rad_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrealStoreActivity.this, UmentKey.LOREAL_SWITCH_BRAND.getValue());
                checkRad(oreal_synthesize);
                startAnimation(R.id.oreal_synthesize_view);
                cheRad(R.id.oreal_synthesize_view);
                matrix_rad.setChecked(true);
                loreal_rad.setChecked(false);
                selectBrandId = brandIds[1];
                selectIds.clear();
                generatedLeftMenu(left_menu);
                page = 1;
                cheRad(R.id.oreal_synthesize_view);
                getFiltrateOrderGoods();

            }
        });
        // The cursor is sized before the first slide so that it spans one of the four tabs.
        initRG();//初始化游标
        checkRad(oreal_synthesize);// 默认综合排序
        startAnimation(R.id.oreal_synthesize_view);
        getAdvertising();
        getBrands();
    }

    /**
     * 游标动画
     *
     * @param id
     */
    final void startAnimation(int id) {
        // Slides the cursor horizontally over 200 ms from its last offset to the left edge of the
        // given tab; fillAfter keeps it there once the animation ends. Example: moving from a tab
        // at 0 to one at 270 px animates 0 to 270, and currentX becomes 270 for the next move.
        // getLeft is measured within the tab's parent.
        TranslateAnimation animation = new TranslateAnimation(currentX,
                findViewById(id).getLeft(), 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        cursor.startAnimation(animation);
        currentX = findViewById(id).getLeft();
    }

    /**
     * 只能选中其中一个
     *
     * @param r
     */
    final void checkRad(RadioButton r) {
        // All four tab radios are cleared by hand before the given one is checked, so exactly one
        // tab shows as checked.
        oreal_synthesize.setChecked(false);
        oreal_price.setChecked(false);
        oreal_sales.setChecked(false);
        oreal_filtrate.setChecked(false);
        r.setChecked(true);
    }

    /**
     * The filter content is inflated once and reused. left_menu and the right list exist only
     * after this first call, which is why generatedLeftMenu does nothing before it. Listeners are
     * attached again and a new full-screen, focusable PopupWindow is created on every call, shown
     * below the given anchor.
     */
    private void showPopupWindow(View v) {
        if (showPopup == null) {
            showPopup = this.getLayoutInflater().inflate(
                    R.layout.pop_filtrate_view, null);
            left_menu = (RadioGroup) showPopup.findViewById(R.id.left_menu);
            oreal_menu_right_view = (ListView) showPopup
                    .findViewById(R.id.oreal_menu_right_view);
            oreal_menu_right_view.setAdapter(orearMenuAdapter);
            generatedLeftMenu(left_menu);
        }
        final RadioButton marcel_rad = (RadioButton) showPopup.findViewById(R.id.marcel_rad);//美发剂
        final RadioButton hair_dye_rad = (RadioButton) showPopup.findViewById(R.id.hair_dye_rad);//染发剂
        final RadioButton hair_care_rad = (RadioButton) showPopup.findViewById(R.id.hair_care_rad);//护发剂
        // Each action-type radio checks itself, unchecks the other two, stores its action type and
        // rebuilds the left menu for that category of the selected brand.
        showPopup.findViewById(R.id.marcel_rad_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcel_rad.setChecked(true);
                hair_dye_rad.setChecked(false);
                hair_care_rad.setChecked(false);
                selectActionTypeId = actionTypeIds[0];
                generatedLeftMenu(left_menu);
            }
        });
        showPopup.findViewById(R.id.hair_dye_rad_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcel_rad.setChecked(false);
                hair_dye_rad.setChecked(true);
                hair_care_rad.setChecked(false);
                selectActionTypeId = actionTypeIds[1];
                generatedLeftMenu(left_menu);
            }
        });
        showPopup.findViewById(R.id.hair_care_rad_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcel_rad.setChecked(false);
                hair_dye_rad.setChecked(false);
                hair_care_rad.setChecked(true);
                selectActionTypeId = actionTypeIds[2];
                generatedLeftMenu(left_menu);
            }
        });

        // Reset clears the chosen series and the filter flag, and rebuilds the left menu, which
        // reloads the first series list with nothing selected. It then reloads page 1 before
        // closing.
        showPopup.findViewById(R.id.reset_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIds.clear();
                isScreening = false;
                generatedLeftMenu(left_menu);
                page = 1;
                getFiltrateOrderGoods();
                popupWindow.dismiss();
            }
        });
        // A click on pop_view closes the popup and leaves the filters as they were.
        showPopup.findViewById(R.id.pop_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Confirm copies the adapter's selected series ids into selectIds, so the reload sends
        // them. isScreening follows whether any were chosen, and page 1 is reloaded either way
        // before the popup closes.
        showPopup.findViewById(R.id.affirm_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(OrealStoreActivity.this, UmentKey.LOREAL_GOOD_FILTRATE.getValue());
                selectIds = orearMenuAdapter.getSelectedIds();
                if (orearMenuAdapter.getSelectedIds().size() != 0) {
                    page = 1;
                    isScreening = true;
                    getFiltrateOrderGoods();
                } else {
                    isScreening = false;
                    page = 1;
                    getFiltrateOrderGoods();
                }

                popupWindow.dismiss();
            }
        });

        // MATCH_PARENT on both sides with focusable true makes the popup fill the window area it
        // is given and take focus, so the back key and outside touches reach it.
        popupWindow = new PopupWindow(showPopup, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        popupWindow.showAsDropDown(v);
    }

    /**
     * 搜索界面
     *
     * @param v
     */
    private void showSearchPopupWindow(View v) {

        // A new search view and a new window are created on each call.
        searchPopup = this.getLayoutInflater().inflate(
                R.layout.oreal_search_pop_view, null);

        final ClearEditText keyword = (ClearEditText) searchPopup.findViewById(R.id.keyword);
        // The send action or the Enter key stores the typed keyword, reloads page 1, hides the
        // keyboard and closes the window. Returning false leaves the key event to the default
        // handling.
        keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keywordString = keyword.getText().toString();
                    page = 1;
                    getFiltrateOrderGoods();
                    DeviceUtil.hideKeyboard(OrealStoreActivity.this);
                    searchWindow.dismiss();
                }
                return false;
            }
        });
        searchWindow = new PopupWindow(
                searchPopup,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        // Hides the keyboard however the window closes, including a touch outside it.
        searchWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtil.hideKeyboard(OrealStoreActivity.this);

            }
        });

        if (searchWindow == null || !searchWindow.isShowing()) {
            searchWindow.showAsDropDown(v);
        }
    }

    /**
     * 选中品牌，动态生成中间品牌的条目
     */
    final void generatedLeftMenu(RadioGroup group) {
        // Nothing can be built until the filter popup has created the menu group.
        if (null == group)
            return;
        // Looks up the children of the selected action type within the selected brand. The result
        // is null until the brand list has loaded, and also when nothing matches.
        final List<Brands.CategoryListBean.ChildrenBean> childrenBeen = findBrandsId(selectBrandId, selectActionTypeId);
        // Views are removed before the null check, so a failed lookup leaves an empty menu rather
        // than the previous brand's entries.
        group.removeAllViews();
        if (childrenBeen == null) {
            return;
        }
        for (int i = 0; i < childrenBeen.size(); i++) {
            final int options = i;
            // Each entry takes its list index as view id and the child's id as tag. Clicking it
            // empties the right list and fetches that child's series.
            RadioButton radio = (RadioButton) getLayoutInflater().inflate(R.layout.oreal_menu_left_rad, group, false);
            radio.setText(childrenBeen.get(i).getName());
            radio.setId(i);
            radio.setTag(childrenBeen.get(i).getId());
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orearMenuAdapter.setItems(null);
                    getBrandsSeries(childrenBeen.get(options).getId());
                }
            });
            // The first entry is checked and clicked at once, so building the menu also loads the
            // first series list into the right side.
            if (i == 0) {
                radio.setChecked(true);
                radio.performClick();
            }
            if (group != null) {
                group.addView(radio);
            }
        }
    }



    /**
     * 找到选中品牌的动作类型
     *
     * @param brandIds
     * @param categoryId
     */
    private List<Brands.CategoryListBean.ChildrenBean> findBrandsId(String brandIds, String categoryId) {

        // Only brands whose id equals the selected brand are searched. Such a brand with a null
        // category list ends the search with null. Otherwise the children of the first category
        // whose id equals the action type are returned, and null if none does.
        if (null == brandses) {
            return null;
        }

        for (Brands brands : brandses) {
            if (brandIds.equals(brands.getId())) {
                if (brands.getCategoryList() == null) {
                    return null;
                }
                for (Brands.CategoryListBean categoryListBean : brands.getCategoryList()) {
                    if (categoryId.equals(categoryListBean.getId())) {
                        // 返回选中品牌的套系
                        return categoryListBean.getChildren();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies the tab's sort change, or opens the filter popup, through cheRad and then reloads
     * from page 1.
     */
    private void startQuery(int id) {
        cheRad(id);
        page = 1;
        getFiltrateOrderGoods();
    }

    /**
     * Clears the keyword and hides both arrow indicators before applying the tapped tab, so only
     * the active price or sales tab shows its arrow.
     */
    final void cheRad(int id) {
        keywordString = "";
        oreal_price_sorting.setVisibility(View.INVISIBLE);
        oreal_sales_sorting.setVisibility(View.INVISIBLE);
        // The filter tab only opens the popup under the tab group; the sort fields keep their
        // previous values.
        if (id == R.id.oreal_filtrate_view) {
            showPopupWindow(findViewById(R.id.student_infomation_rg));
        } else if (id == R.id.oreal_synthesize_view) {
            sort = Sort.TIME;
            asc = Asc.DOWN;
        } else if (id == R.id.oreal_price_view) {
            // Tapping the active sort column flips direction, and tapping a new column starts
            // ascending. Example: the first price tap gives COST/UP, the second COST/DOWN, the
            // third COST/UP again. The arrow radio is checked for UP and shown.
            if (sort == Sort.COST) {
                if (asc == Asc.DOWN) {
                    asc = Asc.UP;
                } else {
                    asc = Asc.DOWN;
                }
            } else {
                sort = Sort.COST;
                asc = Asc.UP;
            }
            oreal_price_sorting.setChecked(asc == Asc.UP ? true : false);
            oreal_price_sorting.setVisibility(View.VISIBLE);
        } else if (id == R.id.oreal_sales_view) {
            // Same toggle as price, applied to the sales column and its arrow.
            if (sort == Sort.SALES) {
                if (asc == Asc.DOWN) {
                    asc = Asc.UP;
                } else {
                    asc = Asc.DOWN;
                }
            } else {
                sort = Sort.SALES;
                asc = Asc.UP;
            }
            oreal_sales_sorting.setChecked(asc == Asc.UP ? true : false);
            oreal_sales_sorting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads page 1 and refreshes the cart badge each time the screen comes back to the
     * foreground, so both reflect the server state after other screens change the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getFiltrateOrderGoods();
        getShopcart();
    }


    /**
     * 起始位置游标的位置
     */
    public void initRG() {
        // Sets the cursor width to a quarter of the screen width, one quarter per tab; a 1080 px
        // wide screen gives 270 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int w = metrics.widthPixels / 4;
        ViewGroup.LayoutParams l = cursor.getLayoutParams();
        l.width = w;
        cursor.setLayoutParams(l);
    }

    /**
     * 加载1页商品数据
     */
    final synchronized void getFiltrateOrderGoods() {
        // Both callbacks dismiss the dialog opened here and end the list's refresh state, so the
        // pull indicator stops whether the load succeeds or fails.
        showProDialogCanClose();
        // The page goes as text, together with the current keyword and the brand, category and
        // series ids. The enum value strings carry direction and sort, and the chosen series ids
        // are passed separately as a list.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("keyword", keywordString);
        map.put("brandId", selectBrandId);
        map.put("categoryId", categoryId);
        map.put("seriesId", seriesId);
        map.put("asc", asc.value);
        map.put("sort", sort.value);
        loRealMallService.fetchGoodsSeries(map, selectIds, new ResultCallback<List<Goods>>() {
            @Override
            public void onSucceed(List<Goods> result) {
                setData(result);
                goods_list.onRefreshComplete();
                disMissProDialog();
            }

            @Override
            public void onError(String code, Exception ex, String msg) {
                disMissProDialog();
                // Shows the server's message when there is one, otherwise a fixed failure text.
                if (!StringUtils.emptyIfNull(msg).equals("")) {
                    showToast(msg);
                } else {
                    showToast("获取商品列表失败");
                }
                goods_list.onRefreshComplete();
            }
        });

    }

    /**
     * 动态生成品牌下面的套系
     */
    final void getBrandsSeries(String categoryId) {
        loRealMallService.fetchCategoryChildren(categoryId, new ResultCallback<List<Brands.CategoryListBean.ChildrenBean>>() {
            @Override
            public void onSucceed(List<Brands.CategoryListBean.ChildrenBean> result) {
                // A null result becomes an empty list so the "all" entry can still be added.
                if (result == null) {
                    result = new ArrayList<>();
                }
                // An "all" entry without an id is put first in the right list.
                Brands.CategoryListBean.ChildrenBean allChildrenBean = new Brands.CategoryListBean.ChildrenBean();//默认插入全部
                allChildrenBean.setName("全部");
                result.add(0, allChildrenBean);
                orearMenuAdapter.setItems(result);
                // Re-applies the series already chosen, so reopening or rebuilding keeps them
                // checked.
                orearMenuAdapter.setSelectedIds(selectIds, true);
                // Six or more rows, "all" included, cap the list height at 220 dp; fewer rows fit
                // their content. Example: five series plus "all" make 6 rows, so the height is
                // capped.
                if (orearMenuAdapter.getCount() >= 6) {
                    LayoutUtils.fitListViewHeight(oreal_menu_right_view, LayoutUtils.dpToPx(OrealStoreActivity.this, 220.0F));
                } else {
                    LayoutUtils.fitListViewHeight(oreal_menu_right_view);
                }
                goods_list.onRefreshComplete();
            }

            @Override
            public void onError(String code, Exception ex, String msg) {
                if (!StringUtils.emptyIfNull(msg).equals("")) {
                    showToast(msg);
                } else {
                    showToast("商品品牌系列列表");
                }
                goods_list.onRefreshComplete();
            }
        });
    }


    /**
     * 获取品牌列表
     */
    private void getBrands() {
        // Sends an empty parameter map, and on success stores the list in brandses for
        // findBrandsId. If the popup was built before this arrived, its left menu stays empty
        // until an action-type click, brand switch or reset rebuilds it.
        HashMap<String, String> map = new HashMap<>();
        loRealMallService.fetchBrands(map,new ResultCallback<List<Brands>>() {
            @Override
            public void onSucceed(List<Brands> result) {
                brandses = result;
                goods_list.onRefreshComplete();
            }

            @Override
            public void onError(String code, Exception ex, String msg) {
                if (!StringUtils.emptyIfNull(msg).equals("")) {
                    showToast(msg);
                } else {
                    showToast("获取商品品牌列表失败");
                }
                goods_list.onRefreshComplete();
            }
        });
    }

    /**
     * 获取购物车列表
     */
    final void getShopcart() {
        loRealMallService.fetchShopCart(new ResultCallback<ShopCart>() {
            @Override
            public void onSucceed(ShopCart result) {
                // The refresh state ends before the null check, so an empty reply still stops the
                // pull indicator.
                goods_list.onRefreshComplete();
                if (result == null) {
                    return;
                }
                // The badge shows the total quantity across cart lines, not the number of lines,
                // and reads "99+" above 99. Example: quantities 50, 40 and 20 sum to 110 and show
                // "99+".
                int shoppingNum = 0;
                List<ShopCartGoods> goodsList = result.getGoodsList();
                if (goodsList != null) {
                    for (ShopCartGoods goods : goodsList) {
                        shoppingNum += goods.getQuantity();
                    }
                    if (shoppingNum > 99) {//购物车过大
                        shoppingNumView.setText("99+");
                    } else {
                        shoppingNumView.setText("" + shoppingNum);
                    }
                }
                // A null goods list leaves the total at 0, which hides the badge without changing
                // its text.
                if (shoppingNum != 0) {
                    shoppingNumView.show();
                } else {//Badge隐藏
                    shoppingNumView.hide();
                }
            }

            @Override
            public void onError(String code, Exception ex, String msg) {
                goods_list.onRefreshComplete();
                if (!StringUtils.emptyIfNull(msg).equals("")) {
                    showToast(msg);
                } else {
                    showToast("获取购物车数据失败");
                }
            }
        });
    }

    /**
     * 获取旋转海报
     */
    private void getAdvertising() {
        loRealMallService.fetchTypes(2, new ResultCallback<List<Type>>() {
            @Override
            public void onSucceed(List<Type> result) {
                // A null result is treated as empty, which hides the banner area.
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (result == null || result.size() == 0) {//没有广告时不显示广告条
                    findViewById(R.id.slider_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.slider_view).setVisibility(View.VISIBLE);
                }
                for (Type type : result) {
                    TextSliderView textSliderView = new TextSliderView(OrealStoreActivity.this);
                    // Each banner carries its Type in a bundle so the click handler can read it
                    // back from the clicked slider.
                    final Bundle sliderBundle = new Bundle();
                    sliderBundle.putSerializable(sliderItemName, type);
                    textSliderView.image(type.getTypeImage()).bundle(sliderBundle).a(R.drawable.placeholder_mall).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            Bundle mBundle = slider.getBundle();
                            if (null != mBundle) {
                                Type type = (Type) mBundle.getSerializable(sliderItemName);
                                if (null != type) {
                                    // Only banners with a non-empty link open the web page, which
                                    // gets the link as webLink and the type name as title.
                                    if (!StringUtils.emptyIfNull(type.h5Url).equals("")) {
                                        RemoteLog.addLog("查看示例品牌商城活动详情");
                                        MobclickAgent.onEvent(OrealStoreActivity.this, UmentKey.LOREAL_LOOK_BANNER_ADVERTISING.getValue());
                                        Intent intent = obtainIntent(WebPageActivity.class)
                                                .putExtra("fromPage", "ad")
                                                .putExtra("webLink", type.getH5Url())
                                                .putExtra("title", type.getTypeName())
                                                .putExtra("log", "");
                                        startActivity(intent);
                                    }
                                }
                            }

                        }
                    });
                    slider.addSlider(textSliderView);
                }
                slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                slider.setCustomAnimation(new DescriptionAnimation());
                // Auto-cycling every 4000 ms starts only when the indicator has more than one
                // child.
                if (slider.getPagerIndicator().getChildCount() > 1) {
                    slider.setDuration(4000);
                    slider.startAutoCycle();
                }
                goods_list.onRefreshComplete();

            }

            @Override
            public void onError(String code, Exception ex, String msg) {
                if (!StringUtils.emptyIfNull(msg).equals("")) {
                    showToast(msg);
                } else {
                    showToast("获取广告列表失败");
                }
                goods_list.onRefreshComplete();
            }
        });
    }

    /**
     * Shows the list and hides the empty view first. On page 1 it replaces the items, or shows the
     * empty view for a null or empty result; later pages append. Any non-null result, even an
     * empty one, advances page. Example: loading page 1 with 10 goods leaves page at 2.
     */
    public void setData(List<Goods> result) {
        goods_list.setVisibility(View.VISIBLE);
        findViewById(R.id.no_data).setVisibility(View.GONE);
        if (page == 1) {// 第一次加载设置数据覆盖原数据
            if (result == null || result.size() == 0) {
                goods_list.setVisibility(View.GONE);
                findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            } else {
                adapter.setGoods(result);
            }
        } else {// 增加数据
            if (result != null) {
                adapter.addGoods(result);
            }
        }
        if (result != null) {
            page++;
        }
    }


    /**
     * Callback from a goods row in the adapter; opens the quantity dialog for that good.
     */
    @Override
    public void addCart(final int position, final ImageView goodsImage, final String goodId) {
        showShoppingCartDialog(position, goodsImage, goodId);

    }

    /**
     * 商品移入购物车动画
     * @param position
     * @param goodsImage
     * @param goodId
     */
    public void addCartAnimation(final int position, final ImageView goodsImage, String goodId) {
        // 数据准备
        int[] parentLocation = new int[2];
        // 找到parentLayout的坐标
        relativeLayout.getLocationInWindow(parentLocation);

        // All positions are read in window coordinates and then made relative to relativeLayout,
        // where the flying copy is added.
        int[] startLoc = new int[2];
        // 找到商品图片的位置
        goodsImage.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        // 找到购物车的位置
        findViewById(R.id.oreal_shopping).getLocationInWindow(endLoc);

        // A 100×100 px copy of the good's image, added at the layout's origin so that its
        // translation equals the current path point.
        final ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageDrawable(goodsImage.getDrawable());
        RelativeLayout.LayoutParams imagParams = new RelativeLayout.LayoutParams(100,
                100);

        relativeLayout.addView(imageView, imagParams);// 向parentLayout中添加ImageView

        // 计算位移
        float startx = startLoc[0] - parentLocation[0]
                + goodsImage.getWidth() / 2;
        // The start is the image's horizontal centre, one fifth down its height. The end is one
        // third across the cart button, at its top edge.
        float starty = startLoc[1] - parentLocation[1]
                + goodsImage.getHeight() / 5;
        float endx = endLoc[0] - parentLocation[0]
                + findViewById(R.id.oreal_shopping).getWidth() / 3;
        float endy = endLoc[1] - parentLocation[1];

        final Path path = new Path();

        path.moveTo(startx, starty);
        // The control point sits halfway across at the start height, so the curve leaves level and
        // bends toward the cart. Example: start (200, 800) and end (900, 50) give control (550,
        // 800).
        path.quadTo((startx + endx) / 2, starty, endx, endy);

        mPathMeasure = new PathMeasure(path, false);
        // Animates the distance along the curve from 0 to its full length, linearly over 500 ms;
        // each frame turns that distance into a point with getPosTan.
        ValueAnimator animator = ValueAnimator
                .ofFloat(0, mPathMeasure.getLength());
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                mPathMeasure.getPosTan(value, mCurrentPosition, null);// 获得当前位置的坐标

                imageView.setTranslationX(mCurrentPosition[0]);
                imageView.setTranslationY(mCurrentPosition[1]);
            }

        });

        animator.start();

        // When the animation ends the copy is removed from the layout, so copies don't pile up
        // after repeated adds.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                relativeLayout.removeView(imageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 加入购物车
     * @param position
     * @param goodsImage
     * @param goodId
     */
    public void showShoppingCartDialog(final int position, final ImageView goodsImage, final String goodId) {

        // Builds and shows a new dialog only when none is showing, so repeated taps do not stack
        // dialogs.
        if (shoppingDialog == null || !shoppingDialog.isShowing()) {// 没有才弹出
            shopping = this.getLayoutInflater().inflate(
                    R.layout.shopping_adjust_num, null);
            final EditText good_num = (EditText) shopping
                    .findViewById(R.id.good_num);
            // Replaces empty text or "0" with "1". setText runs the watchers again, and because
            // this one is added first, it runs before the sync watcher.
            good_num.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (StringUtils.emptyIfNull(good_num.getText().toString()).equals("")) {
                        good_num.setText("1");
                        good_num.setSelection(good_num.length());
                    } else {
                        if ("0".equals(good_num.getText().toString())) {
                            good_num.setText("1");
                            good_num.setSelection(good_num.length());
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
            // Set to 1 directly, because the sync watcher is added only after this setText.
            shoppingNumber = 1;
            good_num.setText("1");
            good_num.setSelection(good_num.length());
            // Copies the field into shoppingNumber whenever it is non-empty, so the plus and minus
            // buttons start from the typed value.
            good_num.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    if (!StringUtils.emptyIfNull(good_num.getText().toString()).equals("")) {
                        shoppingNumber = Integer.parseInt(good_num.getText().toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable arg0) {

                }
            });
            shopping.findViewById(R.id.confirm).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(final View view) {
                            MobclickAgent.onEvent(OrealStoreActivity.this, UmentKey.LOREAL_MAIN_SHOPPING_ADD.getValue());
                            // Reads the field again at confirm. On success it hides the keyboard,
                            // refreshes the badge, flies the image to the cart, shows a toast and
                            // closes. On error it shows the message, hides the keyboard and
                            // closes.
                            shoppingNumber = Integer.parseInt(good_num.getText().toString());
                            loRealMallService.addToCart(goodId, shoppingNumber, new ResultCallback<Object>() {

                                @Override
                                public void onSucceed(Object result) {
                                    if (getWindow().peekDecorView() != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // 隐藏软键盘
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    KeyboardUtil.hideKeyboard(OrealStoreActivity.this);
                                    getShopcart();
                                    addCartAnimation(position, goodsImage, goodId);
                                    ToastUtils.showShortToast("添加购物车成功", OrealStoreActivity.this);
                                    shoppingDialog.dismiss();
                                }

                                @Override
                                public void onError(String code, Exception ex, String msg) {
                                    if (!StringUtils.emptyIfNull(msg).equals("")) {
                                        ToastUtils.showShortToast(msg, OrealStoreActivity.this);
                                    } else {
                                        ToastUtils.showShortToast("添加购物车失败", OrealStoreActivity.this);
                                    }
                                    if (getWindow().peekDecorView() != null) {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        // 隐藏软键盘
                                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }
                                    KeyboardUtil.hideKeyboard(OrealStoreActivity.this);
                                    shoppingDialog.dismiss();
                                }
                            });

                        }
                    });
            shopping.findViewById(R.id.but_sub).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Minus stops at 1, for example 3 to 2 to 1, then 1 again.
                            shoppingNumber = shoppingNumber == 1 ? shoppingNumber
                                    : shoppingNumber - 1;
                            good_num.setText("" + shoppingNumber);
                            good_num.setSelection(good_num.length());
                        }
                    });
            shopping.findViewById(R.id.but_add).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Plus raises the count by one and writes it back, which runs both
                            // watchers again.
                            shoppingNumber = shoppingNumber + 1;
                            good_num.setText("" + shoppingNumber);
                            good_num.setSelection(good_num.length());
                        }
                    });

            // Uses the transparent frame style. The window below is bottom-aligned and full width,
            // and it does not close on an outside touch.
            shoppingDialog = new Dialog(OrealStoreActivity.this, R.style.transparentFrameWindowStyle);
            shoppingDialog.setContentView(shopping, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = shoppingDialog.getWindow();
            // 从底部弹出
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            Log.i("main", "屏幕高度" + getWindowManager().getDefaultDisplay().getHeight());
            // 保证按钮可以水平满屏
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置显示位置
            shoppingDialog.onWindowAttributesChanged(wl);
            // 点击外围不解散
            shoppingDialog.setCanceledOnTouchOutside(false);
            shoppingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface arg0) {
                    Log.i("main", "取消");
                }
            });

            // 弹窗关闭后隐藏键盘
            shoppingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {

                    // After 500 ms, hides the keyboard for the field and for the activity.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.hideKeyboard(good_num);
                            KeyboardUtil.hideKeyboard(OrealStoreActivity.this);
                        }
                    }, 500);


                }
            });

            shoppingDialog.show();
        }
    }

    /**
     * Sort column. Its value is the string sent as the sort parameter: TIME "0", COST "1", SALES
     * "2".
     */
    private enum Sort {

        // 时间排序
        // 价格排序
        // 销量排序
        TIME("时间", "0"), COST("价格", "1"), SALES("销量", "2");
        private String name;
        private String value;

        Sort(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Sort direction. Its value is sent as asc, UP "1" and DOWN "0"; UP also checks the arrow
     * indicator radio.
     */
    private enum Asc {
        // 升序
        // 降序
        UP("升序", "1"), DOWN("降序", "0");
        private String name;
        private String value;

        Asc(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

}
