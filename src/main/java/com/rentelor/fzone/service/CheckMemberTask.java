/*
 * Background job started by GroupMemberService that asks the server whether the current user
 * belongs to a group and posts the outcome to the service's handler.
 */
package com.rentelor.fzone.service;

import android.os.Message;
import android.util.Log;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.util.StringUtils;

class CheckMemberTask implements Runnable {
	final GroupMemberService owner;
	final View_Group group;

	CheckMemberTask(GroupMemberService owner, View_Group group) {
		this.owner = owner;
		this.group = group;
	}

	@Override
	public void run() {
		try {
			String format = "http://%s%s?userId=%d&groupId=%s";
			String uriFormat = String.format(format, "api.service.example:22009/F-ZoneService", "/groupUser/chkExists",
					AppConfig.currentUser.userId, StringUtils.emptyIfNull(group.getGroupId()));
			String isMember = HttpUtil.get(uriFormat);
			System.out.println(isMember);
			// The message carries the group back; what is 10000 when the reply parses as true and
			// 20000 otherwise, while any exception sends an empty 30000 message instead.
			Message msg = new Message();
			msg.obj = group;
			if (Boolean.valueOf(isMember)) {
				msg.what = 10000;
			} else {
				msg.what = 20000;
			}
			owner.handler.sendMessage(msg);
		} catch (Exception e) {
			owner.handler.sendEmptyMessage(30000);
			Log.e("HairExchangeIfGroupMemberService", "获取是否是群成员错误", e);
		}
	}
}
