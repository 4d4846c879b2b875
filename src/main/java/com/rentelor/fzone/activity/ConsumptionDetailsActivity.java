/*
 * Shows one customer expense record and lets staff record the result of a follow-up visit for it.
 * On creation it reads the customer name and expense id from the launching Intent, binds the views
 * and, when an id is present, starts a background thread that fetches the record as JSON and
 * parses it into a View_CustomerExpense. Background work reports back only through sendMsg, using
 * code 1 for loaded, 2 for failure and 3 for visit confirmed. myHandler handles these codes on the
 * main thread: it fills the views, dismisses the shared progressDialog and shows toasts.
 * Confirming a visit posts the typed result and, on success, leaves the screen.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_CustomerExpense;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * (项目中定义 消费 和 流水             是一回事!)
 * 消费详情
 *
 */
public class ConsumptionDetailsActivity extends ActivityWrapper implements View.OnClickListener {
	// 回访看板首页消费记录页面
	LinearLayout jinrihuifang;
	// 拨打电话
	private Button call_phone;
	// 发送短信
	private Button send_message;
	// 回访时间 时间点 制定
	TextView ReturnDatexingqi_txt;
	//服务时间 时间点 制定
	TextView Servicedatexingqi_txt;
	// 当前客户名字
	private String customerName;
	// 消费流水Id
	private String expenseId;
	// 头部返回按钮
	private TextView btnBack;
	// 头部文本
	private TextView txtMessageTitle;
	// 进度条
	ProgressDialog progressDialog;
	// 服务时间
	TextView  Servicedate_txt;
	//服务项目
	TextView  Serviceprotect_txt;
	//是否指定
	TextView  specifiedservice_txt;
	//消费金额
	TextView  Servicemoney_txt;
	//绩效
	TextView  ServicePerformance_txt;
	//回访时间
	TextView  ReturnDate_txt;
	//回访结果
	EditText  ReturnResults_txt;
	//确认回访
	Button  ConfirmedReturn_Btn;
	//服务效果图
	ImageView  Visit_imageView;
	//佣金
	TextView  ServiceCommission_txt;
	//正面照
	ImageView imgFront_img;
	//侧面照
	ImageView imgSide_img;
	//背面照
	ImageView imgBack_img;
	/**
	 * Written on a background thread by getConsumptionDetails and read on the main thread by
	 * myHandler and onClick. It stays null until a load succeeds, so the message button does
	 * nothing before then.
	 */
	View_CustomerExpense f_CustomerExpenses;
	/**
	 * Shared by all three photo click listeners. Each click clears it and adds only the tapped
	 * photo, so the viewer always gets a one-item list.
	 */
	ArrayList<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before the log call because init is what reads expenseId from the Intent;
		// otherwise the log would record null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_details);
		init();
		RemoteLog.addLog(String.format("查看消费详情 流水Id:%s", expenseId));
	}

	/**
	 * 初始化布局
	 */
	private void init() {
		// Either extra may be missing: a null customerName keeps the layout's own title, and a
		// null expenseId skips loading entirely.
		customerName = getIntent().getStringExtra("customerName");
		expenseId=getIntent().getStringExtra("expenseId");
		btnBack = (TextView) findViewById(R.id.btnBack);
		jinrihuifang = (LinearLayout) findViewById(R.id.jinrihuifang);
		// 设置透明度
		jinrihuifang.getBackground().setAlpha(225);
		call_phone = (Button) findViewById(R.id.call_phone);
		send_message = (Button) findViewById(R.id.send_message);
		call_phone.setOnClickListener(this);
		send_message.setOnClickListener(this);
		ReturnDatexingqi_txt=(TextView) findViewById(R.id.ReturnDatexingqi_txt);
		Servicedatexingqi_txt=(TextView) findViewById(R.id.Servicedatexingqi_txt);
		txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
		imgFront_img = (ImageView) findViewById(R.id.imgFront_img);
		imgSide_img = (ImageView) findViewById(R.id.imgSide_img);
		imgBack_img = (ImageView) findViewById(R.id.imgBack_img);
		Visit_imageView = (ImageView) findViewById(R.id.Visit_imageView);
		Servicedate_txt = (TextView) findViewById(R.id.Servicedate_txt);
		Serviceprotect_txt = (TextView) findViewById(R.id.Serviceprotect_txt);
		specifiedservice_txt = (TextView) findViewById(R.id.specifiedservice_txt);
		Servicemoney_txt = (TextView) findViewById(R.id.Servicemoney_txt);
		ServicePerformance_txt = (TextView) findViewById(R.id.ServicePerformance_txt);
		ServiceCommission_txt = (TextView) findViewById(R.id.ServiceCommission_txt);
		ReturnDate_txt = (TextView) findViewById(R.id.ReturnDate_txt);
		ReturnResults_txt = (EditText) findViewById(R.id.ReturnResults_txt);
		ConfirmedReturn_Btn = (Button) findViewById(R.id.ConfirmedReturn_Btn);
		if (customerName != null) {
			txtMessageTitle.setText(customerName + "消费详情");
		}
		// 返回
		btnBack.setOnClickListener(this);
		//确认回访
		ConfirmedReturn_Btn.setOnClickListener(this);
		// 填充数据
		addListener();
	}

	/**
	 * 在后台线程加载消费详情
	 */
	private void addListener() {
		// 数据加载
		if (expenseId != null) {
			// Kept in a field so that myHandler can dismiss it. Because it is cancelable the user
			// can close it with back, but the thread keeps running and still posts its message.
			progressDialog = ProgressDialog.show(ConsumptionDetailsActivity.this, "温馨提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
			// Network calls are not allowed on the Android main thread, so the fetch runs on a
			// plain thread and hands its result back through sendMsg.
			new Thread(new Runnable() {
				@Override
				public void run() {
					getConsumptionDetails();
				}
			}).start();
		}
	}
	/**
	 * 确认回访
	 */
	private  void ConfirmedReturn(){
		// 数据加载
		if (expenseId != null) {
			// The same pattern as loading; this new dialog replaces whatever the field held
			// before.
			progressDialog = ProgressDialog.show(ConsumptionDetailsActivity.this, "温馨提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					postConfirmedReturn();
				}
			}).start();
		}
	}
	/**
	 * 确认回访消息
	 */
	final void postConfirmedReturn(){
		// expenseId is appended as the last path segment of the visit address and is also sent as
		// a form field.
		final String url = String.format("http://%s%s/%s", "api.salon.example:22009/F-ZoneService",
				"/customerExpense/visit", expenseId);
		Map<String,String> map=new HashMap<String, String>();
		map.put("expenseId",expenseId);
		// Trimmed here, after onClick has checked the length of the untrimmed text.
		map.put("visitResult",ReturnResults_txt.getText().toString().trim());
		try {
			String values = HttpUtil.postForm(url, map);
			// The reply is only printed; any call that does not throw counts as success and sends
			// code 3.
			if (!StringUtils.emptyIfNull(values).equals("")) {
				System.out.println("确认回访:" + values);
			}
			sendMsg(3);

		} catch (Exception e) {
			sendMsg(2);
			Log.e("ConsumptionDetailsActivity", "获取确认回访错误", e);
		}
	}

	/**
	 * 获取消费详情
	 */
	final void getConsumptionDetails() {
		final String url = String.format("http://%s%s/%s", "api.salon.example:22009/F-ZoneService",
				"/customerExpense", expenseId);
		try {
			String values = HttpUtil.get(url);
			// A null or empty reply skips parsing, so f_CustomerExpenses keeps its previous value,
			// null on first load, and that decides between code 1 and code 2.
			if (!StringUtils.emptyIfNull(values).equals("")) {
				System.out.println("消费详情:" + values);
				f_CustomerExpenses = JSON.parseObject(values, View_CustomerExpense.class);
			}
			sendMsg(f_CustomerExpenses != null ? 1 : 2);

		} catch (Exception e) {
			sendMsg(2);
			Log.e("ConsumptionDetailsActivity", "获取消费详情错误", e);
		}
	}

	/**
	 * 在主线程处理后台线程的结果
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// The Handler is created with the activity on the main thread, so this runs there and may
		// touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Servicedate_txt.setText(f_CustomerExpenses.getExpenseDate());
				SimpleDateFormat sftt = new SimpleDateFormat("yyyy-MM-dd");
				// The date is read back from the view and parsed as yyyy-MM-dd. If parsing fails,
				// dts stays null and the weekday label is set empty instead of failing.
				String GoodsDateStartTimes = Servicedate_txt.getText().toString().trim();// 获取时间(服务时间)
				Date dts = null;
				if (f_CustomerExpenses.getExpenseDate() != null) {
					try {
						dts = sftt.parse(GoodsDateStartTimes);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					Servicedatexingqi_txt.setText(dts != null ? DateUtil.formatDate(format3.format(dts), false) : "");
				}
				Serviceprotect_txt.setText(f_CustomerExpenses.getExpenseProject());
				// Only the value 1 counts as a specified staff member; every other value shows as
				// unspecified.
				if (f_CustomerExpenses.getIsAppoint() == 1) {
					specifiedservice_txt.setText("指定");
				} else {
					specifiedservice_txt.setText("未指定");
				}
				// String.valueOf on a whole amount such as 128.0 gives "128.0", and the regex
				// drops the trailing ".0" to show "128". An amount of 128.5 is shown unchanged.
				Servicemoney_txt.setText(String.valueOf(f_CustomerExpenses.getExpenseMoney()).replaceAll("\\.0$", "").trim());
				ServicePerformance_txt.setText(String.valueOf(f_CustomerExpenses.getPerformance()).replaceAll("\\.0$", "").trim());
				ServiceCommission_txt.setText(String.valueOf(f_CustomerExpenses.getCommision()).replaceAll("\\.0$", "").trim());
				// 0为未回访,1为已经回访
				if (f_CustomerExpenses.getVisitStatus() == 0) {
					// Status 0 shows the planned visit date, leaves the result box editable and
					// shows the confirm button. Any other status shows the actual visit date and
					// the stored result.
					if (f_CustomerExpenses.getVisitDate() != null) {
						ReturnDate_txt.setText(f_CustomerExpenses.getVisitDate());
					} else {
						ReturnDate_txt.setText("");
					}
					jinrihuifang.setVisibility(View.VISIBLE);
					// 隐藏 回访效果图
					Visit_imageView.setVisibility(View.GONE);
					// 显示 确认回访按钮
					ConfirmedReturn_Btn.setVisibility(View.VISIBLE);
				} else {
					if (f_CustomerExpenses.getVisitCurrentDate() != null) {
						ReturnDate_txt.setText(f_CustomerExpenses.getVisitCurrentDate());
					} else {
						ReturnDate_txt.setText("");
					}
					// 显示 回访效果图
					Visit_imageView.setVisibility(View.VISIBLE);
					ReturnResults_txt.setText(f_CustomerExpenses.getVisitResult());
					// Turning off both focus and enabled makes the stored result read-only.
					ReturnResults_txt.setFocusable(false);
					ReturnResults_txt.setEnabled(false);
					// 隐藏 确认回访按钮
					ConfirmedReturn_Btn.setVisibility(View.GONE);
				}
				SimpleDateFormat sftt1 = new SimpleDateFormat("yyyy-MM-dd");
				// Reads whichever date the branch above placed in the view, planned or actual. The
				// guard below checks only getVisitDate, so a completed visit with no planned date
				// gets a blank weekday label.
				String GoodsDateStartTimes1 = ReturnDate_txt.getText().toString();// 获取时间(回访时间)
				Date dts1 = null;
				if (f_CustomerExpenses.getVisitDate() != null) {
					try {
						dts1 = sftt1.parse(GoodsDateStartTimes1);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					ReturnDatexingqi_txt.setText(dts1 != null ? DateUtil.formatDate(format3.format(dts1), false) : "");
				}else{
					ReturnDatexingqi_txt.setText("");
				}

				// A photo is loaded and made tappable only when its address differs from the fixed
				// address the code treats as no photo; otherwise the view keeps its layout image.
				if(!f_CustomerExpenses.getVisitImgFront().equals("http://img2.images.example/null")) {
					ImageLoaderUtils.loadImage(f_CustomerExpenses.getVisitImgFront(), imgFront_img, R.drawable.noavatar);
					// The tag is read back as itemIndex when the photo is tapped. Since the list
					// holds one item, 0 is always the right index.
					imgFront_img.setTag(0);
					imgFront_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imgList.clear();
							imgList.add(f_CustomerExpenses.getVisitImgFront());
							Intent intent = new Intent(ConsumptionDetailsActivity.this, ImageViewWithSaveActivity.class);
							//遍历网址图片集合,并携带到下一个界面
							intent.putStringArrayListExtra("imgList", imgList);
							intent.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
							startActivity(intent);
						}
					});
				}
				if(!f_CustomerExpenses.getVisitImgSide().equals("http://img2.images.example/null")){
					ImageLoaderUtils.loadImage(f_CustomerExpenses.getVisitImgSide(), imgSide_img, R.drawable.noavatar);
					imgSide_img.setTag(0);
					imgSide_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imgList.clear();
							imgList.add(f_CustomerExpenses.getVisitImgSide());
							Intent intent = new Intent(ConsumptionDetailsActivity.this, ImageViewWithSaveActivity.class);
							//遍历网址图片集合,并携带到下一个界面
							intent.putStringArrayListExtra("imgList", imgList);
							intent.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
							startActivity(intent);
						}
					});
				}
				if(!f_CustomerExpenses.getVisitImgBack().equals("http://img2.images.example/null")) {
					ImageLoaderUtils.loadImage(f_CustomerExpenses.getVisitImgBack(), imgBack_img, R.drawable.noavatar);
					imgBack_img.setTag(0);
					imgBack_img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imgList.clear();
							imgList.add(f_CustomerExpenses.getVisitImgBack());
							Intent intent = new Intent(ConsumptionDetailsActivity.this, ImageViewWithSaveActivity.class);
							//遍历网址图片集合,并携带到下一个界面
							intent.putStringArrayListExtra("imgList", imgList);
							intent.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
							startActivity(intent);
						}
					});
				}
				// Setting the field to null after dismissing lets later messages skip the dismiss.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 2:
				// Used both for failed loads and for failed confirmations, so the same toast
				// covers both.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("数据加载出错，请稍后再试", ConsumptionDetailsActivity.this);
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("确认回访成功", ConsumptionDetailsActivity.this);
				// After a successful confirmation the screen is left at once, and the user does
				// not see the record again here.
				onBackPressed();
				break;
			}
		}
	};
	
	/**
	 * @param wt
	 *            向主线程发送消息
	 */
	private void sendMsg(int wt) {
		// Carries only the code; results travel through fields such as f_CustomerExpenses.
		Message msg = new Message();
		msg.what = wt;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 返回
			onBackPressed();
			break;
		case R.id.call_phone:// 拨打电话
			// The number shown and dialed comes from the launching Intent's "Mobile" extra, which
			// is read again when the call starts. ACTION_CALL dials directly, so it needs the call
			// permission.
			AlertDialog.Builder builde_phone = new AlertDialog.Builder(ConsumptionDetailsActivity.this).setTitle("提示").setMessage("确定通话吗？\n" + getIntent().getStringExtra("Mobile")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + getIntent().getStringExtra("Mobile")));
					startActivity(intent);
				}
			}).setNegativeButton("取消", null);
			builde_phone.show();
			break;
		case R.id.send_message:// 发送短信
			// Before a successful load there is no customerId to pass, so the tap is ignored.
			if (f_CustomerExpenses == null) {
				break;
			}
			Intent intent = new Intent(this, MyCustomerCareActivity.class);
			intent.putExtra("customerId", f_CustomerExpenses.getCustomerId());
			startActivity(intent);
			break;
		case R.id.ConfirmedReturn_Btn:// 确认回访
			// Empty text gets a prompt. More than 200 characters gets a warning and returns: a
			// 201-character result is rejected and 200 is accepted. Any other length starts the
			// confirmation.
			if(ReturnResults_txt.getText().toString().length()!=0) {
				if (ReturnResults_txt.getText().toString().length() > 200) {
					ToastUtils.showShortToast("回访结果限制最大字符数为200,请重新输入", ConsumptionDetailsActivity.this);
					return;
				}
				ConfirmedReturn();
			}else{
				ToastUtils.showShortToast("请输入回访结果",ConsumptionDetailsActivity.this);
			}
			break;
		}
	}

}
