/*
 * Relays a Volley failure to the callback, naming the fixed user-join endpoint as the url and
 * adding a fixed data-error message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UserJoinErrorListener implements Response.ErrorListener {
    final UserJoinService owner;
    final ResultCallback callback;

    UserJoinErrorListener(UserJoinService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.callback.onError("http://service.example:22009/F-ZoneService/userJoin/add", volleyError, "数据错误");
    }
}
