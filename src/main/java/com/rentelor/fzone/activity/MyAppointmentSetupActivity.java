/*
 * Edits the signed-in user's booking settings and their per-hour rest times shown on a month
 * calendar. The settings are the accept-bookings switch, the accepted time window, the slot
 * length, the deposit or full-payment rule, and the fast-accept and recommend-product switches.
 * onCreate seeds the controls from AppConfig.currentUser and starts a worker thread that loads the
 * user's rest entries into the shared holiday list; myHandler then draws the calendar on the main
 * thread. Tapping a day opens an overlay of hourly slots built from the time window
 * (strRestDuration); toggles collect in arrSelect and setRestValue merges them into holiday. Save
 * validates the form, then a worker thread copies the controls into AppConfig.currentUser and
 * posts them together with every holiday entry, reporting back through myHandler.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_UserHoliday;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约设置
 */
public class MyAppointmentSetupActivity extends ActivityWrapper{
	/**
	 * Overlay holding the hour-slot picker; whether it is visible decides what the back key does
	 * in dispatchKeyEvent.
	 */
	RelativeLayout llBackground; 
	/**
	 * Month arrows; llLeft is hidden while the current month is shown, so the calendar never pages
	 * back before it.
	 */
	LinearLayout llLeft,llRight;
	private LinearLayout llMain,llAppointEarnest;
	/**
	 * Cell and rest label of the most recently tapped day, set by dayClick and repainted by
	 * setDayClickShow; both are null until a day is tapped, which setRestValue checks.
	 */
	LinearLayout ll;
	TextView tv;
	private TextView btnBack,btnSave,btnSetDuation,btnRestAllDay;
	private ImageView sbAppoint,sbEarnest,sbFastAccept,sbRecommendProduct,imgThirty,imgSixty,imgCredit,imgFullPayment;
	private LinearLayout llCredit,llFulPayment,llThirty,llSixty,llRestSelect;
	private TextView txtMonth,txtMonth02;
	EditText edtCredit;
	TextView edtAppointTime,edtAppointTimeTo; 
	private LinearLayout llSunday,llMonday,llTuesday,llWednesday,llThursday,llFriday,llSaturday,llDay;
	/**
	 * Shown by loadData; the save results in myHandler dismiss this same field.
	 */
	ProgressDialog	progressDialog;
	Boolean blnAppoint;
	/**
	 * Switch states that FillUser turns into the 0/1 flags of AppConfig.currentUser; blnEarnest
	 * starts true whatever needDeposit holds, and the two option rows keep blnCredit and
	 * blnFullPayment from both being true.
	 */
	boolean blnEarnest,blnFullPayment,blnCredit,blnFastAccept,blnRecommendProduct;
	/**
	 * Choices for both time pickers, filled by iniArray: 09:00 to 23:00 in half-hour steps,
	 * exactly 29 entries.
	 */
	String[] strTime = new String[29]; 
	/**
	 * Day open in the slot overlay, as yyyy-MM-dd; clearRestValueByDay finds that day's holiday
	 * entries by this prefix.
	 */
	private String strSelectDay;
	/**
	 * One entry per whole hour from the start hour to the end hour inclusive, built by
	 * iniRestDuration; it is empty when the window is missing or not increasing, and then days
	 * cannot be opened.
	 */
	private String[] strRestDuration;
	String strStart,strEnd;
	Boolean blnStartChange = false,blnEndChange = false;
	/**
	 * Month on display, 1-based (buildCalendar subtracts one for Calendar), paged by the arrow
	 * listeners.
	 */
	int year = DateUtil.getCalendarField(DateUtil.TimeUnit.year);
	int month = DateUtil.getCalendarField(DateUtil.TimeUnit.month);
	/**
	 * Rest entries for the user, each a date-time string; an entry at 00:00 of a day marks the
	 * whole day off. It is replaced on the load thread, edited on the main thread and read again
	 * on the save thread.
	 */
	private List<F_UserHoliday> holiday = new ArrayList<F_UserHoliday>();
	/**
	 * blnChange marks unsaved edits for the back-key prompt; the deposit text watcher and the time
	 * pickers set it, and only a successful save (message 1) clears it.
	 */
	boolean blnChange = false,blnDurationThirty = true;//30分钟=true,60分钟=false
	TextWatcher edt_watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			blnChange = true;
		}
	};
	/**
	 * intScreenWidth is the default display's width in pixels and intWidth one seventh of it, one
	 * calendar column.
	 */
	private int intWidth,intScreenWidth; 
	/**
	 * arrSelect holds the yyyy-MM-dd HH:mm hours chosen for the open day; arrCurrent records each
	 * toggle made in the overlay, repeats included, so the back key can ask before discarding
	 * them. Both are recreated on each day tap and stay null before the first one.
	 */
	private ArrayList<String> arrSelect,arrCurrent;
		   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myappointmentsetup);	
		// Must run before the pickers below can show strTime.
		iniArray();
		// Stored flags use 1 for on; any other value reads as off.
		blnAppoint = AppConfig.currentUser.bookAccept==1?true:false;
		blnEarnest = true;
		blnFullPayment = AppConfig.currentUser.payAll==1?true:false;
		blnFastAccept = AppConfig.currentUser.fastAcceptBook==1?true:false;
		blnRecommendProduct = AppConfig.currentUser.recommendProduct==1?true:false;
		// Deposit and full payment exclude each other, so the deposit option starts selected
		// exactly when full payment is off.
		blnCredit = !blnFullPayment; 
		edtAppointTime = (TextView) findViewById(R.id.edtAppointTime);
		edtAppointTime.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The old text is kept so that picking the same time again neither marks the page
				// dirty nor rebuilds the slots.
				final String strOld = edtAppointTime.getText().toString();
				new AlertDialog.Builder(MyAppointmentSetupActivity.this).setTitle("请选择时间")
					.setItems(strTime, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							edtAppointTime.setText(strTime[which]);
							if (!strTime[which].equals(strOld)){
								blnChange = true;
								// The hour slots depend on both ends of the window, so they are
								// rebuilt on every real change.
								iniRestDuration();
							}
							dialog.dismiss();
						}
					}).show();
			}
		});
		edtAppointTimeTo = (TextView) findViewById(R.id.edtAppointTimeTo);
		edtAppointTimeTo.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				final String strOld = edtAppointTimeTo.getText().toString();
				new AlertDialog.Builder(MyAppointmentSetupActivity.this).setTitle("请选择时间")
					.setItems(strTime, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							edtAppointTimeTo.setText(strTime[which]);
							if (!strTime[which].equals(strOld)){
								blnChange = true;
								iniRestDuration();
							}
							dialog.dismiss();
						}
					}).show();
			}
		});
		// Both rows go through setDuration, which always leaves exactly one of the two ticks set.
		llThirty = (LinearLayout) findViewById(R.id.llThirty);
		llThirty.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				setDuration(true);
			}
		});
		imgThirty = (ImageView) findViewById(R.id.imgThirty);
		llSixty = (LinearLayout) findViewById(R.id.llSixty);
		llSixty.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				setDuration(false);
			}
		});		
		imgSixty = (ImageView) findViewById(R.id.imgSixty);
		// Stored times are four digits without a colon, which formatTime2 turns into HH:mm; when a
		// value is missing the window falls back to 10:00 to 21:00.
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.bookBeginTime).equals(""))
			edtAppointTime.setText(formatTime2(AppConfig.currentUser.bookBeginTime));
		else
			edtAppointTime.setText("10:00");
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.bookEndTime).equals(""))
			edtAppointTimeTo.setText(formatTime2(AppConfig.currentUser.bookEndTime));
		else
			edtAppointTimeTo.setText("21:00");
		// An interval of 30 selects half-hour slots and 60 or more selects hourly; any other value
		// keeps blnDurationThirty at its default of true.
		if (!StringUtils.emptyIfNull(String.valueOf(AppConfig.currentUser.bookInterval)).equals("")){
			if (AppConfig.currentUser.bookInterval==30)
				setDuration(true);
			else if (AppConfig.currentUser.bookInterval>=60)
				setDuration(false);
		}
		btnBack = (TextView) findViewById(R.id.imgBack);
		btnBack.setOnClickListener(new LinearLayout.OnClickListener() {			
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				// The back button replays a full back key press, so it passes through the same
				// overlay and unsaved-edit checks in dispatchKeyEvent.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) { 
				    overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);  
				}
			}
		});		
		btnSave = (TextView) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Nothing is sent unless validate passes; validate shows its own message when it
				// fails.
				if (validate())
					Setup();
			}
		});		
		sbAppoint = (ImageView) findViewById(R.id.sbAppoint);
		// setButtom paints sbAppoint, so the view is looked up first.
		setButtom(blnAppoint);
		sbAppoint.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				blnAppoint = !blnAppoint;
				setButtom(blnAppoint);
			}
		});		
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		llSunday = (LinearLayout) findViewById(R.id.llSunday);
		llMonday = (LinearLayout) findViewById(R.id.llMonday);
		llTuesday = (LinearLayout) findViewById(R.id.llTuesday);
		llWednesday = (LinearLayout) findViewById(R.id.llWednesday);
		llThursday = (LinearLayout) findViewById(R.id.llThursday);
		llFriday = (LinearLayout) findViewById(R.id.llFriday);
		llSaturday = (LinearLayout) findViewById(R.id.llSaturday);
		llDay = (LinearLayout) findViewById(R.id.llDay);
		llMain = (LinearLayout) findViewById(R.id.llMain);
		llLeft = (LinearLayout) findViewById(R.id.llLeft);
		llLeft.setVisibility(View.GONE);
		llLeft.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Paging back from January wraps to December of the year before; the left arrow
				// hides again once the current month is reached.
				if (month==1){
					year--;
					month = 12;
				}else{
					month--;
				}
				buildCalendar(year,month);  
				if (year==DateUtil.getCalendarField(DateUtil.TimeUnit.year) && month==DateUtil.getCalendarField(DateUtil.TimeUnit.month)){
					llLeft.setVisibility(View.GONE);
				}
			}
		}); 
		llRight = (LinearLayout) findViewById(R.id.llRight);
		llRight.setVisibility(View.VISIBLE);
		llRight.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Paging forward has no limit, and any later month makes the left arrow available.
				if (month==12){
					year++;
					month = 1;
				}else{
					month++;
				}  
				buildCalendar(year,month);
				llLeft.setVisibility(View.VISIBLE);
			}
		});
		sbEarnest = (ImageView) findViewById(R.id.sbEarnest);
		sbEarnest.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				blnEarnest = !blnEarnest;
				setEarnest(blnEarnest); 
			}
		});
		llAppointEarnest = (LinearLayout) findViewById(R.id.llAppointEarnest);
		imgCredit = (ImageView) findViewById(R.id.imgCredit);
		llCredit = (LinearLayout) findViewById(R.id.llCredit);
		llCredit.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Picking the deposit clears full payment and re-enables the amount field through
				// setFullPayment.
				blnCredit = true;
				blnFullPayment = false;
				setFullPayment(blnCredit,blnFullPayment);
			}
		});
		edtCredit = (EditText) findViewById(R.id.edtCredit);
		imgFullPayment = (ImageView) findViewById(R.id.imgFullPayment);
		llFulPayment = (LinearLayout) findViewById(R.id.llFulPayment);
		llFulPayment.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				blnCredit = false;
				blnFullPayment = true;
				setFullPayment(blnCredit,blnFullPayment);
			}
		});
		sbFastAccept = (ImageView) findViewById(R.id.sbFastAccept);
		sbFastAccept.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				blnFastAccept = !blnFastAccept;
				setFastAccept(blnFastAccept);
			}
		}); 
		sbRecommendProduct = (ImageView) findViewById(R.id.sbRecommandProduct);
		sbRecommendProduct.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				blnRecommendProduct = !blnRecommendProduct;
				setRecommendProduct(blnRecommendProduct);
			}
		});
		txtMonth02 = (TextView) findViewById(R.id.txtMonth02);
		llBackground = (RelativeLayout) findViewById(R.id.llBackground);
		llRestSelect = (LinearLayout) findViewById(R.id.llRestSelect);
		btnSetDuation = (TextView) findViewById(R.id.btnSetDuation);
		btnSetDuation.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Clearing arrCurrent before committing means a later back press closes the
				// overlay without asking.
				arrCurrent.clear();
				setRestValue(false);				
			}
		}); 
		btnRestAllDay = (TextView) findViewById(R.id.btnRestAllDay);
		btnRestAllDay.setOnClickListener(new LinearLayout.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Whether the whole open day is set or cleared depends on the button's current
				// label; see setRestValue.
				setRestValue(true);
			}
		});
		edtAppointTime.setFocusable(true);
		edtAppointTime.setFocusableInTouchMode(true);
		edtAppointTime.requestFocus();
		// Order matters: iniData fills the deposit field before the watcher is attached, so the
		// prefilled amount does not count as an edit.
		iniData();
		edtCredit.addTextChangedListener(edt_watcher);
		// Hour slots must exist before the calendar is drawn, since existValue counts rest entries
		// against them.
		iniRestDuration();
		iniTop();
		// The calendar is drawn only after the rest entries arrive, through message 4 in
		// myHandler.
		loadData();	
    	RemoteLog.addLog("查看预约设置");
	}
	
	private void iniData() {
		setEarnest(blnEarnest);
		setFastAccept(blnFastAccept);
		setRecommendProduct(blnRecommendProduct);
		// The stored deposit amount is shown only when the deposit option is selected, that is,
		// when full payment is off.
		if (blnEarnest && !blnFullPayment && !StringUtils.emptyIfNull(AppConfig.currentUser.depositMoney).equals(""))
			edtCredit.setText(AppConfig.currentUser.depositMoney);
	}

	/**
	 * Only the flag and the two tick images change; the value reaches the server through
	 * returnDurationTime.
	 */
	final void setDuration(boolean blnDuration) {
		blnDurationThirty = blnDuration;
		if (blnDurationThirty){
			imgThirty.setImageResource(R.drawable.img_myappoint_check);
			imgSixty.setImageResource(R.drawable.img_myappoint_uncheck);
		}else{ 
			imgThirty.setImageResource(R.drawable.img_myappoint_uncheck);
			imgSixty.setImageResource(R.drawable.img_myappoint_check);
		}
	}
		
	/**
	 * The deposit section is always shown; the switch state only enables or disables the two
	 * option images through setImg, while their ticks follow blnCredit and blnFullPayment.
	 */
	final void setEarnest(boolean blnOn){ 
		llAppointEarnest.setVisibility(View.VISIBLE);
		setFullPayment(blnCredit,blnFullPayment);
		setImg(blnOn);
		if (blnOn)
			sbEarnest.setImageResource(R.drawable.yuyue_yes);
		else
			sbEarnest.setImageResource(R.drawable.yuyue_fou);
	}

	/**
	 * With both false neither option is ticked and the amount field is disabled; if both were true
	 * the deposit branch would win.
	 */
	final void setFullPayment(boolean blnImgCredit,boolean blnImgAllPay){  
		if (blnImgCredit || blnImgAllPay){
			if (blnImgCredit){
				imgCredit.setImageResource(R.drawable.img_myappoint_check); 
				edtCredit.setEnabled(true);
				imgFullPayment.setImageResource(R.drawable.img_myappoint_uncheck);
			}else if (blnImgAllPay){
				imgCredit.setImageResource(R.drawable.img_myappoint_uncheck);
				edtCredit.setEnabled(false);
				imgFullPayment.setImageResource(R.drawable.img_myappoint_check); 
			} 
		}else{
			imgCredit.setImageResource(R.drawable.img_myappoint_uncheck);
			edtCredit.setEnabled(false);
			imgFullPayment.setImageResource(R.drawable.img_myappoint_uncheck);
		}
	}
	
	private void setEarnestOff(){
		imgCredit.setImageResource(R.drawable.img_myappoint_uncheck);
		edtCredit.setText("");
		edtCredit.setEnabled(false);
		imgFullPayment.setImageResource(R.drawable.img_myappoint_uncheck);
		blnCredit = false;
		blnFullPayment = false;
	}

	private void setImg(boolean blnOn){
		imgCredit.setEnabled(blnOn);
		imgFullPayment.setEnabled(blnOn);
	}
	final void setFastAccept(boolean blnOn) {
		if (blnOn)
			sbFastAccept.setImageResource(R.drawable.yuyue_yes);
		else 
			sbFastAccept.setImageResource(R.drawable.yuyue_fou);
	} 
	final void setRecommendProduct(boolean blnOn) {
		if (blnOn)
			sbRecommendProduct.setImageResource(R.drawable.yuyue_yes);
		else 
			sbRecommendProduct.setImageResource(R.drawable.yuyue_fou);
	}
	
	/**
	 * Example: a 10:00 to 21:00 window gives 12 slots, 10:00 through 21:00. Only the hour part is
	 * read, so 10:30 to 21:00 gives the same 12, and hours below 10 come out unpadded, such as
	 * 9:00. Any parse failure leaves the list empty.
	 */
	final void iniRestDuration() {
		boolean blnTime = false;
		String tempStart = edtAppointTime.getText().toString();
		String tempEnd = edtAppointTimeTo.getText().toString();
		// Both ends are put on today's date so DateUtil.compareDateTime can order them; a result
		// at or below zero counts as an empty or reversed window, the same reading validate uses.
		String strFormatStart = DateUtil.currentDate() + " " + tempStart + ":00";
		String strFormatEnd = DateUtil.currentDate() + " " + tempEnd + ":00";
		try { 
			if (tempStart.equals("") || tempEnd.equals("")) 
				blnTime = true;
			else if (DateUtil.compareDateTime(strFormatStart,strFormatEnd) <= 0)
				blnTime = true;
			if (blnTime){ 
				strRestDuration = new String[0];
			}else{
				int start = Integer.parseInt(tempStart.split(":")[0]);
				int end = Integer.parseInt(tempEnd.split(":")[0]);
				strRestDuration = new String[end-start+1];  
				for(int i=0;i<end-start+1;i++)
					strRestDuration[i] = String.format("%d:00", start+i);
			} 
		} catch (Exception e) {
			strRestDuration = new String[0];  
		}
	}
	
	/**
	 * Splits the screen into seven equal day columns; on a 1080-pixel-wide display each header and
	 * cell is 154 pixels. setCalendar sizes its cells from intWidth, which onCreate sets here
	 * before loadData.
	 */
	private void iniTop() { 
		Display display = getWindowManager().getDefaultDisplay();
		intScreenWidth = display.getWidth();
		intWidth = intScreenWidth / 7;
		// If the display reports no width, the headers keep their layout widths.
		if(intScreenWidth > 0){
			setWidth(llSunday);
			setWidth(llMonday);
			setWidth(llTuesday);
			setWidth(llWednesday);
			setWidth(llThursday);
			setWidth(llFriday);
			setWidth(llSaturday);
		}
	}
	
	private void setWidth(LinearLayout target) {
		ViewGroup.LayoutParams params = target.getLayoutParams();
		params.width = intWidth;
		target.setLayoutParams(params);
	}
	
	/**
	 * Each hour from 9 to 22 adds a :00 and a :30 entry (28 in all), and 23 adds only 23:00,
	 * giving the 29 entries strTime was sized for; hours are zero-padded to two digits.
	 */
	private void iniArray() { 
		int index = 0;
		for(int i=9;i<24;i++){
			String strTemp;
			if (String.valueOf(i).length()==1)
				strTemp = "0" + String.valueOf(i);
			else strTemp = String.valueOf(i);
			
			strTime[index] = strTemp + ":00";
			index++;
			if (i<23){
				strTime[index] = strTemp + ":30";
				index++;
			}
		}			
	}

	/**
	 * The dialog can be cancelled, so the user may dismiss it while the request is still running.
	 */
	private void loadData() { 
		// 在主线程里提示用户
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				getUserHoliday(); 
			}
		}).start();
	}

	/**
	 * Runs on the worker thread. holiday is replaced only when the reply is non-empty, and the
	 * main thread is told through myHandler: message 4 on success, 5 on any exception.
	 */
	final void getUserHoliday() {
		String target = String.format("http://%s%s?userId=%d",
				"api.example:22009/F-ZoneService", "/holiday",
				AppConfig.currentUser.userId);
		try {
			String result = HttpUtil.get(target);
			if(!StringUtils.emptyIfNull(result).equals("")){
				holiday = JSON.parseArray(result, F_UserHoliday.class);
			}
			sendMsg(4);			
		} catch (Exception e) {
			sendMsg(5);
			Log.e("MyAppointmentSetupActivity", "获取用户调休数据错误", e);
		}
	}

	/**
	 * Uses Calendar weekday numbers (Sunday 1 to Saturday 7) for the 1st and the last day, plus
	 * the previous month's length when leading days are needed. Example: a 31-day month that
	 * starts on a Wednesday (4) and ends on a Friday (6) needs 3 leading and 1 trailing day, 35
	 * cells in all.
	 */
	final void buildCalendar(int year, int month) {
		SimpleDateFormat smpFormat = new SimpleDateFormat("yyyy-M-dd");
		llDay.removeAllViews();
		txtMonth02.setText(String.format("(%d月)", month));
		int yearPrev = year;
		if (month == 1)
			yearPrev = year - 1;

		int intMaxTemp,intLastTemp,intPrevMax;
		String strDate;
		Calendar cal = Calendar.getInstance();
		// Clearing drops the current time fields, so getActualMaximum reflects only the year and
		// month set next.
		cal.clear();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		intLastTemp = 0;
		intPrevMax = 0;
		intMaxTemp = cal.getActualMaximum(Calendar.DATE);
		try {
			strDate = String.format("%d-%d-1", year, month);
			cal.setTime(smpFormat.parse(strDate));
			intLastTemp = cal.get(Calendar.DAY_OF_WEEK);
			strDate = String.format("%d-%d-%d", year, month, intMaxTemp);
			cal.setTime(smpFormat.parse(strDate));
			intPrevMax = cal.get(Calendar.DAY_OF_WEEK);
		} catch (ParseException e) {
			e.printStackTrace();
			intPrevMax = 0;
		}
		int intPrevMaxDate = 0;
		// Leading days are needed only when the month does not start on Sunday.
		if (intLastTemp > 1) { 
			cal.clear();
			cal.set(Calendar.YEAR, yearPrev);
			cal.set(Calendar.MONTH, month - 2);
			intPrevMaxDate = cal.getActualMaximum(Calendar.DATE);
		}
		setCalendar(intMaxTemp,intLastTemp,intPrevMax,intPrevMaxDate); 
	}

	/**
	 * Fills intDate with the visible day numbers: the previous month's tail, this month, then the
	 * next month's head, a whole number of weeks. With 3 leading days after a 30-day month the
	 * tail is 28, 29, 30. Rows are then drawn seven cells at a time, each followed by a thin
	 * divider.
	 */
	private void setCalendar(int intMaxDate, int intLast, int intPrevMax, int intPrevMaxDate) {
		int[] intDate = new int[intLast - 1 + intMaxDate + (7 - intPrevMax)]; 
		int i = 0;
		// 上月末尾几天
		if (intLast > 1) {
			for (int j = intPrevMaxDate - intLast + 2; j <= intPrevMaxDate; j++) {
				intDate[i] = j;
				i++;
			}
		}
		for (int j = 1; j <= intMaxDate; j++) {
			intDate[i] = j;
			i++;
		}
		// 下月开头几天
		if (intPrevMax < 7) {
			for (int j = 1; j <= 7 - intPrevMax; j++) {
				intDate[i] = j;
				i++;
			}
		}
		i = 0;
		LinearLayout ll = new LinearLayout(this); 
		int intLast2 = 0;
		// A row is added to llDay only when the next one starts, so the loop runs once past the
		// last cell (i equal to the length) just to add the final row and its divider.
		while(i <= intDate.length) {
			if(i>0){
				llDay.addView(ll);
				View v1 = new View(this);
				ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,LayoutUtils.dpToPx(this, (float) 0.5));
				v1.setLayoutParams(params1);
				v1.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_calendar_divider));
				llDay.addView(v1);				
				if (i == intDate.length) 
					break;
			} 
		 	ll = new LinearLayout(this);
		 	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutUtils.dpToPx(this, 45));
		 	ll.setLayoutParams(layout);
		 	ll.setGravity(Gravity.CENTER);
	 		ll.setOrientation(LinearLayout.HORIZONTAL); 
			for (int k = 0; k < 7; k++) {  
				String strDate2 = String.format("%d-%d-%d",year,month,intDate[i]);
				// intLast2 turns on at the first 1 (this month's 1st) and off at the next 1 (next
				// month's 1st), so only this month's cells get rest counts and a click listener; a
				// month starting on Sunday turns it on at the very first cell.
				if (intLast2==0){
					if (intDate[i]==1) intLast2=1;
				}else{
					if (intDate[i]==1) intLast2=0;
				} 
				int intCount = 0;
				if (intLast2!=0) intCount = existValue(strDate2);  
			 	LinearLayout ll2 = new LinearLayout(this); 
			 	LinearLayout.LayoutParams layoutll2 = new LinearLayout.LayoutParams(intWidth, LinearLayout.LayoutParams.FILL_PARENT);				
			 	ll2.setLayoutParams(layoutll2);
			 	// Each cell's id is its grid index and its rest label's id is (index+1)*100;
			 	// dayClick finds both views again by these ids.
			 	ll2.setId(i);
			 	ll2.setTag(String.format("ll_%s", strDate2));
			 	ll2.setGravity(Gravity.CENTER);
			 	ll2.setOrientation(LinearLayout.VERTICAL); 
			 	// 0 means no rest (white), -1 a whole day off, and any other value the number of
			 	// rest hours.
			 	if (intCount==0)
			 		ll2.setBackgroundColor(getResources().getColor(R.color.white));
			 	else if (intCount==-1)
			 		ll2.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
			 	else
			 		ll2.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_day_select));
				
				TextView tv = new TextView(this);
				tv.setText(String.valueOf(intDate[i]));  
				if(intLast2!=0){
					tv.setTextColor(getResources().getColor(R.color.mycustomer_addservice)); 
					ll2.setOnClickListener(new dayClick(i));
				}else{ 
					tv.setTextColor(getResources().getColor(R.color.myappoint_setup_select));
					ll2.setOnClickListener(null);
				}
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
				ViewGroup.LayoutParams layoutTV = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(layoutTV);
				ll2.addView(tv);
				if (intLast2!=0){
					TextView tv2 = new TextView(this);
					tv2.setId((i+1)*100);
					tv2.setTag(String.format("tvRest_%s", strDate2));
					if (intCount==0) { 
						tv2.setVisibility(View.GONE);
					}else{
						tv2.setVisibility(View.VISIBLE);
						if (intCount==-1)
							tv2.setText(String.valueOf("全天"));
						else
							tv2.setText(String.format("%d小时", intCount));
					}
					tv2.setTextColor(getResources().getColor(R.color.mycustomer_addservice)); 
					tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
					ViewGroup.LayoutParams layoutTV2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					tv2.setLayoutParams(layoutTV2);
					ll2.addView(tv2);
				}
				ll.addView(ll2);
				i++;
			}				
		}  
	}
	
	/**
	 * Listener for one day cell, holding its grid index. It stores that cell and label in the
	 * shared ll and tv fields, then, if validateCalendarClickable allows, opens the slot overlay
	 * for the day with fresh selection lists seeded from holiday.
	 */
	private class dayClick implements OnClickListener {
		private int intIndex;
		public dayClick(int intIndex) { 
			this.intIndex = intIndex;
		} 
		@Override
		public void onClick(View view) {
			try { 
				String strTag = view.getTag().toString();
				// ll and tv are assigned before the clickability check runs.
				ll = (LinearLayout) findViewById(intIndex);
				tv = (TextView) findViewById((intIndex+1)*100);
				if (strTag.equals(""))
					return;
				if (validateCalendarClickable()){ 
					String[] oStrings = strTag.split("_");
					// The tag is ll_ followed by an unpadded date; the part after the underscore
					// is normalised to yyyy-MM-dd.
					strSelectDay = DateUtil.formatDate(oStrings[1],"yyyy-MM-dd");
					arrSelect = new ArrayList<String>();
					arrCurrent = new ArrayList<String>();
					fillDefaultValue();
					llRestSelect.removeAllViews(); 
					buildRestTimeSelect(); 
				} 
			} catch (Exception e) { 
				Log.e("MyAppointmentSetupActivity", "打开调休时间段错误", e);
				ToastUtils.showShortToast("数据更新出错，请稍后再试",MyAppointmentSetupActivity.this);
			}
		} 
	}	

	/**
	 * 特殊日期显示类型
	 * @param strDate 显示日期
	 */
	private int existValue(String strDate){ 
		// Returns 0 when there are no rest entries or no hour slots. A 00:00 entry on the day
		// returns -1 at once; otherwise entries inside the day's slot range are counted, and a
		// count equal to the number of slots is also reported as -1. Example: 12 slots with 3
		// matching entries gives 3.
		int intDefault=0,intCount=0;
		String strDate2,strExist,strDate3;
		if (holiday == null || holiday.size() == 0 || strRestDuration == null || strRestDuration.length == 0)
			return intDefault;
		else{ 
			// 00:00 is appended so that a whole-day entry, formatted the same way, matches by
			// startsWith.
			strDate2 = String.format("%s 00:00", DateUtil.formatDate(strDate,"yyyy-MM-dd"));
			strDate3 = DateUtil.formatDate(strDate,"yyyy-MM-dd");
			for(int i=0;i<holiday.size();i++){ 
				strExist = DateUtil.formatDate(holiday.get(i).getHolidayDate(),"yyyy-MM-dd HH:mm");
				if(strExist.startsWith(strDate2)) 
					return -1;
				else{
					if (isStartEndMid(strDate3,strExist)) 
						intCount++;
				}					 
			} 
			return intCount ==0?0:(intCount ==strRestDuration.length ? -1 : intCount);				
		} 
	}

	/**
	 * Builds the day's first and last slot as full date-times and tests whether the entry lies
	 * between them inclusive, reading compareDateTime with the same sign as validate. The entry
	 * must be yyyy-MM-dd HH:mm, since :00 is appended for the seconds, and strRestDuration must
	 * not be empty.
	 */
	private boolean isStartEndMid(String strDate,String strCurrent) {
		boolean blnValue = false;
		String target = String.format("%s:00", strCurrent);
		String start = String.format("%s %s:00",strDate,strRestDuration[0]);		
		String end = String.format("%s %s:00",strDate,strRestDuration[strRestDuration.length-1]);
		long startCompare = DateUtil.compareDateTime(target,start);
		long endCompare = DateUtil.compareDateTime(target,end);
		if (startCompare<=0 && endCompare>=0) blnValue = true;
		return blnValue;
	} 
			
	final void setButtom(Boolean blnOn){
		if (blnOn)
			sbAppoint.setImageResource(R.drawable.yuyue_yes);
		else
			sbAppoint.setImageResource(R.drawable.yuyue_fou);
	}
	
	/**
	 * Both steps run on one worker thread, in order: FillUser copies the controls into
	 * AppConfig.currentUser, then DoSetup posts those fields.
	 */
	final void Setup() {  
		new Thread(new Runnable() {
			public void run() {
				FillUser();
				DoSetup();
			}
		}).start();			
	}
	
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Receives worker results on the main thread: 1 saved (also clears blnChange), 2 the server
	 * did not confirm, 3 an exception while saving, 4 rest entries loaded so the calendar and
	 * month title are drawn, 5 loading failed.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				blnChange = false;
				progressDialog.dismiss();
				Toast.makeText(MyAppointmentSetupActivity.this, "信息已设置", Toast.LENGTH_SHORT).show(); 
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(MyAppointmentSetupActivity.this, "信息设置失败", Toast.LENGTH_SHORT).show(); 
				break; 
			case 3:
				progressDialog.dismiss();
				Toast.makeText(MyAppointmentSetupActivity.this, "信息设置错误", Toast.LENGTH_SHORT).show(); 
				break;
			case 4: 
				buildCalendar(year, month);  
		    	iniTop();
				txtMonth.setText(String.format("(%d年%d月)", year, month)); 
				progressDialog.cancel();
				break;
			case 5:
				progressDialog.cancel();
				Toast.makeText(MyAppointmentSetupActivity.this, "数据获取失败", Toast.LENGTH_SHORT).show(); 
				break;
			}
		}
	};

	/**
	 * Checks run in priority order and only the first failure is shown. They apply only while
	 * bookings are accepted; with bookings off, anything can be saved. Example: a deposit of 250
	 * fails the 0 to 200 range.
	 */
	final Boolean validate() {   
		Boolean blnTrue = true;
		String mess = "";
		String temp_start = edtAppointTime.getText().toString();
		String temp_end = edtAppointTimeTo.getText().toString(); 
		String interval = returnDurationTime();
		String date_start = DateUtil.currentDate() + " " + temp_start + ":00";
		String date_end = DateUtil.currentDate() + " " + temp_end + ":00";
		String creditMoney = edtCredit.getText().toString();
		if (blnAppoint){
			if (temp_start.equals("") || temp_end.equals(""))
				mess = "请选择接受预约时间";
			else if (DateUtil.compareDateTime(date_start,date_end) <= 0)
				mess = "接受预约的起始时间必须小于结束时间"; 
			else if (interval.equals(""))
				mess = "请选择预约时间间隔";
			else if (Integer.parseInt(interval) < 30 || Integer.parseInt(interval) > 300)
				mess = "您选择的预约时间间隔不正确，范围:30-300"; 
			else if (blnEarnest) { // 包括 定金或全款
				if (!blnCredit && !blnFullPayment)
					mess = "请选择预约定金类型";
				else if (blnCredit) { // 选择定金
					if (StringUtils.emptyIfNull(creditMoney).equals(""))
						mess = "请输入定金额度";
					else {
						if (!StringUtils.isNumeric(creditMoney)) 
							mess = "请正确输入定金额度";
						else {
							double moneyCount = Double.parseDouble(creditMoney);
							if (moneyCount < 0 || moneyCount > 200)
								mess = "请在0-200元之间选择您的定金额度";
						}
					}
				}
			} 
		}
		if (!mess.equals("")) {
			ToastUtils.showShortToast(mess,this);
			blnTrue = false;
		}
		return blnTrue;
	}
	
	/**
	 * 返回时间间隔
	 */
	private String returnDurationTime(){ 
		if (blnDurationThirty)
			return "30";
		else
			return "60";
	}	

	/**
	 * A day can be opened only when bookings are on, both times are set and the window gives at
	 * least one hour slot.
	 */
	private Boolean validateCalendarClickable() {   
		Boolean blnTrue = true;
		String mess = "";
		String temp_start = edtAppointTime.getText().toString();
		String temp_end = edtAppointTimeTo.getText().toString(); 
		if (!blnAppoint)
			mess = "请先选择接受预约";
		else{
			if (StringUtils.emptyIfNull(temp_start).equals("") || StringUtils.emptyIfNull(temp_end).equals(""))
				mess = "请选选择预约时间";
			else{
				if (strRestDuration == null || strRestDuration.length == 0)
					mess = "预约时间段有误";
			}
		}
		if (!mess.equals("")) {
			ToastUtils.showShortToast(mess,this);
			blnTrue = false;
		}
		return blnTrue;
	}
	
	/**
	 * Runs on the save thread and reads the views directly. Times lose their colon, so 10:00
	 * becomes 1000, the reverse of formatTime2. A deposit that does not parse is stored as 0, and
	 * when there is no deposit or full payment applies the amount is cleared.
	 */
	final void FillUser() { 
		AppConfig.currentUser.bookAccept = blnAppoint ? 1 : 0;
		AppConfig.currentUser.bookBeginTime = edtAppointTime.getText().toString().replace(":","");
		AppConfig.currentUser.bookEndTime = edtAppointTimeTo.getText().toString().replace(":","");
		AppConfig.currentUser.bookInterval = Integer.parseInt(returnDurationTime());
		AppConfig.currentUser.needDeposit = blnEarnest ? 1 : 0;
		AppConfig.currentUser.payAll = blnFullPayment ? 1 : 0;
		AppConfig.currentUser.fastAcceptBook = blnFastAccept ? 1 : 0;
		AppConfig.currentUser.recommendProduct = blnRecommendProduct ? 1 : 0;
		if (blnEarnest && !blnFullPayment) { 
			try {
				double credit = Double.parseDouble(edtCredit.getText().toString()); 
				AppConfig.currentUser.depositMoney = StringUtils.formatTwoDecimals(credit);
			} catch (Exception e) {
				AppConfig.currentUser.depositMoney = "0";
			}
		}else
			AppConfig.currentUser.depositMoney = ""; 
	}
		
	/**
	 * Every holiday entry is sent as holidayList[i].holidayDate, so each save carries the user's
	 * whole rest list. Boolean.valueOf gives true only for the text true, in any case; any other
	 * reply counts as failure (message 2).
	 */
	final void DoSetup()  {
		String target = String.format("http://%s%s","api.example:22009/F-ZoneService", "/user/bookInfo/update");
		try {
			Map<String, String> map = new HashMap<String, String>(); 
			map.put("user.userId", String.valueOf(AppConfig.currentUser.userId));
			map.put("user.bookAccept", String.valueOf(AppConfig.currentUser.bookAccept));
			map.put("user.bookBeginTime", AppConfig.currentUser.bookBeginTime);
			map.put("user.bookEndTime", AppConfig.currentUser.bookEndTime);
			map.put("user.bookInterval", String.valueOf(AppConfig.currentUser.bookInterval));
			map.put("user.needDeposit", String.valueOf(AppConfig.currentUser.needDeposit));
			map.put("user.payAll", String.valueOf(AppConfig.currentUser.payAll));
			map.put("user.fastAcceptBook", String.valueOf(AppConfig.currentUser.fastAcceptBook));
			map.put("user.recommendProduct", String.valueOf(AppConfig.currentUser.recommendProduct));
			if (blnEarnest && !blnFullPayment)
				map.put("user.depositMoney",AppConfig.currentUser.depositMoney);
			else
				map.put("user.depositMoney","");
			if (holiday.size()>0){
				for (int i=0;i<holiday.size();i++){ 
					map.put("holidayList[" + String.valueOf(i) + "].holidayDate",holiday.get(i).getHolidayDate());
				}
			}
			Boolean result = Boolean.valueOf(HttpUtil.postForm(target, map)); 
			if (result) { 
				sendMsg(1);
				Log.d("MyAppointmentSetupActivity", "预约设置成功");
			} else {
				sendMsg(2);
				Log.d("MyAppointmentSetupActivity", "预约设置失败");
			}
		} catch (Exception e) {
			sendMsg(3);
			Log.e("MyAppointmentSetupActivity", "预约设置错误", e);
		} 
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean blnTrue = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (llBackground.getVisibility()==View.VISIBLE){  
				if (arrCurrent!=null && arrCurrent.size()>0){
					new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("确定取消此次操作？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								llBackground.setVisibility(View.GONE);
							}
						})
						.setNegativeButton("取消", null).show();
					return blnTrue;
				}
				llBackground.setVisibility(View.GONE);
				return blnTrue;
			}else{
				if (blnChange){
					new AlertDialog.Builder(this).setTitle("提示")
						.setMessage("您修改的内容还未保存，是否放弃此次编辑？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
								MyAppointmentSetupActivity.this.finish();
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) { 
								    overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out); 
								}
							}
						})
						.setNegativeButton("取消", null).show();
					return blnTrue;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 时间选择
	 */
	private class timeClick implements OnClickListener {
		/**
		 * Slot index; buildRestTimeSelect gave the slot's container and label the ids
		 * (index+1)*10000 and (index+1)*1000000.
		 */
		private int intIndex;
		public timeClick(int intIndex) { 
			this.intIndex = intIndex;
		} 
		@Override
		public void onClick(View view) {
			try { 
				String strTag = view.getTag().toString();	
				LinearLayout ll2 = (LinearLayout) findViewById((intIndex+1)*10000);
				TextView tv2 = (TextView) findViewById((intIndex+1)*1000000);
				if (strTag.equals(""))
					return; 
				String[] oStrings = strTag.split("_");
				// Tags are ll_ followed by the slot time; any other tag is ignored, and so is any
				// error.
				if (oStrings.length==2)
					fillValue(oStrings[1],ll2,tv2);
			} catch (Exception e) { 
			}
		} 
	}	

	/**
	 * Seeds arrSelect for the open day: a 00:00 entry expands to every slot of the day, and other
	 * entries count only if they fall inside the slot range.
	 */
	private void fillDefaultValue() { 
		if (holiday != null) { 
			String strFormatDate = String.format("%s 00:00",DateUtil.formatDate(strSelectDay,"yyyy-MM-dd")); 
			for (F_UserHoliday item : holiday) {
				String strTemp = DateUtil.formatDate(item.getHolidayDate(),"yyyy-MM-dd HH:mm");
				if (strTemp.startsWith(strFormatDate)) { // 全天
					for(String sTime : strRestDuration){  
						String temp = DateUtil.formatDate(strSelectDay + " " + sTime,"yyyy-MM-dd HH:mm");  
						arrSelect.add(temp);
					}
				}else{ 
					if (isStartEndMid(strSelectDay,strTemp)){
						arrSelect.add(strTemp);
					}					
				}
			} 
		}
	}

	/**
	 * Lays out the slots four to a row, with a 10dp spacer above each row and 7dp between cells,
	 * so 12 slots give three rows. The all-day button switches to its cancel label when every slot
	 * is already selected, and the overlay is shown last.
	 */
	private void buildRestTimeSelect() { 
		LinearLayout ll = new LinearLayout(this); 
		for (int j = 0;j<strRestDuration.length;j++) { 
			boolean blnValue = existValueDay(strRestDuration[j]);
			llRestSelect.setPadding(getPaddingLeftWidth(), 0, 0, 0);
			int i = j % 4; 
			if (i==0){
				if (j>0) 
					llRestSelect.addView(ll);
				ll = new LinearLayout(this);
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setLayoutParams(layout);
				ll.setGravity(Gravity.LEFT);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout lVertical = new LinearLayout(this); 
				LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LayoutUtils.dpToPx(this, 10));
				lVertical.setLayoutParams(layout2);
				llRestSelect.addView(lVertical);				
			} 
			LinearLayout lParent = new LinearLayout(this);   
			LinearLayout.LayoutParams layoutParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			if (j%4!=0) 
				layoutParent.setMargins(LayoutUtils.dpToPx(this, 7), 0, 0, 0);
			lParent.setLayoutParams(layoutParent);
			lParent.setPadding(LayoutUtils.dpToPx(this, 1),LayoutUtils.dpToPx(this, 1),LayoutUtils.dpToPx(this, 1),LayoutUtils.dpToPx(this, 1));
			if (blnValue)
				lParent.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
			else
				lParent.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_duration)); 
			lParent.setOrientation(LinearLayout.HORIZONTAL);
			lParent.setId((j+1)*10000);
			lParent.setTag(String.format("ll_%s", strRestDuration[j]));
			lParent.setOnClickListener(new timeClick(j));
			
			TextView tvChildren = new TextView(this);
			tvChildren.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.dpToPx(this, 70),LayoutUtils.dpToPx(this, 30)));
			if (blnValue){	
				tvChildren.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
				tvChildren.setText(String.format("%s休", strRestDuration[j]));
				tvChildren.setTextColor(getResources().getColor(R.color.myappoint_setup_duration_select));			
			}else{ 
				tvChildren.setBackgroundColor(getResources().getColor(R.color.white));
				tvChildren.setText(strRestDuration[j]); 
				tvChildren.setTextColor(getResources().getColor(R.color.myappoint_setup_duration_select));
			}
			tvChildren.setGravity(Gravity.CENTER); 
			tvChildren.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
			tvChildren.setId((j+1)*1000000);
			tvChildren.setTag(String.format("tv_%s", strRestDuration[j]));
			lParent.addView(tvChildren);
			ll.addView(lParent);
			// The last row is added here, because the row-start branch only ever adds the row
			// before it.
			if (strRestDuration.length == j+1)
				llRestSelect.addView(ll);
		}
		if (arrSelect.size() == strRestDuration.length) btnRestAllDay.setText(R.string.myappoint_setup_cancelallday);
		else btnRestAllDay.setText(R.string.myappoint_setup_restallday);
		llBackground.setVisibility(View.VISIBLE); 
	}

	/**
	 * True when any selected entry starts with the open day plus this slot hour.
	 */
	private boolean existValueDay(String strData) {
		boolean blnValue = false;
		if (arrSelect != null || arrSelect.size() != 0){
			String temp = DateUtil.formatDate(strSelectDay + " " + strData, "yyyy-MM-dd HH:mm");
			for(String item : arrSelect){ 
				if (DateUtil.formatDate(item,"yyyy-MM-dd HH:mm").startsWith(temp))
					return true;
			}
		}
		return blnValue;
	}
	
	/**
	 * Centres a block 329dp wide; for example a 1080-pixel screen at density 3 gives (1080 - 987)
	 * / 2 = 46 pixels.
	 */
	private int getPaddingLeftWidth() { 
		return (intScreenWidth - LayoutUtils.dpToPx(this, 329))/2;
	}

	/**
	 * Toggles one slot: an existing entry is removed and its rest marker stripped, otherwise the
	 * entry is added and marked. Every toggle is appended to arrCurrent, so toggling one slot
	 * twice leaves two entries there.
	 */
	private void fillValue(String strData,LinearLayout ll2,TextView tv2) { 
		String temp = String.format("%s %s", strSelectDay,strData);
		temp = DateUtil.formatDate(temp,"yyyy-MM-dd HH:mm"); 
		boolean blnRemove = false;
		if (arrSelect.contains(temp)){
			arrSelect.remove(temp);
			blnRemove = true;  
		}else{
			arrSelect.add(temp);
		}
		if (blnRemove){  
			ll2.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_duration));
			tv2.setBackgroundColor(getResources().getColor(R.color.white));
			tv2.setText(tv2.getText().toString().replace("休",""));
		}else{
			ll2.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
			tv2.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
			tv2.setText(String.format("%s休", tv2.getText()));
		}
		arrCurrent.add(strData);
	}	
	
	/**
	 * Commits the overlay into holiday, replacing whatever the open day had. With blnFlag true
	 * (all-day button) the selection is cleared, and if the button still shows the all-day label
	 * every slot is added; under the cancel label the day ends with no rest. With blnFlag false,
	 * each selected hour inside the slot range is added. The day cell is repainted afterwards.
	 */
	final void setRestValue(Boolean blnFlag) {
		// ll, tv and strSelectDay come from an earlier day tap; without one, nothing is changed.
		if (ll==null || tv==null || StringUtils.emptyIfNull(strSelectDay).equals("")){
			ToastUtils.showShortToast("数据更新出错，请稍后再试",this); 
		}else{
			clearRestValueByDay();
			if (blnFlag){
				arrSelect.clear();
				if (btnRestAllDay.getText().toString().equals("全天调休")){ // 确定全天
					for(String sTemp : strRestDuration){
						String temp = String.format("%s %s", strSelectDay,sTemp);
						temp = DateUtil.formatDate(temp,"yyyy-MM-dd HH:mm");
						F_UserHoliday userH = new F_UserHoliday();
						userH.setUserId(AppConfig.currentUser.userId);
						userH.setHolidayDate(temp);
						holiday.add(userH);
						arrSelect.add(temp);
					}
				}
			}else{
				int intCount = 0;
				F_UserHoliday userH;
				for(String item : arrSelect){ 
					String temp = DateUtil.formatDate(item,"yyyy-MM-dd HH:mm"); 
					if (isStartEndMid(strSelectDay,temp)){
						userH = new F_UserHoliday();
						userH.setUserId(AppConfig.currentUser.userId);
						userH.setHolidayDate(temp);
						holiday.add(userH);
						intCount++;
					}
				}
				if (strRestDuration.length==intCount) // 确定全天
					blnFlag = true; 
			}
			setDayClickShow(blnFlag);  
		}
	}

	/**
	 * Removes every holiday entry whose date starts with strSelectDay; matches are collected first
	 * and removed afterwards, so the list is not changed while it is being walked.
	 */
	private void clearRestValueByDay(){
		F_UserHoliday userH;
		List<F_UserHoliday> arrValue = new ArrayList<F_UserHoliday>();
		for (int i=0;i<holiday.size();i++){ 
			userH = holiday.get(i);
			String temp = DateUtil.formatDate(userH.getHolidayDate(),"yyyy-MM-dd HH:mm"); 
			if (temp.startsWith(strSelectDay)) 
				arrValue.add(userH);
		}
		if (arrValue.size()>0)
			holiday.removeAll(arrValue);
	} 
	
	/**
	 * Repaints the tapped day from arrSelect alone: all slots gives the whole-day look, some gives
	 * the hour count, and none hides the label and resets the cell to white.
	 */
	private void setDayClickShow(boolean blnTrue) {
		tv.setVisibility(View.VISIBLE);
		if (arrSelect.size()==strRestDuration.length){
			ll.setBackgroundColor(getResources().getColor(R.color.mycustomer_custstat_main2));
			tv.setText("全天");
		}else{
			if (arrSelect.size()>0){
				ll.setBackgroundColor(getResources().getColor(R.color.myappoint_setup_day_select));
				tv.setText(String.format("%d小时", arrSelect.size()));
			}else{
				ll.setBackgroundColor(getResources().getColor(R.color.white));
				tv.setText("");
				tv.setVisibility(View.GONE);
			}				
		}
		//	木有调休,白显示
	}	
	
	/**
	 * Inserts a colon into a four-character time, so 1030 gives 10:30; empty, null and other
	 * lengths come back unchanged.
	 */
	private String formatTime2(String dateTemp) {
		if(StringUtils.emptyIfNull(dateTemp).equals(""))
			return dateTemp;
		else{
			if (dateTemp.length()==4)
				return dateTemp.substring(0,2) + ":" + dateTemp.substring(2);
			else
				return dateTemp;
		}
	}
}
