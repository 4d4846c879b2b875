/*
 * Reports any Volley failure of a group request to the ResultCallback as onError, attaching the
 * url supplied by the caller and an empty message string.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupCallErrorListener implements Response.ErrorListener{
    final GroupService service;
    final ResultCallback callback;
    final String url;

    GroupCallErrorListener(GroupService service, ResultCallback callback, String url) {
        this.service = service;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError(url, error ,"");
    }
    
}
