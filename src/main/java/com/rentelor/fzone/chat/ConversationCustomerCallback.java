/*
 * Receives the result of the conversation-customer submission that RongImManager.onSent starts;
 * onSucceed casts the result to Boolean for handleResult, whose body is empty, and onError ignores
 * the failure.
 */
package com.rentelor.fzone.chat;

import com.rentelor.fzone.service.ResultCallback;

class ConversationCustomerCallback implements ResultCallback {
    final RongImManager chatManager;

    ConversationCustomerCallback(RongImManager manager) {
        this.chatManager=manager;
    }

    @Override
    public void onSucceed(Object result){
        handleResult((Boolean)result);
    }

    public void handleResult(Boolean isSuccess) {

    }


    @Override
    public void onError(String url, Exception ex, String message) {
    }

}
