/*
 * Forwards a transport-level Volley failure of the group-order add request to the ResultCallback,
 * tagged with the same fixed endpoint address its success listener uses and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddGroupOrderErrorListener implements Response.ErrorListener{
    final GroupService service;
    final ResultCallback callback;

    AddGroupOrderErrorListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://service.example:22009/app/groupOrder/add", error , "");
    }
    
}
