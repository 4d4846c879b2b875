/*
 * Background job that reads a user's notification settings from the server. It sends a push only
 * if the setting for the given notification type is on.
 */
package com.rentelor.fzone.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.entity.F_Setup;
import com.rentelor.fzone.service.PushNotifier.NotifyType;

final class PushCheckTask implements Runnable {

	final long userId;
	final NotifyType type;

	PushCheckTask(long userId, NotifyType type) {
		this.userId = userId;
		this.type = type;
	}

	@Override
	public void run() {
		// For userId 42 this requests the /setup path with the query userId=42.
		String url = String.format("http://%s%s?userId=%d", "service.example:22009/F-ZoneService", "/setup", userId);
		try {
			String result = HttpUtil.get(url);
			// An empty or missing reply ends the task with no push and no log.
			if (result == null || result.equals(""))
				return;
			F_Setup setup = JSON.parseObject(result, F_Setup.class);
			// A null type makes this switch throw a NullPointerException, which the catch below
			// logs like any other failure.
			switch (type) {
			case notifyTypeMessage:
				if (setup.isSetupMessage())
					PushNotifier.pushNotify(userId, "您收到一条新的私信");
				break;
			case notifyTypeComment:
				if (setup.isSetupComment())
					PushNotifier.pushNotify(userId, "您的作品有一条新的评论");
				break;
			case notifyTypeNewFans:
				if (setup.isSetupNewFans())
					PushNotifier.pushNotify(userId, "您有一名新的粉丝");
				break;
			case notifyTypeNewWork:
				if (setup.isSetupNewWork())
					PushNotifier.pushNotify(userId, "您关注的人中有新作品发布");
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			Log.e("pushNotify", "用户推送错误", ex);
		}
	}
}
