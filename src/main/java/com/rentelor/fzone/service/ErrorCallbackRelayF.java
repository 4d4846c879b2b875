/*
 * Reports Volley request failures to a ResultCallback by calling onError with the stored tag, the
 * VolleyError as the exception and no message text, so callers read details from the error.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误响应监听器代理
 */
 class ErrorCallbackRelayF<T> implements Response.ErrorListener {
    final ResultCallback callback;
    final String tag;
    final BaseService service;
    /**
     * @param tag 在错误响应监听器中调用结果接口时携带此标签
     */
    ErrorCallbackRelayF(BaseService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error, "");
    }
}
