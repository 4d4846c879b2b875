/*
 * Shows a paged list of mall goods that the user can sort, filter by brand, search by keyword and
 * add to the shopping cart. initData reads the category, brand, title and title-change flag from
 * the launching intent. initView binds the views and listeners, and dataBind builds both adapters
 * and makes the first request. Sort taps, the search button, brand picks and pull gestures each
 * adjust the shared query state (pageIndex, orderBy, order, keyWord, brandId) and then call
 * refreshListener.request(). That request sends its results to this activity's call(), which fills
 * goodsList in place. dataBind uses the views assigned in initView, and call() uses the adapter
 * that dataBind creates.
 */
package com.rentelor.fzone.activity.mall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallBrand;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.listener.ListImagePreloader;
import com.rentelor.fzone.listener.RxErrorAction;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.ShoppingCartService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.HeightAnimUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.view.transform.ImageTransformation;
import com.sun.lib.animation.factory.ParabolaFactory;
import com.sun.lib.point.Point2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 
 * Description: 商品频道 商品列表与搜索列表
 * 
 */
public class GoodsChannelActivity extends MallBaseActivity implements Action1<ArrayList<MallGoods>> {

  TextView tv_title;
  PullToRefreshListView listView;
  ListView brandSelectListView;
  private EditText edit_search;
  private Button btn_search;
  // title参数名
  public static final String TITLE = "title";
  // categoryId参数名
  public static final String CATEGORYID = "categoryId";
  public static final String CAN_CHANGE_TITLE = "canChangeTitle";
  public static final String BRANDID = "brandId";
  private RelativeLayout layout_listEmptyView;

  private RadioButton radio_goodsNew;
  private RadioButton radio_goodsMoney;
  private RadioButton radio_goodsBrand;
  private RadioButton radio_goodsSales;

  String title = "";
  String categoryId = "";
  String brandId = "";
  private WAdapter<MallGoods> adapter;
  private WAdapter<MallBrand> brandAllAdpater;
  ArrayList<MallBrand> mallBrands;// 当前列表显示的品牌列表
  ShoppingCartService shoppingCartService;
  private Point2 endPoint;
  private int anim_size;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_goods_channel);

    // The flying cart image is a sixth of the screen width, so a 1080 px wide screen gives 180 px.
    anim_size = LayoutUtils.getScreenWidth(this) / 6;
  }

  @Override
  protected void initData() {
    mallService = new MallGoodsService(this);
    shoppingCartService = new ShoppingCartService(this);

    // The observable hands over the launching intent once, and any exception thrown while reading
    // the extras goes to RxErrorAction. A missing string extra comes back as null and replaces the
    // "" default, while canChangeTitle falls back to false.
    Observable.create(new Observable.OnSubscribe<Intent>() {
      @Override
      public void call(Subscriber<? super Intent> subscriber) {
        subscriber.onNext(getIntent());
      }
    }).subscribe(new Action1<Intent>() {

      @Override
      public void call(Intent t1) {
        categoryId = getIntent().getStringExtra(CATEGORYID);
        canChangeTitle = getIntent().getBooleanExtra(CAN_CHANGE_TITLE, false);
        brandId = getIntent().getStringExtra(BRANDID);
        title = getIntent().getStringExtra(TITLE);
      }
    }, new RxErrorAction("获取经销商和类别失败"));
    // The brand list is seeded with the entry from createAllMallBrand, and showBrandView treats a
    // size of one as "brands not loaded yet".
    mallBrands = new ArrayList<MallBrand>();
    mallBrands.add(createAllMallBrand());

  }

  @Override
  protected void initView() {
    super.initView();
    tv_title = (TextView) findView(R.id.txtWorkTitle);
    listView = (PullToRefreshListView) findView(R.id.listView);
    layout_listEmptyView = (RelativeLayout) findView(R.id.layout_listEmptyView);// 空列表显示
    brandSelectListView = (ListView) findView(R.id.brandSelectListView);
    edit_search = (EditText) findView(R.id.edit_search);
    edit_search.clearFocus();
    listView.getRefreshableView().setSelector(android.R.color.transparent);
    // 设置分割线
    listView.getRefreshableView().setDivider(new ColorDrawable(0xffdedede));
    listView.getRefreshableView().setDividerHeight(1);
    PullToRefreshUtils.attachPullListener(listView, this);
    listView.setOnRefreshListener(refreshListener);
    // The preloader gets the same goodsList instance as the goods adapter, so call() must change
    // that list in place and never reassign it.
    listView.setOnScrollListener(new ListImagePreloader<>(this, goodsList));

    radio_goodsNew = (RadioButton) findViewById(R.id.radio_goodsNew);
    radio_goodsMoney = (RadioButton) findViewById(R.id.radio_goodsMoney);
    radio_goodsBrand = (RadioButton) findViewById(R.id.radio_goodsBrand);
    radio_goodsSales = (RadioButton) findViewById(R.id.radio_goodsSales);
    btn_search = (Button) findViewById(R.id.btn_search);
    radio_goodsMoney.setOnClickListener(this);
    radio_goodsBrand.setOnClickListener(this);
    radio_goodsNew.setOnClickListener(this);
    radio_goodsSales.setOnClickListener(this);
    btn_search.setOnClickListener(this);
    // The money tab starts checked, which matches the default orderBy "2" and order "0".
    radio_goodsMoney.setChecked(true);
    // This must come after radio_goodsMoney is assigned, because OnCheckedChanged reads that field
    // when it is constructed to set its starting button.
    onCheckedChanged = new OnCheckedChanged();

  }

  private OnCheckedChanged onCheckedChanged;

  /**
   * Handles sort-tab taps sent from onClick. Tapping the active tab again flips isLow, and tapping
   * a different tab resets it to false. With money active and isLow false, a second money tap
   * gives order "1" and the low icon, and a third gives "0" and the high icon again. Tapping sales
   * then gives orderBy "3" and order "0".
   */
  private class OnCheckedChanged implements RadioGroup.OnCheckedChangeListener {

    RadioButton radioButton = radio_goodsMoney;// 当前被选中的按钮

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      // The brand tab only opens or closes the brand panel and returns before the sort state or
      // the arrow icons change.
      if (checkedId == R.id.radio_goodsBrand) {
        toggleBrandView();
        return;
      }
      // Clears the arrow from the previously active tab before the new one gets its icon.
      radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      if (radioButton.getId() == checkedId) {
        isLow = !isLow ? true : false;
      } else {
        isLow = false;
      }
      int imageID = isLow ? R.drawable.icon_sort_low : R.drawable.icon_sort_high;

      final String ord;
      switch (checkedId) {
        case R.id.radio_goodsNew:
          hideBrandView();
          ord = "1";
          radioButton = radio_goodsNew;
          break;
        case R.id.radio_goodsMoney:
          hideBrandView();
          ord = "2";
          radioButton = radio_goodsMoney;
          break;
        case R.id.radio_goodsSales:
          ord = "3";
          hideBrandView();
          radioButton = radio_goodsSales;
          break;
        case R.id.radio_goodsBrand:
          ord = "4";
          toggleBrandView();
          radioButton = radio_goodsBrand;
          break;
        default:
          hideBrandView();
          ord = "2";
          radioButton = radio_goodsMoney;
          break;
      }
      if (radioButton != radio_goodsBrand) {

        Drawable drawable = getResources().getDrawable(imageID);
        radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Any sort change restarts at page 1, so call() replaces the list instead of appending to
        // it.
        orderBy = ord;
        pageIndex = 1;
        // isLow时为"1"，否则为"0"
        order = isLow ? "1" : "0";
        refreshListener.request();
      }
    }

  }

  @Override
  protected void dataBind() {
    super.dataBind();
    tv_title.setText(title);
    // Rows whose brandId equals the current filter are drawn in orange, so the active brand stays
    // marked whenever the adapter refreshes.
    brandAllAdpater = new WAdapter<MallBrand>(this, R.layout.item_brand_view, mallBrands) {

      @Override
      protected void convert(WViewHolder holder, final MallBrand brand) {
        holder.setText(R.id.text, brand.getBrandName());
        if (TextUtils.equals(brandId, brand.getBrandId())) {
          holder.setTextColor(R.id.text, Color.parseColor("#ffab28"));
        } else {
          holder.setTextColor(R.id.text, Color.BLACK);
        }

      }
    };
    brandSelectListView.setAdapter(brandAllAdpater);
    brandSelectListView.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        hideBrandView();
        // The brand ListView has no header, so position indexes mallBrands directly.
        MallBrand brand = mallBrands.get(position);
        if (canChangeTitle) {
          tv_title.setText(brand.getBrandName());
        }
        // Picking the brand that is already active only closes the panel and sends no request.
        if (!TextUtils.equals(brandId, brand.getBrandId())) {
          brandId = brand.getBrandId();
          pageIndex = 1;
          refreshListener.request();
        }

      }
    });
    adapter = new WAdapter<MallGoods>(this, R.layout.item_list_goods_channel, goodsList) {
      @Override
      protected void convert(WViewHolder holder, final MallGoods goods) {

        Glide.with(getBaseContext())
            .load(goods.getImageUrl())
            .error(R.drawable.placeholder)
            .into((ImageView) holder.getView(R.id.img_goods));

        holder.setText(R.id.tv_goodsName, goods.getGoodsName());
        holder.setText(R.id.tv_goodsMoney, goods.getSalePrice() + "");
        holder.setText(R.id.tv_saleCount, goods.getSaleCount() + "件");
        holder.setText(R.id.tv_quantityCount, goods.getQuantity() + "件");
        TextView tv = (TextView) holder.getView(R.id.tv_goodsOriginalPrice);
        // Strikes through the original price so it reads as the pre-discount figure next to the
        // sale price.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        holder.setText(R.id.tv_goodsOriginalPrice, goods.getOriginalPrice() + "");

        final ImageView cartView = (ImageView) holder.getView(R.id.img_shop_cart);
        cartView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            F_User user = AppConfig.currentUser;
            // With no current user, nothing is sent to the cart service and only a toast is shown.
            if (user == null) {
              showToast("用户登录信息超时");
            } else {
              shoppingCartService.addGoods(user.userId + "", goods.getGoodsId(), new ResultCallback<Boolean>() {
                @Override
                public void onSucceed(Boolean result) {
                  // 加入购物车动画
                  joinCartAnim(cartView, goods.getImageUrl());
                }

                @Override
                public void onError(String code, Exception exception, String reason) {
                  showToast("添加失败");
                }

              });
            }
          }
        });
      }
    };
    listView.setMode(Mode.BOTH);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The pull-to-refresh list puts its header at position 0 of the inner ListView, so the
        // goods start at position 1.
        MallGoods goods = goodsList.get(position - 1);
        startActivity(obtainIntent(GoodsDetailsActivity.class).putExtra("goodsID", goods.getGoodsId()));
      }
    });
    refreshListener.request();

    // The empty layout is shown whenever goodsList is empty, including after a first page comes
    // back with no items.
    listView.setEmptyView(layout_listEmptyView);

  }

  /**
   * 
   * Description: 添加购物车动画
   * 
   */
  final void joinCartAnim(View imageView, String imageUrl) {
    // The cart icon's position is worked out on the first animation and reused after that.
    if (endPoint == null) {
      endPoint = Point2.fromView(findView(R.id.img_cart));
    }
    final ImageView flyingImg = new ImageView(getBaseContext());
    Glide.with(this)
        .load(imageUrl)
        .placeholder(R.drawable.noavatar)
        .error(R.drawable.noavatar)
        .transform(new ImageTransformation(getBaseContext()))
        .into(flyingImg);
    // Builds a parabolic path from the tapped row's cart icon to the toolbar cart icon, moving the
    // newly created image along it.
    final ValueAnimator anim = ParabolaFactory.create(this, Point2.fromView(imageView), endPoint).setTarget(flyingImg).build();
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animator) {
        // The scale follows the animated fraction, so halfway along the path the image is at 0.5
        // scale. The value 1 is skipped, and the scale set on the last frame below 1 is kept.
        float value = anim.getAnimatedFraction();

        // 加入一个缩小效果
        if (value < 1) {
          ViewCompat.setScaleX(flyingImg, value);
          ViewCompat.setScaleY(flyingImg, value);
        }

      }
    });
    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The success toast appears only after the animation ends, not when the cart service
        // reports success.
        showToast("添加成功");
      }
    });

    // The flying image is set to anim_size on both sides before the animation starts.
    ViewGroup.LayoutParams layoutParams = flyingImg.getLayoutParams();
    layoutParams.width = layoutParams.height = anim_size;
    flyingImg.setLayoutParams(layoutParams);
    anim.start();

  }

  @Override
  public void onClick(View v) {
    super.onClick(v);

    switch (v.getId()) {
      case R.id.btn_search:
        pageIndex = 1;
        refreshListener.request();
        break;
      case R.id.radio_goodsNew:
      case R.id.radio_goodsMoney:
      case R.id.radio_goodsSales:
      case R.id.radio_goodsBrand:
        // Sort taps come through here rather than through a RadioGroup listener, so the group
        // argument is null.
        onCheckedChanged.onCheckedChanged(null, v.getId());
        break;
      case R.id.img_userCenter:

        jump(MyOrderActivity.class);
        break;
      case R.id.img_cart:

        jump(ShoppingCartActivity.class);
        break;
    }

  }

  /**
   * Also the pull listener for the goods list, and the one place that sends search requests. Every
   * caller sets pageIndex first, and request() reads the keyword, sort and brand fields as they
   * are at the time of the call.
   */
  final class RefreshListener implements OnRefreshListener2<ListView> {
    List<MallProvider> mallProvider = null;

    public RefreshListener() {
      // Providers are read once, when the activity instance is constructed, because this listener
      // is created by a field initializer.
      mallProvider = FZoneApplication.getInstance().getMallProvider();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      pageIndex = 1;
      request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      // A pull-up asks for the next page, and call() appends that page to the current list.
      pageIndex++;
      request();
    }

    final void request() {
      keyWord = edit_search.getText().toString();
      Logger.debug("keyWord:" + keyWord);
      // Without providers no search is sent; the pull indicator just stops and the list stays as
      // it is.
      if (mallProvider == null || mallProvider.size() == 0) {
        listView.onRefreshComplete();
        return;
      }
      // Results are handled on the main thread because call() changes the adapter and the list
      // view. On error, the pull indicator is stopped and a failed later page is requested again
      // on the next pull-up.
      mallService.searchGoods(categoryId, mallProvider, orderBy, order, keyWord, brandId, pageIndex)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(GoodsChannelActivity.this, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
              if (pageIndex > 1) {
                pageIndex--;
              }
              listView.onRefreshComplete();
            }
          });
    }
  }

  // 商品列表
  private MallGoodsService mallService;
  /**
   * The page number starts at 1; page 1 means call() replaces goodsList, and any higher page means
   * it appends.
   */
  private int pageIndex = 1;
  /**
   * orderBy is "1" for newest, "2" for price and "3" for sales, following the tab chosen in
   * OnCheckedChanged.
   */
  private String orderBy = "2";
  /**
   * order is "1" when isLow is set and "0" otherwise.
   */
  private String order = "0";// 排序方式
  private String keyWord = "";
  /**
   * The same list is shared by the goods adapter, the image preloader and the row click handler.
   */
  ArrayList<MallGoods> goodsList = new ArrayList<>();

  RefreshListener refreshListener = new RefreshListener();
  boolean canChangeTitle = false;

  /**
   * Receives each search result on the main thread. An empty later page only stops the indicator,
   * and pageIndex keeps its increased value: if page 3 comes back empty, the next pull-up asks for
   * page 4.
   */
  @Override
  public void call(ArrayList<MallGoods> model) {
    if (pageIndex == 1) {
      goodsList.clear();
    } else if (model.size() == 0) {
      listView.onRefreshComplete();
      return;
    }
    goodsList.addAll(model);
    disMissProDialog();
    adapter.notifyDataSetChanged();
    listView.onRefreshComplete();
  }

  /**
   * Decides both the order value sent to the server and which sort arrow the active tab shows.
   */
  private boolean isLow = false;

  public void toggleBrandView() {
    if (brandSelectListView.getVisibility() == View.VISIBLE) {
      hideBrandView();
    } else {
      showBrandView();
    }
  }

  /**
   * The panel's full height is taken on the first show that finds it measured, and it is the
   * height the open animation grows to.
   */
  private int measuredHeight = 0;

  public void showBrandView() {
    if (measuredHeight == 0) {
      measuredHeight = brandSelectListView.getMeasuredHeight();
    }
    brandSelectListView.setVisibility(View.VISIBLE);
    HeightAnimUtil.createHeightAnim(brandSelectListView, 0, measuredHeight).start();
    // 等于1说明只有“全部”一项 则需要请求所有品牌
    if (mallBrands.size() == 1) {
      mallService.getAllBrands().subscribe(new Action1<ArrayList<MallBrand>>() {
        @Override
        public void call(ArrayList<MallBrand> mallBrands) {
          readAllBrand(mallBrands);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          showToast("获取品牌失败");
        }
      });
    }
  }

  /**
   * The height the hide animation starts from, cached on the first hide that finds a non-zero
   * height.
   */
  int origHeight = 0;

  public void hideBrandView() {
    if (origHeight == 0) {
      origHeight = brandSelectListView.getHeight();
    }
    ValueAnimator heightAnim = HeightAnimUtil.createHeightAnim(brandSelectListView, origHeight, 0);
    heightAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        brandSelectListView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = brandSelectListView.getLayoutParams();
        // 还原 这个参数会随着高度的改变而改变
        params.height = origHeight;
        brandSelectListView.setLayoutParams(params);
      }
    });
    heightAnim.start();
  }

  public MallBrand createAllMallBrand() {
    return new MallBrand("", getString(R.string.all), "");
  }

  /**
   * Rebuilds the brand list in place with the seed entry kept at index 0, so the click handler's
   * positions still line up with the adapter rows.
   */
  public void readAllBrand(ArrayList<MallBrand> brands) {
    mallBrands.clear();
    mallBrands.add(createAllMallBrand());
    mallBrands.addAll(brands);
    brandAllAdpater.notifyDataSetChanged();
  }
}
