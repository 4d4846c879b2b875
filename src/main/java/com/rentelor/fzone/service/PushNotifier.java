/*
 * Entry point for push notifications: startNotify runs a PushCheckTask on a new thread. That task
 * calls pushNotify, which asks the server to deliver the message to the user and logs the outcome.
 */
package com.rentelor.fzone.service;

import android.util.Log;

public class PushNotifier {

	public static void startNotify(long userId, NotifyType type) {
		// Starts one new thread per call and returns at once; the caller gets no result.
		new Thread(new PushCheckTask(userId, type)).start();
	}

	static void pushNotify(long userId, String content) {
		try {
			String url = String.format("http://%s%s?userId=%d&message=%s", "service.example:22009/F-ZoneService", "/devToken/push", userId, content);
			String result = HttpUtil.get(url);
			// Boolean.valueOf is true only for the text true in any case, so a null or any other
			// reply is logged as failure.
			if (Boolean.valueOf(result))
				Log.d("pushNotifyService", "推送成功");
			else
				Log.d("pushNotifyService", "推送失败");
		} catch (Exception ex) {
			Log.e("pushNotifyService", "推送错误", ex);
		}
	}

	public enum NotifyType {
		// 推送类型：1-消息，2-评论，3-新增粉丝，4-新作品
		notifyTypeMessage(1), notifyTypeComment(2), notifyTypeNewFans(3), notifyTypeNewWork(4);
		private final int value;

		private NotifyType(int value) {
			this.value = value;
		}
	}

}
