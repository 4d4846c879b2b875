/*
 * Builds the mall home screen: an advertisement slider, a hot-brand grid, a category grid and a
 * pager of recommended goods. initData creates the goods service and records whether GPS is on;
 * initView wires the views and loads the ads through that service, so initData must run first.
 * dataBind optionally starts location updates, binds the grid adapters and fetches nearby
 * providers; only a fully valid provider list triggers loadData, which chains brands, categories
 * and recommended goods. The provider list is shared state: grid clicks do nothing useful until it
 * is filled, and the location listener refreshes it. onResume reruns dataBind when the GPS state
 * changes, and onDestroy stops location and the service.
 */
package com.rentelor.fzone.activity.mall;

import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.rentelor.fzone.activity.FZoneApplication;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.WebPageActivity;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.adapter.MallHotRecommendAdapter;
import com.rentelor.fzone.entity.Advertise;
import com.rentelor.fzone.entity.MallBrand;
import com.rentelor.fzone.entity.MallCategory;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallProvider;
import com.rentelor.fzone.listener.EmptyLocationListener;
import com.rentelor.fzone.pager.viewpager.CanScrollViewPager;
import com.rentelor.fzone.service.BaseService;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.transform.ImageTransformation;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 商城首页
 */
public class MallMainActivity extends MallBaseActivity implements ViewPager.OnPageChangeListener, BaseSliderView.OnSliderClickListener {

    private GridView gridView_mall_category;
    private GridView gridView_mall_hotBrand;
    CirclePageIndicator piHotChoose;
    CanScrollViewPager vpHotChoose;
    SliderLayout slider;
    ViewGroup layout_gridView_mall_hotChoose, layout_gridView_mall_hotBrand;

    WAdapter<MallBrand> mallBrandAdapter;
    WAdapter<MallCategory> categoryAdapter;

    /**
     * Backing lists for the two grids; the click handlers read the tapped item from these lists by
     * grid position.
     */
    ArrayList<MallBrand> mallBrandArrayList = new ArrayList<>();
    ArrayList<MallCategory> mallCategoryArrayList = new ArrayList<>();
    MallHotRecommendAdapter mallHotRecommendAdapter;

    MallGoodsService mallService;
    /**
     * Stays null unless dataBind ran with GPS on; stopLocation resets it to null.
     */
    private LocationManagerProxy mLocationManagerProxy = null;
    /**
     * Last recorded GPS state; onResume compares it with the live state, and the location listener
     * forces it to true on each fix.
     */
    private boolean isOpenGps = false;
    private LocationListener locationListener = new LocationListener();
    /**
     * Null until a provider request succeeds; both grid click handlers show a toast and return
     * while it is null or empty.
     */
    List<MallProvider> mallProvider = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_main);
        // Logged once per creation of the activity, including recreations.
        RemoteLog.addLog(String.format("查看商城"));
    }

    @Override
    protected void initData() {
        super.initData();
        // initView subscribes on this service, so the service has to exist before initView runs.
        mallService = new MallGoodsService(this);
        isOpenGps = checkOpenGps();
        if (!isOpenGps)
            showToast("请开启GPS定位");
    }

    @Override
    protected void initView() {
        gridView_mall_category = (GridView) findView(R.id.gridView_mall_category);
        gridView_mall_hotBrand = (GridView) findView(R.id.gridView_mall_hotBrand);
        layout_gridView_mall_hotChoose = (ViewGroup) findView(R.id.layout_gridView_mall_hotChoose);
        layout_gridView_mall_hotBrand = (ViewGroup) findView(R.id.layout_gridView_mall_hotBrand);

        findView(R.id.img_userCenter).setOnClickListener(this);
        findView(R.id.img_cart).setOnClickListener(this);

        vpHotChoose = (CanScrollViewPager) findView(R.id.vpHotChoose);
        vpHotChoose.setOnPageChangeListener(this);
        vpHotChoose.setOffscreenPageLimit(0);
        vpHotChoose.setCanScroll(true);
        piHotChoose = (CirclePageIndicator) findView(R.id.piHotChoose);

        slider = (SliderLayout) findView(R.id.slider);

        // An empty ad list reveals nothing and emits no items, but the completion action below
        // still runs. A non-empty list shows the slider layout and emits each ad separately.
        mallService.getAdvertises().flatMap(new Func1<List<Advertise>, Observable<Advertise>>() {
            @Override
            public Observable<Advertise> call(List<Advertise> advertises) {
                if (advertises.size() != 0) {
                    findView(R.id.layout_slider).setVisibility(View.VISIBLE);
                }
                return Observable.from(advertises);
            }
        }).subscribe(new Action1<Advertise>() {
            @Override
            public void call(Advertise advertise) {

                TextSliderView textSliderView = new TextSliderView(MallMainActivity.this);
                Bundle args = new Bundle();
                // The ad travels with its slide under the class simple name; onSliderClick reads
                // it back with the same key.
                args.putParcelable(Advertise.class.getSimpleName(), advertise);
                textSliderView.image(advertise.getTypeImage()).bundle(args).a(R.drawable.placeholder).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(MallMainActivity.this);

                slider.addSlider(textSliderView);


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed ad request hides the slider section completely.
                findView(R.id.layout_slider).setVisibility(View.GONE);
                throwable.printStackTrace();
                Logger.debug("获取广告失败");
            }
        }, new Action0() {
            @Override
            public void call() {
                slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                slider.setCustomAnimation(new DescriptionAnimation());
                // With zero or one indicator child the slider stays static; auto-cycling starts
                // only for more, switching every 4000 ms.
                if (slider.getPagerIndicator().getChildCount() > 1) {
                    slider.setDuration(4000);
                    slider.startAutoCycle();
                }
            }
        });
    }

    @Override
    protected void dataBind() {
        // Location updates are requested only when GPS is on; otherwise providers are looked up
        // with whatever coordinates AppConfig already holds.
        if (isOpenGps) {
            mLocationManagerProxy = LocationManagerProxy.getInstance(this);
            mLocationManagerProxy.requestLocationData("lbs", -1, 10, locationListener);
            mLocationManagerProxy.setGpsEnable(true);
        }
        // Each call, including reruns from onResume, builds fresh adapters and click listeners
        // over the same backing lists before any data arrives.
        initMallBrand();
        initMallCategory();
        showProDialog();
        // Coordinates are turned into text by string concatenation. The progress dialog shown just
        // above is dismissed on every failure path here, and on the success path only after
        // loadData finishes.
        mallService.getNearProviders(AppConfig.latitude + "", AppConfig.longitude + "").subscribe(new Action1<ArrayList<MallProvider>>() {
            @Override
            public void call(ArrayList<MallProvider> mallProviders) {
                // A null or empty list, or any entry that is null or lacks a provider id, is
                // treated as failure. RxJava routes an exception thrown in this action to the
                // error action below, so the dialog closes, mallProvider keeps its old value and
                // loadData is skipped.
                if (mallProviders == null || mallProviders.size() == 0) {
                    throw new RuntimeException("provider is null");
                }
                for (MallProvider mallProvider : mallProviders) {
                    if (mallProvider == null || TextUtils.isEmpty(mallProvider.getProviderId()))
                        throw new RuntimeException("provider is null");
                }
                // The validated list is stored on the application singleton and locally; the local
                // copy gates the grid clicks.
                FZoneApplication.getInstance().setMallProvider(mallProviders);
                mallProvider = mallProviders;
                // Brands, categories and goods load only after a valid provider list arrives.
                loadData();
            }
        }, new Action1<Throwable>() {
            public void call(Throwable throwable) {
                disMissProDialog();
            }
        });
    }

    //初始化品牌
    private void initMallBrand() {
        mallBrandAdapter = new WAdapter<MallBrand>(this, R.layout.item_mall_hot_brand, mallBrandArrayList) {
            @Override
            protected void convert(WViewHolder holder, MallBrand brand) {
                // A failed image load falls back to the mall placeholder drawable.
                Glide.with(getBaseContext()).load(brand.getImageUrl()).error(R.drawable.placeholder_mall).into((ImageView) holder.getView(R.id.img_mall_hot));
            }
        };
        gridView_mall_hotBrand.setAdapter(mallBrandAdapter);
        gridView_mall_hotBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mallProvider == null || mallProvider.size() <= 0) {
                    showToast("没有获取到附近的经销商");
                    return;
                }
                MallBrand mallBrand = mallBrandArrayList.get(position);
                Intent intent = new Intent(MallMainActivity.this, GoodsChannelActivity.class);
                // Brand channels allow a title change and pass the brand id; category channels
                // pass only the category id and title.
                intent.putExtra("canChangeTitle", true).putExtra("title", mallBrand.getBrandName()).putExtra("brandId", mallBrand.getBrandId());
                startActivity(intent);
            }
        });
    }

    private void initMallCategory() {
        categoryAdapter = new WAdapter<MallCategory>(this, R.layout.item_mall_category, mallCategoryArrayList) {
            // One transformation instance is shared by every category cell this adapter renders.
            ImageTransformation transform = new ImageTransformation(getBaseContext());

            @Override
            protected void convert(WViewHolder holder, MallCategory category) {

                holder.setText(R.id.tv_mall_category, category.getCategoryName());
                Glide.with(getBaseContext()).load(category.getImageUrl()).transform(transform).error(R.drawable.placeholder).into((ImageView) holder.getView(R.id.img_mall_category));
            }
        };
        gridView_mall_category.setAdapter(categoryAdapter);
        gridView_mall_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mallProvider == null || mallProvider.size() <= 0) {
                    showToast("没有获取到附近的经销商");
                    return;
                }
                MallCategory mallCategory = mallCategoryArrayList.get(position);
                Intent intent = new Intent(MallMainActivity.this, GoodsChannelActivity.class);
                intent.putExtra("categoryId", mallCategory.getCategoryId()).putExtra("title", mallCategory.getCategoryName());
                startActivity(intent);
            }
        });


    }

    final void loadData() {

        // The three requests run in sequence: categories are requested only after brands arrive,
        // and goods only after categories. Any failure skips the rest and reaches the final error
        // action, which only dismisses the dialog. For example, if categories fail, the brand grid
        // stays filled and the goods pager stays untouched.
        mallService.getBrands().flatMap(new Func1<ArrayList<MallBrand>, Observable<ArrayList<MallCategory>>>() {
            @Override
            public Observable<ArrayList<MallCategory>> call(ArrayList<MallBrand> mallBrands) {
                // An empty brand list hides the section but leaves the adapter's previous items in
                // place; a non-empty list replaces them.
                if (mallBrands.size() == 0)
                    layout_gridView_mall_hotBrand.setVisibility(View.GONE);
                else {
                    layout_gridView_mall_hotBrand.setVisibility(View.VISIBLE);
                    mallBrandAdapter.clear();
                    mallBrandAdapter.addAll(mallBrands);
                }
                return mallService.getCategories();
            }
        }).flatMap(new Func1<ArrayList<MallCategory>, Observable<ArrayList<MallGoods>>>() {
            @Override
            public Observable<ArrayList<MallGoods>> call(ArrayList<MallCategory> mallCategories) {
                // The category list is replaced in place and the adapter is told to redraw.
                mallCategoryArrayList.clear();
                mallCategoryArrayList.addAll(mallCategories);
                categoryAdapter.notifyDataSetChanged();

                return mallService.getRecommendGoods();
            }
        }).subscribe(new Action1<ArrayList<MallGoods>>() {
            @Override
            public void call(ArrayList<MallGoods> mallGoods) {
                //精选商品
                if (mallGoods != null && mallGoods.size() != 0) {
                    ((ViewGroup) (vpHotChoose.getParent())).setVisibility(View.VISIBLE);
                    vpHotChoose.setVisibility(View.VISIBLE);
                    layout_gridView_mall_hotChoose.setVisibility(View.VISIBLE);
                    mallHotRecommendAdapter = new MallHotRecommendAdapter(getBaseContext(), getSupportFragmentManager(), mallGoods);
                    vpHotChoose.setAdapter(mallHotRecommendAdapter);
                    vpHotChoose.setCurrentItem(0, true);
                    // The dot indicator appears only above four goods: three goods leave it
                    // hidden, five show it attached to the pager.
                    if (mallGoods.size() <= 4) {
                        piHotChoose.setVisibility(View.GONE);
                    } else {
                        piHotChoose.setVisibility(View.VISIBLE);
                        piHotChoose.setViewPager(vpHotChoose);
                        piHotChoose.setCentered(true);
                        // Filled dot is red at alpha 136 of 255; other dots are black at alpha 10,
                        // almost transparent.
                        piHotChoose.setFillColor(Color.argb(136, 255, 0, 0));
                        piHotChoose.setPageColor(Color.argb(10, 0, 0, 0));
                        piHotChoose.setRadius(8);
                    }

                } else {
                    layout_gridView_mall_hotChoose.setVisibility(View.GONE);
                    vpHotChoose.setVisibility(View.GONE);
                }
                // Reached for both empty and non-empty goods, so the dialog closes on every
                // successful chain.
                disMissProDialog();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
            }
        });
    }


    /**
     * The three page-change callbacks are required by the interface and do nothing.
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

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        // Slides without a bundle or without an ad under the expected key are ignored.
        if (bundle != null) {
            Advertise advertise = bundle.getParcelable(Advertise.class.getSimpleName());
            if (advertise != null) {
                RemoteLog.addLog("查看商城活动详情");
                //跳转！
                startActivity(obtainIntent(WebPageActivity.class).putExtra("fromPage", "ad").putExtra("webLink", advertise.getH5Url()).putExtra("title", advertise.getTypeName()).putExtra("log", "查看积分商城活动详情"));

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first. initView registers this listener only on img_userCenter and
        // img_cart; both the personal-centre text and the user-centre icon open the order list.
        super.onClick(v);
        switch (v.getId()) {
            //个人中心
            case R.id.tv_personCenter:
                jump(MyOrderActivity.class);
                break;
            case R.id.img_userCenter:
                jump(MyOrderActivity.class);
                break;
            case R.id.img_cart:
                jump(ShoppingCartActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns dataBind when the system GPS state no longer matches the recorded flag, for
        // example after returning from settings. The flag is updated first, so dataBind decides
        // on the current state.
        if (isOpenGps != checkOpenGps()) {
            isOpenGps = checkOpenGps();
            Logger.debug("onResume dataBind");
            dataBind();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates stop before the service's work is stopped, so a late location fix
        // cannot start a new provider request on it.
        stopLocation();
        BaseService.stopAll(mallService);

    }

    /**
     * 判断是否开启了GPS定位
     */

    private boolean checkOpenGps() {

        // Only the GPS provider is checked, so network-based location being on still counts as
        // off.
        LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }

    /**
     * 停止定位
     */

    private void stopLocation() {

        // Null-safe and repeatable: the listener is removed before the proxy is destroyed, and the
        // reference is cleared either way.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(locationListener);
            mLocationManagerProxy.destroy();
        }
        mLocationManagerProxy = null;
    }

    /**
     * On each fix the listener overwrites the shared coordinates and refetches providers. Unlike
     * dataBind, it does not validate the result or call loadData, so a null or empty reply
     * replaces the current list and the grid clicks fall back to the toast.
     */
    class LocationListener extends EmptyLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            Logger.debug("onLocationChanged");
            // Forcing the flag to true means the next onResume reruns dataBind if the system
            // reports GPS off.
            isOpenGps = true;
            AppConfig.latitude = location.getLatitude();
            AppConfig.longitude = location.getLongitude();
            mallService.getNearProviders(AppConfig.latitude + "", AppConfig.longitude + "").subscribe(new Action1<ArrayList<MallProvider>>() {
                @Override
                public void call(ArrayList<MallProvider> mallProviders) {
                    mallProvider = mallProviders;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed refresh keeps the previous provider list and only shows a toast.
                    showToast("获取附近经销商失败");
                }
            });

        }

    }

}
