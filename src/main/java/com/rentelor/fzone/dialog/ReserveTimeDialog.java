/*
 * Lets the user pick a reservation time on a chosen day and reports it through DateSelectListener.
 * The first show call does not display the dialog; it loads the initial day's times from
 * AppointmentService behind a progress dialog. ProgressTimesCallback then stores them through
 * setTimes and calls showWithoutLoading. Later day changes from the add and subtract listeners go
 * through loadTimes and TimesCallback, which only rebuild the buttons. The package-private fields
 * date, selectedTime, timeButtons, selectedTimeText and dismissOnSelect are state that those
 * listener classes read and write directly.
 */
package com.rentelor.fzone.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.entity.ReserveTime;
import com.rentelor.fzone.service.AppointmentService;
import com.rentelor.fzone.util.LayoutUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReserveTimeDialog extends Dialog {
	private  AppointmentDetails details;
    /**
     * Set by TimeClickListener; while it is null, SelectClickListener reports initialDate instead.
     */
    ReserveTime selectedTime  ;
	private  Button closeButton;
	private Button okButton;
	private LinearLayout timeLayout;
	ArrayList<Button> timeButtons;
	/**
	 * Holds the current day as yyyy-MM-dd once the constructor ends; the day buttons shift it and
	 * reload from it.
	 */
	String date = "";
	/**
	 * Keeps the caller's original date-time string; show takes the part before its first space as
	 * the day to load.
	 */
	String initialDate = "";
	/**
	 * Stays null until the first load succeeds; show uses null to decide whether to load before
	 * displaying.
	 */
	private ArrayList<ReserveTime> times;
	/**
	 * When false, the OK button reports the choice but leaves the dialog open.
	 */
	boolean dismissOnSelect = true;
	/**
	 * Nothing here clears it, so Back is always consumed and never closes this dialog.
	 */
	private boolean blockBack =true;
	/**
	 * Created on the first day change, then reused by showLoading and hidden by hideLoading.
	 */
	private ProgressDialog loadingDialog;
	TextView selectedTimeText;
	private ImageView addDayButton;
	private ImageView subtractDayButton;
	private AppointmentService requestService=null;


	public ReserveTimeDialog(Context context,AppointmentDetails details,String date,DateSelectListener listener) {
		super(context, R.style.BaiduStickyRiceDialog);
		// date and initialDate both start as the caller's string, expected in the form yyyy-MM-dd
		// HH:mm.
		this.date = date;
		this.initialDate = date;
		this.details = details;

		setContentView(R.layout.dialog_appointment_time);

		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);

		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width =  WindowManager.LayoutParams.FILL_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);
		setCanceledOnTouchOutside(false);

		closeButton = (Button) findViewById(R.id.btn_close);
		okButton   = (Button) findViewById(R.id.btn_ok);

		timeLayout = (LinearLayout) findViewById(R.id.layout_time);

		TextView weekText = (TextView)findViewById(R.id.tv_time);

		// Shows the date-time with the weekday in parentheses in place of the space; unparsable
		// input gives an empty string.
		weekText.setText(formatDateTime(date, true));
		selectedTimeText = (TextView)findViewById(R.id.tv_select_time);
		try{
			// Drops the time after the last space; with no space, lastIndexOf returns -1,
			// substring throws and the catch shows the whole string instead.
			selectedTimeText.setText(date.substring(0,date.lastIndexOf(" ")) + "(" + formatDateTime(date, false) + ")");
		}catch (Exception e){
			selectedTimeText.setText(date + "(" + formatDateTime(date, false) + ")");
		}

		addDayButton = (ImageView)findViewById(R.id.img_addTime);
		subtractDayButton= (ImageView)findViewById(R.id.img_subtractTime);
		closeButton.setOnClickListener(new CloseClickListener(this));
		okButton.setOnClickListener(new SelectClickListener(this,listener));
		addDayButton.setOnClickListener(new AddDayClickListener(this));
		subtractDayButton.setOnClickListener(new SubtractDayClickListener(this));
		// Shifting by zero days turns date into yyyy-MM-dd without the time, because
		// SimpleDateFormat.parse stops after its pattern; unparsable input is kept as it is.
		this.date = this.shiftDate(this.date, 0);
	}

	// Lays the time buttons out four per row; the last row is padded with invisible buttons.
	void fillTimeButtons(ArrayList<ReserveTime> times){
    	
    	if(timeLayout==null)
    		return;
    	// A null or empty list leaves the current buttons in place.
    	if(times==null ||times.size()==0)return;
		ArrayList<String> timeTexts = formatTimes(times);
		timeLayout.removeAllViews();
		timeButtons = new ArrayList<Button>();
		LinearLayout row = new LinearLayout(getContext());



		int count = timeTexts.size();
		for(int i =0; i < count; i ++){
			// A row is added every four buttons; with 6 times, row one takes 0 to 3 and is added
			// at i = 4, and row two takes 4 and 5 and is added after the loop.
			if((i!=0&&i%4==0)||i==count){
				timeLayout.addView(row);
				row = new LinearLayout(getContext());
			}

			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setOrientation(LinearLayout.HORIZONTAL);

			// A weight sum of 4 with weight 1 per button splits each row into four equal columns.
			row.setWeightSum(4);
			Button timeButton = createTimeButton(times.get(i), timeTexts.get(i));
			row.addView(timeButton);
			
			timeButtons.add(timeButton);
		}
		int childrenCount = row.getChildCount();
		// Invisible padding buttons keep the last row's buttons as wide as those in full rows; in
		// the 6-time example, two are added.
		if(childrenCount!=4){
			for(int i = childrenCount; i<4; i++){
				Button timeButton = createTimeButton(new ReserveTime(), "");
				timeButton.setVisibility(View.INVISIBLE);
				row.addView(timeButton);
			}
		}
		timeLayout.addView(row);
		
	}

	private Button createTimeButton(ReserveTime time, String timeText){
		Button timeButton = new Button(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutUtils.dpToPx(getContext(), 77),
				LayoutUtils.dpToPx(getContext(), 35));

		int margin = LayoutUtils.dpToPx(getContext(), 5);
		params.setMargins(margin,margin,margin,margin);
		params.weight = 1;

		timeButton.setLayoutParams(params);
		timeButton.setText(timeText);
		
		
		timeButton.setPadding(0,0,0,0);
		timeButton.setGravity(Gravity.CENTER);
		
		// Status 0 is enabled and marked selected when its time matches selectedTime, so a
		// selection survives a rebuild; statuses 1 and 2 are disabled with their own backgrounds;
		// other values change neither.
		switch(time.getStatus()){
			case 0:
				timeButton.setBackgroundResource(R.drawable.bg_appointment_dialog_btn);
				if(selectedTime == null){
					timeButton.setSelected(false);
				}else{
					timeButton.setSelected(time.getTime() == selectedTime.getTime());
				}
				timeButton.setEnabled(true);
				break;
			case 1:
				timeButton.setBackgroundResource(R.drawable.bg_appointment_dialog_btn_man);
				timeButton.setEnabled(false);
				break;
			case 2:
				timeButton.setBackgroundResource(R.drawable.bg_appointment_dialog_btn_xiu);
				timeButton.setEnabled(false);
				break;
		}
		timeButton.setTextColor(Color.BLACK);
		timeButton.setGravity(Gravity.CENTER);
		// Every button gets a listener, but disabled and invisible buttons receive no clicks.
		timeButton.setOnClickListener(new TimeClickListener(this,time));
		return timeButton;
	}

	private ArrayList<String> formatTimes(ArrayList<ReserveTime> times){
		ArrayList<String>  formatedTimes = new ArrayList<String>();
		// Each getTime value is read as epoch milliseconds and shown as 24-hour HH:mm in the
		// device time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		for(ReserveTime t: times){
			formatedTimes.add(formatter.format(new Date(t.getTime())));
		}

		return  formatedTimes;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(blockBack){
			return  true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		// The first call loads the times instead of displaying, and ProgressTimesCallback shows
		// the dialog once they arrive; a failed load leaves it hidden.
		if(times==null) {
			final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "提示", "正在加载,请稍后......", true, false);
			// Takes the text before the first space; with no space, indexOf returns -1 and
			// substring throws.
			String tempDate = this.initialDate.substring(0, this.initialDate.indexOf(" "));
			new AppointmentService(getContext()).getReserveTimes(details, tempDate, new ProgressTimesCallback(this,progressDialog));
		}
		else super.show();

	}

	// Shows the dialog directly, without loading the times first.
	void showWithoutLoading(){
		super.show();
	}

	public void setDismissOnSelect(boolean dismissOnSelect) {
		this.dismissOnSelect = dismissOnSelect;
	}

	public interface DateSelectListener{
		void onDateSelect(String  newDate);
	}

	void loadTimes(String date){
		// TimesCallback only rebuilds the buttons and hides the loading dialog, so the times field
		// keeps the first day's list.
		showLoading();
		if(this.requestService ==null){
			requestService = new AppointmentService(getContext());
		}

		requestService.getReserveTimes(details, date, new TimesCallback(this));
	}

	private void showLoading(){
		// The progress dialog is indeterminate and not cancelable; it is created once and shown
		// again on later loads.
		if(loadingDialog==null){
			loadingDialog = ProgressDialog.show(getContext() ,"提示","正在加载,请稍后......",true,false);
		}else{
			loadingDialog.show();
		}
	}
	final void hideLoading(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	public void setTimes(ArrayList<ReserveTime> times) {
		// A non-null list also makes later show calls display directly.
		this.times  = times;
		fillTimeButtons(times);
	}

	@SuppressLint("SimpleDateFormat")
	public String formatDateTime(String dateTime, boolean containsDate){
		// Returns just the weekday name unless containsDate, in which case every space in dateTime
		// becomes the weekday in parentheses; a parse failure returns an empty string.
		String formattedVal = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = format.parse(dateTime);
			
			formattedVal = weekdayName(date);
			if(containsDate){
				formattedVal = dateTime.replace(" ",  " (" +  formattedVal + ") ");
			}
		} catch (ParseException e) {}

		return formattedVal;
	}

	@SuppressLint("SimpleDateFormat")
	public String formatDate(String date){
		// Parses only the yyyy-MM-dd prefix and returns its weekday name, or an empty string if
		// parsing fails.
		String formattedVal = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d = format.parse(date);

			formattedVal = weekdayName(d);

		} catch (ParseException e) {}

		return formattedVal;
	}

	private String  weekdayName(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to
		// one fixed weekday label.
		return 	calendar.get(Calendar.DAY_OF_WEEK) == 1?"周日":
				calendar.get(Calendar.DAY_OF_WEEK) == 2?"周一":
						calendar.get(Calendar.DAY_OF_WEEK) == 3?"周二":
								calendar.get(Calendar.DAY_OF_WEEK) == 4?"周三":
										calendar.get(Calendar.DAY_OF_WEEK) == 5?"周四":
												calendar.get(Calendar.DAY_OF_WEEK) == 6?"周五":
														calendar.get(Calendar.DAY_OF_WEEK) == 7?"周六":"";
	}

	public String shiftDate(String date,int day){
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date d = formatter.parse(date);
			// Adds day * 86,400,000 ms; the 1000L makes the product a long, so day -1 subtracts
			// one full day.
			Date newDate = new Date(d.getTime() + ((day) * 24 * 60 * 60 * 1000L));
			date = formatter.format(newDate);
		}catch (ParseException e){}
		// A parse failure returns the input unchanged.
		return date;

	}



}
