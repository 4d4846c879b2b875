/*
 * Shows the result of paying to join a group and, after a success, confirms the membership with
 * the server before opening the group chat. initData reads the pay result, pay type, group id and
 * group from the Intent. initView finds the views, and dataBind picks the success or failure
 * layout. A click on the success button runs checkJoinGroupResult, which either opens the
 * conversation or sends the user to their group list.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.PaymentService;
import com.rentelor.fzone.service.ResultCallback;

/**
 * 加入群组支付结果
 */
public class JoinGroupPayResultActivity extends MallBaseActivity {

	/**
	 * 支付结果
	 */
	private String payResult = null;

	private TextView txtWorkTitle;
	private Button btn_pay_result_succed;
	private ImageView img_pay_result;
	private TextView tv_pay_result;

	/**
	 * 群组Id
	 */
	private String groupId;
	/**
	 * 支付方式
	 */
	private String payType;

	/**
	 * 群组信息
	 */
	private View_Group view_group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_group_pay_result);
	}

	/**
	 * 检查参数
	 */
	private boolean checkResultArgs() {
		// All four extras must be present; otherwise dataBind changes nothing and the button gets
		// no click listener.
		return payResult != null && payType != null && groupId != null
				&& view_group != null;
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = this.getIntent();
		if (intent != null) {
			payResult = intent.getStringExtra("Result");
			payType = intent.getStringExtra("PayType");
			groupId = intent.getStringExtra("groupId");
			view_group = (View_Group) intent.getSerializableExtra("view_group");
		}
	}

	@Override
	protected void initView() {
		super.initView();

		txtWorkTitle = (TextView) findView(R.id.txtWorkTitle);
		btn_pay_result_succed = (Button) findView(R.id.btn_pay_result_succed);
		img_pay_result = (ImageView) findView(R.id.img_pay_result);
		tv_pay_result = (TextView) findView(R.id.tv_pay_result);
	}

	@Override
	protected void dataBind() {
		super.dataBind();
		if (checkResultArgs()) {
			// Only the exact text 支付成功 counts as success; any other Result value shows the failure
			// state and hides the button.
			if (TextUtils.equals(payResult, "支付成功")) {
				txtWorkTitle.setText("支付成功");
				// The listener is only attached here, so goIMGroupView can rely on view_group
				// being non-null.
				btn_pay_result_succed.setOnClickListener(this);
			} else {
				txtWorkTitle.setText("支付失败");
				tv_pay_result.setText("没有支付成功,请重新支付");
				img_pay_result.setImageResource(R.drawable.img_group_pay_fail);
				btn_pay_result_succed.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// Compared by identity because this activity is the listener and super.onClick sees every
		// click first.
		if (v == btn_pay_result_succed) {
			checkJoinGroupResult();
		}
	}

	final void goIMGroupView() {
		RongCloudManager.openGroupConversation(this, groupId,
				view_group.getGroupName(), view_group);
		// Finishing removes this page so leaving the chat does not come back to the pay result.
		finish();
	}

	/**
	 * 检查加入结果
	 */
	private void checkJoinGroupResult() {
		// With no signed-in user, the click does nothing.
		if (AppConfig.currentUser != null) {
			if (payService == null) {
				payService = new PaymentService(this);
			}

			showProDialog();
			payService.checkGroupOrderPaid(groupId,
					AppConfig.currentUser.userId + "",
					new ResultCallback<Boolean>() {

						@Override
						public void onSucceed(Boolean result) {
							disMissProDialog();
							// Boolean.TRUE.equals treats a null result as unpaid, which, like an
							// error, sends the user to HairExchangeMyGroupActivity with a toast.
							if (Boolean.TRUE.equals(result)) {
								goIMGroupView();
							} else {
								jump(HairExchangeMyGroupActivity.class);
								showToast("系统繁忙中，稍后将自动进入本群，请在我的群中关注");
							}
						}

						@Override
						public void onError(String msgId, Exception e,
								String tag) {
							disMissProDialog();
							jump(HairExchangeMyGroupActivity.class);
							showToast("系统繁忙中，稍后将自动进入本群，请在我的群中关注");
						}
					});
		}
	}

	/**
	 * 付款服务
	 */
	private PaymentService payService;
}
