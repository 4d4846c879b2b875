/*
 * Shared, lazily created service that starts one thread per checkGroupMember call; results arrive
 * as messages on the handler, which setHandler must supply before a check runs.
 */
package com.rentelor.fzone.service;

import android.os.Handler;

import com.rentelor.fzone.entity.View_Group;

public class GroupMemberService {
	public static GroupMemberService instance = null;
	Handler handler;

	public static GroupMemberService getInstance() {
		if (instance == null) {
			instance = new GroupMemberService();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void checkGroupMember(View_Group group) {
		Thread task = new Thread(new CheckMemberTask(this, group));
		task.start();
	}
}
