/*
 * Turns a Volley transport failure on the group course application add request into a
 * ResultCallback error. It always reports the fixed add endpoint, the raw error and an empty
 * message.
 */
package com.rentelor.fzone.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CourseAddErrorListener implements Response.ErrorListener {
  final GroupCourseService owner;

    final ResultCallback callback;

    CourseAddErrorListener(GroupCourseService owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onError("http://api.backend.example:22009/F-ZoneService/groupCourseApply/add", error, "");
    }
}
