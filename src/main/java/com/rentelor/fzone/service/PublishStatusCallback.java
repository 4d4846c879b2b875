/*
 * Reduces a fetched F_User to a Boolean for the wrapped callback; errors pass through with tag,
 * exception and message unchanged.
 */
package com.rentelor.fzone.service;

import com.rentelor.fzone.entity.F_User;

class PublishStatusCallback implements ResultCallback<F_User> {
    final ResultCallback<Boolean> callback;
    final UserJoinService delegate;
    PublishStatusCallback(UserJoinService delegate, ResultCallback<Boolean> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }
    @Override
    public void onSucceed(F_User obj) {
        notifyStatus(obj);
    }

    @Override
    public void onError(String tag, Exception e, String msg) {
        callback.onError(tag, e, msg);
    }

    public void notifyStatus(F_User result) {
        // True only for a non-null user whose publishNuomiStatus is 1; the null checks come first
        // so the comparison never unboxes a null, and 0 or null give false.
        boolean status=(result!=null&&result.publishNuomiStatus!=null&&result.publishNuomiStatus==1);
        callback.onSucceed(status);
    }
}
