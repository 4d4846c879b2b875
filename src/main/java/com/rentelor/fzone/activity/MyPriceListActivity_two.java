/*
 * Shows the current user's two fixed service prices from AppConfig.currentUser above a tab strip
 * and pager of price projects. onCreate calls initView, which binds the views, computes the tab
 * width and fills the fixed prices, then calls loadData. loadData queries PriceService
 * asynchronously; on success buildTab makes one tab per project and the pager gets one
 * MyPriceFragment per project, in the same order. Tab clicks move the pager and track the selected
 * tab in intOldIndex. Tapping either price row opens MyPriceListActivity with all four prices and
 * closes this screen.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.rentelor.fzone.entity.PriceBean;
import com.rentelor.fzone.entity.PriceProject;
import com.rentelor.fzone.fragment.MyPriceFragment;
import com.rentelor.fzone.pager.viewpager.CanScrollViewPager;
import com.rentelor.fzone.service.PriceService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的价目表
 */
public class MyPriceListActivity_two extends FragmentActivity implements ViewPager.OnPageChangeListener {
    Context context;
    MyAdapter mAdapter;
    CanScrollViewPager mPager;
    List<Fragment> fragments;
    List<PriceProject> priceProjects;
    /**
     * One tab layout per project, with an index equal to its position in priceProjects and in the
     * pager; it is only filled by buildTab when the list is non-empty.
     */
    private RelativeLayout[] relativeLayouts;
    private LinearLayout llTab;
    private LinearLayout addoject = null;
    private PriceBean priceBean;
    private PriceService myPriceListNewService;
    /**
     * Multiplier for generated tab ids: tab i gets (i + 1) * 100, so the tabs get 100, 200, 300
     * and so on.
     */
    private static final int TAB_LAYOUT_ID = 100;
    /**
     * Width in pixels of each tab, set by initWidth before any tab is built.
     */
    private int intWidth;
    /**
     * Index of the currently selected tab; buildTab resets it to 0 and tabClick compares against
     * it and updates it.
     */
    private int intOldIndex = 0;
    
    private static final String WASH_BLOW = "洗吹";
    private static final String WASH_CUT_BLOW = "洗剪吹";
    
    private TextView shopTitle1;
    private TextView wbprice1; //常规洗吹价格
    private TextView wbbprice1; //预约洗吹价格
    private LinearLayout llEdit1; //洗吹价格
    
    private TextView shopTitle2;
    private TextView wbprice2; //常规洗剪吹价格
    private TextView wbbprice2; //预约洗剪吹价格
    private LinearLayout llEdit2; //洗剪吹价格
    /**
     * 页面创建..
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypricelist_two);
        initView();
    }
    private TextView back = null;
    /**
     * 页面初始化..
     */
    protected void initView() {
        myPriceListNewService = new PriceService(this);
        context = this;
        back = (TextView) findViewById(R.id.btnBack);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        shopTitle1 = (TextView) findViewById(R.id.shopTitle1);
        wbprice1 = (TextView) findViewById(R.id.wbprice1); //常规洗吹价格
        wbbprice1 = (TextView) findViewById(R.id.wbbprice1); //预约洗吹价格
        llEdit1 = (LinearLayout) findViewById(R.id.llEdit1); //洗吹价格
        
        shopTitle2 = (TextView) findViewById(R.id.shopTitle2);
        wbprice2 = (TextView) findViewById(R.id.wbprice2); //常规洗剪吹价格
        wbbprice2 = (TextView) findViewById(R.id.wbbprice2); //预约洗剪吹价格
        llEdit2 = (LinearLayout) findViewById(R.id.llEdit2); //洗剪吹价格
        
        llTab = (LinearLayout) findViewById(R.id.llTab);

        mPager = (CanScrollViewPager) findViewById(R.id.vpPage);
        mPager.setOnPageChangeListener(this);
        mPager.setOffscreenPageLimit(0);
        
        addoject = (LinearLayout) findViewById(R.id.btnAdd);
        addoject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyPriceSetupActivity.class);
				intent.putExtra("add", true);
				startActivity(intent);
			}
		});

        // 初始化页签宽度
        initWidth();
        
        // 装载洗剪吹数据
        loadTopData();
        
        // 装载底层数据
        loadData();
        // Logged as soon as loading starts, whatever the query's outcome.
        RemoteLog.addLog("查看我的价目表");
    }

    /**
     * 初始化页签宽度..
     */
    private void initWidth() {
        // 屏幕宽度
        intWidth = Math.round(LayoutUtils.getScreenWidth(context) / 4.5f);
    }

    /**
     * 装载洗剪吹数据..
     */
    private void loadTopData() {
    	//洗吹商品标题
        shopTitle1.setText(AppConfig.currentUser.getShopTitle() + WASH_BLOW);
        //常规洗吹价格
        wbprice1.setText(this.getResources().getString(R.string.code_rmb) + AppConfig.currentUser.getWbPrice());
        //预约洗吹价格
        wbbprice1.setText(this.getResources().getString(R.string.code_rmb) + AppConfig.currentUser.getWbBookPrice());
        
        //洗剪吹商品标题
        shopTitle2.setText(AppConfig.currentUser.getShopTitle() + WASH_CUT_BLOW);
        //常规洗剪吹价格
        wbprice2.setText(this.getResources().getString(R.string.code_rmb) + AppConfig.currentUser.getWcbPrice());
        //预约洗剪吹价格
        wbbprice2.setText(this.getResources().getString(R.string.code_rmb) + AppConfig.currentUser.getWcbBookPrice());
        
        // The listener copies the current values now, so later changes to currentUser only show
        // after loadTopData runs again. Both rows pass the same four prices in the same order;
        // only the title differs.
        llEdit1.setOnClickListener(new mainClick(shopTitle1.getText().toString(), "" + AppConfig.currentUser.getWbPrice(), "" + AppConfig.currentUser.getWbBookPrice(), "" + AppConfig.currentUser.getWcbPrice(), "" + AppConfig.currentUser.getWcbBookPrice()));
        llEdit2.setOnClickListener(new mainClick(shopTitle2.getText().toString(), "" + AppConfig.currentUser.getWbPrice(), "" + AppConfig.currentUser.getWbBookPrice(), "" + AppConfig.currentUser.getWcbPrice(), "" + AppConfig.currentUser.getWcbBookPrice()));
    }
    
    /**
     * 装载数据..
     */
    protected void loadData() {
        // Cancelable, so the user can dismiss the dialog while the query is still running.
        progressDialog = ProgressDialog.show(context, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // The service is normally created in initView; this covers loadData being called before
        // that.
        if(myPriceListNewService == null) {
            myPriceListNewService = new PriceService(context);
        }

        myPriceListNewService.queryPriceProjects(new ResultCallback<List<PriceProject>>() {
            @Override
            public void onSucceed(List<PriceProject> result) {
                try {
                    // Stored before buildTab because buildTab reads the field, not the parameter.
                    // Any exception here, such as a null result, ends in the same failure toast,
                    // and the dialog is closed on both paths.
                    priceProjects = result;
                    buildTab();

                    fragments = new ArrayList<Fragment>();
                    for(int i = 0; i < result.size(); i++) {
                        MyPriceFragment myPriceFragment = new MyPriceFragment();
                        Bundle bundle = new Bundle();
                        // Each fragment learns its project only through the "projectTypeId"
                        // argument, in the same order as the tabs.
                        bundle.putString("projectTypeId", result.get(i).getProjectId());
                        myPriceFragment.setArguments(bundle);
                        fragments.add(myPriceFragment);
                    }
                    mAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
                    mPager.setAdapter(mAdapter);
                    // Shows page 0 to match tab 0, which buildTab has just marked as selected.
                    mPager.setCurrentItem(0, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
                }
                closeProgressDialog();
            }
            @Override
            public void onError(String errorCode, Exception e, String desc) {
                closeProgressDialog();
                ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
            }
        });
    }
    private ProgressDialog progressDialog;

    /**
     * 检查dialog..
     */
    final void closeProgressDialog() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 创建页签
     */
    final void buildTab() {
        // Clears old tabs so a repeated load rebuilds the strip instead of appending to it. With
        // an empty or null list the strip stays empty and no tab is selected.
        llTab.removeAllViews();
        if (priceProjects != null && priceProjects.size() > 0) {
            relativeLayouts = new RelativeLayout[priceProjects.size()];
            for (int i = 0; i < priceProjects.size(); i++) {
                PriceProject tab = priceProjects.get(i);

                //加入TAB页签
                RelativeLayout relativeLayout = new RelativeLayout(this);
                LayoutParams params3 = new LayoutParams(intWidth, LayoutParams.MATCH_PARENT);
                // The ids are positive and distinct for each index.
                relativeLayout.setId((i + 1) * TAB_LAYOUT_ID);
                relativeLayout.setLayoutParams(params3);
                relativeLayout.setOnClickListener(new tabClick(i, tab));
                relativeLayouts[i] = relativeLayout;

                //主标题
                TextView title = new TextView(this);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                title.setLayoutParams(params);
                // The tag carries the project id, so the title view can be traced back to its
                // project.
                title.setTag(tab.getProjectId());
                title.setText(tab.getProjectName());
                title.setTextColor(getResources().getColor(R.color.myprice_main_tab_bg));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                relativeLayout.addView(title);
                
                //页签下划线
                View view = new View(this);
                LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 2));
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(params2);
                // The underline is always added; the chosen drawable and text color decide how it
                // looks in each state.
                view.setBackgroundResource(R.drawable.bg_line_price_tab);
                relativeLayout.addView(view);

                llTab.addView(relativeLayout);
            }

            // ViewGroup.setSelected passes the state down to the title and underline, so the first
            // tab's children also show as selected.
            relativeLayouts[0].setSelected(true);
            intOldIndex = 0;
        }
    }

    /**
     * Adapter
     */
    public class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MyAdapter(FragmentManager fm, List<Fragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public int getCount() {
            // An adapter built with a null list reports no pages instead of failing.
            return mFragments != null ? mFragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the list gets a blank Fragment instead of an
            // IndexOutOfBoundsException. FragmentPagerAdapter calls this only for positions whose
            // fragment its FragmentManager does not already hold.
            return mFragments != null && mFragments.size() > position ? mFragments.get(position) : new Fragment();
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 点击Tab..
     */
    private class tabClick implements View.OnClickListener {
        /**
         * Position of this tab in relativeLayouts and in the pager.
         */
        int index;
        PriceProject pProject;

        public tabClick(int index, PriceProject pProject) {
            this.index = index;
            this.pProject = pProject;
        }

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected does nothing.
            if (index == intOldIndex) {
                return;
            }

            // The new index always differs from the old one here, so selecting one tab and
            // clearing the other never touches the same layout.
            relativeLayouts[index].setSelected(true);
            relativeLayouts[intOldIndex].setSelected(false);
            intOldIndex = index;
            mPager.setCurrentItem(index, true);
        }
    }
    
    /**
     * Carries a row title plus four prices, which the calls in loadTopData pass in this order:
     * regular wash-blow, booked wash-blow, regular wash-cut-blow, booked wash-cut-blow.
     */
    private class mainClick implements View.OnClickListener {
    	String title;
        String cPrice1;
        String bPrice1;
        String cPrice2;
        String bPrice2;

        public mainClick(String title, String cPrice1, String bPrice1, String cPrice2, String bPrice2) {
            this.title = title;
            this.cPrice1 = cPrice1;
            this.bPrice1 = bPrice1;
            this.cPrice2 = cPrice2;
            this.bPrice2 = bPrice2;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, MyPriceListActivity.class);
            // MyPriceListActivity reads "moreFlag" as a string, so it is sent as "1", not as a
            // number.
            intent.putExtra("moreFlag", "1");
        	intent.putExtra("shopTitle", title);
            // The extras are named price1 to price4 in the same order as the constructor
            // arguments.
            intent.putExtra("price1", cPrice1);
            intent.putExtra("price2", bPrice1);
            intent.putExtra("price3", cPrice2);
            intent.putExtra("price4", bPrice2);
        	startActivity(intent);
        	// Closing this screen means Back from the opened screen skips past it.
        	finish();
        }
    }
}
