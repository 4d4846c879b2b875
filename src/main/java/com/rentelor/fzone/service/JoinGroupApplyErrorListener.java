/*
 * Sends a Volley failure of the join-application status update to the ResultCallback, tagged with
 * the fixed endpoint address JoinGroupApplyListener also uses and an empty message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class JoinGroupApplyErrorListener implements Response.ErrorListener{
    final GroupService service;
    final ResultCallback callback;

    JoinGroupApplyErrorListener(GroupService service, ResultCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://service.example:22009/app/groupJoinApply/updStatus", error , "");
    }
    
}
