/*
 * Shows one mall product's details and lets the user add it to the cart or buy it at once. The
 * goods id comes from the intent, and the goods are fetched through MallGoodsService. The result
 * fills the name, price and struck-through original price and the image slider, and is handed to
 * three tab fragments. Those fragments are switched by buttons through the base class's changeTab.
 * mallGoods stays null until that fetch succeeds, and the cart and buy actions check it first. A
 * successful cart add plays a parabola animation of the product thumbnail from the cart button to
 * the cart icon, then toasts success.
 */
package com.rentelor.fzone.activity.mall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.BaseTabActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.GoodsImgList;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.fragment.GoodsImageAndWordFragment;
import com.rentelor.fzone.fragment.GoodsParamFragment;
import com.rentelor.fzone.fragment.GoodsUserPraiseFragment;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.ShoppingCartService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.view.transform.ImageTransformation;
import com.sun.lib.animation.factory.ParabolaFactory;
import com.sun.lib.point.Point2;

import android.support.v4.view.ViewCompat;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * <p>
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseTabActivity {
    /**
     * Intent extra key under which the caller passes the goods id as a String.
     */
    public static final String KEY_GOODSID = "goodsID";
    GoodsImageAndWordFragment goodsImageAndWordFragment; //图文
    GoodsParamFragment goodsParamFragment; //参数
    GoodsUserPraiseFragment goodsUserPraiseFragment; //用户评价
    protected ProgressDialog progressDialog;

    /**
     * Tab fragments in display order; index 0, 1 and 2 match the entries of tabContorllViews and
     * tabContorllImgs.
     */
    private ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
    /**
     * Null until getGoodsDetail succeeds; cart and buy actions check it before using it.
     */
    MallGoods mallGoods;
    private Button tabContorllViews[] = new Button[3]; //按钮
    private ImageView tabContorllImgs[] = new ImageView[3]; //标签下划线

    //轮播
    private SliderLayout slider;
    private String goodsId; //商品Id
    private ShoppingCartService shoppingCartService;
    /**
     * Screen position of the cart icon, the animation's end point; found on the first animation
     * and reused after that.
     */
    private Point2 endPoint;
    /**
     * Side length in pixels of the flying cart thumbnail and of the preloaded image, one sixth of
     * the screen width.
     */
    private int anim_size;

    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // For example, a 1080 px wide screen gives a 180 px thumbnail.
        anim_size = LayoutUtils.getScreenWidth(this) / 6;
    }

    @Override
    protected void initView() {
        super.initView();
        tabContorllViews[0] = (Button) findView(R.id.btn_goods_imgAndWord);
        tabContorllViews[1] = (Button) findView(R.id.btn_goods_param);
        tabContorllViews[2] = (Button) findView(R.id.btn_goods_userPraise);
        tabContorllImgs[0] = (ImageView) findView(R.id.img_goods_imgAndWord);
        tabContorllImgs[1] = (ImageView) findView(R.id.img_goods_param);
        tabContorllImgs[2] = (ImageView) findView(R.id.img_goods_userPraise);
        //默认选中第一个
        changeFragmeng(0);
        findView(R.id.img_goodsDetailsCart).setOnClickListener(this);

        slider = (SliderLayout) findView(R.id.slider);
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());

        findView(R.id.img_userCenter).setOnClickListener(this);
        findView(R.id.img_cart).setOnClickListener(this);
        ShapeInject.init()
                .corners(10)
                .solid(Color.parseColor("#FFA500"))
                .on(findView(R.id.btn_justBuy));
    }

    /**
     * Adds one slide per goods image, each showing R.drawable.placeholder, to whatever slides the
     * slider already holds. Auto-cycling at 4000 ms per slide starts only when there are at least
     * two images; a single image stays still. Does nothing while the goods or their image list is
     * null.
     */
    final void setGoodsImage() {
        if (mallGoods != null && mallGoods.getGoodsImageList() != null) {

            for (GoodsImgList image : mallGoods.getGoodsImageList()) {
                TextSliderView imgItem = new TextSliderView(this);
                imgItem.image(image.getImageUrl()).a(R.drawable.placeholder);
                slider.addSlider(imgItem);
            }
            slider.setVisibility(View.VISIBLE);
            if (mallGoods.getGoodsImageList().size() > 1) {
                Logger.debug("getGoodsImageList().size() > 1");
                slider.setDuration(4000);
                slider.startAutoCycle();
            }
        }
    }

    @Override
    protected void initData() {
        // Created here so the cart click handler always has a service instance.
        shoppingCartService = new ShoppingCartService(this);
        try {
            // getStringExtra gives null when the extra is missing, and dataBind then closes the
            // activity.
            goodsId = getIntent().getStringExtra(KEY_GOODSID);
            RemoteLog.addLog("查看商品详情 商品Id:" + goodsId);
        } catch (Exception e) {
            ViewInject.toast("商品数据错误");
        }

        goodsImageAndWordFragment = new GoodsImageAndWordFragment();
        goodsParamFragment = new GoodsParamFragment();
        goodsUserPraiseFragment = new GoodsUserPraiseFragment();
        fragmentList.add(goodsImageAndWordFragment);
        fragmentList.add(goodsParamFragment);
        fragmentList.add(goodsUserPraiseFragment);
    }

    @Override
    protected void dataBind() {
        // Without a goods id nothing can be loaded, so the page closes at once.
        if (TextUtils.isEmpty(goodsId)) {
            finish();
            return;
        }
        // The blocking dialog stays up until either the success or the error callback dismisses
        // it.
        showProDialog();
        MallGoodsService goodsService = new MallGoodsService(this);
        goodsService.getGoodsDetail(goodsId).subscribe(new Action1<MallGoods>() {
            @Override
            public void call(MallGoods goods) {
                mallGoods = goods;
                // Each tab fragment gets the same goods object, so the tabs show the loaded data
                // whichever one is opened.
                goodsImageAndWordFragment.setGoods(mallGoods);
                goodsParamFragment.setGoods(mallGoods);
                goodsUserPraiseFragment.setGoods(mallGoods);
                ((TextView) findView(R.id.tv_goodsName)).setText(mallGoods.getGoodsName());
                ((TextView) findView(R.id.tv_goodsMoney)).setText(mallGoods.getSalePrice() + "");
                TextView tv_goods_old = (TextView) findView(R.id.tv_goods_old);
                // Strikes through the original price so it reads as the old price beside the sale
                // price.
                tv_goods_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_goods_old.setText(mallGoods.getOriginalPrice() + "");
                setGoodsImage();
                // Called only after mallGoods is set, since it reads the goods image URL.
                begainCacheImg();
                dissMissProDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                ViewInject.toast("获取商品数据失败");
                dissMissProDialog();
            }
        });
    }

    @Override
    protected int setFragmentContainer() {
        return R.id.layout_fragment;
    }

    @Override
    public ArrayList<BaseFragment> setFragmentList() {
        return fragmentList;
    }

    /**
     * 标签点击监听
     */
    public void fragmentContorllClick(View view) {
        // Maps each tab button to its fragment index in fragmentList.
        switch (view.getId()) {
            case R.id.btn_goods_imgAndWord:
                changeFragmeng(0);
                break;
            case R.id.btn_goods_param:
                changeFragmeng(1);
                break;
            case R.id.btn_goods_userPraise:
                changeFragmeng(2);
                break;
        }
    }

    /**
     * 切换Fragment
     */
    public void changeFragmeng(int position) {
        // Negative positions are clamped to the first tab.
        if (position < 0) {
            position = 0;
        }
        if (position > fragmentList.size()) {
            position = fragmentList.size();
        }
        // The current position is read before changeTab, so this clears the previous tab's button
        // and underline; after changeTab the same call gives the new tab.
        tabContorllViews[getCurrentTabPosition()].setSelected(false);
        tabContorllImgs[getCurrentTabPosition()].setVisibility(View.INVISIBLE);
        changeTab(position);
        tabContorllViews[position].setSelected(true);
        tabContorllImgs[getCurrentTabPosition()].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_goodsDetailsCart: {
                // 商品数据未加载成功时不能加入购物车
                if (mallGoods == null) {
                    break;
                }
                F_User user = AppConfig.currentUser;
                if (user != null) {
                    // The user id is turned into a String by concatenating it to an empty string.
                    // The success toast comes from the animation's end listener, not from here.
                    shoppingCartService.addGoods("" + user.userId, mallGoods.getGoodsId(), new ResultCallback<Boolean>() {
                        @Override
                        public void onSucceed(Boolean result) {
                            //添加购物车动画
                            joinCartAnim();

                        }

                        @Override
                        public void onError(String methodName, Exception e, String url) {
                            // AppException messages are shown to the user as they are; any other
                            // failure gets a generic message.
                            if (e instanceof AppException) {
                                ViewInject.toast(e.getMessage());
                            } else {
                                ViewInject.toast("添加失败");
                            }
                        }
                    });
                } else {
                    ViewInject.toast("用户登录信息超时");
                }
            }
            break;
            case R.id.img_userCenter: {
                //进入订单列表
                jump(MyOrderActivity.class);
            }
            break;
            case R.id.img_cart: {
                jump(ShoppingCartActivity.class);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 缓存图片
     */
    final void begainCacheImg() {
        // Loads the thumbnail with the same URL and transformation used by joinCartAnim, at
        // anim_size, before the user first adds to the cart.
        Glide.with(this)
                .load(mallGoods.getImageUrl())
                .transform(new ImageTransformation(this))
                .preload(anim_size, anim_size);
    }

    /**
     * 添加购物车动画
     */
    final void joinCartAnim() {
        // The cart icon's position is measured once and cached in endPoint; the start point is
        // measured again on every call.
        if (endPoint == null) {
            endPoint = Point2.fromView(findView(R.id.img_cart));
        }
        final ImageView view = new ImageView(getBaseContext());
        Glide.with(this)
                .load(mallGoods.getImageUrl())
                .placeholder(R.drawable.noavatar)
                .error(R.drawable.noavatar)
                .transform(new ImageTransformation(getBaseContext()))
                .into(view);
        ValueAnimator anim = ParabolaFactory.create(this, Point2.fromView(findView(R.id.img_goodsDetailsCart)), endPoint).setTargetView(view).build();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = anim_size;
        layoutParams.height = anim_size;
        view.setLayoutParams(layoutParams);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewInject.toast("添加成功");
            }
        });
        // Grows the thumbnail with the animation's progress. At fraction 0.5 it is drawn at half
        // size. The value 1 is skipped, so the last scale applied stays just below full size.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = animation.getAnimatedFraction();
                if (factor < 1f) {
                    ViewCompat.setScaleX(view, factor);
                    ViewCompat.setScaleY(view, factor);
                }
            }
        });
        anim.start();
    }

    /**
     * The dialog is created once, indeterminate and not cancelable, and the same instance is shown
     * again on later loads.
     */
    public void showProDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true, false);
        } else {
            progressDialog.show();
        }
    }

    public void dissMissProDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK answer to request 1000 reloads the goods by running the whole dataBind
        // again.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            dataBind();
        }
    }

    public void justBuy(View view){
        if (mallGoods != null) {
            // A status of 0 marks the goods as off the shelf, and buying is refused.
            if (mallGoods.getStatus() == 0) {
                ViewInject.toast("该商品已下架");
            } else {
                RemoteLog.addLog(String.format("立即购买商品 商品Id:%s", mallGoods.getGoodsId()));
                Intent intent = new Intent(this, CloseAnAccountCenterActivity.class);
                ArrayList<MallGoods> goods = new ArrayList<>();
                // Sets quantity 1 on the shared mallGoods object itself before it is sent as a
                // one-item list. The order amount is therefore the sale price for a single unit.
                mallGoods.setQuantity(1);
                goods.add(mallGoods);
                intent.putExtra("selectGoodsList", goods);
                intent.putExtra("ordermoney", mallGoods.getSalePrice());
                // 0 tells the checkout screen that the purchase comes from the detail page, not
                // from the cart.
                intent.putExtra("isfromCart", 0);
                startActivity(intent);
            }
        }
    }
}
