/*
 * Loads a group's member list by id through service.getMemberList, with a GroupMemberListCallback
 * that carries this object and the subscriber. Each subscription starts a new load.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.View_GroupUser;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

class GroupMemberListOnSubscribe implements Observable.OnSubscribe<ArrayList<View_GroupUser>> {

	final GroupService service;
	final String       groupId;

	GroupMemberListOnSubscribe(GroupService service, String groupId) {
		this.service = service;
		this.groupId = groupId;
	}

	@Override
	public void call(Subscriber<? super ArrayList<View_GroupUser>> t) {
		service.getMemberList(groupId, new GroupMemberListCallback(this, t));

	}

}
