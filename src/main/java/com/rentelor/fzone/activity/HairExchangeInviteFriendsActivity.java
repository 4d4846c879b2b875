/*
 * Invite screen: initData reads the invite text, and initView shows it in an editable field and
 * wires the buttons. Every click except back takes the current trimmed text from the field into
 * strInfo and refuses it when empty. The text is then passed to SMS, WeChat friend, WeChat moments
 * or QQ. Any exception from those calls becomes one generic toast.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * Invites people to a group: the invite text from the member list ("inviteInfo") goes out by SMS
 * (to the number typed, or to one picked in the SMS app), WeChat or QQ.
 */
public class HairExchangeInviteFriendsActivity extends ActivityWrapper {

	private EditText edtInviteInfo;
	private EditText edtMobile;
	/**
	 * The text being shared. It is rewritten from the field on each click, so sendSMS and sendQQ
	 * read the edited text.
	 */
	String strInfo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_invite_share);
	}

	@Override
	protected void initData() {
		super.initData();
		strInfo = StringUtils.emptyIfNull(getIntent().getStringExtra("inviteInfo"));
	}

	@Override
	protected void initView() {
		super.initView();
		edtInviteInfo = findView(R.id.edtInviteInfo);
		edtInviteInfo.setText(strInfo);
		edtMobile = findView(R.id.edtMobile);
		findView(R.id.btnBack).setOnClickListener(this);
		findView(R.id.btnSendSMS).setOnClickListener(this);
		findView(R.id.btnWechat).setOnClickListener(this);
		findView(R.id.btnWechatMoment).setOnClickListener(this);
		findView(R.id.btnQQ).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		// the user may have edited the text
		strInfo = edtInviteInfo.getText().toString().trim();
		if (strInfo.equals("")) {
			ToastUtils.showShortToast("邀请内容不可为空", this);
			return;
		}
		try {
			// Each branch logs only after its share call returns. A thrown exception skips the log
			// and goes to the toast.
			switch (v.getId()) {
			case R.id.btnSendSMS:
				sendSMS(edtMobile.getText().toString().trim());
				RemoteLog.addLog("美发交流群 - 手机短信邀请");
				break;
			case R.id.btnWechat:
				WeChatShareUtils.shareTextToWeChat(strInfo, this, "friend");
				RemoteLog.addLog("美发交流群 - 邀请微信好友");
				break;
			case R.id.btnWechatMoment:
				WeChatShareUtils.shareTextToWeChat(strInfo, this, "moment");
				RemoteLog.addLog("美发交流群 - 分享到微信朋友圈");
				break;
			case R.id.btnQQ:
				sendQQ();
				RemoteLog.addLog("美发交流群 - 邀请QQ好友");
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ToastUtils.showShortToast("邀请好友操作异常，请稍后再试", this);
		}
	}

	private void sendSMS(String mobile) {
		// no number: the SMS app lets the user choose the recipient
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
		it.putExtra("sms_body", strInfo);
		startActivity(it);
	}

	/**
	 * Shares a fixed title and the invite text through ShareSDK's QQ platform. No callback is set,
	 * so success or failure is not reported back here.
	 */
	private void sendQQ() {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = "发界";
		sp.text = strInfo;
		Platform plat = ShareSDK.getPlatform(this, QQ.NAME);
		plat.share(sp);
	}
}
