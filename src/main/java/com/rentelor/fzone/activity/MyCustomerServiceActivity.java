/*
 * Shows the signed-in employee's expense records for one chosen day in a list. The records are
 * fetched over HTTP on background threads and drawn on the UI thread. onCreate reads user IDs from
 * AppConfig.currentUser, takes the starting day from AppConfig.lastSearch, wires the back, add,
 * calendar and list listeners, then calls loadData. loadData picks one of two fetch paths on
 * blnS3User: the direct expense list, or a deploy-host lookup followed by a staff-performance
 * query against that host. Each path reports through sendMsg so that myHandler sets a fresh
 * adapter over customerExpenseList or stafList. Picking a new day, or returning from the add/edit
 * screen with result 1000, clears both lists and reloads; a long press offers deletion.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_CustomerExpense;
import com.rentelor.fzone.entity.StaffPerBean;
import com.rentelor.fzone.entity.View_CustomerExpense;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the long-click listener itself so it can be attached to the list in onCreate, but
 * only on the non-S3 branch.
 */
public class MyCustomerServiceActivity extends ActivityWrapper implements AdapterView.OnItemLongClickListener {

    private TextView imgBack;
    private ImageView btnAdd;
    ListView lvServiceList;
    private TextView txtCustomerName;
    /**
     * custId feeds getDeploy, while compId and empId feed getMyServiceForS3; all three are read
     * once in onCreate.
     */
    private String custId;
    private String compId;
    private String empId;
    /**
     * Response body of getDeploy, used as the host and path prefix of the URL in
     * getMyServiceForS3; it stays null until that call returns a non-empty body.
     */
    private String strDeploy;
    /**
     * Rows bound by serviceAdapter; replaced wholesale by the parsed response in
     * getMyCustomerServiceList and cleared in place before each reload.
     */
    List<View_CustomerExpense> customerExpenseList = new ArrayList<View_CustomerExpense>();// 流水列表
    BaseAdapter serviceAdapter;
    ProgressDialog progressDialog;
    BaseAdapter serviceS3Adapter;
    /**
     * Selected day; after a calendar pick it holds a yyyy-MM-dd string used as the expenseDate
     * query value and, on the S3 path, reduced to yyyyMMdd.
     */
    String strServiceDate = "";
    TextView txtDate;
    private ImageView imgCalendar;
    private CalendarView calendarView;
    LinearLayout llCalendar;
    /**
     * Dates passed to the calendar for marking; it only ever holds the moment the activity was
     * created.
     */
    private List<Date> markDates = new ArrayList<Date>();
    /**
     * Selects data source and UI mode: false uses the expense service and enables add, edit and
     * delete, true uses the deploy and staff-performance queries with no row actions.
     */
    boolean blnS3User = false;
    /**
     * Rows bound by serviceS3Adapter, filled by getMyServiceForS3 and cleared before each reload.
     */
    List<StaffPerBean> stafList = new ArrayList<StaffPerBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomer_service_list);

        custId = AppConfig.currentUser.custId;
        compId = AppConfig.currentUser.compId;
        empId = AppConfig.currentUser.empId;

        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in non-S3 mode is the go-back action broadcast before finishing; in S3 mode
                // the activity just closes.
                if (!blnS3User){
                    Intent intent = new Intent();
                    intent.setAction("action.customerexpense_goback");
                    sendBroadcast(intent);// 发送返回广播
                }
                finish();
            }
        });

        btnAdd = (ImageView) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCustomerServiceActivity.this, MyCustomerServiceAddActivity.class);
                // Request code 1000 is shared with the edit path, and onActivityResult reloads
                // only when both request and result codes are 1000.
                startActivityForResult(intent, 1000);
            }
        });

        strServiceDate = AppConfig.lastSearch;

        llCalendar = (LinearLayout) findViewById(R.id.llCalendar);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(DateUtil.formatDisplayDate(strServiceDate, true));
        imgCalendar = (ImageView) findViewById(R.id.imgCalendar);
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bringing the overlay to front makes it draw above the list; a pick, a cancel or
                // the back key hides it again.
                llCalendar.setVisibility(View.VISIBLE);
                llCalendar.bringToFront();
            }
        });

        calendarView = (CalendarView) findViewById(R.id.calendar);
        //日历控件
        markDates.add(new Date());// 标号
        calendarView.setMarkDates(markDates);
        calendarView.setOnCalendarViewListener(new CalendarView.OnCalendarItemListener() {
            @Override
            public void onCalendarItemClick(CalendarView selfView, Date date) {
                // A positive dateDiff(date, now) rejects the pick with a toast, leaving the
                // overlay open and the current day and rows unchanged.
                if (DateUtil.dateDiff(date, new Date()) > 0) {// 验证日期有效性
                    ToastUtils.showShortToast("不能查询大于今天的流水信息", MyCustomerServiceActivity.this);
                    return;
                }

                llCalendar.setVisibility(View.GONE);

                // One formatter produces both the display text and the yyyy-MM-dd query value, so
                // the label and the request always name the same day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                txtDate.setText(DateUtil.formatDisplayDate(sdf.format(date), true));
                strServiceDate = sdf.format(date);
                // Both lists are cleared before loading, so an empty response shows an empty list
                // rather than the previous day's rows.
                customerExpenseList.clear();
                stafList.clear();
                loadData();// 刷新数据
            }

            @Override
            public void onCalendarCancelClick(CalendarView v) {
                llCalendar.setVisibility(View.GONE);
            }
        });

        lvServiceList = (ListView) findViewById(R.id.lvServiceList);
        // In S3 mode rows have no edit or delete action, so both list listeners are cleared.
        if (blnS3User == true) {
            lvServiceList.setOnItemClickListener(null);
            lvServiceList.setOnItemLongClickListener(null);
        } else {
            // listview点击事件，跳转到流水编辑页面
            lvServiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's ID, type and visit status are passed to the add/edit
                    // screen; visitStatus is sent as a String, not a number.
                    F_CustomerExpense customerExpense = (F_CustomerExpense) parent.getItemAtPosition(position);
                    Intent intent = new Intent(MyCustomerServiceActivity.this, MyCustomerServiceAddActivity.class);
                    intent.putExtra("expenseId", customerExpense.getExpenseId());// 当前点击实体ID
                    intent.putExtra("expenseType", customerExpense.getExpenseType());// 当前点击实体类型
                    intent.putExtra("visitStatus", String.valueOf(customerExpense.getVisitStatus()));// 当前点击实体访问状态
                    startActivityForResult(intent, 1000);
                }
            });
            lvServiceList.setOnItemLongClickListener(this);
        }

        txtCustomerName = (TextView) findViewById(R.id.txtCustomerName);
        // The header label and the add button's visibility both follow the mode flag.
        if (blnS3User == false) {
            txtCustomerName.setText("客户");
        } else {
            txtCustomerName.setText("名称");
        }

        if (blnS3User == false)
            btnAdd.setVisibility(View.VISIBLE);
        else
            btnAdd.setVisibility(View.GONE);

        // The first load runs only after every view is bound, because myHandler sets the adapter
        // on lvServiceList.
        loadData();
        RemoteLog.addLog(String.format("查看流水列表"));
    }

    // listview的长按监听
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Captured as final so the dialog callback can pass this exact object to
        // delCustomerExpense.
        final F_CustomerExpense customerExpense = (F_CustomerExpense) parent.getItemAtPosition(position);
        // Dialog对话框
        new AlertDialog.Builder(MyCustomerServiceActivity.this).setTitle("请选择操作")
                .setItems(new CharSequence[] { "删除", "取消" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除
                        if (which == 0) {
                            delCustomerExpense(customerExpense);// 删除流水
                        }
                        // 取消
                        if (which == 1) {
                            dialog.dismiss();
                        }
                    }
                }).show();
        // Returning true consumes the long press so the ordinary item click does not fire as well.
        return true;
    }
    // 日历显示时，返回键先关闭日历
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back is intercepted: with the calendar open it hides the overlay
        // and returns without calling super, so the activity stays open; every other event goes to
        // the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (llCalendar.getVisibility() == View.VISIBLE) {
                llCalendar.setVisibility(View.GONE);
                return false;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    final void loadData() {
        // Each call shows a new cancelable progress dialog, which myHandler dismisses and nulls
        // when code 1, 2 or 3 arrives.
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // Network calls run on a plain thread, and results reach the UI only through sendMsg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!blnS3User) {
                    getMyCustomerServiceList();
                } else {
                    // getDeploy runs first because getMyServiceForS3 builds its URL from
                    // strDeploy.
                    getDeploy();
                    getMyServiceForS3();
                }

            }
        }).start();
    }

    final void getMyCustomerServiceList() {
        // The list is keyed by the current user's userId, formatted with %d so it must be a
        // numeric type, and by the selected day string.
        String url = String.format("http://%s%s?userId=%d&expenseDate=%s", "service.example:22009/F-ZoneService", "/customerExpense", AppConfig.currentUser.userId, strServiceDate);// 根据当前用户ID和日期获取当前用户流水信息
        try {
            String json = HttpUtil.get(url);// 获取JSON字符串
            // A null or empty body leaves customerExpenseList as it was and still reports code 1,
            // so a day without records shows no rows.
            if (!StringUtils.emptyIfNull(json).equals("")) {// 判断json是否有数据内容
                customerExpenseList = JSON.parseArray(json, View_CustomerExpense.class);
            }
            sendMsg(1);

        } catch (Exception e) {
            // Any network or parse failure reports code 2, which closes the dialog and shows an
            // error toast.
            sendMsg(2);
            Log.e("MyCustomerServiceActivity", "获取流水列表错误", e);
        }
    }

    final void getDeploy() {
        // The raw response body is kept as the server prefix; an empty body reports code 3
        // instead.
        String url = String.format("http://%s%s?custId=%s", "service.example:22009/F-ZoneService", "/bokaClient/deploy", custId);
        try {
            String json = HttpUtil.get(url);// 获取JSON字符串
            if (!StringUtils.emptyIfNull(json).equals("")) {// 判断json是否有数据内容
                strDeploy = json;
            } else {
                sendMsg(3);
            }

        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerServiceActivity", "获取连锁机构服务器配置信息列表错误", e);
        }
    }

    // 获取数据
    final void getMyServiceForS3() {
        // Both date bounds come from the same day with its dashes stripped, so a yyyy-MM-dd day
        // becomes yyyyMMdd and the query covers exactly that day, with empIdFrom and empIdTo both
        // set to this employee.
        String url = String.format("http://%s%s?compId=%s&empIdFrom=%s&empIdTo=%s&dateFrom=%s&dateTo=%s", strDeploy, "/queryStaffPerformanceLimitDate.action", compId, empId, empId, DateUtil.formatDate(strServiceDate, "yyyy-MM-dd").replace("-", ""), DateUtil.formatDate(strServiceDate, "yyyy-MM-dd").replace("-", ""));

        try {
            String json = HttpUtil.get(url);// 获取JSON字符串
            if (!StringUtils.emptyIfNull(json).equals("")) {// 判断json是否有数据内容
                JSONObject jsonObj = new JSONObject(json);// String转为JsonObject对象
                // beanList holds either a JSON array string or the marker NODATA; on NODATA
                // stafList is left as it was, cleared by reloads, and success is still reported.
                String strjson = jsonObj.getString("beanList");
                if (!strjson.equals("NODATA"))
                    stafList = JSON.parseArray(strjson, StaffPerBean.class);
            }
            sendMsg(1);

        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerServiceActivity", "获取博卡用户我的流水信息错误", e);
        }
    }

    final void delCustomerExpense(final F_CustomerExpense customerExpense) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread gets its own Looper so the new Handler below can be created here; its
                // posted quit is the only queued message, so Looper.loop() returns once the
                // request has finished and the thread ends.
                Looper.prepare();
                String url = String.format("http://%s%s?expenseId=%s", "service.example:22009/F-ZoneService", "/customerExpense", customerExpense.getExpenseId());
                try {
                    // Boolean.valueOf counts only a case-insensitive "true" response as success;
                    // any other text logs a failure and leaves the list unchanged.
                    boolean isSucc = Boolean.valueOf(HttpUtil.delete(url));
                    if (isSucc) {
                        RemoteLog.addLog(String.format("删除流水 流水Id:%s", customerExpense.getExpenseId()));
                        Log.d("MyCustomerServiceActivity", "删除流水成功");
                        // The item came from getItemAtPosition, so it is
                        // the same reference held in the list and remove(Object) finds it. The
                        // list is changed and the adapter notified together on the UI thread.
                        myHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                customerExpenseList.remove(customerExpense);
                                serviceAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        Log.d("MyCustomerServiceActivity", "删除流水失败");
                    }
                } catch (Exception e) {
                    // Delete failures are only logged; the user sees no toast or dialog.
                    Log.e("MyCustomerServiceActivity", "删除流水错误", e);
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views, adapters and the dialog.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (blnS3User) {
                    if (stafList != null) {
                        // A new adapter is built and set on each success; it reads the activity's
                        // list field directly, so it binds whatever list the worker last assigned.
                        serviceS3Adapter = new serviceS3Adapter(MyCustomerServiceActivity.this);
                        serviceS3Adapter.notifyDataSetChanged();
                        lvServiceList.setAdapter(serviceS3Adapter);
                    }
                } else {
                    if (customerExpenseList != null) {
                        // 适配器刷新数据
                        serviceAdapter = new serviceAdapter(MyCustomerServiceActivity.this);
                        serviceAdapter.notifyDataSetChanged();
                        lvServiceList.setAdapter(serviceAdapter);
                    }
                }
                // The dialog is nulled after dismissal so a later message does not dismiss it
                // twice.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            case 2:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showShortToast("数据加载出错，请稍后再试", MyCustomerServiceActivity.this);
                break;
            case 3:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息", MyCustomerServiceActivity.this);
                break;
            }
        }
    };

    /**
     * Turns each worker result into a Message whose what is 1 for loaded, 2 for a load error or 3
     * for a missing deploy config, delivered to myHandler on the UI thread.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        myHandler.sendMessage(msg);
    }

    /**
     * 流水适配器
     * 
     */
    class serviceAdapter extends BaseAdapter {
        private Context mContext;

        public serviceAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Count and items come straight from customerExpenseList, so a change to that list
            // shows after notifyDataSetChanged.
            return customerExpenseList.size();
        }

        @Override
        public Object getItem(int position) {
            return customerExpenseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID; rows have no stable IDs.
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered; its child views are looked
            // up again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mycustomer_service_item, null);
            }
            View_Cache cache = new View_Cache();// 缓存类
            cache.txtType = (TextView) convertView.findViewById(R.id.txtType);
            cache.txtCustName = (TextView) convertView.findViewById(R.id.txtCustName);
            cache.txtConsumeAccount = (TextView) convertView.findViewById(R.id.txtConsumeAccount);
            cache.txtPerformance = (TextView) convertView.findViewById(R.id.txtPerformance);
            cache.txtCommission = (TextView) convertView.findViewById(R.id.txtCommission);

            // Fields are filled only while the list has rows; otherwise the view is returned as
            // inflated or recycled.
            if (customerExpenseList.size() > 0) {
                View_CustomerExpense customerExpense = customerExpenseList.get(position);

                // Amounts are formatted to two decimals and a literal .00 is then removed, so 12.0
                // shows as 12 while 12.5 stays 12.50.
                String expenseMoney = String.format("%.2f", customerExpense.getExpenseMoney());// 消费金额保留两位小数
                String customerName = "";
                // A null or blank customer name falls back to the walk-in label.
                if (!StringUtils.emptyIfNull(customerExpense.getCustomerName()).equals("")) {// 判断客户名称是否存在
                    customerName = customerExpense.getCustomerName();
                } else {
                    customerName = "散客";
                }

                // 根据不同流水类型填充不同的内容
                fillExpenseType(cache.txtType, customerExpense);// 填充第一列内容

                // The member suffix is added only when isMember is exactly 1.
                if (customerExpense.getIsMember() == 1) {// 是否是会员
                    cache.txtCustName.setText(String.format("%s(会员)", customerName));
                } else {
                    cache.txtCustName.setText(customerName);
                }

                cache.txtConsumeAccount.setText(expenseMoney.replace(".00", ""));// 消费金额

                String performance = String.format("%.2f", customerExpense.getPerformance());// 业绩保留两位小数
                cache.txtPerformance.setText(performance.replace(".00", ""));// 业绩

                String commission = String.format("%.2f", customerExpense.getCommision());// 提成保留两位小数
                cache.txtCommission.setText(commission.replace(".00", ""));// 提成
            }
            return convertView;
        }

        /**
         * 填充第一列的内容（根据流水类型） 项目:字符串后边再加(指定)或(非指定) 产品、充卡:固定文本和颜色
         */
        private void fillExpenseType(TextView txtType, View_CustomerExpense customerExpense) {
            // Type 1 shows the project name plus an appointed or non-appointed suffix, while 2 and
            // 3 show fixed labels with their own colors; any other type leaves the view's text and
            // color as they were.
            switch (customerExpense.getExpenseType()) {
            case 1:
                // 项目
                String isAppiont = customerExpense.getIsAppoint() == 1 ? "(指定)" : "(非指定)";// 是否指定（1：指定）
                txtType.setText(String.format("%s%s", customerExpense.getExpenseProject(), isAppiont));// 设置文本内容
                txtType.setTextColor(getResources().getColor(R.color.mycustomer_labeladd_select));// 设置文本颜色
                break;
            case 2:
                // 产品
                txtType.setText("产品");// 设置文本内容
                txtType.setTextColor(getResources().getColor(R.color.mycustomer_service_product));// 设置文本颜色
                break;
            case 3:
                // 充卡
                txtType.setText("充卡");// 设置文本内容
                txtType.setTextColor(getResources().getColor(R.color.mycustomer_service_recharge));// 设置文本颜色
                break;

            default:
                break;
            }
        }

        /**
         * Holds the five column views found for the current row; a new one is made on each getView
         * call.
         */
        private class View_Cache {
            public TextView txtType;
            public TextView txtCustName;
            public TextView txtConsumeAccount;
            public TextView txtPerformance;
            public TextView txtCommission;
        }
    }

    class serviceS3Adapter extends BaseAdapter {
        private Context mContext;

        public serviceS3Adapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Count and items come straight from stafList, the list filled by getMyServiceForS3.
            return stafList.size();
        }

        @Override
        public Object getItem(int position) {
            return stafList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the expense row layout, so staff rows fill the same five columns.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mycustomer_service_item, null);
            }
            View_Cache cache = new View_Cache();// 缓存类
            cache.txtType = (TextView) convertView.findViewById(R.id.txtType);
            cache.txtCustName = (TextView) convertView.findViewById(R.id.txtCustName);
            cache.txtConsumeAccount = (TextView) convertView.findViewById(R.id.txtConsumeAccount);
            cache.txtPerformance = (TextView) convertView.findViewById(R.id.txtPerformance);
            cache.txtCommission = (TextView) convertView.findViewById(R.id.txtCommission);

            if (stafList.size() > 0) {
                StaffPerBean staffPerBean = stafList.get(position);

                // Action name, person name, amt, amt2 and comm map onto the type, name, amount,
                // performance and commission columns, with the amounts passed through
                // StringUtils.formatTwoDecimals.
                cache.txtType.setText(staffPerBean.getAction_name());
                cache.txtCustName.setText(staffPerBean.getName());// 名称
                cache.txtConsumeAccount.setText(StringUtils.formatTwoDecimals(staffPerBean.getAmt()));
                cache.txtPerformance.setText(StringUtils.formatTwoDecimals(staffPerBean.getAmt2()));
                cache.txtCommission.setText(StringUtils.formatTwoDecimals(staffPerBean.getComm()));// 提成
            }
            return convertView;
        }

        private class View_Cache {
            public TextView txtType;
            public TextView txtCustName;
            public TextView txtConsumeAccount;
            public TextView txtPerformance;
            public TextView txtCommission;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The add and edit screens both use request code 1000; the lists are cleared and reloaded
        // only when the result code is also 1000, and any other result leaves the shown rows as
        // they are.
        if (requestCode == 1000 && resultCode == 1000) {
            customerExpenseList.clear();// 清空流水信息
            stafList.clear();
            loadData();
        }
    }

}
