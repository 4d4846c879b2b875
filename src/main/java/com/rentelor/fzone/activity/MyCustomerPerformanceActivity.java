/*
 * Shows the signed-in employee's commission and performance figures for one day or for the current
 * month, plus a trend chart of recent daily commission. Users with a chain customer, company and
 * employee id all set query the chain endpoint; everyone else queries the personal endpoint. Date
 * changes come from the inline calendar, the popup calendar or horizontal swipes, and each one
 * updates strServiceDate and dayAddNum and then calls loadData. loadData runs the HTTP calls on a
 * worker thread, which stores results in fields and posts a numbered message. myHandler reads
 * those fields on the UI thread, fills the text views and chart, and dismisses the progress
 * dialog.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.StaffPerNewBean;
import com.rentelor.fzone.entity.View_PersonalPerformance;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.listener.SwipeGestureListener;
import com.rentelor.fzone.view.chart.ChartPoint;
import com.rentelor.fzone.view.chart.LineChartView;
import com.rentelor.fzone.view.calendarview.CalendarView;
import com.rentelor.fzone.view.calendarview.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.a.g;
import org.achartengine.b.d;
import org.achartengine.b.e;
import org.achartengine.b_2;
import org.json.JSONObject;

/**
 * Most fields are written on the worker thread by the fetch methods and read in myHandler after
 * the matching message, so a result field must be assigned before its sendMsg call.
 */
public class MyCustomerPerformanceActivity extends ActivityWrapper {

    TextView txtDate;
    TextView txtCommissionMoney;
    TextView txtCardVirtualPerform;
    TextView txtCardomm;
    TextView txtProjectVirtualPerform;
    TextView txtProjectComm;
    TextView txtProductVirtualPerform;
    TextView txtProductComm;
    private TextView imgBack;
    ImageView tbtnDay;
    ImageView imgCalendar;
    LinearLayout llCalendar;
    private CalendarView calendarView;
    /**
     * Result of the latest personal day or month query. It is replaced by an empty bean when the
     * response body is empty, so message 1 only shows zeros from the null branch if it was never
     * assigned.
     */
    View_PersonalPerformance currentList;
    private List<Date> markDates = new ArrayList<Date>();
    private LinearLayout havedATE;
    String strServiceDate = "";
    private LinearLayout lineChar;
    private LinearLayout llNoData;
    LinearLayout llLineChart;
    List<View_PersonalPerformance> performances = new ArrayList<View_PersonalPerformance>();
    /**
     * Number of daily points the trend chart expects. Messages 3 and 5 draw the chart only when
     * exactly this many entries came back, and the chain chart query spans this many days ending
     * today.
     */
    private final int intPerformanceDuration = 8;
    /**
     * staffPer holds the chain result for the selected date, and only its first element is shown.
     * staffPerForChart holds the chain trend series.
     */
    List<StaffPerNewBean> staffPer;
    List<StaffPerNewBean> staffPerForChart;
    /**
     * True until the first trend-chart result has been handled. While it is true, loadData also
     * fetches the chart data and the summary messages leave the progress dialog open for the chart
     * message to close.
     */
    boolean blnFirst = true;
    ProgressDialog progressDialog;
    /**
     * Commission amounts as strings, one per chart point in the same order. They are filled while
     * the points are built and then scanned by setMaxY, so the array must be fully written before
     * either setMaxY overload runs.
     */
    private String[] strAmount;
    private LinearLayout llDate;
    //S3连锁用户
    private String custId;
    private String compId;
    private String empId;
    /**
     * Set in onCreate only when all three ids are non-empty. It decides which endpoints are
     * called, whether the day/month toggle is shown, and whether the chosen date is saved to
     * AppConfig.lastSearch.
     */
    boolean blnS3User = false;
    //true——日，false——月
    boolean blnDay = true;
    private String strAnalysisType;
    private String strDeploy;
    /**
     * Day offset of strServiceDate from today. It is 0 for today, the right swipe lowers it by one
     * per earlier day, and the left swipe refuses to move past 0. For example, two right swipes
     * from today leave it at -2.
     */
    int dayAddNum = 0;
    /**
     * Each loadData call increments loadGeneration. A worker that gets the lock after a newer call
     * has started returns without fetching, so only the most recently requested load among those
     * waiting runs.
     */
    private final Object loadLock = new Object();
    private volatile int loadGeneration = 0;

    /**
     * Runs on the UI thread and turns the worker's message codes into screen updates: 1 personal
     * summary, 2 fetch failure, 3 personal chart, 4 chain summary, 5 chain chart, 6 missing chain
     * server configuration.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //显示个人业绩
                case 1:
                    // The month caption is fixed. In day mode the date is compared with today at
                    // midnight, so the caption reads today's commission only when the two dates
                    // are the same calendar day.
                    if (!blnDay) {
                        txtDate.setText("本月提成（元）");
                    } else {
                        if (DateUtil.millisBetween(strServiceDate + " 00:00:00",
                                DateUtil.getToday() + " 00:00:00") == 0) {
                            txtDate.setText("今日提成（元）");
                        } else {
                            txtDate.setText(strServiceDate + " 提成（元）");
                        }
                    }

                    // The seven figures are formatted to two decimals by StringUtils. With no
                    // result object, each view shows the literal 0 instead.
                    if (currentList != null) {
                        txtCommissionMoney.setText(StringUtils.formatTwoDecimals(currentList.getTotalCommision()));
                        txtCardVirtualPerform.setText(StringUtils.formatTwoDecimals(currentList.getCardPerformance()));
                        txtCardomm.setText(StringUtils.formatTwoDecimals(currentList.getCardCommision()));
                        txtProjectVirtualPerform.setText(StringUtils.formatTwoDecimals(currentList.getServicePerformance()));
                        txtProjectComm.setText(StringUtils.formatTwoDecimals(currentList.getServiceCommision()));
                        txtProductVirtualPerform.setText(StringUtils.formatTwoDecimals(currentList.getProductPerformance()));
                        txtProductComm.setText(StringUtils.formatTwoDecimals(currentList.getProductCommision()));
                    } else {
                        txtCommissionMoney.setText("0");
                        txtCardVirtualPerform.setText("0");
                        txtCardomm.setText("0");
                        txtProjectVirtualPerform.setText("0");
                        txtProjectComm.setText("0");
                        txtProductVirtualPerform.setText("0");
                        txtProductComm.setText("0");
                    }

                    // On the first load the chart request follows on the same worker, so the
                    // dialog stays up until message 3 or 5 closes it.
                    if (!blnFirst && progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    break;
                // Shared failure path for all four fetch methods. It closes any dialog and shows a
                // short toast, leaving the previously shown figures in place.
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", MyCustomerPerformanceActivity.this);
                    break;
                // A chart is drawn only for a full series of intPerformanceDuration entries. Any
                // other count, including an empty list, shows the no-data layout instead.
                case 3:
                    if (performances != null && performances.size() == intPerformanceDuration) {
                        changeShow(true);

                        fillDataForLineChart();
                    } else {
                        changeShow(false);
                    }
                    // Cleared here instead of in loadData, so the trend data is fetched once per
                    // activity instance after the first load completes.
                    blnFirst = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    break;

                // In day mode the chain caption is chosen from dayAddNum through compareDay, not
                // by comparing date strings as message 1 does.
                case 4: {//连锁用户
                    if (!blnDay) {
                        txtDate.setText("本月提成（元）");
                    } else {
                        compareDay();
                    }

                    // Only the first bean of the chain response is displayed. A null list (a
                    // failed envelope check) or an empty list shows zeros.
                    if (staffPer != null && staffPer.size() > 0) {
                        StaffPerNewBean sp = staffPer.get(0);
                        txtCommissionMoney.setText(StringUtils.formatTwoDecimals(sp.getTotalComm()));
                        txtCardVirtualPerform.setText(StringUtils.formatTwoDecimals(sp.getCardVperf()));
                        txtCardomm.setText(StringUtils.formatTwoDecimals(sp.getCardComm()));
                        txtProjectVirtualPerform.setText(StringUtils.formatTwoDecimals(sp.getProjVperf()));
                        txtProjectComm.setText(StringUtils.formatTwoDecimals(sp.getProjComm()));
                        txtProductVirtualPerform.setText(StringUtils.formatTwoDecimals(sp.getGoodVperf()));
                        txtProductComm.setText(StringUtils.formatTwoDecimals(sp.getGoodComm()));
                    } else {
                        txtCommissionMoney.setText("0");
                        txtCardVirtualPerform.setText("0");
                        txtCardomm.setText("0");
                        txtProjectVirtualPerform.setText("0");
                        txtProjectComm.setText("0");
                        txtProductVirtualPerform.setText("0");
                        txtProductComm.setText("0");
                    }

                    if (!blnFirst && progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
                break;

                // Same rule as message 3, applied to the chain trend list.
                case 5: {
                    if (staffPerForChart != null && staffPerForChart.size() == intPerformanceDuration) {
                        changeShow(true);

                        fillDataForLineChart();
                    } else {
                        changeShow(false);
                    }

                    blnFirst = false;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }

                break;

                // Closes the dialog and tells the user that no server configuration was found for
                // the chain organisation.
                case 6: {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("没有找到对应连锁机构的服务器配置信息", MyCustomerPerformanceActivity.this);
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup order matters. The user ids decide the mode, the query date and its day offset are
        // computed before the views are bound, and setDayOrMonth needs imgCalendar and llDate to
        // be bound before it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycustomer_performance);
        custId = AppConfig.currentUser.custId;
        compId = AppConfig.currentUser.compId;
        empId = AppConfig.currentUser.empId;

        // A user counts as a chain user only when custId, compId and empId are all non-empty after
        // null is mapped to an empty string.
        blnS3User = !StringUtils.emptyIfNull(custId).equals("")
                && !StringUtils.emptyIfNull(compId).equals("")
                && !StringUtils.emptyIfNull(empId).equals("");

        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        //最后查询时间
        if (blnS3User && StringUtils.emptyIfNull(AppConfig.lastSearch).equals("")) {
            // Chain users keep their last queried date in AppConfig.lastSearch across screens. It
            // is seeded with today so the next line always has a value for them.
            AppConfig.lastSearch = DateUtil.getToday();
        }
        // Other users use lastSearch only if something else has already set it, and fall back to
        // today otherwise.
        strServiceDate = StringUtils.emptyIfNull(AppConfig.lastSearch).equals("") ? DateUtil.getToday() : AppConfig.lastSearch;
        //设置查询日期与今日差
        getDayNum();

        llCalendar = (LinearLayout) findViewById(R.id.llCalendar);
        havedATE = (LinearLayout) findViewById(R.id.havedATE);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtDate.setText(strServiceDate);
        txtCommissionMoney = (TextView) findViewById(R.id.txtCommissionMoney);
        tbtnDay = (ImageView) findViewById(R.id.tbtnDay);
        // Switching between day and month resets the swipe offset, reconfigures the mode and
        // reloads. The chart area is hidden in month mode because the trend series is daily.
        tbtnDay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                blnDay = !blnDay;
                //还原滑动还原日期天数差
                dayAddNum = 0;
                setDayOrMonth();

                loadData();

                if (blnDay) {
                    tbtnDay.setImageResource(R.drawable.img_performance_day);
                    //显示曲线走势图
                    llLineChart.setVisibility(View.VISIBLE);
                } else {
                    tbtnDay.setImageResource(R.drawable.img_performance_month);
                    //隐藏曲线走势图
                    llLineChart.setVisibility(View.GONE);
                }
            }
        });

        imgCalendar = (ImageView) findViewById(R.id.imgCalendar);
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new PopupWindows(MyCustomerPerformanceActivity.this, imgCalendar);
            }
        });

        // Inline calendar with today marked. A selection replaces the query date the same way the
        // popup's confirm button does.
        calendarView = (CalendarView) findViewById(R.id.calendar);
        markDates.add(new Date());
        calendarView.setMarkDates(markDates);
        calendarView.setOnCalendarViewListener(new CalendarView.OnCalendarItemListener() {
            @Override
            public void onCalendarItemClick(CalendarView view, Date date) {
                //超过今天的日期不能查询
                if (DateUtil.diffMillis(date, new Date()) > 0) {
                    ToastUtils.showShortToast("不能查询大于今天的业绩信息", MyCustomerPerformanceActivity.this);
                } else {
                    llCalendar.setVisibility(View.GONE);

                    // The picked date is formatted as yyyy-MM-dd because the endpoints and
                    // DateUtil calls all take that form.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    txtDate.setText(sdf.format(date));
                    strServiceDate = sdf.format(date);
                    //设置查询日期与今日差
                    getDayNum();

                    //判断是否支持该特性
                    if (blnS3User) {
                        AppConfig.lastSearch = strServiceDate;
                    }

                    loadData();
                }
            }

            @Override
            public void onCalendarCancelClick(CalendarView view) {
                llCalendar.setVisibility(View.GONE);
            }
        });

        txtCardVirtualPerform = (TextView) findViewById(R.id.txtCardVirtualPerform);
        txtCardomm = (TextView) findViewById(R.id.txtCardomm);
        txtProjectVirtualPerform = (TextView) findViewById(R.id.txtProjectVirtualPerform);
        txtProjectComm = (TextView) findViewById(R.id.txtProjectComm);
        txtProductVirtualPerform = (TextView) findViewById(R.id.txtProductVirtualPerform);
        txtProductComm = (TextView) findViewById(R.id.txtProductComm);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        lineChar = (LinearLayout) findViewById(R.id.lineChar);
        llLineChart = (LinearLayout) findViewById(R.id.llLineChart);
        llDate = (LinearLayout) findViewById(R.id.llDate);
        // Must run after llDate and imgCalendar are bound, since it changes their visibility and
        // touch handling.
        setDayOrMonth();

        //判断是否支持该特性
        if (blnS3User) {
            tbtnDay.setVisibility(View.GONE);
        } else {
            tbtnDay.setVisibility(View.VISIBLE);
        }

        loadData();
        RemoteLog.addLog("查看个人业绩统计");
    }

    /**
     * {设置月或日}
     */
    final void setDayOrMonth() {
        // Day mode enables the calendar icon and the swipe gesture on the date bar. The
        // long-clickable flag is set along with the touch listener so that llDate keeps receiving
        // the touch sequence.
        if (blnDay) {
            strAnalysisType = "day";
            imgCalendar.setVisibility(View.VISIBLE);
            llDate.setLongClickable(true);
            llDate.setOnTouchListener(new MyGestureListener(this));
        } else {
            // Month mode always queries the month containing today. strServiceDate is reset to
            // today, and swiping is removed because the month cannot be moved.
            strAnalysisType = "month";
            imgCalendar.setVisibility(View.GONE);
            strServiceDate = DateUtil.getToday();

            llDate.setLongClickable(false);
            llDate.setOnTouchListener(null);
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The dialog is cancelable, so the user can dismiss it while the request is still running.
        // The handler checks for null before each dismiss.
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        // The generation is taken on the UI thread before the thread starts, so a later call
        // always gets a larger number than any request still waiting.
        final int gen = ++loadGeneration;

        new Thread(new Runnable() {
            public void run() {
                // The lock keeps requests one at a time, so the shared result fields are never
                // written by two workers at once.
                synchronized (loadLock) {
                    if (gen != loadGeneration) {
                        return;
                    }
                    // Each branch fetches the summary first and, on the first load only, the chart
                    // series. The summary message therefore always arrives before the chart
                    // message.
                    if (!blnS3User) {
                        getMyPerformance();
                        //显示曲线走势
                        if (blnFirst) {
                            getMyPerformanceForLineChart();
                        }
                    } else {
                        getMyPerformanceForS3();

                        if (blnFirst) {
                            getMyPerformanceLineChartForS3();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * {获取f-zone个人业绩信息}
     */
    final void getMyPerformance() {
        // The personal query sends the numeric user id, the yyyy-MM-dd date and the analysis type
        // (day or month) as query parameters.
        String myPerformanceUrl = String.format("http://%s%s?userId=%d&analysisDate=%s&analysisType=%s",
                "service.example:22009/F-ZoneService", "/customerExpense/personalPerformance",
                AppConfig.currentUser.userId, strServiceDate, strAnalysisType);
        try {
            String strResult = HttpUtil.get(myPerformanceUrl);
            // An empty body is treated as a successful query with no figures. A thrown exception
            // from the request or the parse becomes message 2.
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                currentList = JSON.parseObject(strResult, View_PersonalPerformance.class);
            } else {
                currentList = new View_PersonalPerformance();
            }

            sendMsg(1);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerPerformanceActivity", "获取我的业绩信息错误", e);
        }
    }

    /**
     * {获取f-zone个人最近业绩走势数据}
     */
    final void getMyPerformanceForLineChart() {
        String myPerformanceUrl = String.format("http://%s%s?userId=%d", "service.example:22009/F-ZoneService",
                "/customerExpense/performanceList", AppConfig.currentUser.userId);
        try {
            String strResult = HttpUtil.get(myPerformanceUrl);
            // With an empty body the earlier list is kept, so the chart check in message 3 runs on
            // whatever was loaded before.
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                performances = JSON.parseArray(strResult, View_PersonalPerformance.class);
            }
            sendMsg(3);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerPerformanceActivity", "获取最近业绩走势数据错误", e);
        }
    }

    /**
     * {获取S3个人业绩信息}
     */
    final void getMyPerformanceForS3() {
        // The chain path is built by replacing the {0} and {1} placeholders in the template with
        // the customer and company ids.
        String url = "/s3connect/empInfo/chain/{0}/comp/{1}/queryStaffPerformanceLimitDateNew".replace("{0}", custId);
        url = url.replace("{1}", compId);

        // Both range ends are the selected date with its dashes removed, giving a one-day query in
        // yyyyMMdd form, restricted to this employee id.
        String myPerformanceUrl = String.format("%s%s%s?dateFrom=%s&dateTo=%s&mode=%d&empIdFrom=%s",
                "https://", "api.example", url,
                DateUtil.formatDate(strServiceDate, "yyyy-MM-dd").replace("-", ""),
                DateUtil.formatDate(strServiceDate, "yyyy-MM-dd").replace("-", ""),
                0, empId);

        try {
            String strResult = HttpUtil.get(myPerformanceUrl);
            // Reset before parsing, so a non-200 code or an unsuccessful envelope shows zeros
            // instead of the previous day's figures.
            staffPer = null;
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                JSONObject jsonObject = new JSONObject(strResult);

                // The body must be an envelope with code, success and result fields. A missing
                // field throws a JSONException, which is reported as message 2.
                int intCode = jsonObject.getInt("code");
                boolean blnSuccess = jsonObject.getBoolean("success");
                String strResultData = jsonObject.getString("result");

                if (intCode == 200 && blnSuccess) {
                    staffPer = JSON.parseArray(strResultData, StaffPerNewBean.class);
                }
            }

            sendMsg(4);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerPerformanceActivity", "获取示例用户我的业绩信息错误", e);
        }
    }

    /**
     * {获取S3个人业绩走势}
     */
    final void getMyPerformanceLineChartForS3() {
        String url = "/s3connect/empInfo/chain/{0}/comp/{1}/queryStaffPerformanceLimitDateNew".replace("{0}", custId);
        url = url.replace("{1}", compId);

        // The range ends today and starts intPerformanceDuration minus one days earlier. With 8
        // that is today minus 7 through today, eight days inclusive, one per expected chart point.
        String myPerformanceUrl = String.format("%s%s%s?dateFrom=%s&dateTo=%s&mode=%d&empIdFrom=%s",
                "https://", "api.example", url,
                DateUtil.formatDate(DateUtil.addDays(DateUtil.getToday(), -intPerformanceDuration + 1), "yyyy-MM-dd").replace("-", ""),
                DateUtil.formatDate(DateUtil.getToday(), "yyyy-MM-dd").replace("-", ""),
                0, empId);
        try {
            String strResult = HttpUtil.get(myPerformanceUrl);
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                JSONObject jsonObject = new JSONObject(strResult);

                int intCode = jsonObject.getInt("code");
                boolean blnSuccess = jsonObject.getBoolean("success");
                String strResultData = jsonObject.getString("result");

                // Unlike the summary query, a rejected envelope leaves the previous chart list
                // untouched.
                if (intCode == 200 && blnSuccess) {
                    staffPerForChart = JSON.parseArray(strResultData, StaffPerNewBean.class);
                }
            }

            sendMsg(5);
        } catch (Exception e) {
            sendMsg(2);
            Log.e("MyCustomerPerformanceActivity", "获取示例用户最近业绩走势数据错误", e);
        }
    }

    /**
     * Posts only a code. The data itself travels through the activity fields set just before this
     * call.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        myHandler.sendMessage(msg);
    }

    /**
     * {根据是否有业绩数据，改变布局显示}
     *
     * @param show
     */
    final void changeShow(Boolean show) {
        //有数据
        lineChar.setVisibility(show ? View.VISIBLE : View.GONE);
        // The no-data panel is shown exactly when the chart is hidden, and havedATE follows the
        // chart.
        llNoData.setVisibility(show ? View.GONE : View.VISIBLE);
        havedATE.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * {填充曲线走势图数据}
     */
    final void fillDataForLineChart() {
        // Builds one point per entry in list order. The x value is the day of month and the y
        // value is the total commission rounded to two decimals. The amount strings are collected
        // into strAmount so that setMaxY can size the y axis.
        ChartPoint[] points = null;

        //f-zone用户
        if (!blnS3User) {
            points = new ChartPoint[performances.size()];
            strAmount = new String[performances.size()];
            int i = 0;
            for (View_PersonalPerformance per : performances) {
                // The commission is formatted to two decimals and then parsed back into a double.
                // For example 12.345 becomes the string 12.35 for the amount array and 12.35 for
                // the y value, assuming the formatter rounds.
                ChartPoint point = new ChartPoint(formatDay(per.getAnalysisDate(),
                        StringUtils.formatTwoDecimals(per.getTotalCommision()), i), Double.parseDouble(StringUtils.formatTwoDecimals(per.getTotalCommision())));
                points[i] = point;
                i++;
            }
        } else {
            //S3用户
            points = new ChartPoint[staffPerForChart.size()];
            strAmount = new String[staffPerForChart.size()];
            int i = 0;
            for (StaffPerNewBean per : staffPerForChart) {
                ChartPoint bokaPoint = new ChartPoint
                        (formatDay(per.getDate(), StringUtils.formatTwoDecimals(per.getTotalComm()), i)
                                , Double.parseDouble(StringUtils.formatTwoDecimals(per.getTotalComm())));
                points[i] = bokaPoint;
                i++;
            }
        }

        // The y axis starts at 0 and tops out at the next multiple of 20 at or above the largest
        // amount. The chart view is then added to lineChar.
        LineChartView lineChartView = new LineChartView("", Color.RED, points, this);
        lineChartView.setMinY(0.0);
        lineChartView.setMaxY(setMaxY());
        lineChar.addView(lineChartView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Date-keyed amount strings read by buildChart. Insertion order decides the x positions
     * because buildChart walks the key set in order.
     */
    private LinkedHashMap<String, String> Ypoints;

    /**
     * 对天数进行格式化处理
     *
     * @param formatedate
     * @return
     */
    private int formatDay(String formatedate, String value, int i) {
        // Returns the day of month of a yyyy-MM-dd string, for example 15 for a value ending in
        // -15.
        int day = 0;
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The amount is recorded before parsing, so strAmount[i] is filled even when the date
            // fails to parse. In that case the method returns 0.
            strAmount[i] = value;
            Date date = format.parse(formatedate);
            c.setTime(date);
            day = c.get(Calendar.DAY_OF_MONTH);
        } catch (Exception ex) {
        }

        return day;
    }

    /**
     * Chart view created by buildChart, kept so its background can be set after creation.
     */
    private b_2 Gview;

    /**
     * Builds a line chart from Ypoints and puts it in lineChar in place of its current children.
     * Points sit at x = 1..n in key order, and each x tick is labelled with the third
     * dash-separated part of the formatted key, or an empty label when the split does not give
     * three parts.
     */
    private void buildChart() {
        //数据集
        d multipleSeriesDataset = new d();
        e categorySeries = new e("业绩（元）");

        String[] label = new String[Ypoints.size()];
        // strAmount is rebuilt from the same map so that setMaxY(renderer) below scales the axis
        // to these values, not to an earlier series.
        strAmount = new String[Ypoints.size()];

        int i = 0;
        for (String key : Ypoints.keySet()) {
            String[] labels = DateUtil.formatDate(key, "yyyy-MM-dd").split("-");
            categorySeries.a(i + 1, Double.parseDouble(Ypoints.get(key)));
            strAmount[i] = Ypoints.get(key);
            if (labels.length == 3) {
                label[i] = labels[2];
            } else {
                label[i] = "";
            }
            i++;
        }

        multipleSeriesDataset.a(categorySeries);

        //折线图渲染
        org.achartengine.c.d renderer = new org.achartengine.c.d();

        renderer.a(org.achartengine.c.d.a_2.HORIZONTAL);
        renderer.b("");
        renderer.c("");

        renderer.e((float) LayoutUtils.spToPx(this, 20.0F));
        renderer.b((float) LayoutUtils.spToPx(this, 14.0F));
        renderer.c((float) LayoutUtils.spToPx(this, 25.0F));
        renderer.f(10.0F);
        //最小Y轴刻度
        renderer.b(0.0);
        //最大Y轴刻度
        setMaxY(renderer);

        //Y轴与标题之间的距离
        renderer.t(6);
        renderer.a(8.0);
        //是否显示网格
        renderer.c(false);
        //是否绘制X,Y轴颜色
        renderer.b(true);
        for (int labelIndex = 0; labelIndex < label.length; labelIndex++) {
            //设置X刻度
            renderer.a(labelIndex + 1, label[labelIndex]);
        }
        renderer.r(0);
        renderer.a(new int[]{LayoutUtils.dpToPx(this, 20.0F), LayoutUtils.dpToPx(this, 50.0F), LayoutUtils.dpToPx(this, 20.0F), LayoutUtils.dpToPx(this, 20.0F)});
        //设置 x轴标注的对齐方式
        renderer.a(Paint.Align.CENTER);
        renderer.b(Paint.Align.RIGHT);
        //设置x,y缩小比例
        renderer.g(1f);
        renderer.h(10f);
        //设置是否允许放大或缩小
        renderer.h(false);
        //设置图标是否可以移动
        renderer.a(false, false);
        //设置是否显示图例。
        renderer.e(false);
        //设置是否显示XY内坐标轴刻度值 相当于前面的Y内外的样式
        renderer.k(false);
        //是否支持拖动
        renderer.l(true);
        // 坐标轴和刻度值的颜色
        renderer.w(getResources().getColor(R.color.mycustomer_myperfom_xy));
        renderer.c(getResources().getColor(R.color.mycustomer_myperfom_grid));
        renderer.a(true);
        renderer.b(getResources().getColor(R.color.white));
        //刻度颜色
        renderer.u(getResources().getColor(R.color.white));
        //渲染过的折线样式
        org.achartengine.c.e seriesRenderer = new org.achartengine.c.e();
        //渲染折线点
        seriesRenderer.a(Color.rgb(0x88, 0x88, 0x88));
        //定义折线点的形状
        seriesRenderer.a(g.CIRCLE);
        //填充尖角
        seriesRenderer.a(true);
        //设置是否显示点上的数据
        seriesRenderer.b(false);
        seriesRenderer.c(LayoutUtils.dpToPx(this, 20.0F));
        seriesRenderer.b(LayoutUtils.spToPx(this, 25.0F));
        //设置点的线粗细
        seriesRenderer.a(3.0F);

        renderer.a(seriesRenderer);

        Gview = org.achartengine.a_2.a(this, multipleSeriesDataset, renderer);
        Gview.setBackgroundColor(getResources().getColor(R.color.white));
        // Existing children are removed first so repeated builds do not stack charts inside
        // lineChar.
        lineChar.removeAllViewsInLayout();
        lineChar.addView(Gview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置y轴的最大值
     */
    private void setMaxY(org.achartengine.c.d renderer) {
        // Finds the largest amount. strAmount must hold at least one parseable number, otherwise
        // indexing or parsing throws.
        double max = Double.parseDouble(strAmount[0]);
        for (int i = 1; i < strAmount.length; i++) {
            double temp = Double.parseDouble(strAmount[i]);
            if (max < temp) {
                max = temp;
            }
        }

        // Rounds up to the next multiple of 20. For a max of 45.5 the loop stops at i = 3 and
        // returns 60; a max of exactly 40 stops at i = 2, giving 40; a max of 0 or less gives 0.
        int i = 0;
        while (true) {
            if (i * 20 < max) {
                i++;
                continue;
            } else {
                break;
            }
        }

        renderer.c((double) (i * 20));
    }

    /**
     * Same rounding as the renderer overload, returned as an int for LineChartView. For example,
     * amounts 3, 18.5 and 21 give a largest value of 21 and an axis top of 40.
     */
    private int setMaxY() {
        double max = Double.parseDouble(strAmount[0]);
        for (int i = 1; i < strAmount.length; i++) {
            double temp = Double.parseDouble(strAmount[i]);
            if (max < temp) {
                max = temp;
            }
        }

        int i = 0;
        while (true) {
            if (i * 20 < max) {
                i++;
                continue;
            } else {
                break;
            }
        }

        return i * 20;
    }

    /**
     * {拦截返回事件，隐藏日历}
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // A back press while the inline calendar is showing only hides the calendar. Returning
        // false consumes the event without passing it on, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (llCalendar.getVisibility() == View.VISIBLE) {
                llCalendar.setVisibility(View.GONE);

                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * {比较日期是否是今天}
     */
    final void compareDay() {
        // Relies on dayAddNum being kept in step with strServiceDate, so 0 means the selected date
        // is today.
        if (dayAddNum == 0) {
            txtDate.setText("今日提成（元）");
        } else {
            txtDate.setText(strServiceDate + " 提成（元）");
        }
    }

    /**
     * {左右滑动切换查询日期}
     */
    private class MyGestureListener extends SwipeGestureListener {
        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            // A left swipe moves one day forward, but at offset 0 (today) it only shows a toast,
            // so future dates can never be reached this way.
            if (dayAddNum == 0) {
                ToastUtils.showShortToast("不能查询大于今天的业绩信息", MyCustomerPerformanceActivity.this);
            } else {
                // The date is advanced before compareDay and before the reload so the caption and
                // the query use the new day. dayAddNum is incremented right after, in step.
                strServiceDate = DateUtil.addDays(strServiceDate, 1);
                compareDay();

                dayAddNum += 1;
                //判断是否支持该特性
                if (blnS3User) {
                    AppConfig.lastSearch = strServiceDate;
                }
                loadData();
            }
            // The parent's result is returned unchanged, so swipe handling beyond this date change
            // is left to SwipeGestureListener.
            return super.left();
        }

        @Override
        public boolean right() {
            // A right swipe always moves one day back, with no lower limit, and keeps dayAddNum in
            // step by decrementing it.
            strServiceDate = DateUtil.addDays(strServiceDate, -1);
            compareDay();

            dayAddNum += -1;

            //判断是否支持该特性
            if (blnS3User) {
                AppConfig.lastSearch = strServiceDate;
            }
            loadData();
            return super.right();
        }
    }

    /**
     * {获取相差的天数}
     */
    final void getDayNum() {
        try {
            // The millisecond gap between today at midnight and the selected date at midnight is
            // divided down to whole days and truncated to an int. A parse failure falls back to 0,
            // which then reads as today.
            dayAddNum = (int) (DateUtil.millisBetween(DateUtil.getToday() + " 00:00:00", strServiceDate + " 00:00:00") / 1000 / 60 / 60 / 24);
        } catch (Exception ex) {
            dayAddNum = 0;
        }
    }


    /**
     * Date last confirmed in the popup calendar, as yyyy-MM-dd. It stays set after the popup
     * closes, so the next popup opens on that month with that day highlighted.
     */
    String date = null;

    /**
     * Full-screen popup calendar anchored at the bottom of the screen. Tapping a day only
     * highlights it, and the confirm button applies the highlighted date to the query.
     */
    @SuppressWarnings("deprecation")
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.popupwindow_calendar, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set alongside focusable and outside-touchable so that
            // touches outside the content and the back key can dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final TextView popupwindow_calendar_month = (TextView) view.findViewById(R.id.popupwindow_calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            Button popupwindow_calendar_bt_enter = (Button) view.findViewById(R.id.popupwindow_calendar_bt_enter);
            popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
            if (date != null) {
                // Year and month are cut from the stored string around its first and last dash.
                // For a value shaped like yyyy-07-15 the month part is 07, which parses to 7.
                int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
                int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                calendar.setYearMonth(year, month);
                calendar.setFocusDate(date, R.drawable.calendar_date_focused);

            }
            List<String> list = new ArrayList<String>();
            list.add("2014-04-01");
            list.add("2014-04-02");
            calendar.setMarkedDates(list, 0);
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

                @Override
                public void onCalendarClick(int row, int col, String dateFormat) {
                    // A tap on a greyed day from a neighbouring month turns the page instead of
                    // selecting it. A difference of 1, or of -11 across a year boundary (showing
                    // January and tapping December gives 1 - 12 = -11), means the previous month,
                    // and the mirrored test means the next month.
                    int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                    if (calendar.getCalendarMonth() - month == 1//跨年跳转
                            || calendar.getCalendarMonth() - month == -11) {
                        calendar.lastMonth();

                    } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                            || month - calendar.getCalendarMonth() == -11) {
                        calendar.nextMonth();

                    } else {

                        // Days in the shown month are parsed and checked against now. Future days
                        // are refused, and past or current days become the single focused date and
                        // are stored in the activity's date field.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = sdf.parse(dateFormat);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        //超过今天的日期不能查询
                        if (DateUtil.diffMillis(date, new Date()) > 0) {
                            ToastUtils.showShortToast("不能查询大于今天的信息", MyCustomerPerformanceActivity.this);
                        } else {
                            calendar.clearFocusDates();
                            calendar.setFocusDate(dateFormat, R.drawable.calendar_date_focused);
                            // Stored on the activity, not the popup, so the confirm button and
                            // later popups see the selection.
                            MyCustomerPerformanceActivity.this.date = dateFormat;
                        }
                    }

                }
            });
            //监听所选中的日期
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

                @Override
                public void onCalendarDateChanged(int year, int month) {
                    popupwindow_calendar_month.setText(year + "年" + month + "月");
                }
            });

            RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_last_month);
            //上月监听按钮
            popupwindow_calendar_last_month.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    calendar.lastMonth();
                }
            });
            RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view.findViewById(R.id.popupwindow_calendar_next_month);
            //下月监听按钮
            popupwindow_calendar_next_month.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    calendar.nextMonth();
                }
            });

            // 确定
            popupwindow_calendar_bt_enter.setOnClickListener(new View.OnClickListener() {

                // Without a selection, confirm only closes the popup. With one, it applies the
                // date the same way the inline calendar does: it sets the caption and query date,
                // recomputes the offset, saves it for chain users and reloads.
                public void onClick(View v) {
                    if (date == null) {
                        dismiss();
                    } else {
                        dismiss();

                        txtDate.setText(date);
                        strServiceDate = date;
                        //设置查询日期与今日差
                        getDayNum();

                        //判断是否支持该特性
                        if (blnS3User) {
                            AppConfig.lastSearch = strServiceDate;
                        }

                        loadData();
                    }
                }
            });
        }
    }
}
