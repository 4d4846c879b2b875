/*
 * Reads the JSON reply to a group course application add request. A true success flag becomes
 * onSucceed with an empty string; anything else goes to onError against the add endpoint.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.rentelor.fzone.exception.AppException;

class CourseApplyResponseListener implements Response.Listener {
 final GroupCourseService owner;

    final ResultCallback callback;

    CourseApplyResponseListener(GroupCourseService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject)response);
    }

    public  void  handleResponse(JSONObject response){
        try {
            // getBoolean throws JSONException when the success key is missing or not a boolean.
            // That case lands in the catch, which reports an empty message.
            if (response.getBoolean("success")) {
                callback.onSucceed("");
            } else {
                // optString gives an empty string when msg is absent, so the AppException and the
                // message passed on are never null.
                String msg = response.optString("msg");
                callback.onError("http://api.backend.example:22009/F-ZoneService/groupCourseApply/add", new AppException(msg), msg);
            }
        } catch (JSONException e) {
            callback.onError("http://api.backend.example:22009/F-ZoneService/groupCourseApply/add", e, "");
        }
    }


}
