/*
 * Lets a staff member book an appointment for a customer on a chosen day. On start it shows a
 * progress dialog and, on one background thread, fetches the user's holidays, the day's booked
 * slots, the customer list and the service-type dictionary. The fetches report back through
 * sendMsg, and myHandler turns those codes into UI work on the main thread. When the service types
 * arrive (code 6), slots are generated from the user's booking hours and interval, marked booked
 * or holiday, and laid out four to a row, and tapping a free slot sets strSelect. An 11-character
 * phone number triggers a customer lookup, and submitting validates the form, posts the booking
 * and, when the phone matched nobody, posts a new customer before closing.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.Appoint;
import com.rentelor.fzone.entity.F_BookNew;
import com.rentelor.fzone.entity.F_Customer;
import com.rentelor.fzone.entity.F_ServiceType;
import com.rentelor.fzone.entity.F_UserHoliday;
import com.rentelor.fzone.entity.Tag;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.view.calendarview.KCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加预约
 * @Description: 添加预约
 * 
 */
public class MyAppointmentAddActivity extends ActivityWrapper
{
    /** 日期选择 */
    String date = null;
    /** 返回按钮 */
    private TextView btnBack;
    /** 提交按钮 */
    private TextView btnSave;
 
    private final String strAppoint = "";
    private final String strRest = "";
    /** 美容顾问预约时间段列表 */
    private LinearLayout llDay;
    /** 日期选择框 */
    private LinearLayout llDateSel;
    /** 进度对话框 */
    private ProgressDialog progressDialog;
    /** 预约时间段数组 */
    private ArrayList<String> strAppointDuration = new ArrayList<String>();
    /** 客户列表 */
    List<F_Customer> customerList;
    /** 客户编号与姓名集合 */
    Hashtable<String, String> hstCustomer;
    /** 客户编号 */
    private String strCustomerId = "";
    /** 消费项目编号 */
    private String strExpenseTypeId = "";
    /** 屏幕宽度 */
    private int intScreenWidth;
    /** 预约时间模板宽度 */
    private int intWidth;
    /** 预约时间模板高度 */
    private int intHeight;
    /** 不可选时间 */
    private ArrayList<String> arrNotSelect;
    /** 预约时间模板颜色 */
    private int intAppointColor;
    /** 休假时间模板颜色 */
    private int intHolidayColor;
    /** 消费项目数据 */
    List<F_ServiceType> projectTypeDict;
    /** 消费项目集合 */
    Hashtable<String, String> hstProjectType;
    /** 休假数据 */
    private List<F_UserHoliday> holiday = new ArrayList<F_UserHoliday>();
    /** 预约时间数据 */
    private List<F_BookNew> appointList = new ArrayList<F_BookNew>();
    /** 客户还是散客 */
    TextView txtCustomer;
    /** 手机号 */
    EditText edtTel;
    /** 输入会员姓名 */
    EditText edtCustomer;
    /** 顾客姓名输入/显示布局 */
    RelativeLayout rlCustomer;
    /**
     * Shown instead of rlCustomer when the entered phone number matches a stored customer. Handler
     * case 8 and MyTextWatcher always toggle the two as a pair.
     */
    RelativeLayout rlCustomer2;
    /** 选择消费类型 */
    TextView edtServiceType;
    /** 日期 */
    TextView txtDate;
    /** 选择的时间 */
    String strSelect;
    /** 标签列表 */
    private List<Tag> tags = new ArrayList<Tag>();
    /** 客户手机号 */
    private String strCustomerMobile = "";
    /** 手机号对应的顾客是否已存在 */
    boolean blnExist = false;
    /** 按手机号查询到的顾客 */
    F_Customer customer = new F_Customer();
   
   
 
 
    /**
     * 创建函数
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// setContentView must run before initControl, because initControl looks up every view by
    	// id from this layout.
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.myappointmentadd);
        
        //初始化变量
        initControl();
        RemoteLog.addLog("查看添加预约");
    }
    
    /**
     * 初始化
     */
    private void initControl()
    {
    	// 返回按钮
        btnBack = (TextView) findViewById(R.id.imgBack);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            	finish();
            }
        });
        
        // 提交按钮
        btnSave = (TextView) findViewById(R.id.btnAdd);
        // add() runs only when validate() returns true. validate shows its own toast on failure,
        // so nothing else is needed here.
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (validate())
                {
                	add();
                }
            }
        });
        
        // 日期选择
        llDateSel = (LinearLayout) findViewById(R.id.llDateSel);
        llDateSel.setOnClickListener(new View.OnClickListener()
      {
          public void onClick(View v)
          {
              // The PopupWindows constructor shows the window itself, so the new instance needs no
              // reference.
              new PopupWindows(MyAppointmentAddActivity.this, txtDate);
          }
      });
        // Assigned after the date listener above. That listener reads txtDate only when it is
        // clicked, so the order works.
        txtDate = (TextView) findViewById(R.id.txtDate);
  
        // 预约时间段布局
        llDay = (LinearLayout) findViewById(R.id.llDay);
        
        //手机号
        edtTel = (EditText) findViewById(R.id.edtTel);
        // A full 11-character number typed here starts a customer lookup (see MyTextWatcher),
        // which decides whether the name is typed or shown read-only.
        edtTel.addTextChangedListener(new MyTextWatcher());
       
        // 顾客
        rlCustomer = (RelativeLayout) findViewById(R.id.rlCustomer);
        rlCustomer2 = (RelativeLayout) findViewById(R.id.rlCustomer2);
        // 输入会员姓名
        edtCustomer = (EditText) findViewById(R.id.edtCustomer);
        // 客户
        txtCustomer = (TextView) findViewById(R.id.txtCustomer);
        // 消费项目
        edtServiceType = (TextView) findViewById(R.id.edtServiceType);
        edtServiceType.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The menu opens only after getExpenseProject has filled projectTypeDict. Until
                // then, or if that fetch failed or got a non-200 reply, a toast is shown instead.
                if (projectTypeDict != null)
                {
                    edtServiceType.showContextMenu();
                }
                else
                {
                    ToastUtils.showShortToast("服务类型数据获取异常，请稍后再试", MyAppointmentAddActivity.this);
                }
            }
        });
        edtServiceType.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener()
        {
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo)
            {
                menu.setHeaderTitle("请选择服务类型");
                
                if (projectTypeDict != null)
                {
                    for (F_ServiceType tmp : projectTypeDict)
                    {
                        // Only tags with an all-digit id become items, because the id is parsed
                        // and used as the menu item id. Group 1 marks them as service items for
                        // onContextItemSelected, which treats group 0 as the customer menu.
                        if (!StringUtils.emptyIfNull(tmp.getTagId()).equals("")
                                && StringUtils.isDigitsOnly(tmp.getTagId()))
                        {
                            menu.add(1, Integer.parseInt(tmp.getTagId()), 0, tmp.getTagName());    
                        } 
                    }
                }
            }
        });
      
        // Text colors for booked and holiday slots. Both read the same color resource, so the two
        // states differ only by their background drawables.
        intAppointColor = getResources().getColor(R.color.myappoint_setup_duration_select);
        intHolidayColor = getResources().getColor(R.color.myappoint_setup_duration_select);
        
        // date holds yyyy-MM-dd text, which the calendar popup splits on '-' and getAppointData
        // converts with that pattern. For the label it passes through DateUtil.withTime and then
        // formatDay, which expects 'yyyy-MM-dd HH:mm'.
        date = DateUtil.getToday();
        txtDate.setText(formatDay(DateUtil.withTime(date, true)));
         
        //加载数据
        loadData();
    }
    
    
    /**
     * 根据电话号码获取客户
     * @param phone
     */
 private void getCustomer(final String phone){
	 	// The lookup runs off the main thread. Its result goes into the shared customer field and
	 	// is handed over with message 8, which the handler reads on the main thread.
	 	new Thread(new Runnable(){
	 		public void run(){
	 			// The phone is URI-encoded before it goes into the query string, and userId comes
	 			// from the logged-in user.
	 			final String url = String.format("http://%s%s?userId=%d&mobile=%s", "customer.example:22009/F-ZoneService", "/customer/getByMobile",  AppConfig.currentUser.userId, Uri.encode(phone));
	 			
	 			try{
	 				// 发送数据
	 				String results = HttpUtil.get(url);
	 				
	 				// An empty body means no match. customer is reset to a new F_Customer with no
	 				// name set, which makes case 8 switch to manual name entry.
	 				if (!StringUtils.emptyIfNull(results).equals("") ){
	 					customer = JSON.parseObject(results, F_Customer.class);
	 				}else{
	 					customer = new F_Customer();
	 				}
	 				
	 			   sendMsg(8);
	 		
	 			}catch (Exception e){	 				
	 				// A failed lookup sends code 4, which closes any progress dialog and shows a
	 				// load-failure toast. The customer field and the visible layouts stay as they
	 				// were.
	 				sendMsg(4);
	 				Log.e("MyAppointmentAddActivity", "获取我的客户信息错误", e);	 				
	 			}
	 		}
	 	}).start();
	 	
   } 
    
    /**
     * 显示客户预约时间数据 
     * 
     * @param isCustomer
     *  是否需要初始化预约时间段
     */
    final void buildData(boolean isCustomer)
    {
        // 预约时间段集合
        if (isCustomer)
        {
            // Slots are generated only on the first build (true, from message 6).
            // iniAppointDuration appends to strAppointDuration, so rebuilds after a date change
            // (message 7) reuse the list and only recompute which slots are taken.
            iniAppointDuration();
        }
        // 不可选时间
        iniNotSelectData();
        // 显示预约时间
        buildAppointTimeSelect();
    }
    
    /**
     * 初始化客户可预约时间段数据
     *
     */
    private void iniAppointDuration()
    {
        try
        {
            // 取服务数据
            String strBeginTime = AppConfig.currentUser.bookBeginTime.substring(0,2)+":"+AppConfig.currentUser.bookBeginTime.substring(2);
            // bookBeginTime and bookEndTime are read as four-character HHmm text, so '0930'
            // becomes '09:30'. A shorter or null value throws, and the catch leaves an empty slot
            // list, so no slots are drawn.
            String strEndTime = AppConfig.currentUser.bookEndTime.substring(0,2)+":"+AppConfig.currentUser.bookEndTime.substring(2);
            int strDuration = AppConfig.currentUser.bookInterval;
            //预约时间
            String dateTime = setCalculateDate(String.format("%s %s:00", DateUtil.getToday(), strBeginTime), true);
            //营业时间
            String endDateTime = setCalculateDate(String.format("%s %s:00", DateUtil.getToday(), strEndTime), false);
           
    	 	// The first slot is the begin time moved forward by setCalculateDate, and the bound is
    	 	// the end time moved back by it. strTemp keeps only the HH:mm part of the 'date time'
    	 	// string.
    	 	String[]	strs=dateTime.split(" ")[1].split(":");
    	 	String	strTemp  = strs[0] + ":" + strs[1];
            // One HH:mm label is added per pass, and dateTime advances by bookInterval minutes.
            // The loop ends once DateUtil.compareDateTime(dateTime, endDateTime) turns negative.
            while (DateUtil.compareDateTime(dateTime, endDateTime) >= 0)
            {
                // 预约时间段集合
                strAppointDuration.add(strTemp);
                // 获取服务时间间隔数据
                dateTime = DateUtil.addTime(dateTime, true, DateUtil.TimeUnit.minute, strDuration);
               
        	 	// Recomputes the label for the next pass, so the label added each time always
        	 	// matches the dateTime the loop condition just tested.
        	 	String[]	strs1=dateTime.split(" ")[1].split(":");
        	 	strTemp  = strs1[0] + ":" + strs1[1];
            }
        }
        catch (Exception e)
        {
            // Any parse or format failure discards partial results, so the grid is left empty
            // rather than half built.
            strAppointDuration = new ArrayList<String>();
        }
    }
    
    /**
     * 按美容师服务时间间隔推算时间
     * @return
     */
    private String setCalculateDate(String date, boolean isAdd)
    {
        String rtnDate = date;
        

        int strDuration = AppConfig.currentUser.bookInterval;
        if (StringUtils.emptyIfNull(String.valueOf(strDuration)).equals(""))
        {
            strDuration = 0;
        }
        // For the end bound the interval is negated before the branches. The negative value
        // therefore always takes the first branch, and the end time moves back by exactly the
        // interval.
        if (!isAdd)
        {
            strDuration = -strDuration;
        }
        
        // 时间间隔小于等于30分钟
        if (strDuration <= 30)
        {
            // Intervals up to 30 minutes, and every negated end-bound value, shift by exactly the
            // interval. For example, begin 09:00 with interval 20 gives 09:20, and end 18:00 gives
            // 17:40.
            rtnDate = DateUtil.addTime(rtnDate, true, DateUtil.TimeUnit.minute, strDuration);
        }
        // 时间间隔大于等于60分钟
        else if (strDuration >= 60)
        {
            // Intervals of an hour or more shift by one hour and then snap a half-hour result back
            // to the hour. For example, begin 09:30 with interval 60 becomes 10:30:00 and then
            // 10:00:00.
            rtnDate = DateUtil.addTime(rtnDate, true, DateUtil.TimeUnit.hour, 1);
            // 追加时间":30:00"替换为":00:00"
            rtnDate = rtnDate.replace(":30:00", ":00:00");
        }
        else
        {
            // Intervals from 31 to 59 minutes shift by a fixed 30 minutes, so begin 09:00 with
            // interval 45 gives 09:30.
            rtnDate = DateUtil.addTime(rtnDate, true, DateUtil.TimeUnit.minute, 30);
        }
        
        return rtnDate;
    }
    
    /**
     * 初始化访客节假日或已被预约时间
     */
    private void iniNotSelectData()
    {
        // 个人休假数据
        String strDateTime = "";
        // The selected day is normalised to yyyy-MM-dd so holiday timestamps can be matched to it
        // by prefix.
        String strDate = DateUtil.formatDate(date, "yyyy-MM-dd");
        // Rebuilt on every call, so entries from a previously selected day do not carry over into
        // the new grid.
        arrNotSelect = new ArrayList<String>();
        //预约时间
        try
        {
	        // 判断该天是否被约过
			if (appointList!=null&&appointList.size()>0 ){ 
			    for(F_BookNew fb:appointList){
			    	// Booked slots are stored as 'appoint:HH:mm' with no date check, because
			    	// getAppointData already asked for this date only. A reservation at 14:30
			    	// becomes 'appoint:14:30'.
			    	strDateTime = String.format("appoint:%s",DateUtil.format(fb.getReserveDate(), "yyyy-MM-dd HH:mm").split(" ")[1]);
			    	// Duplicates are skipped, so a slot booked twice is listed once.
			    	if (!arrNotSelect.contains(strDateTime))
					{
			    		arrNotSelect.add(strDateTime);
					}
			   }
			}
	        
            // 判断该天是否休假
            if (holiday != null && holiday.size() > 0)
            {
                for (F_UserHoliday tmpHoliday : holiday)
                {
                	// Holidays are formatted as 'yyyy-MM-dd HH:mm' and kept only if they start
                	// with the selected day. They are stored as 'holiday:HH:mm', for example
                	// 'holiday:13:00'.
                	strDateTime = DateUtil.formatDate(tmpHoliday.getHolidayDate(), "yyyy-MM-dd HH:mm");
                	String strTag = String.format("holiday:%s", strDateTime.split(" ")[1]);
                    if (strDateTime.startsWith(strDate))
                    {
                        // 不存在当前不可选时间
                        if (!arrNotSelect.contains(strTag))
                        {
                            arrNotSelect.add(strTag);
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
           
        }
    }
    
    /**
     * 构建可预约时间段
     *
     */
    private void buildAppointTimeSelect()
    {
      
        // Placeholder only. Index 0 always replaces it before anything is added, so this instance
        // is never attached.
        LinearLayout ll = new LinearLayout(this);
        // Cell sizes are recomputed from the current screen width on every rebuild.
        iniTimeSize();
   
        // Clearing first lets this run again after a date change without stacking a second grid
        // under the first.
        llDay.removeAllViews();
        for (int i = 0; i < strAppointDuration.size(); i++)
        {
            // Every fourth slot starts a new row. The finished row is attached, then a 10dp spacer
            // is added before the next row is created, so every row follows a spacer. Ten slots
            // give rows of 4, 4 and 2.
            if (i % 4 == 0)
            {
                 
                if (i > 0)
                {
                    llDay.addView(ll);
                }
             
                ll = new LinearLayout(this);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                ll.setGravity(Gravity.LEFT);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout llSpace = new LinearLayout(this);
                llSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(this, 10.0f)));
                llDay.addView(llSpace);
           }
            // 预约时间段LinearLayout
            LinearLayout linear = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every slot except the first in a row gets a 7dp left gap.
            if (i % 4 != 0)
            {
                params.setMargins(LayoutUtils.dpToPx(this, 7f), 0, 0, 0);
            }
            linear.setLayoutParams(params);
            // This colored background shows through the padding set below as a thin border around
            // the white TextView.
            linear.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_duration));
            linear.setOrientation(LinearLayout.HORIZONTAL);
            // The ids i+1 and (i+1)*100 and the 'll_HH:mm' tag are how timeClick finds this slot
            // again. The text after '_' becomes strSelect.
            linear.setId(i + 1);
            linear.setTag(String.format("ll_%s", strAppointDuration.get(i)));
            // 预约时间段TextView
            TextView tv = new TextView(this);
            tv.setBackgroundColor(getResources().getColor(R.color.white));
            // isNotSelectTime classifies the slot: 1 is free, 2 is holiday, 3 is booked. Only free
            // slots get a click listener and a 1dp border. Taken slots get a slightly larger cell,
            // 0.7dp padding, a background drawable and no listener.
            switch (isNotSelectTime(strAppointDuration.get(i)))
            {
                // 可选
                case 1:
                    tv.setLayoutParams(new ViewGroup.LayoutParams(intWidth, intHeight));
                    tv.setText(strAppointDuration.get(i));
                    tv.setTextColor(getResources().getColor(R.color.myappoint_setup_duration_select));
                    linear.setPadding(LayoutUtils.dpToPx(this, 1f), LayoutUtils.dpToPx(this, 1f), LayoutUtils.dpToPx(this, 1f), LayoutUtils.dpToPx(this, 1f));
                    linear.setOnClickListener(new timeClick(i));
                    break;
                // 休假
                case 2:
                    tv.setLayoutParams(new ViewGroup.LayoutParams(intWidth + LayoutUtils.dpToPx(this, 0.6f), intHeight + LayoutUtils.dpToPx(this, 0.6f)));
                    tv.setText(String.format("%s%s", strAppointDuration.get(i), ""));
                    tv.setTextColor(intHolidayColor);
                    tv.setBackgroundResource(R.drawable.appointment_xiu);
                    linear.setPadding(LayoutUtils.dpToPx(this, 0.7f), LayoutUtils.dpToPx(this, 0.7f),LayoutUtils.dpToPx(this, 0.7f), LayoutUtils.dpToPx(this, 0.7f));
                    linear.setOnClickListener(null);
                    break;
                // 已预约
                case 3:
                    tv.setLayoutParams(new ViewGroup.LayoutParams(intWidth + LayoutUtils.dpToPx(this, 0.6f), intHeight + LayoutUtils.dpToPx(this, 0.6f)));
                    tv.setText(String.format("%s%s", strAppointDuration.get(i), ""));
                    tv.setTextColor(intAppointColor);
                    tv.setBackgroundResource(R.drawable.appointment_man);
                    linear.setPadding(LayoutUtils.dpToPx(this, 0.7f), LayoutUtils.dpToPx(this, 0.7f),LayoutUtils.dpToPx(this, 0.7f), LayoutUtils.dpToPx(this, 0.7f));
                    linear.setOnClickListener(null);
                    break;
            }
           
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            tv.setId((i + 1) * 100);
            tv.setTag(String.format("tv_%s", strAppointDuration.get(i)));
            linear.addView(tv);
            
            ll.addView(linear);
            // The last slot attaches the final, possibly partial row, because the loop only
            // attaches a row when a new one starts.
            if (strAppointDuration.size() == i + 1)
            {
                llDay.addView(ll);
            }
           
        }
      
    }
    
    /**
     * 获取预约/休假时间段规格
     *
     */
    private void iniTimeSize()
    {
        // 取屏幕宽度
        intScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // 时间Liner宽度
        intWidth = (intScreenWidth - LayoutUtils.dpToPx(this, 50f)) / 4;
        // 高度约等于宽度的2/5
        intHeight = Math.round(intWidth / 2.5f);
    }
    
    /**
     * 判断时间段是否可选
     *
     * @param time
     * @return 1:可选 2:休假 3:已预约
     */
    private int isNotSelectTime(String time)
    {
        try
        {
            // The loop returns on the first entry that matches either test. Booked entries are
            // added before holidays, so a slot that is both booked and in a holiday hour reports
            // booked.
            if (arrNotSelect != null && arrNotSelect.size() > 0)
            {
                for (String key : arrNotSelect)
                {
                    // The key's last ':mm' is cut off. For 'holiday:13:00' the prefix is
                    // 'holiday:13', so a slot '13:30' gives 'holiday:13:30', which starts with it
                    // and is treated as holiday. A booked key's prefix begins 'appoint:' and can
                    // never match this test.
                    String strPrefix = key.substring(0, key.lastIndexOf(":"));
                    if (key.equals(String.format("appoint:%s", time)))
                    {
                        return 3;
                    }
                    // 同一小时内有休假
                    if (String.format("holiday:%s", time).startsWith(strPrefix))
                    {
                        return 2;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            
        }
        // Free is the default, including when arrNotSelect is null or empty or an exception is
        // thrown while testing.
        return 1;
    }
    
    /**
     * Handler消息函数
     */
    Handler myHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            	case 8:
            		// 显示按手机号查询到的顾客
            		if (customer == null	|| StringUtils.emptyIfNull(customer.getCustomerName()).equals("")){
            			blnExist = false;
            			rlCustomer.setVisibility(View.VISIBLE);
            			rlCustomer2.setVisibility(View.GONE);
            			txtCustomer.setText("");
            		}else{
            			blnExist = true;
            			rlCustomer.setVisibility(View.GONE);
            			rlCustomer2.setVisibility(View.VISIBLE);
            			txtCustomer.setText(customer.getCustomerName());
            		}
	            	break;
   		        // Each fetch reports its own failure, so code 4 can arrive more than once.
   		        // closeProgressDialog handles repeated calls.
   		        case 4:
	                 // 关闭进度条
	                 closeProgressDialog();
	                 ToastUtils.showShortToast("加载数据失败，请稍后再试", MyAppointmentAddActivity.this);
	                 break;
                case 2:
                    // 关闭进度条
                    closeProgressDialog();
                    ToastUtils.showShortToast("添加预约失败", MyAppointmentAddActivity.this);
                    break;
                case 3:
                    // 关闭进度条
                    closeProgressDialog();
                    ToastUtils.showShortToast("添加预约错误", MyAppointmentAddActivity.this);
                    break; 
                case 1:
                	RemoteLog.addLog(String.format("添加预约"));
                	 ToastUtils.showShortToast("添加预约成功", MyAppointmentAddActivity.this);
                    // 关闭进度条
                    if (blnExist){
                    	   closeProgressDialog();
         	            new Handler().postDelayed(new Runnable()
                           {
                               @Override
                               public void run()
                               {
         	                       setResult(10000);
         	                       finish();
                               }
                           }, 1000L);
                    }else{
                    	  addCustomer();
                    }                  
                    break;
                case 5:
                    // 显示客户列表
                    if (customerList != null)
                    {
                        // Builds an id-to-name map that onContextItemSelected uses to turn a
                        // chosen customer name back into an id. If customerList is still null, the
                        // map stays unset.
                        hstCustomer = new Hashtable<String, String>();
                        for (F_Customer tmp : customerList)
                        {
                        	hstCustomer.put(tmp.getCustomerId(), tmp.getCustomerName());
                        }
                    }
                    break;
                case 6:
                    // 显示消费项目列表
                    if (projectTypeDict != null)
                    {
                        hstProjectType = new Hashtable<String, String>();
                        for (F_ServiceType tmp : projectTypeDict)
                        {
                            // Hashtable rejects null keys and values, so entries without an id or
                            // name are skipped. This also keeps the reverse lookup in
                            // onContextItemSelected from calling equals on a null name.
                            if (tmp.getTagId() != null && tmp.getTagName() != null)
                            {
                                hstProjectType.put(tmp.getTagId(), tmp.getTagName());
                            }
                        }
                    }
                    // 显示预约时间数据
                    buildData(true);
                    // 关闭进度条
                    closeProgressDialog();
                    break;
                // Sent only by loadAppointData after a date change. The grid is rebuilt with the
                // existing slot list.
                case 7:
                    // 显示预约时间数据
                    buildData(false);
                    // 关闭进度条
                    closeProgressDialog();
                    break;
                default:
                    break;
            }
        };
    };
    
    
    /**
     * 设置顾客或服务类型对应的关键字
     * @param item 
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Group 0 is a customer menu: item 0 means walk-in customer, and item n maps to
        // customerList index n-1. Service-type items are added with group 1 and take the else
        // branch.
        if (item.getGroupId()==0)
        {
            if (item.getItemId() == 0)
            {
                txtCustomer.setText("散客");
                strCustomerId = "";
                strCustomerMobile = "";
            }
           else
            {
                String str = customerList.get(item.getItemId() - 1).getCustomerName();
                txtCustomer.setText(str);
                strCustomerMobile = customerList.get(item.getItemId() - 1).getMobile();
                // Name-to-id reverse lookup. If two customers share a name, strCustomerId becomes
                // whichever matching key the iteration visits last.
                for (String key : hstCustomer.keySet())
                {
                    if (hstCustomer.get(key).equals(str))
                    {
                        strCustomerId = key;
                    }
                }
            }
        }
        else
        {
            String strValue = "";
            for (F_ServiceType tmp : projectTypeDict)
            {
                if (!StringUtils.emptyIfNull(tmp.getTagId()).equals("")
                        && StringUtils.isDigitsOnly(tmp.getTagId()))
                {                   
                    // The item id is the parsed numeric tag id, so the tag is found by parsing
                    // each id the same way the menu did. If none matches, strValue stays empty and
                    // the field is cleared.
                    if (item.getItemId() == Integer.parseInt(tmp.getTagId()))
                    {
                        strValue = tmp.getTagName();
                        break;
                    }
               }
            }
            edtServiceType.setText(StringUtils.emptyIfNull(strValue));
            // The id is recovered by name. A name with no entry leaves strExpenseTypeId at its
            // previous value, and duplicate names resolve to the last key visited.
            for (String key : hstProjectType.keySet())
            {
                if (hstProjectType.get(key).equals(strValue))
                {
                    strExpenseTypeId = key;
                }
            }
        }
        return true;
    }

    /**
     * 将yyyy-MM-dd HH:mm转换成yyyy年MM月dd日　HH:mm
     * @param str
     * @return
     */
    final String formatDay(String str){
    	// Turns 'yyyy-MM-dd HH:mm' into 'yyyy年MM月dd日 HH:mm'. Input without a space or with too few
    	// '-' parts throws, and the empty default blanks the label instead.
    	String  rtnStr="";
    	try{
    		String[] strs=str.split(" ");
        	
        	String[] strdays=strs[0].split("-");
            
         	rtnStr= String.format("%s年%s月%s日 %s", strdays[0], strdays[1],strdays[2], strs[1]);
    	}catch(Exception e){
    	
    	}
    	return rtnStr;
			
    }
    
    /**
     * 加载数据，显示进度对话框
     */
    private void loadData()
    {
        // This is the first progress dialog. Messages 4, 6 and 7 close it.
        progressDialog = ProgressDialog.show(MyAppointmentAddActivity.this, "温馨提示", "正在加载,请稍后......", true);
        // The user can dismiss this dialog with back, but the loading thread keeps running.
        progressDialog.setCancelable(true);

        // The four fetches run in order on one thread. Holiday and booked data are therefore in
        // place before getExpenseProject sends message 6, which triggers the first grid build.
        // getUserHoliday and getAppointData(false) send nothing on success.
        new Thread(new Runnable()
        {
            public void run()
            {
                // 根据用户编号获取用户休假信息
                getUserHoliday();
                // 根据用户编号获取用户已预约信息
                getAppointData(false);
                // 获取顾客信息-用于关联预约对象信息
                getCustomer();
                // 获取消费项目字典
                getExpenseProject();
            }
        }).start();
    }
    
    /**
     * 获取用户休假信息
     */
    final void getUserHoliday()
    {
        final String url = String.format("http://%s%s?userId=%d", "customer.example:22009/F-ZoneService", "/holiday",  AppConfig.currentUser.userId);
       
        try
        {
            // 发送数据
            String results = HttpUtil.get(url);
            // An empty reply keeps the previous holiday list, which starts out empty.
            if (StringUtils.emptyIfNull(results).equals("")) return;
            
            holiday = JSON.parseArray(results, F_UserHoliday.class);
        }
        catch (Exception e)
        {
            // A failure sends 4, but the thread goes on with the remaining fetches.
            sendMsg(4);
            Log.e("MyAppointmentAddActivity", "获取用户调休数据错误", e);
        }
    }
    
    /**
     * 根据用户编号获取用户已预约信息
     * 
     * @param isCustomer 
     *  是否需要显示预约时间
     */
    final void getAppointData(boolean isCustomer)
    {
        // 获取美容师已预约信息
        final String url = String.format("%s%s%s%d%s?page=%d&date=%d&status=1", "https://", "booking.example", "/reserve/designer/", AppConfig.currentUser.userId, "/reserved",
                1, DateUtil.toTimestamp(date,"yyyy-MM-dd"));

        try
        {
            // Headers sent with every booking-service request: JSON content type and accept, plus
            // the device id. The request asks for page 1 of this user's reserved bookings on the
            // selected day, with the date passed as a DateUtil timestamp.
            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json; encoding=utf-8");
            header.put("Accept", "application/json");
             header.put("device_id", DeviceUtil.getDeviceId(this));
            // 发送数据
            String results = HttpUtil.getWithHeaders(url, header);
            if (StringUtils.emptyIfNull(results).equals(""))
            {
                appointList = new ArrayList<F_BookNew>();
            }
            else
            {
                // The reply is an envelope with code, success and result. Only code 200 with
                // success true is accepted, and then result holds the bookings array. Any other
                // reply, or an empty one, clears the list so the previous day's bookings do not
                // linger.
                JSONObject json = new JSONObject(results);
                int code = json.getInt("code");
                boolean success = json.getBoolean("success");
                // getInt, getBoolean and getString throw if a key is missing, which leads to the
                // catch and code 4.
                String result = json.getString("result");
                // 成功
                if (code == 200 && success)
                {
                	appointList = JSON.parseArray(result, F_BookNew.class);
                }
                else
                {
                    appointList = new ArrayList<F_BookNew>();
                }
            }

            // 显示可预约时间数据
            if (isCustomer)
            {
                // Only loadAppointData asks for message 7. During the initial load the grid waits
                // for message 6 instead.
                sendMsg(7);
            }
        }
        catch (Exception e)
        {
            sendMsg(4);
            Log.e("MyAppointmentAddActivity", "获取已预约时间数据错误", e);
        }
    }
    
    /**
     * 获取顾客信息-用于关联预约对象信息
     */
    final void getCustomer()
    {
        final String url = String.format("http://%s%s?userId=%d&searchKeyword=&searchType=", "customer.example:22009/F-ZoneService", "/customer", AppConfig.currentUser.userId);
       
        try
        {
            // 发送数据
            String results = HttpUtil.get(url);
            // customerList stays null on an empty reply, and message 5 then leaves hstCustomer
            // unset.
            if (!StringUtils.emptyIfNull(results).equals("") )
            {
            	 customerList = JSON.parseArray(results, F_Customer.class);
            }
            
            // 显示客户列表
            sendMsg(5);
        }
        catch (Exception e)
        {
        	// 错误消息
        	sendMsg(4);
        	Log.e("MyAppointmentAddActivity", "获取顾客信息错误", e);
        }
    }
    
    /**
     * 获取消费项目字典
     */
    final void getExpenseProject()
    {
        // 获取消费项目
        final String url = String.format("%s%s%s%d", "https://", "booking.example", "/reserve/tag/s/-1/d/",AppConfig.currentUser.userId) ;

        try
        {
            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json; encoding=utf-8");
            header.put("Accept", "application/json");
             header.put("device_id", DeviceUtil.getDeviceId(this));
            // 发送数据
            String results = HttpUtil.getWithHeaders(url, header);
            // projectTypeDict is set only when the reply has code 200 and success. Otherwise it
            // stays null, and the service menu shows its toast instead of opening.
            if (!StringUtils.emptyIfNull(results).equals(""))
            {
                JSONObject json = new JSONObject(results);
                int code = json.getInt("code");
                boolean success = json.getBoolean("success");
                String result = json.getString("result");
                // 成功
                if (code == 200 && success)
                {
                	projectTypeDict = JSON.parseArray(result, F_ServiceType.class);
                }
            }

            // 显示消费项目数据
            sendMsg(6);
        }
        catch (Exception e)
        {
            sendMsg(4);
            Log.e("MyAppointmentAddActivity", "获取消费项目错误", e);
        }
    }
  
    /**
     * 加载数据，显示进度对话框
     */
    final void loadAppointData()
    {
        progressDialog = ProgressDialog.show(MyAppointmentAddActivity.this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        
        new Thread(new Runnable()
        {
            public void run()
            {
                // Passing true makes getAppointData send message 7 once the new day's bookings are
                // in, which rebuilds the grid and closes this dialog.
                getAppointData(true);
            }
        }).start();
    }
    
    /**
     * 提交预约，显示进度对话框
     */
    final void add()
    {
           // This ProgressDialog.show overload creates a non-cancelable dialog. It stays up until
           // a result message, or addCustomer, closes it.
           progressDialog = ProgressDialog.show(MyAppointmentAddActivity.this, "提示", "正在提交，请稍后......");        
        new Thread(new Runnable()
        {
            public void run()
            {
                addAppoint();
            }
        }).start();
    }
    
    /**
     * 发送操作消息
     * @param id
     */
    final void sendMsg(int id)
    {
        // Message.what carries the code, and myHandler handles it on the main thread, where the
        // view updates happen.
        Message m = new Message();
        m.what = id;
        myHandler.sendMessage(m);
    }
    
    /**
     * 关闭进度条
     */
    final void closeProgressDialog()
    {
        // The field is nulled after dismissing, so repeated calls, such as several failure
        // messages, find nothing to close.
        if (null != progressDialog && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    
    /**
     * 表单验证
     * @return
     */
    final Boolean validate()
    {
        // Checks run in order and only the first failing rule is shown. An empty message means the
        // form passes.
        String strValidateMsg = "";
         // 数据验证
        if (StringUtils.emptyIfNull(date).equals(""))
        {
            strValidateMsg = "预约日期不得为空";
        }
        else if (StringUtils.emptyIfNull(strSelect).equals(""))
        {
            strValidateMsg = "请选择预约时间";
        }
        
    
        else  if (StringUtils.emptyIfNull(edtTel.getText().toString().trim()).equals(""))
        {
        	strValidateMsg = "请输入顾客手机号";
        }else if (!StringUtils.isMobileNumber(edtTel.getText().toString().trim()) )
        {
        	// StringUtils.isMobileNumber decides whether the trimmed phone text is accepted.
        	strValidateMsg = "请正确输入顾客手机号";
        }else  if (blnExist && StringUtils.emptyIfNull(txtCustomer.getText().toString()).equals(""))
        {
        	// blnExist decides which name must be filled: the looked-up name for a known customer,
        	// or the typed name otherwise.
        	strValidateMsg = "所输入的顾客手机号对应的顾客姓名为空";
        }else if (!blnExist && StringUtils.emptyIfNull(edtCustomer.getText().toString()).equals(""))
        {
        	strValidateMsg = "请输入顾客姓名";
        } 
        else if (StringUtils.emptyIfNull(edtServiceType.getText().toString()).equals(""))
        {
        	strValidateMsg = "请选择服务类型";
        }
        else if (StringUtils.emptyIfNull(strExpenseTypeId).equals(""))
        {
            // The service text can be non-empty while strExpenseTypeId is still empty if the
            // name-to-id lookup found nothing, so both are checked.
            strValidateMsg = "服务类型选择有误";
        }
       
        Boolean isSubmit = true;
        if (strValidateMsg.equals(""))
        {
            isSubmit = true;
        }
        else
        {
            ToastUtils.showShortToast(strValidateMsg, this);
            isSubmit = false;
        }
        return isSubmit;
    }

    /**
     * 添加预约
     *
     */
    final void addAppoint()
    {
       final String url = String.format("%s%s%s", "https://", "booking.example", "/reserve/fzone/add");
       
        try
        {
            Map<String, String> header = new HashMap<String, String>();
            
         // Runs on the worker thread started by add(). It reads date, strSelect, the phone and
         // name fields and the chosen service.
         Appoint appoint = new Appoint();
		Gson gson = new Gson();
		header.put("Content-Type", "application/json; encoding=utf-8");
		header.put("Accept", "application/json");
		header.put("device_id",DeviceUtil.getDeviceId(this) );
		
		//设置设计师id
		appoint.setDesignerId(String.valueOf(AppConfig.currentUser.userId));
		// The reservation time is the selected day plus the slot label. Slot '14:30' gives '<date>
		// 14:30:00.0'.
		appoint.setReserveDate(String.format("%s %s:00.0", date, strSelect));
		appoint.setUserMobile(edtTel.getText().toString().trim());
		// The name source matches the rule validate checked: the looked-up name when blnExist is
		// true, the typed name otherwise.
		appoint.setUserRealName( blnExist?txtCustomer.getText().toString(): edtCustomer.getText().toString());
		Tag tag = new Tag();
		tag.setTagId(strExpenseTypeId);
		tag.setTagName(edtServiceType.getText().toString());
        // 只提交本次选择的服务类型
        tags.clear();
        // tags is cleared just before this, so a retry after a failed submit sends only the
        // current service type.
        tags.add(tag);
        //设置消费类型(选择)
        appoint.setTags(tags);
		
	   // Gson serializes the Appoint, and the JSONObject built from that text provides the body
	   // posted below.
	   JSONObject jb = new JSONObject(gson.toJson(appoint)) ;
	   
	   System.out.println(jb.toString());   

            // 发送数据，获取返回信息
            String results = HttpUtil.postJson(url, header, jb.toString());
            
            if (!StringUtils.emptyIfNull(results).equals("")){
            	System.out.println(results);
            	
    			JSONObject json = new JSONObject(results);
    			int code = json.getInt("code");
    			// success is read as text and parsed with Boolean.valueOf, which is true only for
    			// 'true' in any case. Missing keys throw and lead to code 3.
    			String message = json.getString("success");

    			// 成功
    			if (code == 200 && Boolean.valueOf(message)) {
    				sendMsg(1);
                    Log.d("MyAppointmentAddActivity", "添加预约成功");
            }
            else
            {
                sendMsg(2);
                Log.d("MyAppointmentAddActivity", "添加预约失败");
            }
           }
            else
            {
                // An empty reply counts as rejected (code 2), not as an error.
                sendMsg(2);
                Log.d("MyAppointmentAddActivity", "添加预约失败");
            }
        }
        catch (Exception e)
        {
        	sendMsg(3);
            Log.e("MyAppointmentAddActivity", "添加预约错误", e);
        }
    }
    
    /**
     * 添加顾客信息，完成后关闭页面
     */
    final void addCustomer()
    {
    	new Thread(new Runnable()
        {
            public void run()
            {
            	// The worker gets its own Looper so the Handler created in finally can post the
            	// delayed close to this thread. Looper.loop at the end keeps the thread alive
            	// until that runnable quits the looper.
            	Looper.prepare();
                String url = String.format("http://%s%s", "customer.example:22009/F-ZoneService", "/customer");
               
             
                // POST所需的参数
                Map<String, String> postData = new HashMap<String, String>();
                // Fixed defaults are sent for fields this form does not collect, including gender
                // '女' and non-member status.
                postData.put("userId", String.valueOf(AppConfig.currentUser.userId));
                postData.put("customerName", edtCustomer.getText().toString().trim());
                postData.put("mobile", edtTel.getText().toString().trim());
                postData.put("gender", "女");
                postData.put("isMember", "0");
                postData.put("style", "");
                postData.put("birthday", "");
                postData.put("memo", "");
                System.out.println("添加顾客："+postData);   
                try
                {
                    // POST数据中包含的文件(无头像)
                    Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
                    // The customerImage part is mapped to null, so no photo is sent.
                    bitmaps.put("customerImage", null);
                    
                    // 发送数据，获取返回信息
                    String strResult = HttpUtil.postMultipart(url, postData, bitmaps);
                    // Only a reply body of 'true' in any case counts as success. In both outcomes
                    // the result is only logged.
                    if (Boolean.valueOf(strResult))
                    {
                        myHandler.post(new Runnable()
                        {
                            public void run()
                            {
                            	RemoteLog.addLog("添加客户成功");
                                Log.d("MyAppointmentAddActivity", "添加我的顾客信息成功");
                               
                            }
                        });
                    }
                    else
                    {
                        myHandler.post(new Runnable()
                        {
                            public void run()
                            {
                                Log.d("MyAppointmentAddActivity", "添加我的顾客信息失败");
                            }
                        });
                    }
                }
                catch (Exception e)
                {
                    Log.e("MyAppointmentAddActivity", "添加我的顾客信息错误", e);
                    myHandler.post(new Runnable()
                    {
                        public void run()
                        {               
                        }
                    });
                }
                finally
                {
                	 // finally runs on success, failure and exception alike, so the screen always
                	 // closes one second later with result 10000, even if the customer was not
                	 // saved.
                	 closeProgressDialog();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setResult(10000);
                            finish();
                            // Quitting this thread's looper lets Looper.loop return, so the worker
                            // thread ends.
                            Looper.myLooper().quit();
                        }
                    }, 1000L);
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * 获取返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only defers to the superclass, and no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 标记选中的时间段，其余可选时间段恢复默认值
     *
     * @param str
     * @param ll
     * @param tv
     */
    private void setClickRelation(String str, LinearLayout ll, TextView tv)
    {
        try
        {
            // Walks every row of llDay. Spacer layouts have no children and are skipped.
            for (int m = 0; m < llDay.getChildCount(); m++)
            {
                LinearLayout llRow = (LinearLayout) llDay.getChildAt(m);
                if (llRow.getChildCount() == 0) continue;
                for (int n = 0; n < llRow.getChildCount(); n++)
                {
                    LinearLayout llDuration = (LinearLayout) llRow.getChildAt(n);
                    TextView tvDuration = (TextView) llDuration.getChildAt(0);
                    String strDuration = tvDuration.getText().toString();
                    // The outer id is index+1, so subtracting 1 gives back the slot index for a
                    // fresh timeClick.
                    int intIndex = llDuration.getId() - 1;
                    // 选择条件
                    if (strDuration.equals(str))
                    {
                    // The chosen slot gets the highlight background and loses its listener, so
                    // tapping it again does nothing until another slot is chosen.
                    tvDuration.setText(String.format("%s%s", strDuration, ""));
                    tvDuration.setTextColor(intAppointColor);
                    tvDuration.setBackgroundColor(getResources().getColor(R.color.personal_changebind_bg));
                    llDuration.setBackgroundColor(getResources().getColor(R.color.personal_changebind_bg));
                    llDuration.setOnClickListener(null);
                    }
                    // 默认参数
                    else if (!arrNotSelect.contains(String.format("appoint:%s", strDuration)) && !isRestTime(strDuration))
                    {
                    // Every other slot that is neither booked nor in a holiday hour is reset to
                    // the free look and gets its listener back, which undoes the previous
                    // selection. Taken slots are left as they are.
                    tvDuration.setText(strDuration.replace("", ""));
                    tvDuration.setTextColor(getResources().getColor(R.color.myappoint_setup_duration_select));
                    tvDuration.setBackgroundColor(Color.WHITE);
                    llDuration.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_duration));
                    llDuration.setOnClickListener(new timeClick(intIndex));
                    }
                }
            }
        }
        catch (Exception ex)
        {
            
        }
        
    }
    /**
     * 判断该时间所在小时是否为休假时间
     */
    private boolean isRestTime(String time)
   {
       // Uses the hour only. For '13:30' any key starting with 'holiday:13' counts, the same hour
       // rule that isNotSelectTime applies.
       String str=time.substring(0, time.lastIndexOf(":"));
       for (String key : arrNotSelect)
			{                                   			
             if  (key.startsWith(String.format("holiday:%s",str)))
             {
                 return true; 
             }
             
          }
       return   false; 
   }
    /**
     * 主要判断点击的哪个位置，并传值显示在预约框内
     *
     */
    private class timeClick implements View.OnClickListener
    {
        // 事件参数
        private int intIndex;
        
        /**
         * 构造函数
         *
         * @param index
         */
        public timeClick(int index)
        {
            intIndex = index;
        }
        
        /**
         * 点击事件
         *
         * @param v
         */
        public void onClick(View v)
        {
            try
            {
                // v is the outer slot layout, whose tag is 'll_HH:mm'. Splitting on '_' yields the
                // time.
                String tag = v.getTag().toString();
                LinearLayout ll = (LinearLayout) findViewById(intIndex + 1);
                TextView tv = (TextView) findViewById((intIndex + 1) * 100);
                if (!tag.equals(""))
                {
                    String[] tags = tag.split("_");
                    // strSelect is set before the highlight, so validate and addAppoint see the
                    // choice even if updating the views throws.
                    strSelect = tags[1];
                    setClickRelation(tags[1], ll, tv);
                }
            }
            catch (Exception ex)
            {
                
            }
        }
        
    }
    
    /**
     * Full-screen calendar popup. A tapped day is only pending until the enter button copies it
     * into date and reloads that day's bookings.
     */
    public class PopupWindows extends PopupWindow {
    	
    	/** 日历中点选的日期，确定后生效 */
    	private String selDate = date;
    	
    	public PopupWindows(Context mContext, View parent) {
    		
    		View view = View
    				.inflate(mContext, R.layout.popupwindow_calendar, null);
    		view.startAnimation(AnimationUtils.loadAnimation(mContext,
    				R.anim.fade_in));
    		LinearLayout ll_popup = (LinearLayout) view
    				.findViewById(R.id.ll_popup);
    		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
    				R.anim.push_bottom_in_1));
    		
    		// Fills the screen, takes focus and reacts to outside touches. It is shown straight
    		// from the constructor at the bottom of parent's window.
    		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
    		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
    		setBackgroundDrawable(new BitmapDrawable());
    		setFocusable(true);
    		setOutsideTouchable(true);
    		setContentView(view);
    		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    		update();
    		
    		final TextView popupwindow_calendar_month = (TextView) view
    				.findViewById(R.id.popupwindow_calendar_month);
    		final KCalendar calendar = (KCalendar) view
    				.findViewById(R.id.popupwindow_calendar);
    		
    		Button popupwindow_calendar_bt_enter = (Button) view
    				.findViewById(R.id.popupwindow_calendar_bt_enter);
    		
    		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
    				+ calendar.getCalendarMonth() + "月");
    		
    		// 定位到已选日期
    		if (date != null) {
    			// Year and month are cut from 'yyyy-MM-dd' around the first and last '-'. Month
    			// text '04' parses to 4, so the calendar opens on the selected month with that day
    			// marked.
    			int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
    			int month = Integer.parseInt(date.substring(
    					date.indexOf("-") + 1, date.lastIndexOf("-")));
    			popupwindow_calendar_month.setText(year + "年" + month + "月");
    			calendar.setYearMonth(year, month);
    			calendar.markDate(date, R.drawable.calendar_date_focused);
    		}
    		
    		List<String> dateList = new ArrayList<String>();
    		dateList.add("2014-04-01");
    		dateList.add("2014-04-02");
    		calendar.markDates(dateList, 0);
    		
    		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
    			
    			public void onCalendarClick(int row, int col, String dateFormat) {
    				int lastAndNextMonth = Integer.parseInt(dateFormat
    						.substring(dateFormat.indexOf("-") + 1,
    								dateFormat.lastIndexOf("-")));
    				
    				// A tap on a day from an adjacent month only turns the page. The month
    				// difference is 1, or -11 across a year boundary. Showing January (1) and
    				// tapping a December (12) day gives 1-12 = -11, so lastMonth is called.
    				if (calendar.getCalendarMonth() - lastAndNextMonth == 1
    						|| calendar.getCalendarMonth() - lastAndNextMonth == -11) {
    					calendar.lastMonth();
    					
    				} else if (lastAndNextMonth - calendar.getCalendarMonth() == 1
    						|| lastAndNextMonth - calendar.getCalendarMonth() == -11) {
    					calendar.nextMonth();
    					
    				} else {
    					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    					try {
    						sdf.parse(dateFormat);
    					} catch (ParseException e) {
    						e.printStackTrace();
    					}
    					
    					// Any other day becomes the pending selection and replaces the earlier
    					// mark. The form does not change until the enter button is pressed.
    					calendar.clearSelection();
    					calendar.markDate(dateFormat,
    							R.drawable.calendar_date_focused);
    					selDate = dateFormat;
    				}
    			}
    		});
    		
    		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
    			public void onCalendarDateChanged(int year, int month) {
    				popupwindow_calendar_month.setText(year + "年" + month + "月");
    			}
    		});
    		
    		// 控制日历前后翻页的两个按钮的事件监听
    		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) view
    				.findViewById(R.id.popupwindow_calendar_last_month);
    		
    		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) view
    				.findViewById(R.id.popupwindow_calendar_next_month);
    		
    		popupwindow_calendar_last_month
    				.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						calendar.lastMonth();
    					}
    					
    				});
    		
    		popupwindow_calendar_next_month
    				.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						calendar.nextMonth();
    					}
    				});
    		
    		// 确定按钮的事件监听
    		
    		popupwindow_calendar_bt_enter
    				.setOnClickListener(new View.OnClickListener() {
    					
    					public void onClick(View v) {
    						
    						if (selDate == null) {
    							PopupWindows.this.dismiss();
    						} else {
    							// Confirming sets date and clears strSelect, so an old slot cannot
    							// be submitted for the new day. It then updates the label and
    							// reloads bookings, which rebuilds the grid through message 7.
    							PopupWindows.this.dismiss();
    							date = selDate;
    							strSelect="";
    							txtDate.setText(formatDay(DateUtil.withTime(date, true)));
    				    		loadAppointData();
    						}
    					}
    				});
    		
    	}
    }
    
    class MyTextWatcher implements TextWatcher



    {



		public MyTextWatcher() {}



		public void onTextChanged(CharSequence s, int start, int before,

		int count) {}



		public void beforeTextChanged(CharSequence s, int start, int count,

		int after) {}



		public void afterTextChanged(Editable s) {



		// Only a full 11-character entry starts a network lookup, on a new thread for each such
		// edit. Any other length switches back to manual name entry and clears the found name at
		// once.
		if(s!=null&&!"".equals(s.toString())&&s.toString().length()==11){
			 getCustomer(s.toString());
		 }else{
			 blnExist = false;
 			 rlCustomer.setVisibility(View.VISIBLE);
 			 rlCustomer2.setVisibility(View.GONE);
 			 txtCustomer.setText("");
		 }
		}
    }
    
}
