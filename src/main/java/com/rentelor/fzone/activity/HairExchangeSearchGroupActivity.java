/*
 * Shows a list of popular groups when opened, then lets the user search groups by keyword with
 * paged, pull-to-refresh results. Each network fetch runs on its own background thread, stores its
 * parsed result in a shared field (hotGroupList or currentList), then posts a code through sendMsg
 * so myHandler can update the views on the main thread: 4 for popular groups, 1 for a search page,
 * 2 for any failure. Tapping a row in either list opens the group chat when the row's user id
 * matches the current user's. Otherwise the row goes to GroupMemberService, whose replies come
 * back through the second handler as codes 10000, 20000 or 30000.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Transformation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.GroupMemberService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HairExchangeSearchGroupActivity extends ActivityWrapper {

    private TextView btnBack;
    private LinearLayout llSearch;
    private EditText edtKeyword;
    private ImageView imgSearch;
    private ProgressDialog progressDialog;
    private MessageTO messageTO;
    PullToRefreshListView lvGroup;
    ListView lvHotGroup;
    LinearLayout llHot;
    LinearLayout llNoData;
    View vw01;
    /**
     * One-based page number sent to the find endpoint; reset to 1 for a new search or pull-down,
     * and increased by one on each pull-up while more pages remain.
     */
    int pageIndex = 1;
    BaseAdapter mAdapter;
    BaseAdapter mAdapterHot;
    /**
     * Rows accumulated across pages and shown by mAdapter; only changed on the main thread.
     */
    List<View_Group> groupList = new ArrayList<View_Group>();
    /**
     * Latest page written by the worker thread in getGroupList; myHandler case 1 appends it to
     * groupList.
     */
    List<View_Group> currentList = new ArrayList<View_Group>();
    /**
     * Becomes true when a page comes back empty or any fetch fails, which makes pull-up finish
     * without requesting another page; recomputed on every successful page.
     */
    boolean blnListEnd = false;
    String strGroupId = "";
    GroupMemberService ifGroupMemberService = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_searchgroup);
        init();
    }

    private void init() {

        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        llHot = (LinearLayout) findViewById(R.id.llHot);

        edtKeyword = (EditText) findViewById(R.id.edtKeyword);

        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 得到InputMethodManager的实例
                if (getCurrentFocus() != null && getCurrentFocus()
                        .getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 关闭软键盘
                }
                // Resets paging and empties the list before fetching, so results for a new keyword
                // replace the old ones instead of being appended after them.
                pageIndex = 1;
                groupList.clear();
                mAdapter.notifyDataSetChanged();
                searchData(true);
            }
        });

        llNoData = (LinearLayout) findViewById(R.id.llNoData);

        vw01 = findViewById(R.id.vw01);
        lvGroup = (PullToRefreshListView) findViewById(R.id.lvGroup);
        lvGroup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> l, View v,
                                            int position, long id) {
                        View_Group item = (View_Group) l.getItemAtPosition(position);
                        strGroupId = item.getGroupId();
                        // Rows whose user id matches the signed-in user open the conversation
                        // directly; all other rows go through the membership check, which answers
                        // asynchronously via handler.
                        if (AppConfig.currentUser.userId == item.getUserId())
                        {
                            if (RongIM.getInstance() != null) {
                                RongCloudManager.openGroupConversation(HairExchangeSearchGroupActivity.this,
                                        item.getGroupId(), item.getGroupName(), item);
                            }
                        }
                        else {
                            // The service field is assigned later in init, but this listener reads
                            // it only when a row is tapped, after init has finished.
                            ifGroupMemberService.checkGroupMember(item);
                        }
                    }
                });
        PullToRefreshUtils.attachPullListener(lvGroup, this);
        mAdapter = new hairExchangeSearchAdapter(this);
        lvGroup.setAdapter(mAdapter);
        // The search list stays hidden until a search page arrives; the popular-groups section is
        // shown first.
        lvGroup.setVisibility(View.GONE);
        lvHotGroup = (ListView) findViewById(R.id.lvHotGroup);
        lvHotGroup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> l, View v,
                                            int position, long id) {
                        View_Group item = (View_Group) l.getItemAtPosition(position);
                        strGroupId = item.getGroupId();
                        if (AppConfig.currentUser.userId == item.getUserId())
                        {
                            if (RongIM.getInstance() != null) {
                                RongCloudManager.openGroupConversation(HairExchangeSearchGroupActivity.this,
                                        item.getGroupId(), item.getGroupName(), item);
                            }
                        }
                        else {
                            ifGroupMemberService.checkGroupMember(item);
                        }
                    }
                });
        // Registering handler here routes the membership-check replies to the 10000/20000/30000
        // cases below.
        ifGroupMemberService = GroupMemberService.getInstance();
        ifGroupMemberService.setHandler(handler);
        iniSize();
        loadData();
        RemoteLog.addLog(String.format("查看查找群"));
    }

    private void iniSize()
    {
        ViewGroup.LayoutParams lp4 = llSearch.getLayoutParams();
        // The search bar gets the screen width minus the pixel value dpToPx returns for 95; if
        // that value is 285 on a 1080-pixel-wide screen, the bar is 795 pixels wide.
        lp4.width = LayoutUtils.getScreenWidth(this) - LayoutUtils.dpToPx(this, 95.0F);
        llSearch.setLayoutParams(lp4);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The dialog is cancelable, so the user can dismiss it while the worker thread keeps
        // running; closeProgressDialog later tolerates the already-dismissed dialog.
        progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
                true);
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHotGroupList();
            }
        }).start();
    }


    List<View_Group> hotGroupList = new ArrayList<View_Group>();
    /**
     * Runs on a worker thread; hotGroupList is replaced before sendMsg(4), so the main thread
     * reads the new list when case 4 runs. A blank body, an unsuccessful MessageTO or any
     * exception all send code 2.
     */
    final void getHotGroupList() {
        try {
            String strContent = HttpUtil.get(String.format("http://%s%s",
                    "api.example:22009/AppService", "/group/list/hot"));
            if (!StringUtils.emptyIfNull(strContent).equals("")) {
                messageTO = JSON.parseObject(strContent, MessageTO.class);
                if (messageTO.isSuccess()) {
                    // The payload object is turned back into JSON text via toString and reparsed
                    // as an array of View_Group.
                    hotGroupList =JSON.parseArray(
                            messageTO.getObj().toString(), View_Group.class);
                    sendMsg(4);
                } else {
                    sendMsg(2);
                }

            } else {
                sendMsg(2);
            }
        } catch (Exception ex) {
            sendMsg(2);
            Log.e("HairExchangeSearchGroupActivity", "获取热门群信息错误", ex);
        }
    }

    /**
     * 搜索数据
     */
    final void searchData(boolean isLoading) {
        // Pull-up paging passes false, because the list's own refresh indicator shows progress
        // then; a button search passes true and shows a blocking dialog.
        if (isLoading) {
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
                    true);
            progressDialog.setCancelable(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGroupList();
            }
        }).start();
    }

    final void getGroupList() {
        try {
            // The trimmed keyword is URL-encoded as UTF-8, so keyword "hair cut" on page 2 becomes
            // "?pageIndex=2&keyword=hair+cut". The EditText is read from the worker thread here.
            String strContent = HttpUtil.get(String.format("http://%s%s?pageIndex=%d&keyword=%s",
                    "api.example:22009/AppService", "/group/find", Integer.valueOf(pageIndex),
                    URLEncoder.encode(edtKeyword.getText().toString().trim(), "UTF-8")));
            if (!StringUtils.emptyIfNull(strContent).equals("")) {
                messageTO = JSON.parseObject(strContent, MessageTO.class);
                if (messageTO.isSuccess()) {
                    // Overwrites currentList with just this page; myHandler case 1 does the
                    // appending.
                    currentList =JSON.parseArray(
                            messageTO.getObj().toString(), View_Group.class);
                    sendMsg(1);
                } else {
                    sendMsg(2);
                }

            } else {
                sendMsg(2);
            }
        } catch (Exception ex) {
            sendMsg(2);
            Log.e("HairExchangeSearchGroupActivity", "获取群信息错误", ex);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A page of results hides the popular-groups section, appends the page and toggles
                // between the list and the empty-state view.
                case 1:// 加载完成
                    llHot.setVisibility(View.GONE);
                    lvHotGroup.setVisibility(View.GONE);
                    //如果新加载数据为空，则不允许在加载
                    blnListEnd = ((currentList == null) || (currentList.size() <= 0) ? true : false);
                    // Called on every page, so the pull listener and BOTH mode are set up only
                    // once results exist, with each call replacing the previous listener.
                    registerPullToRefreshListener();
                    groupList.addAll(currentList);
                    mAdapter.notifyDataSetChanged();
                    lvGroup.onRefreshComplete();

                    // Because rows are appended, the empty state shows only when no page of the
                    // current search returned anything.
                    if (groupList == null || groupList.size() == 0) {
                        llNoData.setVisibility(View.VISIBLE);
                        lvGroup.setVisibility(View.GONE);
                        vw01.setVisibility(View.GONE);

                    } else {
                        llNoData.setVisibility(View.GONE);
                        lvGroup.setVisibility(View.VISIBLE);
                        vw01.setVisibility(View.VISIBLE);
                    }
                    closeProgressDialog();
                    break;
                // Shared by the popular-groups and search fetches; stopping further paging here
                // means a failed page is not retried by pull-up until a successful page resets
                // blnListEnd.
                case 2:
                    closeProgressDialog();
                    blnListEnd = true;
                    lvGroup.onRefreshComplete();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", HairExchangeSearchGroupActivity.this);
                    break;
                // Builds a new adapter each time because hotGroupAdapter reads hotGroupList
                // directly and the list object was replaced on the worker thread.
                case 4:
                    lvGroup.setVisibility(View.GONE);
                    if (hotGroupList != null && hotGroupList.size()>0)
                    {
                        llHot.setVisibility(View.VISIBLE);
                        lvHotGroup.setVisibility(View.VISIBLE);
                        mAdapterHot = new hotGroupAdapter(HairExchangeSearchGroupActivity.this);
                        lvHotGroup.setAdapter(mAdapterHot);
                    }
                    else
                    {
                        llHot.setVisibility(View.GONE);
                        lvHotGroup.setVisibility(View.GONE);
                    }
                    closeProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from worker threads; myHandler was created with the Activity on the main thread, so
     * handleMessage runs there.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        myHandler.sendMessage(msg);
    }
    /**
     * 关闭ProgressDialog
     */
    final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 注册监听下拉刷新列表
     */
    final void registerPullToRefreshListener() {
        // Enables both pull directions: pull-up loads the next page and pull-down restarts from
        // page 1.
        lvGroup.setMode(PullToRefreshBase.Mode.BOTH);
        lvGroup.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Waits one second before acting; blnListEnd is read when the delay ends, not when
                // the pull starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!blnListEnd) {
                            ++pageIndex;
                            searchData(false);
                        } else {
                            lvGroup.onRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Same reset as the search button but without clearing the keyword, so pull-down re-runs the
     * current query from page 1.
     */
    final void refreshList(boolean isLoading) {
        if (isLoading) {
            progressDialog = ProgressDialog.show(this, "提示",
                    "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
        }
        pageIndex = 1;
        groupList.clear();
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGroupList();
            }
        }).start();
    }

    /**
     * Backs the popular-groups list and reads the activity's hotGroupList field on every call, so
     * it must be replaced or notified whenever that field changes.
     */
    class hotGroupAdapter extends BaseAdapter
    {
        private Context mContext;

        // 构造器
        public hotGroupAdapter(Context context) {
            mContext = context;
        }
        @Override
        public int getCount() {
            return hotGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return hotGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class View_Cache {
            public ImageView imgPicture;
            public TextView txtCollegeName;
            public TextView txtMemberCount;
            public View vw01;
            public View vw02;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View_Cache cache;
            View_Group objGroup;
            // Inflates and caches child views only for new rows; recycled rows take their
            // View_Cache from the tag set below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.hairexchange_hotgroup_item, null);
                cache = new View_Cache();
                cache.imgPicture = (ImageView)convertView.findViewById(R.id.imgPicture);
                cache.txtCollegeName = (TextView)convertView.findViewById(R.id.txtCollegeName);
                cache.txtMemberCount = (TextView)convertView.findViewById(R.id.txtMemberCount);
                cache.vw01 = convertView.findViewById(R.id.vw01);
                cache.vw02 = convertView.findViewById(R.id.vw02);
            } else {
                cache = (View_Cache) convertView.getTag();
            }
            // Guards against an empty list; each row is filled only when its entry is non-null.
            if (hotGroupList.size() > 0)
            {
                objGroup = hotGroupList.get(position);
                if (objGroup != null)
                {
                    Transformation options = new RoundedTransformationBuilder().cornerRadius(5.0F).oval(false).build();

                    // Loads the group picture with a fixed query suffix appended, at 60 by 48 dp
                    // with 5-pixel rounded corners, falling back to the no-picture drawable.
                    ImageLoaderUtils.loadImage(objGroup.getGroupImageUrl() + "?imageView2/0", cache.imgPicture, LayoutUtils.dpToPx(HairExchangeSearchGroupActivity.this, 60f), LayoutUtils.dpToPx(HairExchangeSearchGroupActivity.this, 48f), options, R.drawable.img_group_nopic2);
                    cache.txtCollegeName.setText(StringUtils.emptyIfNull(objGroup.getGroupName()));
                    cache.txtMemberCount.setText(String.valueOf(objGroup.getUserCount()));
                    // The last row swaps which of the two views is visible, so the final item
                    // looks different from the rest.
                    if (position == hotGroupList.size() - 1)
                    {
                        cache.vw01.setVisibility(View.GONE);
                        cache.vw02.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        cache.vw01.setVisibility(View.VISIBLE);
                        cache.vw02.setVisibility(View.GONE);
                    }
                }
            }

            // Set on every call, so both new and recycled rows carry their cache for the next
            // reuse.
            convertView.setTag(cache);
            return convertView;
        }
    }

    //群列表
    private class hairExchangeSearchAdapter extends BaseAdapter {

        private Context mContext;

        // 构造器
        public hairExchangeSearchAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            return groupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class View_Cache {
            public ImageView imgPicture;
            public TextView txtCollegeName;
            public TextView txtMemberCount;
            public View vw01;
            public View vw02;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View_Cache cache;
            View_Group objGroup;
            // Same view-holder reuse as the popular-groups adapter, with the search row layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.hairexchange_searchgroup_item, null);
                cache = new View_Cache();
                cache.imgPicture = (ImageView)convertView.findViewById(R.id.imgPicture);
                cache.txtCollegeName = (TextView)convertView.findViewById(R.id.txtCollegeName);
                cache.txtMemberCount = (TextView)convertView.findViewById(R.id.txtMemberCount);
                cache.vw01 = convertView.findViewById(R.id.vw01);
                cache.vw02 = convertView.findViewById(R.id.vw02);
            } else {
                cache = (View_Cache) convertView.getTag();
            }
            if (groupList.size() > 0)
            {
                objGroup = groupList.get(position);
                if (objGroup != null)
                {
                    Transformation options = new RoundedTransformationBuilder().cornerRadius(5.0F).oval(false).build();

                    ImageLoaderUtils.loadImage(objGroup.getGroupImageUrl() + "?imageView2/0", cache.imgPicture, LayoutUtils.dpToPx(HairExchangeSearchGroupActivity.this, 60f), LayoutUtils.dpToPx(HairExchangeSearchGroupActivity.this, 48f), options, R.drawable.img_group_nopic2);
                    // Unlike the popular-groups list, the name is passed through the chat
                    // library's AndroidEmoji.ensure before display.
                    cache.txtCollegeName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(objGroup.getGroupName())));
                    cache.txtMemberCount.setText(String.valueOf(objGroup.getUserCount()));
                    // Only the current last row of groupList gets the alternate view, so after a
                    // new page is appended the previous last row switches back when redrawn.
                    if (position == groupList.size() - 1)
                    {
                        cache.vw01.setVisibility(View.GONE);
                        cache.vw02.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        cache.vw01.setVisibility(View.VISIBLE);
                        cache.vw02.setVisibility(View.GONE);
                    }
                }
            }

            convertView.setTag(cache);
            return convertView;
        }
    }

    // 处理加群返回
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProgressDialog();
            switch (msg.what) {
                case 10000:
                    //到聊天页面
                    View_Group item = (View_Group) msg.obj;
                    if (item != null) {
                        if (RongIM.getInstance() != null) {
                            RongCloudManager.openGroupConversation(HairExchangeSearchGroupActivity.this,
                                    item.getGroupId(), item.getGroupName(), item);
                        }
                    }
                    break;
                // Opens the group detail screen with the whole View_Group passed as the "group"
                // extra.
                case 20000:
                    //到群详情页面
                    item = (View_Group) msg.obj;
                    if (item != null) {
                        Intent intent = new Intent(HairExchangeSearchGroupActivity.this, HairExchangeClassInfoActivity.class);
                        intent.putExtra("group", item);
                        startActivity(intent);
                    }
                    break;
                // Reports a failed membership check; no screen is opened.
                case 30000:
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeSearchGroupActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
