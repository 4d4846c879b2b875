/*
 * Shows the course groups of one college, named by the schoolId and schoolName extras, in a
 * pull-to-refresh list that loads page by page. Each load runs getCollegeGroupList on a new
 * thread, which stores the parsed page in currentList and posts code 1 or 2 to myHandler. On the
 * main thread, myHandler then appends the page or rolls back pageIndex, and closes the dialog.
 * refreshList clears the list and restarts at page 1, while a pull-up moves on to the next page.
 * An F_Group event on EventBus sets blnModify so that the next onResume reloads, and handler
 * receives the codes 10000, 20000 and 30000 for GroupMemberService, which is given it in init.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Group;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.GroupMemberService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//在线学院课程群列表
public class HairExchangeCollegeClassActivity extends ActivityWrapper {
    
    /**
     * Accumulated rows of all loaded pages and the data behind collegeGroupAdapter; it is changed
     * only on the main thread, by myHandler case 1 and by refreshList.
     */
    List<View_Group> collegeGroupList = new ArrayList<View_Group>();//大学课程群
    private TextView btnBack;//返回
    private TextView txtCollegeName;//学院名称
    private String strSchoolId = "";//学院id
    private String strSchoolName = "";//学院名称
    private ProgressDialog progressDialog;
    private MessageTO messageTO;
    PullToRefreshListView lvCollegeClass;
    BaseAdapter mAdapter;
    /**
     * 1-based page sent to the server; a pull-up raises it before loading and a failed load lowers
     * it again.
     */
    int pageIndex = 1;
    GroupMemberService ifGroupMemberService = null;
    /**
     * Last page parsed on the worker thread; myHandler case 1 reads it after the message arrives.
     */
    List<View_Group> currentList; // 用以保存后台返回的群数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent(F_Group) is delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.hairexchange_college_class);
        init();
    }
    
    /**
     * 初始化控件
     */
    private void init() {
        // 获取学院id
        Intent _intent = super.getIntent();
        strSchoolId = _intent.getStringExtra("schoolId");
        strSchoolName = _intent.getStringExtra("schoolName");
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtCollegeName = (TextView) findViewById(R.id.txtCollegeName);
        txtCollegeName.setText(StringUtils.emptyIfNull(strSchoolName));//显示学院名称
        
        // 绑定列表
        lvCollegeClass = (PullToRefreshListView) findViewById(R.id.lvCollegeClass);
        lvCollegeClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View_Group group = (View_Group) parent.getItemAtPosition(position);
                // Holds only the last clicked group, under the key "group".
                groupHash.put("group", group);
                // Clicking a group the current user owns opens its conversation directly and
                // remembers the row in intPosition, so the next successful load scrolls back to
                // it; any other group is passed to GroupMemberService.checkGroupMember.
                if (AppConfig.currentUser.userId == group.getUserId()) {
                    if (RongIM.getInstance() != null) {
                        RongCloudManager.openGroupConversation(HairExchangeCollegeClassActivity.this, group.getGroupId(), group.getGroupName(), group);
                        intPosition = position;
                    }
                }
                else {
                    ifGroupMemberService.checkGroupMember(group);
                }
            }
        });
        // 注册上拉下拉事件
        PullToRefreshUtils.attachPullListener(lvCollegeClass, this);
        
        // 设置适配器
        mAdapter = new collegeGroupAdapter(HairExchangeCollegeClassActivity.this);
        lvCollegeClass.setAdapter(mAdapter);
        
        // 获取单例GroupMemberService
        ifGroupMemberService = GroupMemberService.getInstance();
        // Routes the service's replies to handler, whose cases 10000, 20000 and 30000 open the
        // chat, open the group info screen or show an error.
        ifGroupMemberService.setHandler(handler);
        
        // 刷新在线学院课程列表
        loadData(true);

        RemoteLog.addLog(String.format("查看在线学院课程群"));
        
    }
    
    /**
     * Set by onEvent when a group changes; onResume then reloads from page 1, and both myHandler
     * cases clear the flag.
     */
    boolean blnModify = false;
    /**
     * Row to restore after the next load; -1 means none.
     */
    int intPosition = -1;
    HashMap<String, View_Group> groupHash = new HashMap<String, View_Group>();
    
    //收到群变更事件后，标记需要刷新群列表数据
    public void onEvent(F_Group group) {
        blnModify = true;
    }
    
    @Override
    public void onResume() {
        // The reload, with a progress dialog, is started before super.onResume.
        if (blnModify) {
            refreshList(true); //刷新群列表数据
        }
        super.onResume();
    };
    
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 加载易学群列表
    final void loadData(boolean blnProgress) {
        if (blnProgress) {
            progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
        }
        // 获取易学群信息列表
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getCollegeGroupList();
            }
        });
        thread.start();
    }
    
    // 获取学院课程群列表
    final void getCollegeGroupList() {
        try {
            // Requests page pageIndex of groups of type 1, passing strSchoolId as the keyword; for
            // example, pageIndex 2 gives "?pageIndex=2&groupType=1&keyword=" followed by the
            // school id.
            String url = String.format("http://%s%s?pageIndex=%d&groupType=1&keyword=%s",
                    "api.example:22009/F-ZoneService",
                    "/group/list",
                    pageIndex,
                    strSchoolId);
                String result = HttpUtil.get(url);
                // An empty or null body, a response whose isSuccess is false, or any exception,
                // parsing included, all end as code 2; only a parsed success sends code 1.
                if (!StringUtils.emptyIfNull(result).equals("")) {
                    messageTO = JSON.parseObject(result, MessageTO.class);
                    if (messageTO.isSuccess()) {
                        // obj is turned back into JSON text and parsed into View_Group items.
                        currentList = JSON.parseArray(messageTO.getObj().toString(), View_Group.class);
                        sendMsg(1);
                    } else {
                        sendMsg(2);
                    }
                } else {
                    sendMsg(2);
                }
        } catch (Exception e) {
            sendMsg(2);
            Log.e("HairExchangeCollegeClassActivity", "获取我的群信息列表错误",e);
        }
    }
    
    private void sendMsg(int i) {
        Message msg = new Message();
        msg.what = i;
        // myHandler is created on the main thread while the activity is constructed, so its
        // handleMessage runs there and may touch views and the list.
        myHandler.sendMessage(msg);
    }
    
    //关闭ProgressDialog 
    final void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    

    //注册上拉下拉刷新事件
    final void registerPullToRefreshListener() {
        // 设置下拉上拉监听
        lvCollegeClass.setMode(PullToRefreshBase.Mode.BOTH);
        // Both directions wait 1000 ms before loading; pull-up moves to the next page without a
        // dialog, and pull-down restarts at page 1.
        lvCollegeClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex++;
                        loadData(false);
                    }
                }, 1000);
            }
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList(false);
                    }
                }, 1000);
            }
        });
    }
    
    //刷新列表
    final void refreshList(boolean blnProgress) {
        if (blnProgress) {
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
        }
        // The list is emptied and shown empty before the request, and pageIndex is reset to 1, so
        // the new page 1 is not appended to old rows.
        collegeGroupList.clear();
        mAdapter.notifyDataSetChanged();
        pageIndex = 1;
        // 获取易学群信息列表
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getCollegeGroupList();
            }
        });
        thread.start();
    }
    
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message from the service closes the progress dialog first, including unknown
            // codes.
            closeProgressDialog();
            switch (msg.what) {
            case 10000: { // 进入群聊天
                View_Group group = (View_Group) msg.obj;
                if (group == null) {
                    break;
                }
                if (RongIM.getInstance() != null) {
                    RongCloudManager.openGroupConversation(HairExchangeCollegeClassActivity.this, group.getGroupId(), group.getGroupName(), group);
                }
                break;
            }
            case 20000: { // 进入群信息
                View_Group group = (View_Group) msg.obj;
                if (group == null) {
                    break;
                }
                Intent intent = new Intent(HairExchangeCollegeClassActivity.this, HairExchangeClassInfoActivity.class); //跳转到群信息
                intent.putExtra("group", group);
                startActivity(intent);
                break;
            }
            case 30000: { // 群查询出错
                ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeCollegeClassActivity.this);
                break;
            }
            default:
                break;
            }
        }
    };
    
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {

                // Appends rather than replaces; refreshList clearing the list first is what makes
                // a refresh show only page 1.
                collegeGroupList.addAll(currentList);
                if (intPosition > -1) {
                    // Scrolls to the row opened before; for example, intPosition 5 selects row 5
                    // of the inner ListView.
                    lvCollegeClass.getRefreshableView().setSelection(intPosition);
                }
                mAdapter.notifyDataSetChanged();
                lvCollegeClass.onRefreshComplete();
                registerPullToRefreshListener();
                blnModify = false;
                intPosition = -1;
                closeProgressDialog();
                break;
            }
            case 2: {
                // Rolls back the failed page so the next pull-up asks for it again; page 1 stays
                // 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                lvCollegeClass.onRefreshComplete();
                blnModify = false;
                intPosition = -1;
                closeProgressDialog();
                ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeCollegeClassActivity.this); // 后台出错时要弹出提示信息
                break;
            }
            default:
                break;
            }
        }
    };
    /**
     * Binds collegeGroupList rows to hairexchange_college_class_item views, reusing recycled views
     * through a View_Cache stored as the view tag.
     */
    @SuppressLint("SimpleDateFormat") private class collegeGroupAdapter extends BaseAdapter {
        private Context mContext;
    
        public collegeGroupAdapter(Context context) {
            mContext = context;
        }
    
        @Override
        public int getCount() {
            return collegeGroupList.size();
        }
    
        @Override
        public Object getItem(int position) {
            return collegeGroupList.get(position);
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 定义一个view_cache缓存列表view对象，如果没有数据才重新进行绑定
            View_Cache view_cache;
            // Only a new view is inflated and has its children looked up; a recycled one gets its
            // cache from the tag set at the end of an earlier call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.hairexchange_college_class_item, null);
                view_cache = new View_Cache();
                view_cache.imgPicture = (RoundAngleImageView) convertView.findViewById(R.id.imgPicture);//易学群图片
                view_cache.txtOnlineCount = (TextView) convertView.findViewById(R.id.txtOnlineCount);//在线人数
                view_cache.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);//易学群标题
                view_cache.txtClassPeriod = (TextView) convertView.findViewById(R.id.txtClassPeriod);//开课周期
                view_cache.vw = convertView.findViewById(R.id.vw);//分割线
            }
            else {
                view_cache = (View_Cache) convertView.getTag();
            }
            // 绑定数据
            if (collegeGroupList.size() > 0) {
                View_Group group = collegeGroupList.get(position);
                //显示群头像图片，图片URL加上"?imageView2/0"参数
                ImageLoaderUtils.loadImage(group.getGroupImageUrl() + "?imageView2/0", view_cache.imgPicture, R.drawable.noavatar);
                
                setCount(view_cache.txtOnlineCount, group); //在线人数  
                view_cache.txtClassName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getGroupName())));  //易学群标题信息
                // Both dates are formatted as yyyy-MM-dd and the dashes swapped for slashes,
                // giving "周期: yyyy/MM/dd - yyyy/MM/dd"; if formatting throws, only the label is
                // shown.
                try {
                  //开课周期信息
                    view_cache.txtClassPeriod.setText(String.format("周期: %s - %s", DateUtil.formatDate(group.getBeginDate(), "yyyy-MM-dd")
                            .replace("-", "/"), DateUtil.formatDate(group.getEndDate(), "yyyy-MM-dd").replace("-", "/")));
                } catch (Exception e) {
                    view_cache.txtClassPeriod.setText("周期:");
                }
                // The divider is hidden on the last row only, and shown again when a view is
                // reused for another row.
                if (position == collegeGroupList.size() - 1) {
                    view_cache.vw.setVisibility(View.GONE);
                } else {
                    view_cache.vw.setVisibility(View.VISIBLE);
                }
            }
            
            // 绑定cache到view对象上
            convertView.setTag(view_cache);
            return convertView;
        }
        
        private void setCount(TextView txtCount, final View_Group group) {
            txtCount.setText(String.valueOf(group.getUserCount()));
            // Counts of four digits or more get a smaller font: 999 shows at 24sp and 1000 at
            // 18sp.
            if (group.getUserCount() > 999) {
                txtCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 设置文字大小
            } else {
                txtCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24); // 设置文字大小
            }
        }
        private class View_Cache { // Item view缓存对象
            public RoundAngleImageView imgPicture;
            public TextView txtOnlineCount;
            public TextView txtClassName;
            public TextView txtClassPeriod;
            public View vw;
        }
    }
    
   
}
