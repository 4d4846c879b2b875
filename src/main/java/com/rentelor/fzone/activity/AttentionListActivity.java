/*
 * Two-tab screen listing the people the user follows and the user's fans: a ViewPager holds one
 * fragment per tab, a RadioGroup holds the tab buttons, and a cursor image slides under the
 * checked button. Swiping the pager clicks the matching radio button, and checking a button
 * animates the cursor and moves the pager, so each keeps the other in step. Radio button ids are
 * set to their tab index, which lets the checked id serve as both the page number and the child
 * index. The tab labels carry counts passed in the intent extras; back finishes with
 * RESULT_CANCELED, and the add row opens the add-friend screen and finishes this one.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.RemoteLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AttentionListActivity extends ActivityWrapper{

    private TextView btnBack;
    private TextView btnRefresh;
    private LinearLayout llAdd;


    private LayoutInflater inflater;

    public FragmentManager fm;
    ViewPager viewPager;
    ImageView cursor;		// 游标
    RadioGroup radioGroup;	// RadioName
    private int radioWidth;	// RadioButton宽度
    /**
     * Static, so it is shared by every instance in the process, and a new instance starts its
     * first cursor animation from the last x stored here.
     */
    static int currentX = 0; // 游标当前位置
    /**
     * Replaced in init with labels that include the counts; these two entries are only the
     * defaults.
     */
    static String TABS[] = {"我关注的人","我的粉丝"};//顶部标题栏
    private PayAttentionStructureMyAdapter adapter;

    private List<View_User> attList=new ArrayList<View_User>();
    private ListView lv;
    private BaseAdapter mAdapter;
    private ProgressDialog progressDialog;
    private List<View_User> currentList;

    private int pageSize=10;
    private int pageIndex=1;
    private int pageCount=0;
    int checkedid=0;

    String AttListCount="";
    String FansListCount="";




    /**
     * 创建Activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_list);
        init();
    }

    private void init(){
        fm = this.getSupportFragmentManager();
        inflater=LayoutInflater.from(this);
        AttListCount=getIntent().getStringExtra("AttCount");
        FansListCount=getIntent().getStringExtra("FanCount");

        // For an "AttCount" extra of "5" the first label reads "我关注的人(5)"; a missing extra is
        // null, and string concatenation then writes "(null)".
        TABS = new String[]{"我关注的人("+AttListCount+")", "我的粉丝("+FansListCount+")"};
        viewPager = (ViewPager) findViewById(R.id.pager);
        cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
        radioGroup = (RadioGroup) findViewById(R.id.student_infomation_rg);
        adapter = new PayAttentionStructureMyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each of the two tabs gets half the screen, e.g. 540 px on a 1080 px wide display; the
        // same width is given to the cursor below.
        radioWidth = outMetrics.widthPixels / 2;

        // Must run after radioWidth is set because the buttons take that width, and before the
        // checked-change listener is attached, so its check(0) starts tab 0 without animating the
        // cursor.
        this.initRG();
        ViewGroup.LayoutParams params = cursor.getLayoutParams();
        params.width = radioWidth;
        cursor.setLayoutParams(params);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Guards against a page index that has no matching button.
                if (radioGroup != null && radioGroup.getChildCount() > index) {
                    // The click checks the button, which fires onCheckedChanged; that slides the
                    // cursor and asks the pager for the page it is already showing.
                    radioGroup.getChildAt(index).performClick();
                }

                if(index==0){
                    RemoteLog.addLog("查看我的关注");
                }else if(index==1){
                    RemoteLog.addLog("查看我的粉丝");
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Animates from the stored x to the left edge of the checked button; with 540 px
                // tabs, going from tab 0 to tab 1 moves 0 to 540. The id indexes the child
                // directly because ids were assigned in child order.
                TranslateAnimation anim = new TranslateAnimation(currentX, radioGroup.getChildAt(checkedId).getLeft(), 0, 0);
                anim.setDuration(200);// 时间
                anim.setFillAfter(true);// True:图片停在动画结束位置
                cursor.startAnimation(anim);
                // Storing the new x makes the next animation start from where this one ends, since
                // setFillAfter leaves the cursor drawn there.
                currentX = radioGroup.getChildAt(checkedId).getLeft();
                viewPager.setCurrentItem(checkedId);
                checkedid=checkedId;
            }
        });
        btnBack = (TextView) findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                // An empty intent with RESULT_CANCELED tells a caller that started this screen for
                // a result that nothing was chosen.
                AttentionListActivity.this.setResult(RESULT_CANCELED, intent);
                AttentionListActivity.this.finish();
            }
        });

        btnRefresh=(TextView) findViewById(R.id.btnRefresh);

        llAdd = (LinearLayout) findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AttentionListActivity.this,AttentionAddFriendActivity.class);
                AttentionListActivity.this.startActivity(intent);

                // Finishing after starting the add-friend screen removes this screen from the back
                // stack, so back from there does not return here.
                AttentionListActivity.this.finish();
            }
        });




        // Logs the first tab by hand, since onPageSelected does not fire for the page shown at
        // start.
        RemoteLog.addLog("查看我的关注");

    }
    private class PayAttentionStructureMyAdapter extends FragmentPagerAdapter {
        public PayAttentionStructureMyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Any index other than 0 or 1 returns null; getCount of 2 keeps the pager to those
            // two.
            Fragment fragment = null;
            switch (index) {
                case 0:
                    fragment=new AttentionListFragment();
                    break;
                case 1:
                    fragment=new FansListFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 初始化RadioGroup
     */
    public void initRG() {
        // Clearing first lets this run again without adding a second set of buttons.
        radioGroup.removeAllViews();
        for (int i = 0; i < TABS.length; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.radiobutton, null);
            // Setting the id to the loop index is what lets onCheckedChanged use the checked id as
            // a child index and page number.
            radioButton.setId(i);
            radioButton.setText(TABS[i]);
            radioButton.setTextSize(15);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(this.radioWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        radioGroup.check(0);
    }
    /**
     * Message 1 rebuilds TABS from the current counts, but the buttons on screen keep their text
     * until initRG runs again.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case 1:
                    TABS=new String[]{"我关注的人("+String.valueOf(AttListCount)+")", "我的粉丝("+String.valueOf(FansListCount)+")"};
                    System.out.println("关注的人："+AttListCount+"粉丝的人："+FansListCount+"顶部标题栏："+TABS);
                    break;
                default:
                    break;
            }
        }
    };


}
