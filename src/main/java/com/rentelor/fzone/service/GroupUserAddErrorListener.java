/*
 * Reports a Volley failure of the add-group-member request to the ResultCallback, tagged with the
 * same fixed endpoint address AddGroupMemberListener uses and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupUserAddErrorListener implements Response.ErrorListener{
    final GroupService service;
    final ResultCallback callback;

    GroupUserAddErrorListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://service.example:22009/app/groupUser/add", error , "");
    }
    
}
