/*
 * Callback for one request: onSucceed gets a typed result, and onError gets the url, the cause and
 * a message.
 */
package com.rentelor.fzone.service;

public interface ResultCallback<T> {
    void onSucceed(T result);

    void onError(String url, Exception e, String msg);
}
