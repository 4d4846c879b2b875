package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.UserService;

import java.util.ArrayList;
import java.util.Iterator;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 添加成员
 *
 */
public class HairExchangeAddMemberActivity extends MallBaseActivity {
    /**
     * Default labels, replaced in initRG by labels that carry the loaded counts; being static, the
     * replacement outlives this instance.
     */
    private static String[] TABS = {"我关注的人", "我的粉丝"};
    /**
     * Static left offset of the cursor after its last animation, used as the start point of the
     * next one, so it is shared across instances.
     */
    static int currentX = 0;
    PayAttentionStructureMyAdapter adapter;
    private TextView btnBack;
    ImageView cursor;
    public FragmentManager fm;
    RadioGroup radioGroup;
    private int radioWidth;
    TextView tv_complete;
    F_User user;
    UserService userService;
    ViewPager viewPager;
    int checkedid = 0;
    /**
     * Both counts stay empty strings until the loading chain fills them, before initRG builds the
     * labels.
     */
    String AttListCount = "";
    String FansListCount = "";
    AddMemberAttentionListFragment addMemberAttentionListFragment = new AddMemberAttentionListFragment();
    AddMemberFansListFragment addMemberFansListFragment = new AddMemberFansListFragment();
    /**
     * Starts as the attention fragment to match page 0; the complete button submits through it and
     * page changes set its run state.
     */
    BaseFragment currentFragment = addMemberAttentionListFragment;
    String groupId = null;
    /**
     * Stays 0 until a successful add sets 200; finish always reports this value.
     */
    private int resultCode = 0;
    /**
     * Members already in the group; null until loading succeeds.
     */
    ArrayList<View_GroupUser> view_groupUsers = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_add_member);
        init();
    }

    private void init() {
        fm = getSupportFragmentManager();
        groupId = getIntent().getStringExtra("groupId");
        viewPager = (ViewPager) findViewById(R.id.pager);
        cursor = (ImageView) findViewById(R.id.student_infomation_cursor);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFragment != null)
                    currentFragment.submitData();
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.student_infomation_rg);
        adapter = new PayAttentionStructureMyAdapter(getSupportFragmentManager());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Two tabs share the screen width, so each button and the cursor get half of it, e.g. 1080
        // px gives 540 px each.
        radioWidth = dm.widthPixels / 2;
        ViewGroup.LayoutParams cursorParams = cursor.getLayoutParams();
        cursorParams.width = radioWidth;
        cursor.setLayoutParams(cursorParams);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the matching radio button runs the check listener, which animates the
                // cursor; the guard covers the time before initRG has added buttons.
                if (radioGroup != null && radioGroup.getChildCount() > position)
                    radioGroup.getChildAt(position).performClick();
                // The old fragment goes IDLE before the switch and the new one RUN after, so only
                // the visible page is active.
                if (currentFragment != null)
                    currentFragment.onStateChanged(BaseFragment.State.IDLE);
                switch (position) {
                    case 0:
                        currentFragment = addMemberAttentionListFragment;
                        break;
                    case 1:
                        currentFragment = addMemberFansListFragment;
                        break;
                }
                if (currentFragment != null)
                    currentFragment.onStateChanged(BaseFragment.State.RUN);
            }
        });
        // The adapter is attached only once members load, so this call runs before the pager has
        // any pages.
        viewPager.setCurrentItem(0);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // finish then calls setResult again with resultCode, so this code is replaced, and
                // after a successful add the caller still gets 200.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        final GroupService groupService = new GroupService(this);
        userService = new UserService(this);
        // The requests run in sequence because each needs the previous result: the user id feeds
        // both count requests, and the members list comes last.
        obtainUser()
                .flatMap(new Func1<F_User, Observable<String>>() {
                    @Override
                    public Observable<String> call(F_User user) {
                        // Stored on the activity so the next step can read the user id.
                        HairExchangeAddMemberActivity.this.user = user;
                        return userService.getFansCount(user.userId + "");
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String fansCount) {
                        FansListCount = fansCount;
                        return userService.getAttentionCount(user.userId + "");
                    }
                })
                .flatMap(new Func1<String, Observable<ArrayList<View_GroupUser>>>() {
                    @Override
                    public Observable<ArrayList<View_GroupUser>> call(String attCount) {
                        AttListCount = attCount;
                        // Tabs are built here because both counts are known only at this point.
                        initRG();
                        return groupService.listMembers(groupId);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProDialog();
                    }
                })
                .subscribe(
                        new Action1<ArrayList<View_GroupUser>>() {
                            @Override
                            public void call(ArrayList<View_GroupUser> view_groupUsers) {
                                disMissProDialog();
                                // A null list leaves the pager without an adapter, so no pages
                                // appear.
                                if (view_groupUsers != null) {
                                    HairExchangeAddMemberActivity.this.view_groupUsers = view_groupUsers;
                                    addMemberAttentionListFragment.setView_groupUsers(view_groupUsers);
                                    addMemberFansListFragment.setView_groupUsers(view_groupUsers);
                                    viewPager.setAdapter(adapter);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                disMissProDialog();
                                showToast("获取数据失败 请稍后再试");
                                // Any failure in the chain hides the tabs and the complete button,
                                // so nothing can be submitted without data.
                                findView(R.id.layout_tab).setVisibility(View.GONE);
                                tv_complete.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * 初始化 RadioGroup
     */
    @SuppressWarnings("deprecation")
    public void initRG() {
        // 初始化标签名称
        TABS = new String[]{"我的关注(" + AttListCount + ")",
                "我的粉丝(" + FansListCount + ")"};
        // Clears old buttons so a second call does not add duplicate tabs.
        radioGroup.removeAllViews();
        for (int i = 0; i < TABS.length; ++i) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton, null);
            // Ids equal the index, so checkedId doubles as the child index and the pager position
            // in the listener below.
            radioButton.setId(i);
            radioButton.setText(TABS[i]);
            radioButton.setTextSize(15);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(radioWidth, ViewGroup.LayoutParams.FILL_PARENT));
            radioGroup.addView(radioButton);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Slides from the last offset to the chosen button's left edge, e.g. 540 to 0 when
                // returning from the second tab; fillAfter keeps the cursor at its end point.
                TranslateAnimation animation = new TranslateAnimation(currentX, ((RadioButton) radioGroup.getChildAt(checkedId)).getLeft(), 0, 0);
                animation.setDuration(200);
                animation.setFillAfter(true);
                cursor.startAnimation(animation);
                currentX = ((RadioButton) radioGroup.getChildAt(checkedId)).getLeft();
                viewPager.setCurrentItem(checkedId);
                checkedid = checkedId;
            }
        });
        // Checking the first button fires the listener, placing the cursor and selecting page 0.
        radioGroup.check(0);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Keeps the activity and both fragments pointing at the same list.
     */
    public void setView_groupUsers(ArrayList<View_GroupUser> view_groupUsers) {
        this.view_groupUsers = view_groupUsers;
        addMemberAttentionListFragment.setView_groupUsers(view_groupUsers);
        addMemberFansListFragment.setView_groupUsers(view_groupUsers);
    }

    /**
     * Marks the result as 200 even when ids is empty, then removes every member whose user id
     * matches any id, e.g. ids {5, 9} drop users 5 and 9. The list is pushed back to both
     * fragments, and both are then told which ids were added.
     */
    public void addMemberGroupSucceed(long... ids) {
        resultCode = 200;
        if (view_groupUsers != null) {
            Iterator<View_GroupUser> iter = view_groupUsers.iterator();
            while (iter.hasNext()) {
                View_GroupUser student = iter.next();
                for (int i = 0; i < ids.length; i++)
                    if (student.getUserId() == ids[i]) {
                        iter.remove();
                        break;
                    }
            }
            setView_groupUsers(view_groupUsers);
        }
        addMemberAttentionListFragment.addGroupMemberSucceed(ids);
        addMemberFansListFragment.addGroupMemberSucceed(ids);
    }

    @Override
    public void finish() {
        // Applies the stored code on every exit path, including the back button, which calls
        // finish.
        setResult(resultCode);
        super.finish();
    }

    /**
     * Fixed two-page adapter that returns the activity's own fragment instances rather than new
     * ones; any position other than 0 or 1 yields null.
     */
    class PayAttentionStructureMyAdapter extends FragmentPagerAdapter {
        public PayAttentionStructureMyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = addMemberAttentionListFragment;
                    break;
                case 1:
                    fragment = addMemberFansListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
