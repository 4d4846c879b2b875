/*
 * Shows a customer structure analysis for the current user: the sex split with a ring progress,
 * counts and shares across four age groups, and seven style rows per sex. onCreate binds the views
 * and wires the sex switch, then loadData starts one background thread that runs
 * getCustomerAnalysis and then getCustomerAgeGroup. Each request posts a code through sendMsg to
 * myHandler, which updates the views on the handler's thread. Code 1 fills from currentList or
 * shows the empty state, code 3 sets the age labels and closes the dialog, and code 2 closes it
 * and shows a toast. The style rows are refilled from the stored male or female list whenever the
 * switch flips.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_CustomerAgeRange;
import com.rentelor.fzone.entity.F_CustomerAnalysis;
import com.rentelor.fzone.entity.F_CustomerAnalysisDetail;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundProgressBarView;

import java.util.List;

/**
 * 客户结构分析
 */
public class MyCustomerStatisticsActivity extends ActivityWrapper {

	private TextView txtManPercent;
	private RoundProgressBarView rpbPercent;
	private TextView txtTotalPersonCount, txtWomanPercent, txtAge01, txtAmount01, txtPercent01, txtAge02, txtAmount02,
			txtPercent02, txtAge03, txtAmount03, txtPercent03, txtAge04, txtAmount04, txtPercent04, txtKA, txtKATitle,
			txtKAPercent, txtSS, txtSSTitle, txtSSPercent, txtCJ, txtCJTitle, txtCJPercent, txtYY, txtYYTitle,
			txtYYPercent, txtRM, txtRMTitle, txtRMPercent, txtZX, txtZXTitle, txtZXPercent, txtLM, txtLMTitle,
			txtLMPercent;
	private TextView txtNoData;
	private LinearLayout llBottom;
	/**
	 * Totals copied from currentList in fillData; the switch listener reads the male and female
	 * ones. Until fillData runs they stay 0 and the style lists stay null, so an early click only
	 * flips the switch image.
	 */
	private int intTotal = 0, intMaleTotal = 0, intFemaleTotal = 0;
	private List<F_CustomerAnalysisDetail> customerAnalysisDetailMale;
	private List<F_CustomerAnalysisDetail> customerAnalysisDetailFemale;
	ImageView tbtnSex;
	ProgressDialog progressDialog;
	/**
	 * True while the male style rows are shown; fillData first draws the male list, which matches
	 * this initial value.
	 */
	boolean blnMan = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_statistics);
		// 男性百分比
		txtManPercent = (TextView) findViewById(R.id.txtManPercent);
		// 百分比
		rpbPercent = (RoundProgressBarView) findViewById(R.id.rpbPercent);
		// 客户总人数
		txtTotalPersonCount = (TextView) findViewById(R.id.txtTotalPersonCount);
		// 女性百分比
		txtWomanPercent = (TextView) findViewById(R.id.txtWomanPercent);
		// 第一年龄段
		txtAge01 = (TextView) findViewById(R.id.txtAge01);
		// 第一年龄段 客户总人数
		txtAmount01 = (TextView) findViewById(R.id.txtAmount01);
		// 第一年龄段 百分比
		txtPercent01 = (TextView) findViewById(R.id.txtPercent01);
		// 第二年龄段
		txtAge02 = (TextView) findViewById(R.id.txtAge02);
		// 第二年龄段 客户总人数
		txtAmount02 = (TextView) findViewById(R.id.txtAmount02);
		// 第二年龄段 百分比
		txtPercent02 = (TextView) findViewById(R.id.txtPercent02);
		// 第三年龄段
		txtAge03 = (TextView) findViewById(R.id.txtAge03);
		// 第三年龄段 客户总人数
		txtAmount03 = (TextView) findViewById(R.id.txtAmount03);
		// 第三年龄段 百分比
		txtPercent03 = (TextView) findViewById(R.id.txtPercent03);
		// 第四年龄段
		txtAge04 = (TextView) findViewById(R.id.txtAge04);
		// 第四年龄段 客户总人数
		txtAmount04 = (TextView) findViewById(R.id.txtAmount04);
		// 第四年龄段 百分比
		txtPercent04 = (TextView) findViewById(R.id.txtPercent04);
		txtKA = (TextView) findViewById(R.id.txtKA);
		txtKATitle = (TextView) findViewById(R.id.txtKATitle);
		txtKAPercent = (TextView) findViewById(R.id.txtKAPercent);
		txtSS = (TextView) findViewById(R.id.txtSS);
		txtSSTitle = (TextView) findViewById(R.id.txtSSTitle);
		txtSSPercent = (TextView) findViewById(R.id.txtSSPercent);
		txtCJ = (TextView) findViewById(R.id.txtCJ);
		txtCJTitle = (TextView) findViewById(R.id.txtCJTitle);
		txtCJPercent = (TextView) findViewById(R.id.txtCJPercent);
		txtYY = (TextView) findViewById(R.id.txtYY);
		txtYYTitle = (TextView) findViewById(R.id.txtYYTitle);
		txtYYPercent = (TextView) findViewById(R.id.txtYYPercent);
		txtRM = (TextView) findViewById(R.id.txtRM);
		txtRMTitle = (TextView) findViewById(R.id.txtRMTitle);
		txtRMPercent = (TextView) findViewById(R.id.txtRMPercent);
		txtZX = (TextView) findViewById(R.id.txtZX);
		txtZXTitle = (TextView) findViewById(R.id.txtZXTitle);
		txtZXPercent = (TextView) findViewById(R.id.txtZXPercent);
		txtLM = (TextView) findViewById(R.id.txtLM);
		txtLMTitle = (TextView) findViewById(R.id.txtLMTitle);
		txtLMPercent = (TextView) findViewById(R.id.txtLMPercent);
		// 底部线性布局
		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		txtNoData = (TextView) findViewById(R.id.txtNoData);

		tbtnSex = (ImageView) findViewById(R.id.tbtnSex);
		// Each click flips blnMan and the switch image, then redraws the seven style rows from the
		// chosen sex's list, with percentages taken against that sex's count rather than the
		// overall total.
		tbtnSex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				blnMan = !blnMan;
				if (blnMan) {
					tbtnSex.setImageResource(R.drawable.ios7_switch_off);
				} else {
					tbtnSex.setImageResource(R.drawable.ios7_switch_on);
				}
				// 点击男女属性，变化后面的属性选项
				changeAnalysisDetail(blnMan ? intMaleTotal : intFemaleTotal, blnMan);
			}
		});

		// 加载数据
		loadData();

		RemoteLog.addLog(String.format("查看客户结构分析"));
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The dialog is shown with the parent activity as context, since this activity runs
		// embedded in the tab host of the statistics main screen. It is cancelable, so the user
		// can close it while the background thread keeps running.
		progressDialog = ProgressDialog.show(this.getParent(), "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		// Both requests run one after the other on this single thread, so the age label message
		// (3) is posted only after the analysis message (1 or 2).
		new Thread(new Runnable() {
			@Override
			public void run() {
				/** 获取客户结构信息 **/
				getCustomerAnalysis();
				/** 我的客户年龄列表 **/
				getCustomerAgeGroup();
			}
		}).start();
	}

	/** 数据对象 **/
	F_CustomerAnalysis currentList;
	/** 我的客户年龄列表 **/
	List<F_CustomerAgeRange> customerAgeGroup;

	/**
	 * Fetches the analysis for AppConfig.currentUser's id and stores it in currentList for
	 * myHandler to read.
	 */
	final void getCustomerAnalysis() {
		String url = String.format("http://%s%s?userId=%d", "dns.service.example:22009/F-ZoneService", "/customerAnalysis",
				AppConfig.currentUser.userId);
		try {
			String rs = HttpUtil.get(url);
			// A blank response skips parsing and leaves currentList null on first load, but
			// message 1 is still sent, so the handler shows the empty state. Any exception from
			// the request or from parsing posts 2 instead.
			if (!StringUtils.emptyIfNull(rs).equals("")) {
				currentList = JSON.parseObject(rs, F_CustomerAnalysis.class);
			}
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("MyCustomerStatisticsActivity", "获取客户结构分析错误", e);
		}
	}

	/**
	 * Fetches the age range descriptions used as the four age group labels; this request carries
	 * no user id.
	 */
	final void getCustomerAgeGroup() {
		String url = String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/customerAgeRange");
		try {
			String rs = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(rs).equals("")) {
				customerAgeGroup = JSON.parseArray(rs, F_CustomerAgeRange.class);
			}
			sendMsg(3);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("MyCustomerStatisticsActivity", "获取我的客户年龄列表错误", e);
		}
	}

	/**
	 * 发送消息通知界面线程更新界面
	 */
	private void sendMsg(int what) {
		// Called from the background thread; the handler delivers the message on its own looper,
		// where touching views is allowed.
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 does not close the progress dialog; that waits for message 3 or 2, which
			// the loading thread sends later.
			case 1:
				if (currentList != null) {// 加载数据
					fillData();
				} else {// 空数据
					fillNullData();
				}
				break;
			case 2:
				// Nulling the dialog after dismissal makes a second failure message skip this step
				// while still showing its toast.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("加载数据失败，请稍后再试", MyCustomerStatisticsActivity.this);
				break;
			case 3:
				// The four labels read indexes 0 to 3, so all four entries must be present.
				if (customerAgeGroup != null && customerAgeGroup.size() > 3) {
					txtAge01.setText(customerAgeGroup.get(0).getAgeRangeDesc());
					txtAge02.setText(customerAgeGroup.get(1).getAgeRangeDesc());
					txtAge03.setText(customerAgeGroup.get(2).getAgeRangeDesc());
					txtAge04.setText(customerAgeGroup.get(3).getAgeRangeDesc());
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			}
		}
	};

	/**
	 * 填充数据
	 */
	final void fillData() {
		// 获取客户结构信息---客户总数量
		intTotal = currentList.getTotalCount();
		intMaleTotal = currentList.getMaleCount();
		intFemaleTotal = currentList.getFemaleCount();
		// 填充页面中的相关文本
		txtNoData.setVisibility(View.GONE);
		llBottom.setVisibility(View.VISIBLE);
		tbtnSex.setVisibility(View.VISIBLE);

		// A zero total would divide by zero in getRound and in the ring calculation, so that case
		// writes fixed zeros instead. Example with 3 men out of 7: getRound gives floor(42.857) =
		// "42%", while the ring uses Math.round and shows 43.
		if (intTotal > 0) {
			txtManPercent.setText(getRound(currentList.getMaleCount(), intTotal));
			txtWomanPercent.setText(getRound(currentList.getFemaleCount(), intTotal));
			// Math.round on a double returns a long; converting it through a string yields the int
			// that setProgress takes.
			rpbPercent.setProgress(Integer.parseInt(
					String.valueOf(Math.round(((double) currentList.getMaleCount()) / intTotal * 100))));
			rpbPercent.setCricleColor(getResources().getColor(R.color.mycustomer_custstat_circle));
			rpbPercent.setCricleProgressColor(getResources().getColor(R.color.mycustomer_custstat_circle2));
			txtTotalPersonCount.setText(String.valueOf(intTotal));
			txtAmount01.setText(String.valueOf(currentList.getGroup20()));
			txtPercent01.setText(getRound(currentList.getGroup20(), intTotal));
			txtAmount02.setText(String.valueOf(currentList.getGroup2030()));
			txtPercent02.setText(getRound(currentList.getGroup2030(), intTotal));
			txtAmount03.setText(String.valueOf(currentList.getGroup3040()));
			txtPercent03.setText(getRound(currentList.getGroup3040(), intTotal));
			txtAmount04.setText(String.valueOf(currentList.getGroup40()));
			txtPercent04.setText(getRound(currentList.getGroup40(), intTotal));
		} else {
			txtManPercent.setText("0%");
			txtWomanPercent.setText("0%");
			rpbPercent.setProgress(0);
			rpbPercent.setCricleColor(Color.WHITE);
			txtTotalPersonCount.setText("0");
			txtAmount01.setText("0");
			txtPercent01.setText("0%");
			txtAmount02.setText("0");
			txtPercent02.setText("0%");
			txtAmount03.setText("0");
			txtPercent03.setText("0%");
			txtAmount04.setText("0");
			txtPercent04.setText("0%");
		}
		// Kept in fields so the switch listener can redraw the style rows later without another
		// request.
		customerAnalysisDetailMale = currentList.getMaleStyleList();
		customerAnalysisDetailFemale = currentList.getFemaleStyleList();

		// 默认是展示男生的数据
		changeAnalysisDetail(intMaleTotal, true);
	}

	/**
	 * 将值转换成百分比数值
	 */
	private String getRound(int num, int total) {
		// Truncates rather than rounds: 2 of 3 gives floor(66.67) = "66%". Callers check total > 0
		// first, and the shares of a group need not add up to 100.
		return String.valueOf((int) Math.floor(((double) num) / total * 100)) + "%";
	}

	/**
	 * 当分类类型时
	 * 
	 * @param total
	 *            男生总例/女生总例
	 * @param blnMan
	 *            是否男生
	 */
	final void changeAnalysisDetail(int total, boolean blnMan) {
		// Rows are read by fixed position: index 0 goes to the KA views, then SS, CJ, YY, RM and
		// ZX, and LM at index 6.
		List<F_CustomerAnalysisDetail> customerAnalysisDetail;
		if (blnMan) {
			customerAnalysisDetail = customerAnalysisDetailMale;
		} else {
			customerAnalysisDetail = customerAnalysisDetailFemale;
		}
		// A missing list or one with fewer than seven entries leaves the values shown before in place.
		if (customerAnalysisDetail != null && customerAnalysisDetail.size() > 6) {
			txtKA.setText(String.valueOf(customerAnalysisDetail.get(0).getStyleCount()));
			txtKATitle.setText(customerAnalysisDetail.get(0).getStyleDesc());
			// Each share is the style count over the given sex's total, so with 5 men and a style
			// count of 2 the row shows 40%; a zero total shows 0%.
			txtKAPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(0).getStyleCount(), total) : "0%");
			txtSS.setText(String.valueOf(customerAnalysisDetail.get(1).getStyleCount()));
			txtSSTitle.setText(customerAnalysisDetail.get(1).getStyleDesc());
			txtSSPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(1).getStyleCount(), total) : "0%");
			txtCJ.setText(String.valueOf(customerAnalysisDetail.get(2).getStyleCount()));
			txtCJTitle.setText(customerAnalysisDetail.get(2).getStyleDesc());
			txtCJPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(2).getStyleCount(), total) : "0%");
			txtYY.setText(String.valueOf(customerAnalysisDetail.get(3).getStyleCount()));
			txtYYTitle.setText(customerAnalysisDetail.get(3).getStyleDesc());
			txtYYPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(3).getStyleCount(), total) : "0%");
			txtRM.setText(String.valueOf(customerAnalysisDetail.get(4).getStyleCount()));
			txtRMTitle.setText(customerAnalysisDetail.get(4).getStyleDesc());
			txtRMPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(4).getStyleCount(), total) : "0%");
			txtZX.setText(String.valueOf(customerAnalysisDetail.get(5).getStyleCount()));
			txtZXTitle.setText(customerAnalysisDetail.get(5).getStyleDesc());
			txtZXPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(5).getStyleCount(), total) : "0%");
			txtLM.setText(String.valueOf(customerAnalysisDetail.get(6).getStyleCount()));
			txtLMTitle.setText(customerAnalysisDetail.get(6).getStyleDesc());
			txtLMPercent.setText(
					total > 0 ? getRound(customerAnalysisDetail.get(6).getStyleCount(), total) : "0%");
		}
	}

	/**
	 * 空数据
	 */
	final void fillNullData() {
		// Used when no analysis was parsed: zeros the summary, shows the no-data text and hides
		// the style rows and the sex switch. Age labels set by message 3 are left as they are.
		txtManPercent.setText("0%");
		txtWomanPercent.setText("0%");
		rpbPercent.setProgress(0);
		rpbPercent.setCricleColor(Color.WHITE);
		txtTotalPersonCount.setText("0");
		txtAmount01.setText("0");
		txtPercent01.setText("0%");
		txtAmount02.setText("0");
		txtPercent02.setText("0%");
		txtAmount03.setText("0");
		txtPercent03.setText("0%");
		txtAmount04.setText("0");
		txtPercent04.setText("0%");
		txtNoData.setVisibility(View.VISIBLE);
		llBottom.setVisibility(View.GONE);
		tbtnSex.setVisibility(View.GONE);
	}

}
