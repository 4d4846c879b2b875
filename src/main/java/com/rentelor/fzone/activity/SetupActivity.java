/*
 * Shows and saves the signed-in user's four notification switches: messages, comments, new fans
 * and new work. Each switch's listener copies its state into a matching Boolean field, and those
 * fields are what gets saved. Setup runs GetSetup or DoSetup on a new thread. The worker reports
 * back by sending a numeric code to myHandler, which is the only code here that touches views
 * after onCreate. Code 1 copies the fetched F_Setup into the switches and flags, and codes 2 to 5
 * show a toast.
 */
package com.rentelor.fzone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Setup;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.view.switchview.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class SetupActivity extends ActivityWrapper {
	private TextView btnBack;
	private TextView btnSave;

	SwitchButton sbMsg;
	SwitchButton sbComment;
	SwitchButton sbNewFans;
	SwitchButton sbNewWork;

	/**
	 * The flags mirror the switches and are what DoSetup sends; they stay false until a fetch or a
	 * toggle changes them.
	 */
	Boolean blnMessage = false;
	Boolean blnComment = false;
	Boolean blnNewFans = false;
	Boolean blnNewWork = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		this.btnBack = (TextView) findViewById(R.id.btnBack);
		this.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.btnSave = (TextView) findViewById(R.id.btnSave);
		this.btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save reads the flags on a worker thread, and the log entry is written
				// whether or not the save later succeeds.
				Setup(false);
				RemoteLog.addLog("保存用户设置");
			}
		});

		this.sbMsg = (SwitchButton) findViewById(R.id.sbMessage);
		this.sbMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeping the flag in step with the switch makes a save send exactly what the user
				// sees.
				blnMessage = isChecked;
			}
		});
		this.sbComment = (SwitchButton) findViewById(R.id.sbComment);
		this.sbComment
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						blnComment = isChecked;
					}
				});
		this.sbNewFans = (SwitchButton) findViewById(R.id.sbNewFans);
		this.sbNewFans
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						blnNewFans = isChecked;
					}
				});
		this.sbNewWork = (SwitchButton) findViewById(R.id.sbNewWork);
		this.sbNewWork
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						blnNewWork = isChecked;
					}
				});
		// Fetching only after every switch is found and given a listener means the handler's
		// setChecked calls on code 1 never meet a null view.
		Setup(true);

		RemoteLog.addLog("查看用户设置");
	}

	/**
	 * 用户设置 true:获取 false:用户设置
	 * */
	final void Setup(final Boolean b) {
		// Network work stays off the main thread, and results return only through sendMsg and
		// myHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (b)
					GetSetup();
				else
					DoSetup();
			}
		}).start();
	}

	/**
	 * GetSetup writes this on the worker thread and the handler reads it on code 1; if parsing
	 * yields null, the switches keep their current state.
	 */
	F_Setup curSetup;

	final void GetSetup() {
		// The user id goes in the query string, e.g. userId 42 gives ".../setup?userId=42".
		String url = String.format("http://%s%s?userId=%d",
				"api.service.example:22009/F-ZoneService",
				"/setup",
				AppConfig.currentUser.userId);
		try {
			String responseData = HttpUtil.get(url);
			curSetup = JSON.parseObject(responseData, F_Setup.class);
			sendMsg(1);
		} catch (Exception e) {
			// Any exception from the request or the parse is reported as code 2, the load-failure
			// toast.
			sendMsg(2);
			Log.e("SetupActivity", "获取用户设置错误", e);
		}
	}

	/**
	 * Codes used: 1 loaded, 2 load failed, 3 saved, 4 save refused, 5 save threw.
	 */
	private void sendMsg(int what) {
		Message m = new Message();
		m.what = what;
		myHandler.sendMessage(m);
	}

	/**
	 * A Handler made with no arguments binds to the looper of the thread that builds it, and
	 * activity fields are set up on the main thread, so this code may update views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (curSetup != null) {
					sbMsg.setChecked(curSetup.isSetupMessage());
					// The flag is set directly as well as through setChecked, so it matches the
					// fetched value whether or not the switch's listener fires.
					blnMessage = curSetup.isSetupMessage();
					sbComment.setChecked(curSetup.isSetupComment());
					blnComment = curSetup.isSetupComment();
					sbNewFans.setChecked(curSetup.isSetupNewFans());
					blnNewFans = curSetup.isSetupNewFans();
					sbNewWork.setChecked(curSetup.isSetupNewWork());
					blnNewWork = curSetup.isSetupNewWork();
				}
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "用户设置成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "用户设置失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "用户设置错误",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	final void DoSetup() {
		// The save puts the user id in the path, e.g. ".../setup/42", unlike the query string
		// GetSetup uses.
		String url = String.format("http://%s%s/%d", "api.service.example:22009/F-ZoneService",
				"/setup", AppConfig.currentUser.userId);
		try {
			Map<String, String> dataMap = new HashMap<String, String>();
			// Each flag is sent as the text "true" or "false".
			dataMap.put("setupMessage", String.valueOf(blnMessage));
			dataMap.put("setupComment", String.valueOf(blnComment));
			dataMap.put("setupNewFans", String.valueOf(blnNewFans));
			dataMap.put("setupNewWork", String.valueOf(blnNewWork));

			// A false result shows the failure toast (code 4), while an exception thrown during
			// the request gives code 5 instead.
			Boolean isSuccess = Boolean.valueOf(HttpUtil.postForm(url, dataMap));
			if (isSuccess) {
				sendMsg(3);
				Log.d("SetupActivity", "用户设置成功");
			} else {
				sendMsg(4);
				Log.d("SetupActivity", "用户设置失败");
			}
		} catch (Exception e) {
			sendMsg(5);
			Log.e("SetupActivity", "用户设置错误", e);
		}
	}
}
