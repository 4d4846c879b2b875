/*
 * Invite-code screen: onCreate either shows the code the starter handed in or starts a worker
 * thread that requests it. That thread fills strContent and posts message 1 (show) or 2 (error
 * toast) to myHandler, which handles it on the main thread. strContent is the state shared by the
 * thread, the handler and the share buttons. Every share button refuses to act while it is still
 * empty, and each share builds its text from it through shareText.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;

/**
 * 兄弟连: shows my invite code and shares it (WeChat friend, WeChat moments, SMS). The starter
 * passes the code text ("我的邀请码:xxx") in "inviteCode"; when it has none yet the code is
 * fetched from /invite/get.
 */
public class BrothersUnionActivity extends ActivityWrapper {
	private TextView txtInviteCode;
	/** "我的邀请码:xxx", empty until known. */
	private String strContent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brothers_union);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnWechat).setOnClickListener(this);
		findViewById(R.id.btnMoment).setOnClickListener(this);
		findViewById(R.id.btnSMS).setOnClickListener(this);
		txtInviteCode = (TextView) findViewById(R.id.txtInviteCode);

		strContent = StringUtils.emptyIfNull(getIntent().getStringExtra("inviteCode"));
		if (strContent.equals("")) {
			new Thread(new Runnable() {
				public void run() {
					getInviteCode();
				}
			}).start();
		} else {
			txtInviteCode.setText(strContent);
		}
		RemoteLog.addLog("查看兄弟连");
	}

	/**
	 * Runs on the worker thread started in onCreate. A blank response still posts 1, which just
	 * shows the unchanged, empty strContent. Only an exception posts 2, which shows the failure
	 * toast.
	 */
	final void getInviteCode() {
		String url = String.format("http://%s%s?userId=%d", "api.fzone.example:22009/F-ZoneService",
				"/invite/get", AppConfig.currentUser.userId);
		try {
			String result = HttpUtil.get(url);
			if (!StringUtils.emptyIfNull(result).equals("")) {
				strContent = "我的邀请码:" + result;
			}
			myHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			myHandler.sendEmptyMessage(2);
			Log.e("BrothersUnionActivity", "获取邀请码错误", e);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				txtInviteCode.setText(strContent);
			} else {
				ToastUtils.showShortToast("邀请码获取失败，请稍后再试", BrothersUnionActivity.this);
			}
		}
	};

	/** The app's share text with the invite code filled in. */
	private String shareText() {
		// Takes the template stored under shareFZoneString and replaces every {inviteCode} in it
		// with the whole prefixed text ("我的邀请码:xxx"), not the bare code.
		return StaticUrlLookup.getUrlByKey("shareFZoneString").replace("{inviteCode}", strContent);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		// Back is handled above so it works without a code. Every other button needs strContent to
		// be filled.
		if (strContent.equals("")) {
			ToastUtils.showShortToast("邀请码获取失败，请稍后再试", this);
			return;
		}
		switch (v.getId()) {
		case R.id.btnWechat:
			WeChatShareUtils.shareTextToWeChat(shareText(), this, "friend");
			RemoteLog.addLog("兄弟连 邀请方式:微信好友");
			break;
		case R.id.btnMoment:
			WeChatShareUtils.shareTextToWeChat(shareText(), this, "moment");
			RemoteLog.addLog("兄弟连 邀请方式:微信朋友圈");
			break;
		case R.id.btnSMS:
			// An empty smsto: recipient leaves the choice of number to the SMS app. startActivity
			// throws when no app handles the intent, and the catch turns that into a toast.
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			it.putExtra("sms_body", shareText());
			try {
				startActivity(it);
				RemoteLog.addLog("兄弟连 邀请方式:手机短信");
			} catch (Exception ex) {
				ToastUtils.showShortToast("邀请好友操作异常，请稍后再试", this);
			}
			break;
		}
	}
}
