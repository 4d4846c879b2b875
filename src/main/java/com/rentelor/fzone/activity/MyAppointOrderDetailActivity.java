/*
 * Shows the details of one appointment order. init reads most of the display data from the
 * launching Intent: order number, status, customer name, mobile, time, and a service type with its
 * matching payload. It then binds the views and calls loadData. loadData asks AppointmentService
 * for the order by its number while a progress dialog shows. On success, fillData writes the
 * status and customer fields from the Intent values and fills the service area through one of the
 * build methods. Only the amounts and pay status come from the fetched order. The service-type
 * fields are set once in init and read later by the build methods.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.AppointmentOrder;
import com.rentelor.fzone.entity.Project;
import com.rentelor.fzone.entity.Tag;
import com.rentelor.fzone.service.AppointmentService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.List;

public class MyAppointOrderDetailActivity extends MallBaseActivity {
	
	/**
	 * Set to the local class name in init.
	 */
	private String strContext = "";
	private String strOrderNo = "";							//订单号
	private int intAppointStatus = 0;						//预约单状态
	private String strCustomerName = "";					//客户姓名
	private String strCustomerMobile = "";					//客户手机号
	private String strAppointTime = "";						//预约时间
	/**
	 * Decides which one of the four payload fields below init reads, and which build method
	 * fillData calls. Any other value leaves rlService as inflated from the layout.
	 */
	private int intProjectServiceType = 0;					//服务类型（1作品 2项目 3标签 4标签名称）
	private String strWorkName = "";						//作品名称	
	/**
	 * Stays null unless the service type is 2 and the Intent carries a projectDetail extra;
	 * buildProject handles null.
	 */
	private List<Project> projects;							//项目Project 
	private List<Tag> tags;									//标签Tag
	private String tagsName="";								//标签名称
	
	/**
	 * Set to this in init. Used as the context for AppointmentService and for the dp-to-pixel
	 * conversions.
	 */
	private Context context; 								//显示的上下文 
	
	private TextView txtAppointStatus;						//预约单状态
	private TextView txtCustomerName;						//客户姓名
	private TextView txtCustomerMobile;						//客户手机号
	private TextView txtAppointTime;						//预约时间
	/**
	 * Container whose children are replaced by buildWork, buildProject or buildTag.
	 */
	private LinearLayout rlService;							//服务列表

	private TextView txtOrderNo;							//订单号
	private TextView txtOrderAmount;						//订单金额
	private TextView txtOrderPay;							//实际支付

	
	
	
	/**
	 *  overwrite the method from parent class 
	 *	
	 *  @param  Bundle savedInstanceState
	 *  
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init, because init looks up the views in it.
		setContentView(R.layout.myappoint_orderdetail);
		
		init();										//初始化
	}

	
	
	
	/**
	 *  read the intent extras, find the views and load data
	 */
	private void init() {
		context = this;
		strContext = this.getLocalClassName();
		
		Intent intent=super.getIntent();  				//获取其他Activity 传递的值
		// getStringExtra returns null when the extra is absent. The customer fields are wrapped in
		// emptyIfNull before display, but the order number is sent to the service and shown as it
		// is.
		strOrderNo = intent.getStringExtra("orderNo");
		// A missing status defaults to 0, which fillData shows as 预约中.
		intAppointStatus = intent.getIntExtra("appointStatus", 0);
		strCustomerName = intent.getStringExtra("customerName");
		strCustomerMobile = intent.getStringExtra("customerMobile");
		strAppointTime = intent.getStringExtra("appointTime");
		intProjectServiceType = intent.getIntExtra("projectServiceType", 0);
		if(intProjectServiceType==1){
			strWorkName = intent.getStringExtra("workName");
		}else if(intProjectServiceType==2){
			// Unchecked cast: the caller must have put a List of Project as a Serializable extra.
			projects = (List<Project>)intent.getSerializableExtra("projectDetail");
		}else if(intProjectServiceType==3){
			tags = (List<Tag>)intent.getSerializableExtra("tags");
		}else if(intProjectServiceType==4){
			tagsName = intent.getStringExtra("tagsName");
		}
		
		txtAppointStatus = (TextView) findViewById(R.id.txtAppointStatus);
		txtCustomerName = (TextView) findViewById(R.id.txtCustomerName);
		txtCustomerMobile = (TextView) findViewById(R.id.txtCustomerMobile);
		txtAppointTime = (TextView) findViewById(R.id.txtAppointTime);
		rlService = (LinearLayout) findView(R.id.rlService);
		txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
		txtOrderAmount = (TextView) findViewById(R.id.txtOrderAmount);
		txtOrderPay = (TextView) findViewById(R.id.txtOrderPay);
		
		// The request is asynchronous, so the views are filled later in the callback, not before
		// init returns.
		loadData();
		
		RemoteLog.addLog(String.format("查看订单详情 订单Id:%s",strOrderNo));
		
	}
	
	
	
	/**
	 *  load data from server
	 */
	private void loadData() {
		// The dialog is dismissed either in onError or at the end of fillData.
		showProDialog();
		AppointmentService appointService = new AppointmentService(
				context);
		// The order is looked up only by the order number taken from the Intent.
		appointService.getAppointmentOrder(strOrderNo,
				new ResultCallback<AppointmentOrder>() {

					@Override
					public void onSucceed(AppointmentOrder data) {
						fillData(data);
					}

					@Override
					public void onError(String resultCode,
										Exception exception,
										String errorMsg) {
						// On failure the screen keeps the layout's default texts and shows only a
						// toast.
						disMissProDialog();
						showToast("加载数据失败，请稍后再试");
					}
				});
	}
	
	
	/**
	 * fill data to the layout
	 * 
	 * @param AppointmentOrder appointOrder
	 */
	final void fillData(AppointmentOrder appointOrder) {
		// A null order returns before any view is written.
		if (appointOrder == null)
			return;

		
		//预约单状态    0: 预约中     1: 已接受     2: 已拒绝     3: 已取消     4: 已过期     5: 已完成     6:爽约
		switch (intAppointStatus) {
		case 0:
			txtAppointStatus.setText("预约中");
			break;
		case 1:
			txtAppointStatus.setText("已接受");
			break;
		case 2:
			txtAppointStatus.setText("已拒绝");
			break;
		case 3:
			txtAppointStatus.setText("已取消");
			break;
		case 4:
			txtAppointStatus.setText("已过期");
			break;
		case 5:
			txtAppointStatus.setText("已完成");
			break;
		case 6:
			txtAppointStatus.setText("爽约");
			break;
		}
		
		txtCustomerName.setText(StringUtils.emptyIfNull(strCustomerName));
		txtCustomerMobile.setText(StringUtils.emptyIfNull(strCustomerMobile));
		txtAppointTime.setText(StringUtils.emptyIfNull(strAppointTime));
		
		
		// Uses the same branching as init, so each builder reads the field that init filled for
		// that type.
		if(intProjectServiceType==1){
			buildWork();
		}else if(intProjectServiceType==2){
			buildProject(projects);
		}else if(intProjectServiceType==3){
			buildTag(true);
		}else if(intProjectServiceType==4){
			buildTag(false);
		}

		
		txtOrderNo.setText(strOrderNo);
		//若是原价不为0，显示原价，为0则显示现金
		if (appointOrder.getOriginalAmount() != null && appointOrder.getOriginalAmount()>0) {
			txtOrderAmount.setText(getResources().getString(
					R.string.code_rmb)
					+ StringUtils.formatTwoDecimals(appointOrder
							.getOriginalAmount()));
		} else {
			if (appointOrder.getAmount() != null && appointOrder.getAmount()>0) {
				txtOrderAmount.setText(getResources().getString(
						R.string.code_rmb)
						+ StringUtils.formatTwoDecimals(appointOrder
								.getAmount()));
			} else {
				txtOrderAmount
						.setText(getResources().getString(R.string.code_rmb)
								+ "0");
			}
		}

		// Pay status 1 shows the amount as paid, or "0" if the amount is missing or not positive.
		// Status 2 always shows "0". Any other value leaves txtOrderPay as in the layout.
		if (appointOrder.getPayStatus() == 1) {
			if (appointOrder.getAmount() != null && appointOrder.getAmount()>0) {
				txtOrderPay.setText(getResources().getString(R.string.code_rmb)
						+ StringUtils.formatTwoDecimals(appointOrder
								.getAmount()));
			} else {
				txtOrderPay.setText(getResources().getString(
						R.string.code_rmb)
						+ "0");
			}

		} else if (appointOrder.getPayStatus() == 2) {
			txtOrderPay.setText(getResources().getString(R.string.code_rmb)
					+ "0");
		}
		
		// Dismissed last so the dialog stays up for the whole fill.
		disMissProDialog();
	}
	
	
	/**
	 * 作品
	 * 
	 */
	private void buildWork() {
		// Clearing first means a repeated call replaces the rows instead of appending to them.
		rlService.removeAllViews();
		rlService.setOrientation(LinearLayout.HORIZONTAL);
		// 13dp padding on every side of the container. buildProject applies this padding to each
		// row instead.
		rlService.setPadding(LayoutUtils.dpToPx(context, 13),
				LayoutUtils.dpToPx(context, 13), LayoutUtils.dpToPx(context, 13),
				LayoutUtils.dpToPx(context, 13));
		
		// A wrap-content label followed by a match-parent value. The value takes the remaining
		// width, right-aligned on one line and cut with an ellipsis at the end.
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.myappoint_orderdetail_service);
		textView.setTextColor(getResources().getColor(R.color.myappoint_status));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rlService.addView(textView);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		textView.setPadding(LayoutUtils.dpToPx(context, 10), 0, 0, 0);
		textView.setGravity(Gravity.RIGHT);
		textView.setSingleLine();
		textView.setEllipsize(TruncateAt.END);
		// Fixed text, whatever the work name.
		textView.setText("发型定制");
		textView.setTextColor(getResources().getColor(R.color.myappoint_status2));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rlService.addView(textView);
	}
	
	
	/**
	 * 项目
	 * 
	 * @param List<Project> prs
	 */
	private void buildProject(List<Project> prs) {
		rlService.removeAllViews();
		rlService.setOrientation(LinearLayout.VERTICAL);
		
		// A null or empty list leaves the container empty and vertical.
		if (prs == null || prs.size() <= 0)
			return;

		for (int i = 0; i < prs.size(); i++) {
			// A divider goes before every row except the first, so n projects give n minus 1
			// dividers. Each divider is 0.5dp tall, light grey, and indented 100dp from the left.
			if (i > 0) {
				View line = new View(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutUtils.dpToPx(context, 0.5f));

				line.setBackgroundColor(Color.argb(255, 204, 204, 204));
				layoutParams.setMargins(LayoutUtils.dpToPx(context, 100), 0, 0, 0);
				line.setLayoutParams(layoutParams);
				rlService.addView(line);
			}
			
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			linearLayout.setPadding(LayoutUtils.dpToPx(context, 13),
					LayoutUtils.dpToPx(context, 13), LayoutUtils.dpToPx(context, 13),
					LayoutUtils.dpToPx(context, 13));
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);

			// Only the first row carries the service label. With three projects the result is:
			// label plus name 0, divider, name 1, divider, name 2.
			if(i==0){
				TextView textView = new TextView(this);
				textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				textView.setText(R.string.myappoint_orderdetail_service);
				textView.setTextColor(getResources().getColor(
						R.color.myappoint_status));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				linearLayout.addView(textView);
			}

			TextView textView = new TextView(this);
			textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			if(i==0){
				textView.setPadding(LayoutUtils.dpToPx(context, 10), 0, 0, 0);
			}else{
				// Rows without a label get 80dp left padding instead of 10dp, so their
				// right-aligned names are not clipped by the label.
				textView.setPadding(LayoutUtils.dpToPx(context, 80), 0, 0, 0);
			}
			textView.setGravity(Gravity.RIGHT);
			textView.setSingleLine();
			textView.setEllipsize(TruncateAt.END);
			textView.setText(StringUtils.emptyIfNull(prs.get(i).getName()));
			textView.setTextColor(getResources().getColor(R.color.myappoint_status2));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			linearLayout.addView(textView);

			rlService.addView(linearLayout);
		}
	}
	
	
	/**
	 * 标签 
	 * 
	 * @param boolean isTag 
	 */
	private void buildTag(boolean isTag) {
		rlService.removeAllViews();
		rlService.setOrientation(LinearLayout.HORIZONTAL);
		rlService.setPadding(LayoutUtils.dpToPx(context, 13),
				LayoutUtils.dpToPx(context, 13), LayoutUtils.dpToPx(context, 13),
				LayoutUtils.dpToPx(context, 13));

		//拼接标签名称
		String tagAdd="";
		// Each tag name is appended with a trailing space. For example, tags A and B give "A B ",
		// which is trimmed to "A B" when set. An empty or null list gives an empty string.
		if(isTag){
			if(tags!=null && tags.size()>0){
				for (int i = 0; i < tags.size(); i++) {
					tagAdd += tags.get(i).getTagName()+" ";
				}
			}
		}else{
			// tagsName may be null when the extra was missing; emptyIfNull below turns it into an
			// empty string before trim.
			tagAdd = tagsName;
		}
		
		TextView textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.myappoint_orderdetail_service);
		textView.setTextColor(getResources().getColor(R.color.myappoint_status));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rlService.addView(textView);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		textView.setPadding(LayoutUtils.dpToPx(context, 10), 0, 0, 0);
		textView.setGravity(Gravity.RIGHT);
		textView.setSingleLine();
		textView.setEllipsize(TruncateAt.END);
		textView.setText(StringUtils.emptyIfNull(tagAdd).trim());
		textView.setTextColor(getResources().getColor(R.color.myappoint_status2));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		rlService.addView(textView);

	}
	
	
	
}
