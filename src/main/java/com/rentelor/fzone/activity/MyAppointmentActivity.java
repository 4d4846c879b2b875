/*
 * Shows the current user's appointments in three pull-to-refresh lists (all, accepted and
 * unhandled), each with its own row list, adapter, page counter, end flag and first-visit flag,
 * switched by three tab views that share onClick. getAppointList fetches a page on a worker thread
 * and posts it to myHandler as message 2 together with the tab it was asked for; fillData then
 * appends it on the main thread, and the handler's other codes drive paging, refresh and error
 * toasts. Row buttons accept, refuse or cancel an appointment through custom dialogs, send the new
 * status through AppointOrderService and reload from page 1. The screen also saves the user's
 * avatar to external storage and builds the title and link used to share a card to WeChat friends
 * or moments.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.AppointIds;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Project;
import com.rentelor.fzone.entity.Tag;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.AppointOrderService;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.AppointmentService;
import com.rentelor.fzone.service.ResultCallback;

import io.rong.imkit.util.AndroidEmoji;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

/**
 * Implements OnClickListener only so the three tab views can share onClick; every other listener
 * in the activity is an anonymous class.
 */
@SuppressLint("HandlerLeak")
public class MyAppointmentActivity extends ActivityWrapper implements OnClickListener {
    /**
     * Each adapter reads its tab's list directly, so every change to a list must be followed by
     * that adapter's notifyDataSetChanged on the main thread.
     */
    List<AppointmentDetails> appointListAll = new ArrayList<AppointmentDetails>();// 我的预约---全部
    List<AppointmentDetails> appointListAccept = new ArrayList<AppointmentDetails>();// 我的预约---已接受
    List<AppointmentDetails> appointListNoHandle = new ArrayList<AppointmentDetails>();// 我的预约---未处理
    /**
     * One adapter per tab, created in onCreate and bound to the matching PullToRefreshListView.
     */
    BaseAdapter mAdapterAll, mAdapterNoHandle;
    private BaseAdapter mAdapterAccept;
    PullToRefreshListView appListAll,appListAccept,appListNoHandle;
    /**
     * The last page fetched, read by loadProjectDetail; fillData gets each page with its message.
     */
    List<AppointmentDetails> currentList; // 当前加载到的数据
    /**
     * One shared progress dialog for list loads and status updates; each new load replaces the
     * reference, and closeProDialog dismisses it and sets it to null.
     */
    private ProgressDialog progressDialog;
    private ImageView imgLine, imgLine1, imgLine2;
    LinearLayout llBackground2;
    /**
     * Read by handler messages 5 and 6, which pass it to loadProjectDetail.
     */
    AppointIds appointIds;
    AppointIds appointOrderIds;
    AppointOrderService myAppointService;
    AppointmentService customerService;
    // 结束标志
    boolean blnListEnd1 = false;
    /**
     * End flags for tabs 1 to 3, checked on pull-up: true finishes the pull at once without a
     * request. Only fillData for tab 2 can set a flag to true; tabs 1 and 3 are reset to false on
     * every page.
     */
    boolean blnListEnd2 = false;
    boolean blnListEnd3 = false;
    // tab默认选中
    int intTabIndex = 1; // 默认为全部

    /**
     * Page numbers for tabs 1 to 3, starting at 1; refresh sets the selected tab's value back to
     * 1, pull-up adds one, and getAppointList sends it as the page query parameter.
     */
    int pageIndex1 = 1;
    int pageIndex2 = 1;
    int pageIndex3 = 1;

    // 是否第一次点击
    private boolean blnAllFirst = true;
    /**
     * First-visit flags for the three tabs: a tab tap reloads page 1 only while its flag is true
     * and then clears it. Status changes and added appointments set other tabs' flags back to true
     * so they reload on their next tap.
     */
    private boolean blnAcceptFirst = true;
    private boolean blnNoHandleFirst = true;
    private TextView btnBack;
    /**
     * Reason typed in the last refuse dialog; it is not cleared afterwards, so every later status
     * update in either adapter sends this value too.
     */
    String strReason = "";
    private RelativeLayout rlBottom;
    private LinearLayout llInvite;
    private LinearLayout llAdd;
    private TextView btnAppointSetup;
    private TextView btnAdd;
    // 微信分享
    private String shareTitle = "";
    /**
     * Share title, text and link, filled by setShare right before the popup opens and again before
     * each share button sends.
     */
    private String shareText = "";
    private String shareURL = "";
    String imageURL;
    Bitmap bmBitmap;
    /**
     * Path of the saved avatar file, written by the saveBM thread: null until that thread
     * finishes, empty when saving failed. Sent as the share image and deleted in onDestroy.
     */
    String strPath;
    /**
     * Built once per activity instance from the current time in milliseconds, so each instance
     * writes its own avatar file under the external storage root.
     */
    String strFileName="fzoneuser"+System.currentTimeMillis()+".png";
    BokaClient bokaClient;
    /**
     * Suffix for the share title: a name in parentheses, or the placeholder 尚未填写 that setShare
     * leaves out. It stays empty until getCustName or its asynchronous load sets it.
     */
    String strCustName="";
    private TextView txtAll;
    private TextView txtAccept;
    private TextView txtNoHandle;
    List<String> ids=new ArrayList<String>();
    /**
     * Scratch file used only to measure a JPEG size in getCompressFileLength; named per instance
     * by the same timestamp scheme and deleted in onDestroy.
     */
    private String tmpName="tmp"+System.currentTimeMillis()+".png";
    List<String> idsOrder=new ArrayList<String>();
    /**
     * Screen width in pixels read in iniTop; each tab view gets a third of it.
     */
    private int intScreenWidth;

    /**
     * Recycles the downloaded avatar bitmap and deletes both the saved avatar file and the scratch
     * file. Any exception from these steps is swallowed so super.onDestroy always runs last.
     */
    @Override
    public void onDestroy() {
        try {
            // 释放资源
            if (bmBitmap != null && !bmBitmap.isRecycled()) {
                bmBitmap.recycle();
                bmBitmap = null;
            }
            System.gc();

            // 删除缓存文件
            new FileUtils().deleteRecursive(strPath);
            new FileUtils().deleteRecursive(Environment.getExternalStorageDirectory().getPath() + "/"+tmpName);
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    /**
     * Binds the three lists, each with an item click that opens the tapped row's detail screen,
     * and the header and footer buttons. Loading starts only after both services exist: iniTop
     * sizes the tabs, loadData fetches page 1 of tab 1, and getUserImage and getCustName prepare
     * share data. blnAllFirst is cleared last because the all tab has already started loading, so
     * tapping it does not load it twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myappointment);

        appListAll = (PullToRefreshListView) findViewById(R.id.appointAllList);
        appListAll.setVisibility(View.VISIBLE);
        appListAll.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(appointListAll, parent, position);
            }
        });
        PullToRefreshUtils.attachPullListener(appListAll, this);
        mAdapterAll = new MyAppointAdapterAll(this);
        appListAll.setAdapter(mAdapterAll);
        WActivityManager.getInstance().findActivity(MyAppointmentActivity.class);

        appListAccept = (PullToRefreshListView) findViewById(R.id.appointAcceptList);
        // Only the all list starts visible; onClick hides and shows the lists when a tab is
        // tapped.
        appListAccept.setVisibility(View.GONE);
        appListAccept.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(appointListAccept, parent, position);
            }
        });
        PullToRefreshUtils.attachPullListener(appListAccept, this);
        mAdapterAccept = new MyAppointAdapterAccept(this);
        appListAccept.setAdapter(mAdapterAccept);

        appListNoHandle = (PullToRefreshListView) findViewById(R.id.appointNoHandleList);
        appListNoHandle.setVisibility(View.GONE);
        appListNoHandle.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetail(appointListNoHandle, parent, position);
            }
        });
        PullToRefreshUtils.attachPullListener(appListNoHandle, this);

        mAdapterNoHandle = new MyAppointNoHandleAdapter(this);
        appListNoHandle.setAdapter(mAdapterNoHandle);
        btnBack = (TextView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppointmentActivity.this.finish();
            }
        });

        btnAppointSetup = (TextView) findViewById(R.id.btnAppointSetup);
        btnAppointSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAppointmentSetup = new Intent(MyAppointmentActivity.this, MyAppointmentSetupActivity.class);
                startActivity(intentAppointmentSetup);
            }
        });

        imgLine = (ImageView) findViewById(R.id.imgLine);

        txtAll = (TextView) findViewById(R.id.imgAll);
        txtAll.setOnClickListener(this);
        txtAccept = (TextView) findViewById(R.id.imgAccept);
        txtAccept.setOnClickListener(this);
        txtNoHandle = (TextView) findViewById(R.id.imgNoHandle);
        txtNoHandle.setOnClickListener(this);

        rlBottom=(RelativeLayout)findViewById(R.id.rlBottom);
        btnAdd=(TextView)findViewById(R.id.btnAdd);

        imgLine1=(ImageView)findViewById(R.id.imgLine1);
        imgLine2=(ImageView)findViewById(R.id.imgLine2);

        llInvite=(LinearLayout)findViewById(R.id.llInvite);
        // setShare runs before the popup opens so the share fields hold values even while the
        // avatar or customer name is still loading; each share button in the popup calls setShare
        // again.
        llInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setShare();
                showPopwindow();
            }
        });

        llAdd=(LinearLayout)findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs the booking hours set first.
                if (StringUtils.emptyIfNull(AppConfig.currentUser.bookBeginTime).equals("") || StringUtils.emptyIfNull(AppConfig.currentUser.bookEndTime).equals("")) {
                    ToastUtils.showShortToast("您尚未设置预约时间，请先设置预约时间", MyAppointmentActivity.this);
                    return;
                }
                // The add screen's result comes back to onActivityResult under request code 10000,
                // which reloads the current tab and marks the others.
                Intent intentCustomerAppoint = new Intent(MyAppointmentActivity.this, MyAppointmentAddActivity.class);
                intentCustomerAppoint.putExtra("salonId",AppConfig.currentUser.salonId);
                startActivityForResult(intentCustomerAppoint, 10000);
            }
        });

        llBackground2=(LinearLayout)findViewById(R.id.llBackground2);
        customerService = new AppointmentService(this);
        myAppointService = new AppointOrderService(this);
        iniTop();
        loadData();
        getUserImage();
        getCustName();
        blnAllFirst = false;
        RemoteLog.addLog("查看我的预约 全部");
    }

    // Opens the tapped appointment's detail screen; its result comes back under request code 1000.
    final void showDetail(List<AppointmentDetails> list, AdapterView<?> parent, int position) {
        if (list.size() > 0 || position <= list.size()) {
            AppointmentDetails appointmentDetails = (AppointmentDetails) parent.getItemAtPosition(position);
            Intent intent = new Intent(this, MyAppointmentDetailActivity.class);
            intent.putExtra("id", appointmentDetails.getId());
            intent.putExtra("projectDetail", (java.io.Serializable) appointmentDetails.getProjectDetail());
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Gives each tab view a third of the screen width; with a width of 0 the layout widths are
     * left unchanged.
     */
    private void iniTop() {
        intScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        if (intScreenWidth>0){
            setWidth(txtAll);
            setWidth(txtAccept);
            setWidth(txtNoHandle);
        }
    }

    private void setWidth(TextView text){
        ViewGroup.LayoutParams params = text.getLayoutParams();
        // Integer division drops any remainder: a 1080 px screen gives 360 px per tab, and so does
        // 1081 px.
        params.width=intScreenWidth/3;
        text.setLayoutParams(params);
    }
    /**
     * Hides every list and the divider first, then shows only the tapped tab's list. A tab reloads
     * page 1 only when its first-visit flag is set; otherwise its rows stay as loaded. intTabIndex
     * is set before loadData because getAppointList reads it on the worker thread to choose the
     * URL and page.
     */
    @Override
    public void onClick(View v) {
        appListAll.setVisibility(View.GONE);
        appListAccept.setVisibility(View.GONE);
        appListNoHandle.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.imgAll:
                intTabIndex = 1;
                appListAll.setVisibility(View.VISIBLE);
                if (blnAllFirst) {
                    pageIndex1 = 1;
                    appointListAll.clear();
                    loadData();
                    blnAllFirst = false;
                }
                RemoteLog.addLog(String.format("查看我的预约 全部" ));
                break;
            case R.id.imgAccept:
                intTabIndex = 2;
                appListAccept.setVisibility(View.VISIBLE);
                if (blnAcceptFirst) {
                    pageIndex2 = 1;
                    appointListAccept.clear();
                    loadData();
                    blnAcceptFirst = false;
                }
                RemoteLog.addLog(String.format("查看我的预约 已接受"));
                break;
            case R.id.imgNoHandle:
                intTabIndex = 3;
                appListNoHandle.setVisibility(View.VISIBLE);
                if (blnNoHandleFirst) {
                    pageIndex3 = 1;
                    appointListNoHandle.clear();
                    loadData();
                    blnNoHandleFirst = false;
                }
                else{
                    // A revisit of the unhandled tab does not go through fillData, so the divider
                    // is shown or hidden here from the rows it already holds.
                    if (appointListNoHandle != null && appointListNoHandle.size() > 0) {
                        imgLine.setVisibility(View.VISIBLE);
                    } else {
                        imgLine.setVisibility(View.GONE);
                    }
                }
                RemoteLog.addLog(String.format("查看我的预约 未处理"));
                break;
        }

        // Runs after the switch, so the highlighted tab always matches the intTabIndex just set.
        setTextColor(intTabIndex);
    }

    /**
     * The selected tab gets the img_myappoint_bg background and the other two white; an index
     * outside 1 to 3 changes nothing.
     */
    private  void setTextColor(int index){
        switch(index){
            case 1:
                txtAll.setBackgroundResource(R.drawable.img_myappoint_bg);
                txtAccept.setBackgroundResource(R.color.white);
                txtNoHandle.setBackgroundResource(R.color.white);
                break;
            case 2:
                txtAll.setBackgroundResource(R.color.white);
                txtAccept.setBackgroundResource(R.drawable.img_myappoint_bg);
                txtNoHandle.setBackgroundResource(R.color.white);
                break;
            case 3:
                txtAll.setBackgroundResource(R.color.white);
                txtAccept.setBackgroundResource(R.color.white);
                txtNoHandle.setBackgroundResource(R.drawable.img_myappoint_bg);
                break;
        }
    }
    // 第一次加载
    private void loadData() {
        // Shows a progress dialog that Back can cancel, then fetches the selected tab's current
        // page on a new thread. The handler closes the dialog when a page, an empty answer or an
        // error arrives; with no current user nothing is posted and the dialog stays until Back is
        // pressed.
        progressDialog = ProgressDialog.show(MyAppointmentActivity.this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        new Thread(new Runnable() {
            public void run() {
                getAppointList();
            }
        }).start();
    }

    /**
     * 关闭等待对话框
     *
     */
    final void closeProDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Posts only a what code with no data; messages that carry a tab and rows are built with
     * obtainMessage instead.
     */
    private void sendMsg(int msg) {
        Message myMessage = new Message();
        myMessage.what = msg;
        this.myHandler.sendMessage(myMessage);
    }

    /**
     * Created during construction on the main thread, so every message runs there. Codes: 0
     * fetches the next page, 1 fetches page 1 again, 2 appends a page (arg1 is the tab, obj the
     * rows), 3 shows the load-failed toast, 4 only closes the progress dialog, and 5 and 6 both
     * load project details for appointIds.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 上拉加载
                    loadList();
                    break;
                case 1: // 下拉刷新
                    refreshList();
                    break;
                case 2: // 加载成功
                    // The cast is unchecked; obj must be the row list posted by getAppointList or
                    // loadProjectDetail.
                    fillData(msg.arg1, (List<AppointmentDetails>) msg.obj);
                    break;
                case 3: // 加载错误
                    showErrorMsg("");
                    break;
                case 4: // 返回空数据
                    closeProDialog();
                    break;
                case 5: // 获取加载项目详细
                    loadProjectDetail(appointIds);
                    break;
                case 6: // 根据项目id----加载项目详细（带价格）
                    loadProjectDetail(appointIds);
                    break;
            }
        }
    };

    // 填充预约数据. The tab and the page come with the message from their request, so a tab tapped
    // while it runs gets no rows of another.
    final void fillData(int tabIndex, List<AppointmentDetails> currentList) {
        if (currentList != null) {
            // A null page skips all branches and only closes the dialog. Tabs 1 and 3 reset their
            // end flag on every page, so their pull-up always asks for another page. Tab 2 treats
            // a full page of 10 as more to come: 10 rows keeps paging, while 7 rows sets the flag
            // and ends it.
            if (tabIndex == 1) {
                blnListEnd1 = false;
                appointListAll.addAll(currentList);
                mAdapterAll.notifyDataSetChanged();
                appListAll.onRefreshComplete();
                // Re-registering sets the pull mode to both directions and installs the tab's
                // refresh listener, so these listeners exist only once a first page has reached
                // this method.
                registerPullToRefreshListener1();
            } else if (tabIndex == 2) {
                blnListEnd2 = currentList.size() == 10 ? false : true;
                appointListAccept.addAll(currentList);
                mAdapterAccept.notifyDataSetChanged();
                appListAccept.onRefreshComplete();
                registerPullToRefreshListener2();
            } else if (tabIndex == 3) {
                blnListEnd3 = false;
                appointListNoHandle.addAll(currentList);
                mAdapterNoHandle.notifyDataSetChanged();
                appListNoHandle.onRefreshComplete();
                registerPullToRefreshListener3();
                // The divider under the tab bar shows only while the unhandled list holds rows.
                if (appointListNoHandle != null && appointListNoHandle.size() > 0) {
                    imgLine.setVisibility(View.VISIBLE);
                } else {
                    imgLine.setVisibility(View.GONE);
                }
            }
        }
        closeProDialog();
    }

    /**
     * 加载预约项目详细
     */
    final void loadProjectDetail(AppointIds appointIds) {
        // Sets the same project list on every row of currentList, then posts message 2 with
        // intTabIndex as the tab. Both the success and the error path post the page, so the
        // progress dialog is closed through fillData either way.
        customerService.getProjectsByIds(appointIds, new ResultCallback<List<Project>>() {
            @Override
            public void onSucceed(List<Project> projects) {
                for (int k = 0; k < currentList.size(); k++) {
                    currentList.get(k).setProjectDetail(projects);
                }
                myHandler.obtainMessage(2, intTabIndex, 0, currentList).sendToTarget();
            }

            @Override
            public void onError(String url, Exception e, String msg) {
                // The page is still appended, without project details.
                myHandler.obtainMessage(2, intTabIndex, 0, currentList).sendToTarget();
            }
        });
    }

    /**
     * 错误提示
     *
     * @param strMsg
     *            提示消息
     */
    final void showErrorMsg(String strMsg) {
        // A null or empty message falls back to the generic load-failed text; handler message 3
        // always passes an empty string, so it always shows that text.
        String strContent;
        if ("".equals(StringUtils.emptyIfNull(strMsg)))
            strContent = "加载数据失败，请稍后再试";
        else
            strContent = strMsg;
        closeProDialog();
        ToastUtils.showShortToast(strContent, this);
    }

    /**
     * Pull-down resets the page and empties the list before message 1 reloads, then re-registers
     * this listener. Pull-up either finishes at once when the end flag is set or sends message 0
     * for the next page.
     */
    private void registerPullToRefreshListener1() {
        appListAll.setMode(PullToRefreshBase.Mode.BOTH);
        appListAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                pageIndex1 = 1;
                // The list is emptied before the reload so that fillData's append starts from an
                // empty list instead of adding page 1 twice.
                appointListAll.clear();
                sendMsg(1); // 下拉刷新
                registerPullToRefreshListener1();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载
                if (blnListEnd1) {
                    // Message 4 only closes a progress dialog if one is open; onRefreshComplete
                    // hides the pull footer since no request follows.
                    sendMsg(4);
                    appListAll.onRefreshComplete();
                } else
                    sendMsg(0); // 上拉刷新
            }
        });
    }

    /**
     * Same flow as the all tab's listener, applied to the accepted list, pageIndex2 and
     * blnListEnd2. This is the only tab whose end flag fillData can set, so here a pull-up after a
     * short page finishes without a request.
     */
    private void registerPullToRefreshListener2() {
        appListAccept.setMode(PullToRefreshBase.Mode.BOTH);
        appListAccept.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                pageIndex2 = 1;
                appointListAccept.clear();
                sendMsg(1); // 下拉刷新
                registerPullToRefreshListener2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载
                if (blnListEnd2) {
                    sendMsg(4);
                    appListAccept.onRefreshComplete();
                } else {
                    sendMsg(0); // 上拉刷新
                }
            }
        });
    }

    /**
     * Same flow as the all tab's listener, applied to the unhandled list, pageIndex3 and
     * blnListEnd3; fillData always resets this end flag to false.
     */
    private void registerPullToRefreshListener3() {
        appListNoHandle.setMode(PullToRefreshBase.Mode.BOTH);
        appListNoHandle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                pageIndex3 = 1;
                appointListNoHandle.clear();
                sendMsg(1); // 下拉刷新
                registerPullToRefreshListener3();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载
                if (blnListEnd3) {
                    sendMsg(4);
                    appListNoHandle.onRefreshComplete();
                } else
                    sendMsg(0); // 上拉刷新
            }
        });
    }

    // 下拉刷新
    final void refreshList() {
        // Sets the selected tab's page back to 1 and fetches it on a new thread; the pull-down
        // listener has already reset the page and emptied the list before posting message 1.
        new Thread(new Runnable() {
            public void run() {
                if (intTabIndex == 1) {
                    pageIndex1 = 1;
                } else if (intTabIndex == 2) {
                    pageIndex2 = 1;
                } else if (intTabIndex == 3) {
                    pageIndex3 = 1;
                }
                getAppointList();
            }
        }).start();
    }

    // 上拉刷新
    final void loadList() {
        // Advances the selected tab's page by one, for example from 2 to 3, before fetching it.
        // The counter is not moved back when the fetch fails or returns nothing.
        new Thread(new Runnable() {
            public void run() {
                if (intTabIndex == 1) {
                    pageIndex1 = pageIndex1 + 1;
                } else if (intTabIndex == 2) {
                    pageIndex2 = pageIndex2 + 1;
                } else if (intTabIndex == 3) {
                    pageIndex3 = pageIndex3 + 1;
                }
                getAppointList();
            }
        }).start();
    }

    // 加载当前分页数据
    final void getAppointList() {
        // Runs on a worker thread. The selected tab is copied once, so the URL and the posted
        // message agree even if another tab is tapped while the request is out. With no current
        // user nothing is requested or posted.
        if (AppConfig.currentUser != null) {
            int tabIndex = intTabIndex;
            // The path carries the user id and a per-tab status value (tab 1 sends -1, tab 2 sends
            // 1, tab 3 sends 0), and the query carries that tab's page; for example, tab 2 on page
            // 3 sends 1 and page=3.
            String strAppointUrl = String
                    .format("%s%s%s%d/s/%d/%s?page=%d", "https://", "api.service.example", "/reserve/designer/", AppConfig.currentUser.userId, tabIndex == 1 ? -1 : (tabIndex == 2 ? 1 : 0),
                            "/reserved", tabIndex == 1 ? pageIndex1 : (tabIndex == 2 ? pageIndex2 : pageIndex3));
            try {
                Map<String, String> header = new HashMap<String, String>();
                header.put("Content-Type", "application/json; encoding=utf-8");
                header.put("Accept", "application/json");
                // Every request carries JSON content and accept headers plus the device id from
                // DeviceUtil.
                header.put("device_id", DeviceUtil.getDeviceId(this));
                String jsonResult = HttpUtil.getWithHeaders(strAppointUrl, header);
                // The body must be a JSON object holding code, success and result. Only code 200
                // with success true parses result into rows. Any other answer, or an empty or null
                // body, sends message 4, which just closes the dialog; a network or parse
                // exception sends message 3 and is logged.
                if (!"".equals(StringUtils.emptyIfNull(jsonResult))) {
                    JSONObject jsonObj = new JSONObject(jsonResult);
                    int httpCode = jsonObj.getInt("code");
                    boolean httpSuccess = jsonObj.getBoolean("success");
                    String strJsonData = jsonObj.getString("result");
                    if (httpCode == 200 && httpSuccess) {
                        // Message 2 carries the page and the tab it was asked for to fillData on the
                        // main thread.
                        currentList = JSON.parseArray(strJsonData, AppointmentDetails.class);
                        myHandler.obtainMessage(2, tabIndex, 0, currentList).sendToTarget();
                    } else {
                        sendMsg(4);
                    }
                } else {
                    sendMsg(4);
                }
            } catch (Exception ex) {
                sendMsg(3);
                Log.e("MyAppointmentActivity", "我的预约加载预约列表错误", ex);
            }
        }
    }

    /**
     * Request and result code 1000, from the detail screen, reload only the selected tab from page
     * 1. Code 10000 for both, from the add screen, does the same and also marks the other two tabs
     * to reload on their next tap. The second test uses & on two booleans, which gives the same
     * outcome as && here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000) {
            if (intTabIndex == 1) {
                pageIndex1 = 1;
                appointListAll.clear();
            } else if (intTabIndex == 2) {
                pageIndex2 = 1;
                appointListAccept.clear();
            } else if (intTabIndex == 3) {
                pageIndex3 = 1;
                appointListNoHandle.clear();
            }
            loadData();
        } else if (resultCode == 10000 &requestCode == 10000) {//客户预约
            if (intTabIndex == 1) {
                blnAcceptFirst = true;
                blnNoHandleFirst = true;
                pageIndex1 = 1;
                appointListAll.clear();
            } else if (intTabIndex == 2) {
                blnAllFirst = true;
                blnNoHandleFirst = true;
                pageIndex2 = 1;
                appointListAccept.clear();
            } else if (intTabIndex == 3) {
                blnAllFirst = true;
                blnAcceptFirst = true;
                pageIndex3 = 1;
                appointListNoHandle.clear();
            }
            loadData();
        }
    }

    // 设置预约项目显示
    private void setAppointItem(TextView txtBookContent, AppointmentDetails appointDetail) {
        // Uses the first source that has data: a work id shows the fixed custom-style label with
        // the work price; otherwise the first project's name and price; otherwise the tag names
        // joined by spaces; otherwise the tagsName string. When none has data the view's text is
        // left untouched. A null price counts as 0.
        String text = "";
        // 发型定制显示
        if (!StringUtils.emptyIfNull(appointDetail.getWorkId()).equals("")) {
            double price = appointDetail.getWorkPrice() == null ? 0 : appointDetail.getWorkPrice();
            // Label, two spaces, the code_rmb currency string, then the price as formatted by
            // formatTwoDecimals.
            text = String.format("%s  %s%s", "发型定制", getResources().getString(R.string.code_rmb), StringUtils.formatTwoDecimals(price));
            txtBookContent.setText(text);
        } else if (appointDetail.getProjectDetail() != null && appointDetail.getProjectDetail().size() > 0) {
            List<Project> projects = appointDetail.getProjectDetail();
            if (projects != null && projects.size() > 0) {
                Project project = projects.get(0);
                double price = project.getPrice() == null ? 0 : project.getPrice();
                // Only projects.get(0) is shown, even when the row holds several projects.
                text = text + String.format("%s  %s%s", StringUtils.emptyIfNull(project.getName()), getResources().getString(R.string.code_rmb), StringUtils.formatTwoDecimals(price));
            }
            txtBookContent.setText(text.trim());
        } else if (appointDetail.getTags() != null && appointDetail.getTags().size() > 0) {
            for (Tag tag : appointDetail.getTags()) {
                // Each tag name passes through sanitizeNull and is followed by a space; trim
                // removes the last space before display.
                text = text + StringUtils.sanitizeNull(tag.getTagName()) + " ";
            }
            txtBookContent.setText(text.trim());
        } else if (!StringUtils.emptyIfNull(appointDetail.getTagsName()).equals("")) {
            txtBookContent.setText(appointDetail.getTagsName());
        }
    }

    // 预约定金信息显示
    private void setEarnestMoney(LinearLayout llAmount,View vw01,TextView btnAmount,TextView txtAmountType,AppointmentDetails appointDetail){
        // Hides the deposit row and its divider first, so a recycled row does not keep an earlier
        // amount. They reappear only when the row has an order id and an amount above 0.
        setAmountLayoutShow(llAmount, vw01, View.GONE);
        if (!StringUtils.emptyIfNull(appointDetail.getOrderId()).equals("") && appointDetail.getAmount() > 0){
            btnAmount.setText(String.format("%s%s", getResources().getString(R.string.code_rmb), StringUtils.formatTwoDecimals(appointDetail.getAmount())));
            // Settlement status 1 shows 直达 when a payee merchant id is set and 结算 when not; any
            // other status shows 待结算. Pay status 1 adds the 已支付， prefix. For example, settlement
            // 1, no merchant id and paid give (已支付，结算).
            String strSettlement = appointDetail.getSettlementStatus()==1 ? (!StringUtils.emptyIfNull(appointDetail.getPayeeWechatMchId()).equals("") ? "直达" : "结算"): "待结算";
            // 是否已支付
            strSettlement = String.format("%s%s", appointDetail.getPayStatus()==1 ? "已支付，" : "", strSettlement);
            txtAmountType.setText(String.format("(%s)", strSettlement));
            setAmountLayoutShow(llAmount, vw01, View.VISIBLE);
        }
    }
    private void setAmountLayoutShow(LinearLayout llAmount,View vw01,int status){
        llAmount.setVisibility(status);
        vw01.setVisibility(status);
    }

    /**
     * Adapter for the all tab. Each row shows the customer, booked items, deposit, date, source
     * badge and status, with accept, refuse or cancel buttons depending on status. Row views are
     * kept in a View_Cache stored as the row's tag.
     */
    class MyAppointAdapterAll extends BaseAdapter {
        private Context mContext;

        public MyAppointAdapterAll(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return appointListAll.size();
        }

        @Override
        public Object getItem(int position) {
            return appointListAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View_Cache viewCache = null;
            // A new row inflates the layout and fills a new cache; a recycled row takes its cache
            // from the tag, which is set again before returning.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myappointment_all_item, null);
                viewCache = new View_Cache();
                viewCache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
                viewCache.txtBookDate = (TextView) convertView.findViewById(R.id.txtBookDate);
                viewCache.txtCellPhone = (TextView) convertView.findViewById(R.id.txtMobile);
                viewCache.imgAccept = (TextView) convertView.findViewById(R.id.btnAccept);
                viewCache.imgRefuse = (TextView) convertView.findViewById(R.id.btnRefuse);
                viewCache.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);
                viewCache.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
                viewCache.imgPhone = (ImageView) convertView.findViewById(R.id.imgPhone);
                viewCache.txtBookContent=(TextView)convertView.findViewById(R.id.txtBookContent);
                viewCache.btnInvalid = (TextView) convertView.findViewById(R.id.btnInvalid);
                viewCache.imgType=(ImageView) convertView.findViewById(R.id.imgType);
                viewCache.vw01 = convertView.findViewById(R.id.vw01);
                viewCache.llAmount =(LinearLayout) convertView.findViewById(R.id.llAmount);
                viewCache.txtAmount =(TextView) convertView.findViewById(R.id.txtAmount);
                viewCache.txtAmountType =(TextView) convertView.findViewById(R.id.txtAmountType);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }
            // A position outside the list leaves the row as it was, so getView never reads past
            // the list.
            if (appointListAll.size() > 0) {
                if (position < appointListAll.size()) {
                    final AppointmentDetails appointDetail = appointListAll.get(position);
                    // A sex value of 1 shows the male icon; null or any other value shows the
                    // female icon.
                    if (appointDetail.getUserSex() !=null && appointDetail.getUserSex()==1){
                        viewCache.imgSex.setImageResource(R.drawable.img_cust_male);
                    } else {
                        viewCache.imgSex.setImageResource(R.drawable.img_cust_female);
                    }
                    viewCache.txtRealName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(appointDetail.getUserRealName())));
                    this.setRealNameWidth(viewCache.txtRealName);
                    viewCache.txtCellPhone.setText(StringUtils.emptyIfNull(appointDetail.getUserMobile()));
                    // The dial listener is set again on every bind so it always uses this row's
                    // number; ACTION_DIAL opens the dialer with the number filled in and places no
                    // call.
                    viewCache.imgPhone.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appointDetail.getUserMobile()));
                            startActivity(intentDial);
                        }
                    });
                    // 预约项目显示
                    setAppointItem(viewCache.txtBookContent,appointDetail);
                    // 设置按钮事件
                    setBookStatus(viewCache,appointDetail,position);
                    // 定金信息显示
                    setEarnestMoney(viewCache.llAmount,viewCache.vw01,viewCache.txtAmount,viewCache.txtAmountType,appointDetail);

                    // Any exception from formatting the reserve date blanks the date text instead
                    // of failing the whole row.
                    try {
                        viewCache.txtBookDate.setText(DateUtil.formatDate(appointDetail.getReserveDate(),"MM-dd HH:mm"));
                    } catch (Exception ex) {
                        viewCache.txtBookDate.setText("");
                    }
                    // 来源标识
                    viewCache.imgType.setVisibility(View.GONE);
                    // The badge was hidden just above so recycled rows drop an old one; it shows
                    // and loads only when the row has a source image.
                    if (!StringUtils.emptyIfNull(appointDetail.getSourceImg()).equals("")){
                        viewCache.imgType.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadImage(appointDetail.getSourceImg(),viewCache.imgType);
                    }
                }
            }
            convertView.setTag(viewCache);
            return convertView;
        }

        // 设置真实姓名宽度
        @SuppressLint("NewApi")
        private void setRealNameWidth(TextView txtRealName){
            // Widths up to 100 after multiplying by scaleX wrap the text; wider names get the
            // width returned by LayoutUtils.dpToPixels(1, 100, ...). For example, 80 at scale 1.0
            // stays 80 and wraps, while 130 gets that width. Any exception keeps the previous
            // width.
            try{
                float fltRealNameWidth = LayoutUtils.measureTextWidth(txtRealName.getText().toString(),txtRealName.getTextSize(), MyAppointmentActivity.this);
                float realNameWidth = fltRealNameWidth * txtRealName.getScaleX();
                ViewGroup.LayoutParams params = txtRealName.getLayoutParams();
                if (realNameWidth<=100){
                    params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else {
                    params.width = LayoutUtils.dpToPixels(1,100,MyAppointmentActivity.this);
                }
                txtRealName.setLayoutParams(params);
            }
            catch (Exception ex){}
        }

        // dialog关闭时保持
        final void keepDialog(DialogInterface dialog) {
            // Writes false to the private mShowing field, looked up by reflection on the
            // superclass of the dialog's class. distoryDialog writes true back, and every dismiss
            // in this class is preceded by that call. Lookup or access failures are swallowed,
            // leaving the dialog unchanged.
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception ex) {
            }
        }

        /**
         * Writes true back to mShowing the same way; each button calls it immediately before
         * dismiss so the two calls stay paired.
         */
        final void distoryDialog(DialogInterface dialog) {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception ex) {
            }
        }

        /**
         * Sends intStatus for the row through AppointOrderService on a new thread, together with
         * the shared strReason, behind its own progress dialog. Accept passes 1, refuse 0 and
         * cancel 3; any exception only closes the dialog.
         */
        final void updBookStatus(final int intStatus, final AppointmentDetails appointDetail,
                                 final View_Cache viewCache,final int index){
            progressDialog = ProgressDialog.show(MyAppointmentActivity.this, "提示", "正在处理,请稍后......", true);
            progressDialog.setCancelable(true);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Boolean blnSuccess = myAppointService.updBookStatus(appointDetail, intStatus, strReason);
                        // A null or false result counts as failure and only closes the progress
                        // dialog. On success the other two tabs reload on their next tap, and the
                        // all list restarts at page 1, emptied on the main thread with its adapter
                        // told. The progress dialog stays up until fillData closes it.
                        if (blnSuccess != null && blnSuccess) {
                            // 其他tab需重新加载
                            blnAcceptFirst = true;
                            blnNoHandleFirst = true;
                            pageIndex1 = 1;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    appointListAll.clear();
                                    mAdapterAll.notifyDataSetChanged();
                                }
                            });
                            sendMsg(1); // 下拉刷新
                        } else {
                            closeProDialog();
                        }
                    } catch (Exception exx) {
                        closeProDialog();
                    }
                }
            }).start();
        }

        // 设置预约状态
        private void setBookStatus(final View_Cache viewCache,final AppointmentDetails appointDetail,final int index){
            // Cancel is hidden first. Status 0 shows accept and refuse, status 1 shows only
            // cancel, and statuses 2 to 4 show no action. The switch sets the status label and
            // colour; a status outside 0 to 4 leaves the recycled row's previous label.
            viewCache.btnInvalid.setVisibility(View.GONE); //取消
            if (appointDetail.getStatus() != 0){ //已接受，已拒绝，已取消，已过期
                viewCache.imgAccept.setVisibility(View.GONE);
                viewCache.imgRefuse.setVisibility(View.GONE);
                if (appointDetail.getStatus() == 1){
                    viewCache.btnInvalid.setVisibility(View.VISIBLE); //取消
                }
            }
            switch(appointDetail.getStatus()){
                case 0:
                    viewCache.imgAccept.setVisibility(View.VISIBLE);
                    viewCache.imgRefuse.setVisibility(View.VISIBLE);
                    viewCache.txtStatus.setText("预约中");
                    viewCache.txtStatus.setTextColor(getResources().getColor(R.color.myappoint_status_booking));
                    break;
                case 1:
                    viewCache.txtStatus.setText("已接受");
                    viewCache.txtStatus.setTextColor(getResources().getColor(R.color.myappoint_status_accept));
                    break;
                case 2:
                    viewCache.txtStatus.setText("已拒绝");
                    viewCache.txtStatus.setTextColor(getResources().getColor(R.color.myappoint_status_refuse));
                    break;
                case 3:
                    viewCache.txtStatus.setText("已取消");
                    viewCache.txtStatus.setTextColor(getResources().getColor(R.color.myappoint_status_cancel));
                    break;
                case 4:
                    viewCache.txtStatus.setText("已过期");
                    viewCache.txtStatus.setTextColor(getResources().getColor(R.color.myappoint_status_outofdate));
                    break;
            }
            // Listeners are set on every bind, and each re-checks the row's status before opening
            // a dialog, so a button only acts on a row in the status it applies to.
            viewCache.imgAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appointDetail.getStatus() != 0) return;
                    // Not cancelable, so only its two buttons close it; the custom confirm_dialog
                    // layout replaces the content after show and supplies the title, text and
                    // buttons.
                    final AlertDialog dialog = new AlertDialog.Builder(MyAppointmentActivity.this).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    keepDialog(dialog);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.confirm_dialog);
                    ((TextView) window.findViewById(R.id.common_Title)).setText("提示");
                    ((TextView) window.findViewById(R.id.common_Content)).setText("确定接受该预约吗？");
                    window.findViewById(R.id.btnNo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                            // Accept sends status 1 after the confirm dialog is closed.
                            updBookStatus(1, appointDetail, viewCache, index);
                        }
                    });
                }
            });

            viewCache.imgRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appointDetail.getStatus() != 0) return;
                    final AlertDialog dialog = new AlertDialog.Builder(MyAppointmentActivity.this).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    keepDialog(dialog);
                    final Window window = dialog.getWindow();
                    window.setContentView(R.layout.refuse_dialog);
                    window.findViewById(R.id.btnNo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                            //获取拒绝理由
                            strReason=((TextView)window.findViewById(R.id.txtReason)).getText().toString();
                            // The reason is read from the window captured above, after dismiss. An
                            // empty reason only shows a toast; the dialog is already closed and
                            // nothing is sent.
                            if (("").equals(strReason)){
                                ToastUtils.showShortToast("拒绝原因不能为空",MyAppointmentActivity.this);
                            }
                            else {
                                // Refuse sends status 0 together with the typed reason held in
                                // strReason.
                                updBookStatus(0, appointDetail, viewCache, index);
                            }
                        }
                    });
                }
            });
            viewCache.btnInvalid.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel applies only to status 1, asks for confirmation with the refuse-free
                    // confirm layout and then sends status 3.
                    if (appointDetail.getStatus() != 1) return;
                    final AlertDialog dialog = new AlertDialog.Builder(MyAppointmentActivity.this).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    keepDialog(dialog);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.confirm_dialog);
                    ((TextView) window.findViewById(R.id.common_Title)).setText("提示");
                    ((TextView) window.findViewById(R.id.common_Content)).setText("取消发单者预约请经发单人同意");
                    window.findViewById(R.id.btnNo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                            updBookStatus(3, appointDetail, viewCache, index);
                        }
                    });
                }
            });
        }

        /**
         * Holds each row's child views so findViewById runs only when a row is first inflated.
         */
        class View_Cache {
            public TextView txtRealName;
            public TextView txtBookDate;
            public TextView txtCellPhone;
            public TextView imgAccept;
            public TextView imgRefuse;
            public TextView txtStatus;
            public ImageView imgSex;
            public ImageView imgPhone;
            public TextView txtBookContent;
            public TextView btnInvalid;
            public ImageView imgType;
            public View vw01;
            public LinearLayout llAmount;
            public TextView txtAmount;
            public TextView txtAmountType;

            private View_Cache() {}
        }
    }

    /**
     * Adapter for the accepted tab, drawn as a timeline: the date block shows only on the first
     * row of each day, later rows of that day show their time alone. These rows have no status
     * actions.
     */
    class MyAppointAdapterAccept extends BaseAdapter {
        private Context mContext;

        public MyAppointAdapterAccept(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return appointListAccept.size();
        }

        @Override
        public Object getItem(int position) {
            return appointListAccept.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View_Cache viewCache = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myappointment_accept_item, null);
                viewCache = new View_Cache();
                viewCache.txtDay = (TextView) convertView.findViewById(R.id.txtDay);
                viewCache.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
                viewCache.txtTime= (TextView) convertView.findViewById(R.id.txtTime);
                viewCache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
                viewCache.txtCellPhone = (TextView) convertView.findViewById(R.id.txtMobile);
                viewCache.txtBookContent = (TextView) convertView.findViewById(R.id.txtBookContent);
                viewCache.imgBottom01 = (ImageView) convertView.findViewById(R.id.imgBottom01);
                viewCache.imgBottom02 = (ImageView) convertView.findViewById(R.id.imgBottom02);
                viewCache.imgPhone = (ImageView) convertView.findViewById(R.id.imgPhone);
                viewCache.llRight= (LinearLayout) convertView.findViewById(R.id.llRight);
                viewCache.imgLineBottom= (ImageView) convertView.findViewById(R.id.imgLineBottom);
                viewCache.llDate = (LinearLayout) convertView.findViewById(R.id.llDate);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }
            // Same bounds guard as the all tab; rows outside the list are returned unchanged.
            if (appointListAccept.size() > 0) {
                if (position < appointListAccept.size()) {
                    final AppointmentDetails appointDetail = appointListAccept.get(position);
                    buildLeft(viewCache,appointDetail,position);
                    viewCache.txtRealName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(appointDetail.getUserRealName())));
                    viewCache.txtCellPhone.setText(StringUtils.emptyIfNull(appointDetail.getUserMobile()));
                    viewCache.imgPhone.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appointDetail.getUserMobile()));
                            startActivity(intentDial);
                        }
                    });
                    setAppointItem(viewCache.txtBookContent,appointDetail);
                }
            }
            convertView.setTag(viewCache);
            return convertView;
        }

        // 显示左侧日期
        @SuppressLint("SimpleDateFormat")
        private void buildLeft(View_Cache viewCache,AppointmentDetails appointDetail,int position){
            try {
                // The reserve date is formatted as year-month-day, a space, then the time, and
                // split on the space; a value shown as yyyy-3-5 14:30 gives the day part yyyy-3-5
                // and the time 14:30.
                String strAppointDate[] = DateUtil.formatDate(appointDetail.getReserveDate(), "yyyy-M-d HH:mm").split(" ");
                boolean blnShowDate = true;
                // From the second row on, a row whose day part matches the previous row's shows
                // only its time, so one date block covers each day.
                if (position != 0) {
                    AppointmentDetails appDetail = appointListAccept.get(position - 1);
                    String strAppDate[] = DateUtil.formatDate(appDetail.getReserveDate(), "yyyy-M-d HH:mm").split(" ");
                    if (strAppDate[0].equals(strAppointDate[0])) { // 同一天内不显示日期
                        blnShowDate = false;
                        viewCache.txtTime.setText(strAppointDate[1]);
                    }
                }
                if (blnShowDate) { //日期设置,判断日期是否改变--是否显示 (第一条也需显示日期)
                    // Splitting the day part on '-' gives, for yyyy-3-5, month 3 and day 5, shown
                    // as 3月 and 5; the M and d patterns add no leading zero.
                    final String strDate[] = strAppointDate[0].split("-");
                    viewCache.txtMonth.setText(strDate[1] + "月");
                    viewCache.txtDay.setText(strDate[2]);
                    viewCache.txtTime.setText(strAppointDate[1]);
                }
                // leftShowControl sets the date block and connectors. The bottom line below shows
                // only on the last row and only once tab 2's end flag is set, that is after a page
                // shorter than 10.
                leftShowControl(viewCache,blnShowDate,position);
                // 显示底部分割线
                if (blnListEnd2&& position == appointListAccept.size() - 1) {
                    viewCache.imgLineBottom.setVisibility(View.VISIBLE);
                } else {
                    viewCache.imgLineBottom.setVisibility(View.GONE);
                }
            }  catch (Exception ex) {
                // Any failure, such as a malformed or missing date, blanks all three date fields.
                viewCache.txtMonth.setText("");
                viewCache.txtDay.setText("");
                viewCache.txtTime.setText("");
            }
        }

        // 控制左侧日期显示
        private void leftShowControl(View_Cache viewCache,boolean blnShowDate,int index){
            // A row that starts a day shows the date block and imgBottom01, plus imgBottom02
            // except at position 0. A row inside a day keeps the date block's space with INVISIBLE
            // and shows only imgBottom01.
            if (blnShowDate) {
                if (index == 0){
                    viewCache.imgBottom02.setVisibility(View.GONE);
                }
                else {
                    viewCache.imgBottom02.setVisibility(View.VISIBLE);
                }
                viewCache.llDate.setVisibility(View.VISIBLE);
                viewCache.imgBottom01.setVisibility(View.VISIBLE);
            }
            else {
                viewCache.llDate.setVisibility(View.INVISIBLE);
                viewCache.imgBottom01.setVisibility(View.VISIBLE);
                viewCache.imgBottom02.setVisibility(View.GONE);
            }
        }
        /**
         * Child views of a timeline row, cached as the row's tag.
         */
        private class View_Cache {
            public TextView txtDay;
            public TextView txtMonth;
            public TextView txtTime;
            public TextView txtRealName;
            public TextView txtCellPhone;
            public TextView txtBookContent;
            public LinearLayout llDate;
            public LinearLayout llRight;
            public ImageView imgPhone;
            public ImageView imgBottom01;
            public ImageView imgBottom02;
            public ImageView imgLineBottom;
        }
    }

    /**
     * Adapter for the unhandled tab. Rows offer accept and refuse, show the deposit and source
     * badge, and adjust their divider lines by position and by whether the deposit row is shown.
     */
    class MyAppointNoHandleAdapter extends BaseAdapter {
        private Context mContext;

        public MyAppointNoHandleAdapter(Context ctx) {
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return appointListNoHandle.size();
        }

        @Override
        public Object getItem(int position) {
            return appointListNoHandle.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View_Cache viewCache = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.myappointment_nohandle_item, null);

                viewCache = new View_Cache();
                viewCache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
                viewCache.txtBookDate = (TextView) convertView.findViewById(R.id.txtBookDate);
                viewCache.txtCellPhone = (TextView) convertView.findViewById(R.id.txtMobile);
                viewCache.imgAccept = (TextView) convertView.findViewById(R.id.btnAccept);
                viewCache.imgRefuse = (TextView) convertView.findViewById(R.id.btnRefuse);
                viewCache.imgSex = (ImageView) convertView.findViewById(R.id.imgSex);
                viewCache.imgPhone = (ImageView) convertView.findViewById(R.id.imgPhone);
                viewCache.ll03 = (LinearLayout) convertView.findViewById(R.id.ll03);
                viewCache.imgLine2 = (ImageView) convertView.findViewById(R.id.imgLine2);
                viewCache.txtBookContent=(TextView)convertView.findViewById(R.id.txtBookContent);
                viewCache.imgLine3 = (ImageView) convertView.findViewById(R.id.imgLine3);
                viewCache.imgType=(ImageView) convertView.findViewById(R.id.imgType);
                viewCache.vw01 = convertView.findViewById(R.id.vw01);
                viewCache.llAmount =(LinearLayout) convertView.findViewById(R.id.llAmount);
                viewCache.txtAmount =(TextView) convertView.findViewById(R.id.txtAmount);
                viewCache.txtAmountType =(TextView) convertView.findViewById(R.id.txtAmountType);
                viewCache.imgLine1=(ImageView)convertView.findViewById(R.id.imgLine1);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }

            if (appointListNoHandle.size() > 0) {
                if (position < appointListNoHandle.size()) {
                    final AppointmentDetails appointDetail = appointListNoHandle.get(position);
                    // A sex value of 1 shows the male icon; null or any other value shows the
                    // female icon.
                    if (appointDetail.getUserSex() !=null && appointDetail.getUserSex()==1){
                        viewCache.imgSex.setImageResource(R.drawable.img_cust_male);
                    } else {
                        viewCache.imgSex.setImageResource(R.drawable.img_cust_female);
                    }
                    viewCache.txtRealName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(appointDetail.getUserRealName())));
                    setRealNameWidth(viewCache.txtRealName);
                    viewCache.txtCellPhone.setText(StringUtils.emptyIfNull(appointDetail.getUserMobile()));
                    viewCache.imgPhone.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            Intent intentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appointDetail.getUserMobile()));
                            startActivity(intentDial);
                        }
                    });
                    // 预约项目显示
                    setAppointItem(viewCache.txtBookContent,appointDetail);
                    // 设置按钮事件
                    setBookStatus(viewCache, appointDetail, position);
                    // 定金信息显示
                    setEarnestMoney(viewCache.llAmount,viewCache.vw01,viewCache.txtAmount,viewCache.txtAmountType,appointDetail);
                    // ll03 and imgLine2 are shown first; the last-row check below then overrides
                    // imgLine2.
                    viewCache.ll03.setVisibility(View.VISIBLE);
                    viewCache.imgLine2.setVisibility(View.VISIBLE);
                    try {
                        viewCache.txtBookDate.setText(DateUtil.formatDate(appointDetail.getReserveDate(), "MM-dd HH:mm"));
                    } catch (Exception ex) {
                        viewCache.txtBookDate.setText("");
                    }
                    // The last row swaps imgLine2 for imgLine3; every other row shows imgLine2 and
                    // hides imgLine3.
                    if (position == appointListNoHandle.size() - 1) {//最后一条
                        viewCache.imgLine2.setVisibility(View.GONE);
                        viewCache.imgLine3.setVisibility(View.VISIBLE);
                    } else {
                        viewCache.imgLine2.setVisibility(View.VISIBLE);
                        viewCache.imgLine3.setVisibility(View.GONE);
                    }

                    // 来源标识
                    viewCache.imgType.setVisibility(View.GONE);
                    if (!StringUtils.emptyIfNull(appointDetail.getSourceImg()).equals("")){
                        viewCache.imgType.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadImage(appointDetail.getSourceImg(),viewCache.imgType);
                    }

                    //调整线的位置
                    RelativeLayout.LayoutParams  params;
                    // imgLine1 is 141 dp tall when the deposit row is shown and 105 dp when it is
                    // not, using the same order-id-and-amount test as setEarnestMoney.
                    if(!StringUtils.emptyIfNull(appointDetail.getOrderId()).equals("") && appointDetail.getAmount() > 0){
                        params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(MyAppointmentActivity.this,141));
                    }
                    else
                    {
                        params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(MyAppointmentActivity.this,105));
                    }
                    // New layout params are built on every bind, so the centring rule must be
                    // added again each time.
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    viewCache.imgLine1.setLayoutParams(params);
                }
            }
            convertView.setTag(viewCache);
            return convertView;
        }

        // 设置真实姓名宽度
        @SuppressLint("NewApi")
        private void setRealNameWidth(TextView txtRealName){
            // Same 100-unit rule as the all tab's copy: widths up to 100 after scaleX wrap, wider
            // names get the fixed width.
            try{
                float fltRealNameWidth = LayoutUtils.measureTextWidth(txtRealName.getText().toString(),txtRealName.getTextSize(), MyAppointmentActivity.this);
                float realNameWidth = fltRealNameWidth * txtRealName.getScaleX();
                ViewGroup.LayoutParams params = txtRealName.getLayoutParams();
                if (realNameWidth<=100){
                    params.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else {
                    params.width = LayoutUtils.dpToPixels(1,100,MyAppointmentActivity.this);
                }
                txtRealName.setLayoutParams(params);
            }
            catch (Exception ex){}
        }

        // dialog关闭时保持
        final void keepDialog(DialogInterface dialog) {
            // Same reflection toggle as the all tab's copy, writing false to mShowing and
            // swallowing any failure.
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
            } catch (Exception ex) {
            }
        }

        /**
         * Writes true back to mShowing before each dismiss, as in the all tab's adapter.
         */
        final void distoryDialog(DialogInterface dialog) {
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
            } catch (Exception ex) {
            }
        }

        /**
         * true sends status 1 and false sends status 0, each with the shared strReason. The
         * service's return value is not read, so the unhandled list is reset to page 1 and
         * refreshed either way, and the progress dialog is closed right after message 1 is posted.
         */
        final void updBookStatus(final Boolean blnAccept, final AppointmentDetails appointDetail,final View_Cache viewCache,final int intIndex){
            progressDialog = ProgressDialog.show(MyAppointmentActivity.this, "提示", "正在处理,请稍后......", true);
            progressDialog.setCancelable(true);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (blnAccept)
                            myAppointService.updBookStatus(appointDetail, 1,strReason);
                        else{
                            myAppointService.updBookStatus(appointDetail, 0,strReason);
                        }
                        // Only the unhandled tab is reset here; the other tabs' first-visit flags
                        // stay as they were.
                        pageIndex3 = 1;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                appointListNoHandle.clear();
                                mAdapterNoHandle.notifyDataSetChanged();
                            }
                        });
                        sendMsg(1); // 下拉刷新
                        closeProDialog();
                    } catch (Exception exx) {
                        closeProDialog();
                    }
                }
            }).start();
        }
        // 设置预约状态
        private void setBookStatus(final View_Cache viewCache,final AppointmentDetails appointDetail,final int index){
            // Only accept and refuse exist here, both allowed only from status 0; this copy sets
            // no button visibility or status text.
            viewCache.imgAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appointDetail.getStatus() != 0) return;
                    final AlertDialog dialog = new AlertDialog.Builder(MyAppointmentActivity.this).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    keepDialog(dialog);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.confirm_dialog);
                    ((TextView) window.findViewById(R.id.common_Title)).setText("提示");
                    ((TextView) window.findViewById(R.id.common_Content)).setText("确定接受该预约吗？");
                    window.findViewById(R.id.btnNo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                            updBookStatus(true,appointDetail,viewCache,index);
                        }
                    });
                }
            });
            viewCache.imgRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appointDetail.getStatus() != 0) return;
                    final AlertDialog dialog = new AlertDialog.Builder(MyAppointmentActivity.this).create();
                    dialog.setCancelable(false);
                    dialog.show();
                    keepDialog(dialog);
                    final Window window = dialog.getWindow();
                    window.setContentView(R.layout.refuse_dialog);
                    window.findViewById(R.id.btnNo).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                        }
                    });
                    window.findViewById(R.id.btnYes).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            distoryDialog(dialog);
                            dialog.dismiss();
                            // The reason is read after dismiss; an empty reason only shows a toast
                            // and sends nothing.
                            strReason=((TextView)window.findViewById(R.id.txtReason)).getText().toString();
                            if (("").equals(strReason)){
                                ToastUtils.showShortToast("拒绝原因不能为空",MyAppointmentActivity.this);
                            }
                            else {
                                updBookStatus(false,appointDetail,viewCache,index);
                            }
                        }
                    });
                }
            });
        }
        class View_Cache {
            public TextView txtRealName;
            public TextView txtBookDate;
            public TextView txtCellPhone;
            public TextView imgAccept;
            public TextView imgRefuse;
            public ImageView imgSex;
            public ImageView imgPhone;
            public LinearLayout ll03;
            public ImageView imgLine2;
            public TextView txtBookContent;
            public ImageView imgLine3;
            public ImageView imgType;
            public View vw01;
            public LinearLayout llAmount;
            public TextView txtAmount;
            public TextView txtAmountType;
            public ImageView imgLine1;

            private View_Cache() {}
        }
    }

    // 显示分享窗体
    final void showPopwindow() {
        // Inflates the share sheet full width at the bottom of the screen. The friend and moments
        // buttons each refill the share fields, send, and dismiss the sheet; the report button is
        // hidden and cancel only dismisses.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.popupwindow_share, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 使其聚集
        pop.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches and Back to dismiss it on
        // older Android versions; focusable lets it take key events.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画效果
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        View parentView = findViewById(R.id.llInvite);
        // Anchored to the invite view with bottom gravity and no offset, so the sheet sits at the
        // bottom edge of the window.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        // 微信朋友圈
        LinearLayout llWXMoment = (LinearLayout) view.findViewById(R.id.llWXMoment);
        llWXMoment.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                setShare();
                sendWXMoment2();
                pop.dismiss();
            }
        });

        // 微信朋友
        LinearLayout llWXFriend = (LinearLayout) view.findViewById(R.id.llWXFriend);
        llWXFriend.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                setShare();
                sendWX();
                pop.dismiss();
            }
        });

        // 举报
        TextView btnReport = (TextView) view.findViewById(R.id.btnReport);
        btnReport.setVisibility(View.GONE);
        btnReport.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // 取消
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    // 分享设置
    final void setShare() {
        // The title is the real name, then strCustName unless it is the 尚未填写 placeholder, then
        // 靓丽名片. The link comes from StaticUrlLookup under shareQuick with {id} replaced by the
        // user id; this needs a current user and a non-null lookup result.
        shareTitle = String.format("%s%s靓丽名片", AppConfig.currentUser.realName,strCustName.equals("尚未填写") ? "" : strCustName);
        shareText="本人明后有空，速来约起！";
        shareURL = StaticUrlLookup.getUrlByKey("shareQuick");
        shareURL = shareURL.replace("{id}", String.valueOf(AppConfig.currentUser.userId));
    }
    /**
     * Uses the avatar thumbnail, or, when that is empty or equals one fixed placeholder address,
     * an avatar address built from the user id. Then saves that image in the background so shares
     * can attach it.
     */
    private void getUserImage() {
        if (AppConfig.currentUser != null) {
            imageURL = AppConfig.currentUser.newAvatarThumbnail;
            if (StringUtils.emptyIfNull(imageURL).equals("") || imageURL.equals("http://img2.service.example/null")) {
                imageURL = String.format("http://%s%s/%d",
                        "dns.service.example:22009/AppService", "/user/avatar",
                        Long.valueOf(AppConfig.currentUser.userId));
            }
            saveBM();
        }
    }

    /**
     * Without a custId, the salon name in parentheses, or the 尚未填写 placeholder when it is empty,
     * is set at once. With a custId the client record loads asynchronously and its name in
     * parentheses replaces strCustName; a failed or unsuccessful load leaves strCustName as it
     * was.
     */
    private void getCustName() {
        String strTemp;
        final F_User currentUser = AppConfig.currentUser;
        if (currentUser != null) {
            if (StringUtils.emptyIfNull(currentUser.custId).equals("")) {
                strTemp = StringUtils.emptyIfNull(currentUser.salonName);
                if (!strTemp.equals(""))
                    strCustName = String.format("(%s)", strTemp);
                else
                    strCustName = "尚未填写";
            } else {
                // The answer has the same code, success and result envelope as the appointment
                // list; a parse failure only clears bokaClient.
                TextLoader.from(this, String.format("http://%s%s/%s", "dns.service.example:22009/AppService", "/bokaClient", currentUser.custId)).load(new TextLoader.OnTextLoadedListerner() {
                    @Override
                    public void onLoaded(String text) {
                        try {
                            if (!StringUtils.emptyIfNull(text).equals("")) {
                                JSONObject jsonObj = new JSONObject(text);
                                int httpCode = jsonObj.getInt("code");
                                boolean httpSuccess = jsonObj.getBoolean("success");
                                String strJsonData = jsonObj.getString("result");
                                if (httpCode == 200 && httpSuccess) {
                                    bokaClient = JSON.parseObject(strJsonData, BokaClient.class);
                                    if (bokaClient != null) {
                                        strCustName = bokaClient.getCustName();
                                        strCustName = String.format("(%s)", strCustName);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            bokaClient = null;
                        }
                    }
                });
            }

        }
    }
    // 保存头像
    private void saveBM() {
        // Downloads and saves on a new thread; bmBitmap and strPath are written there and read
        // later by shares and onDestroy on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bmBitmap = getBitmap(imageURL);
                strPath = saveBitmap(bmBitmap, strFileName);
            }
        }).start();
    }

    // 获取网络图片
    public Bitmap getBitmap(String strUrl) {
        // Returns null when the address is malformed, the stream fails or the data does not decode
        // as an image; the error is only logged.
        URL url;
        Bitmap b = null;
        try {
            url = new URL(strUrl);
            b = BitmapFactory.decodeStream(url.openStream());
        } catch (Exception ex) {
            Log.e("MyAppointmentActivity", "获取网络图片错误", ex);
        }
        return b;
    }

    // 保存临时图片
    final String saveBitmap(Bitmap btpImg, String strFileName) {
        Log.d("MyAppointmentActivity", "保存图片");
        // Saves under the external storage root, deleting any earlier file of the same name first.
        String strFilePath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(strFilePath, strFileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            // Measures a JPEG-90 trial copy first to choose the output format.
            long lngLength = this.getCompressFileLength(btpImg, strFilePath);
            FileOutputStream out = new FileOutputStream(file);
            // A trial under 30 KB, or a failed trial of length 0, saves PNG; anything else saves
            // JPEG at quality 90. For example, 20 KB is 20480, below 30720, so PNG; 50 KB gives
            // JPEG.
            if (lngLength == 0 || (lngLength > 0 && lngLength < 30 * 1024)) {
                btpImg.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                btpImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
            out.close();

            Log.d("MyAppointmentActivity", "已经保存");
            return strFilePath + "/" + strFileName;
        } catch (Exception ex) {
            Log.e("MyAppointmentActivity", "保存图片错误", ex);
            // A null bitmap from a failed download also ends here, so strPath becomes an empty
            // string.
            return "";
        }
    }

    // 获得临时压缩后的文件长度
    private long getCompressFileLength(Bitmap btpImg, String strFilePath) {
        // Compresses to the scratch file as JPEG at quality 90 and returns its size in bytes; any
        // failure, including a null bitmap, returns 0.
        long lngLength = 0;
        try {
            File file = new File(strFilePath, tmpName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            btpImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            lngLength = file.length();
        } catch (Exception ex) {
        }
        return lngLength;
    }

    /**
     * Shares the web page to a WeChat friend with the title, text, link and the saved avatar path
     * from strPath.
     */
    final void sendWX() {
        WeChatShareUtils.shareWebpageToWeChat(shareTitle, shareText, shareURL, strPath, this, "friend");
    }


    /**
     * For moments the title and text are joined by a newline and passed as both the title and the
     * description, then shared with the same link and image.
     */
    final void sendWXMoment2() {
        String strTitle =String.format("%s\n%s",shareTitle,shareText);
        WeChatShareUtils.shareWebpageToWeChat(strTitle, strTitle, shareURL,strPath, this, "moment");

    }
}
