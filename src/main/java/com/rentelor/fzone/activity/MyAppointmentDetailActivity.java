package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.AppointmentDetails;
import com.rentelor.fzone.entity.Project;
import com.rentelor.fzone.entity.Tag;
import com.rentelor.fzone.service.AppointOrderService;
import com.rentelor.fzone.service.AppointmentService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.List;

/**
 * One appointment of the designer: who, when, what, and the accept / refuse / cancel actions.
 * Started from MyAppointmentActivity with the extras "id" and "projectDetail" (request 1000); a
 * status change returns result 1000 so the list reloads.
 */
public class MyAppointmentDetailActivity extends ActivityWrapper {

	private String strId;
	private List<Project> projects;
	private AppointmentDetails appointDetail;
	private ProgressDialog progressDialog;

	private TextView txtStatus, txtRealName, txtMobile, txtBookDate, txtBookContent, txtAmount;
	private TextView btnAccept, btnRefuse, btnInvalid, btnOrder;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myappointment_detail);
		strId = getIntent().getStringExtra("id");
		projects = (List<Project>) getIntent().getSerializableExtra("projectDetail");

		findViewById(R.id.btnBack).setOnClickListener(this);
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtRealName = (TextView) findViewById(R.id.txtRealName);
		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtMobile.setOnClickListener(this);
		txtBookDate = (TextView) findViewById(R.id.txtBookDate);
		txtBookContent = (TextView) findViewById(R.id.txtBookContent);
		txtAmount = (TextView) findViewById(R.id.txtAmount);
		btnAccept = (TextView) findViewById(R.id.btnAccept);
		btnAccept.setOnClickListener(this);
		btnRefuse = (TextView) findViewById(R.id.btnRefuse);
		btnRefuse.setOnClickListener(this);
		btnInvalid = (TextView) findViewById(R.id.btnInvalid);
		btnInvalid.setOnClickListener(this);
		btnOrder = (TextView) findViewById(R.id.btnOrder);
		btnOrder.setOnClickListener(this);

		loadData();
		RemoteLog.addLog(String.format("查看预约详情 预约Id:%s", strId));
	}

	private void loadData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
		new AppointmentService(this).getAppointmentDetails(strId, new ResultCallback<AppointmentDetails>() {
			@Override
			public void onSucceed(AppointmentDetails result) {
				closeProDialog();
				appointDetail = result;
				fillData();
			}

			@Override
			public void onError(String url, Exception e, String msg) {
				closeProDialog();
				ToastUtils.showShortToast("数据加载出错，请稍后再试", MyAppointmentDetailActivity.this);
			}
		});
	}

	final void closeProDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void fillData() {
		if (appointDetail == null)
			return;
		// The list hands over the projects it loaded; otherwise the reservation's own are shown.
		if (projects == null)
			projects = appointDetail.getProjectDetail();
		String[] status = { "预约中", "已接受", "已拒绝", "已取消", "已过期", "已完成", "爽约" };
		int intStatus = appointDetail.getStatus();
		txtStatus.setText(intStatus >= 0 && intStatus < status.length ? status[intStatus] : "");
		txtRealName.setText(StringUtils.emptyIfNull(appointDetail.getUserRealName()));
		txtMobile.setText(StringUtils.emptyIfNull(appointDetail.getUserMobile()));
		try {
			txtBookDate.setText(DateUtil.formatDate(appointDetail.getReserveDate(), "yyyy-MM-dd HH:mm"));
		} catch (Exception ex) {
			txtBookDate.setText(StringUtils.emptyIfNull(appointDetail.getReserveDate()));
		}

		// Same order as the list row: a work, else every project, else tags, else the tag text.
		String rmb = getResources().getString(R.string.code_rmb);
		StringBuilder content = new StringBuilder();
		if (!StringUtils.emptyIfNull(appointDetail.getWorkId()).equals("")) {
			double price = appointDetail.getWorkPrice() == null ? 0 : appointDetail.getWorkPrice();
			content.append(String.format("%s  %s%s", "发型定制", rmb, StringUtils.formatTwoDecimals(price)));
		} else if (projects != null && projects.size() > 0) {
			for (Project project : projects) {
				double price = project.getPrice() == null ? 0 : project.getPrice();
				content.append(String.format("%s  %s%s\n", StringUtils.emptyIfNull(project.getName()), rmb, StringUtils.formatTwoDecimals(price)));
			}
		} else if (appointDetail.getTags() != null && appointDetail.getTags().size() > 0) {
			for (Tag tag : appointDetail.getTags()) {
				content.append(StringUtils.sanitizeNull(tag.getTagName())).append(" ");
			}
		} else {
			content.append(StringUtils.emptyIfNull(appointDetail.getTagsName()));
		}
		txtBookContent.setText(content.toString().trim());

		boolean blnOrder = !StringUtils.emptyIfNull(appointDetail.getOrderId()).equals("");
		txtAmount.setText(blnOrder && appointDetail.getAmount() > 0
				? String.format("%s%s%s", rmb, StringUtils.formatTwoDecimals(appointDetail.getAmount()),
						appointDetail.getPayStatus() == 1 ? " (已支付)" : "")
				: "无");
		btnOrder.setVisibility(blnOrder ? View.VISIBLE : View.GONE);
		// Pending: accept or refuse; accepted: cancel.
		btnAccept.setVisibility(intStatus == 0 ? View.VISIBLE : View.GONE);
		btnRefuse.setVisibility(intStatus == 0 ? View.VISIBLE : View.GONE);
		btnInvalid.setVisibility(intStatus == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.txtMobile:
			if (appointDetail != null && !StringUtils.emptyIfNull(appointDetail.getUserMobile()).equals(""))
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appointDetail.getUserMobile())));
			break;
		case R.id.btnAccept:
			confirm("确定接受该预约吗？", 1);
			break;
		case R.id.btnInvalid:
			confirm("取消发单者预约请经发单人同意", 3);
			break;
		case R.id.btnRefuse:
			final EditText edtReason = new EditText(this);
			edtReason.setHint("请输入拒绝理由");
			new AlertDialog.Builder(this).setTitle("拒绝预约").setView(edtReason)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String strReason = edtReason.getText().toString();
							if (strReason.equals("")) {
								ToastUtils.showShortToast("拒绝原因不能为空", MyAppointmentDetailActivity.this);
							} else {
								updBookStatus(0, strReason);
							}
						}
					}).setNegativeButton("取消", null).show();
			break;
		case R.id.btnOrder:
			// The deposit order is shown by the order detail screen.
			Intent intent = new Intent(this, MyAppointOrderDetailActivity.class);
			intent.putExtra("orderNo", appointDetail.getOrderId());
			intent.putExtra("appointStatus", appointDetail.getStatus());
			intent.putExtra("customerName", appointDetail.getUserRealName());
			intent.putExtra("customerMobile", appointDetail.getUserMobile());
			intent.putExtra("appointTime", txtBookDate.getText().toString());
			if (!StringUtils.emptyIfNull(appointDetail.getWorkId()).equals("")) {
				intent.putExtra("projectServiceType", 1);
				intent.putExtra("workName", "发型定制");
			} else if (projects != null && projects.size() > 0) {
				intent.putExtra("projectServiceType", 2);
				intent.putExtra("projectDetail", (java.io.Serializable) projects);
			} else if (appointDetail.getTags() != null && appointDetail.getTags().size() > 0) {
				intent.putExtra("projectServiceType", 3);
				intent.putExtra("tags", (java.io.Serializable) appointDetail.getTags());
			} else {
				intent.putExtra("projectServiceType", 4);
				intent.putExtra("tagsName", appointDetail.getTagsName());
			}
			startActivity(intent);
			break;
		}
	}

	private void confirm(String message, final int intStatus) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						updBookStatus(intStatus, "");
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends the new status (1 accept, 0 refuse, 3 cancel) off the main thread; on success the
	 * list is told to reload (result 1000) and this screen closes.
	 */
	final void updBookStatus(final int intStatus, final String strReason) {
		progressDialog = ProgressDialog.show(this, "提示", "正在处理,请稍后......", true);
		new Thread(new Runnable() {
			public void run() {
				final Boolean blnSuccess = new AppointOrderService(MyAppointmentDetailActivity.this)
						.updBookStatus(appointDetail, intStatus, strReason);
				runOnUiThread(new Runnable() {
					public void run() {
						closeProDialog();
						if (blnSuccess != null && blnSuccess) {
							RemoteLog.addLog(String.format("修改预约状态 预约Id:%s 状态:%d", strId, intStatus));
							setResult(1000, new Intent());
							finish();
						} else {
							ToastUtils.showShortToast("操作失败，请稍后再试", MyAppointmentDetailActivity.this);
						}
					}
				});
			}
		}).start();
	}
}
