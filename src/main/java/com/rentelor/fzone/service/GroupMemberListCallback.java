/*
 * Adapts the ResultCallback interface to an rx Subscriber for GroupMemberListOnSubscribe: a
 * success result, expected to be an ArrayList of View_GroupUser, is emitted once and the stream is
 * completed, while an error passes on only its exception and drops the url and message.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.View_GroupUser;

import java.util.ArrayList;

import rx.Subscriber;

class GroupMemberListCallback implements ResultCallback{
    final GroupMemberListOnSubscribe owner;
    final Subscriber subscriber;

    GroupMemberListCallback(GroupMemberListOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSucceed(Object result) {
        emitList((ArrayList<View_GroupUser>)result);
    }

    public void emitList(ArrayList<View_GroupUser> list) {
        subscriber.onNext(list);
        subscriber.onCompleted();
    }

    @Override
    public void onError(String url, Exception exception, String msg) {
        subscriber.onError(exception);
    }
    
}
