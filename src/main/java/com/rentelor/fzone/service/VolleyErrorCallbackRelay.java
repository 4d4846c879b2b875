/*
 * Volley error listener that routes a failed request to the ResultCallback supplied at
 * construction, calling onError with the stored tag and the VolleyError unchanged.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 错误响应监听器代理
 */
 class VolleyErrorCallbackRelay<T> implements Response.ErrorListener {
    final ResultCallback callback;
    final String tag;
    final  BaseService service;
    /**
     * @param tag 在错误响应监听器中调用结果接口时携带此标签
     */
    VolleyErrorCallbackRelay(BaseService service, ResultCallback callback, String tag) {
        this.service = service;
        this.callback = callback;
        this.tag = tag;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(tag, error, "");
    }
}
