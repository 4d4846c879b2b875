/*
 * Client for the group and course-application endpoints. Each public method builds a URL or JSON
 * body, wraps it in a Volley request paired with a response listener and an error listener, and
 * queues it through the inherited addRequest. Results and server or transport failures arrive
 * later on the given ResultCallback. Exceptions thrown while the request is being built are
 * reported to the same callback at once, so callers handle every failure in one place.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.rentelor.fzone.entity.CourseApply;
import com.rentelor.fzone.entity.GroupIdList;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupCourseService extends BaseService {

    private final String courseApplyGetUrl = "http://api.backend.example:22009/F-ZoneService/groupCourseApply/get/%s";
    private final String courseApplyAddUrl = "http://api.backend.example:22009/F-ZoneService/groupCourseApply/add";
    private final String courseApplyReapplyUrl = "http://api.backend.example:22009/F-ZoneService/groupCourseApply/reapply";
    /**
     * String.format fills the slots in order, groupId first, then userId as a number. For example,
     * groupId g1 and userId 42 give a query of groupId=g1&userId=42.
     */
    private final String groupGagCheckUrl = "http://api.backend.example:22009/F-ZoneService/groupGag/chk?groupId=%s&userId=%d";
    /**
     * All three slots fill in argument order: groupId, then userId, then operatorUserId, each id
     * being formatted with %d.
     */
    private final String groupUserRemoveUrl = "http://api.backend.example:22009/F-ZoneService/groupUser/remove?groupId=%s&userId=%d&operatorUserId=%d";
    private final String searchGroupsByIdsUrl = "http://api.backend.example:22009/F-ZoneService/group/list/searchByIds";

    public GroupCourseService(Context context) {
        super(context);
    }

    public void searchGroupsByIds(ArrayList<String> groupIds, ResultCallback<List<View_Group>> callback) {
        // A null or empty id list is rejected before any network work, with an
        // IllegalArgumentException reported against the search URL.
        if(groupIds == null || groupIds.size() == 0) {
            callback.onError(searchGroupsByIdsUrl, new IllegalArgumentException("groupIds is empty"), "");
            return ;
        }
        // The ids are serialized through a GroupIdList with Gson and parsed back into a
        // JSONObject, because JsonObjectRequest takes its POST body as a JSONObject.
        Gson gson = new Gson();
        try {
            GroupIdList groupIdList = new GroupIdList();
            groupIdList.setGroupIds(groupIds);
            String json = gson.toJson(groupIdList);
            JSONObject param = new JSONObject(json);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    searchGroupsByIdsUrl, param,
                    new GroupSearchByIdsListener(this, groupIds, callback), new GroupSearchErrorListener(this, callback));
            addRequest(request);
        } catch (Exception e) {
            // A JSONException from that reparse, or any failure building the request, is reported
            // here, and no request is queued.
            callback.onError(searchGroupsByIdsUrl, e, "");
        }

    }
      /**
     * 我的群组
     */
    public void getMyGroups(long userId, ResultCallback<List<View_Group>> callback) {
        // The format joins host and path, so userId 7 gives a GET to the myGroup list with query
        // userId=7 and no body.
        String url = String.format("http://%s%s?userId=%d",
                "api.backend.example:22009/F-ZoneService", "/group/list/myGroup", userId);
        try {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, (JSONObject) null,
                    new GroupObjectListener(this, callback, url), new GroupErrorListener(this, callback,url));
            addRequest(request);
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    /**
     * 判断是不是群成员
     * @param userId 用户id
     * @param groupId 群组id
     * @param callback 结果回调方法
     */
    public void checkGroupMember(long userId, String groupId, ResultCallback<Boolean> callback) {
        // emptyIfNull stops a null groupId from being formatted as the text null in the query.
        String url = String.format("http://%s%s?userId=%d&groupId=%s",
                "api.backend.example:22009/F-ZoneService", "/groupUser/chkExists", userId, StringUtils.emptyIfNull(groupId));
        try {
            // A StringRequest hands the raw reply text to StringBooleanListener instead of parsing
            // it as JSON.
            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    new StringBooleanListener(this, callback, url), new BooleanErrorListener(this, callback,url));
            addRequest(request);
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    public void getCourseApply(String applyId, ResultCallback<CourseApply> callback) {
        // applyId is substituted into the path as given; a null id becomes the text null.
        String url = String.format(courseApplyGetUrl, applyId);
        try {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    url, (JSONObject) null,
                    new CourseApplyListener(this, callback, url), new CourseApplyErrorListener(this, callback,url));
            addRequest(request);
        } catch (Exception e) {
            callback.onError(url, e, "");
        }
    }

    public void addCourseApply(CourseApply apply, ResultCallback<String> callback) {
        try {
            // Copies the eleven CourseApply fields into the POST body by hand. JSONObject.put
            // removes a key whose value is null, so unset fields are left out rather than sent as
            // null. A null apply throws NullPointerException on the first getter, and the catch
            // reports it.
            JSONObject param = new JSONObject();
            param.put("groupId", apply.getGroupId());
            param.put("courseTitle", apply.getCourseTitle());
            param.put("courseType", apply.getCourseType());
            param.put("teacher", apply.getTeacher());
            param.put("teacherDesc", apply.getTeacherDesc());
            param.put("courseDate", apply.getCourseDate());
            param.put("courseTime", apply.getCourseTime());
            param.put("payDesc", apply.getPayDesc());
            param.put("courseDesc", apply.getCourseDesc());
            param.put("courseImage", apply.getCourseImage());
            param.put("courseUrl", apply.getCourseUrl());
            // Success is decided by CourseApplyResponseListener from the reply's success flag,
            // while transport failures go to CourseAddErrorListener. Both report the add endpoint.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    courseApplyAddUrl, param,
                    new CourseApplyResponseListener(this, callback), new CourseAddErrorListener(this, callback));
            addRequest(request);
        } catch(Exception e) {
            e.printStackTrace();
            callback.onError(courseApplyAddUrl, e, "");
        }

    }

    public void reapplyCourseApply(CourseApply apply, ResultCallback<String> callback) {
        try {
            // Builds the same body as addCourseApply but posts it to the reapply endpoint. A field
            // added to one body is not added to the other.
            JSONObject param = new JSONObject();
            param.put("groupId", apply.getGroupId());
            param.put("courseTitle", apply.getCourseTitle());
            param.put("courseType", apply.getCourseType());
            param.put("teacher", apply.getTeacher());
            param.put("teacherDesc", apply.getTeacherDesc());
            param.put("courseDate", apply.getCourseDate());
            param.put("courseTime", apply.getCourseTime());
            param.put("payDesc", apply.getPayDesc());
            param.put("courseDesc", apply.getCourseDesc());
            param.put("courseImage", apply.getCourseImage());
            param.put("courseUrl", apply.getCourseUrl());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    courseApplyReapplyUrl, param,
                    new CourseReapplyResponseListener(this, callback), new ReapplyErrorListener(this, callback));
            addRequest(request);
        } catch(Exception e) {
            e.printStackTrace();
            callback.onError(courseApplyReapplyUrl, e, "");
        }

    }

    public void checkGroupGag(long userId, String groupId, ResultCallback<Boolean> callback) {
        // groupId fills the %s slot before userId fills %d, which matches the order of the
        // template.
        String url = String.format(groupGagCheckUrl,
                groupId, userId);
        try {
            // The gag check reply is read as plain text by ApplyBooleanListener.
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new ApplyBooleanListener(this, callback, url), new ErrorCallbackListener(this,callback,url));
            addRequest(request);
        } catch(Exception e) {
            callback.onError(url, e, "");
        }
    }

    public void removeGroupUser(String groupId, long userId, long operatorUserId, ResultCallback<String> callback) {
        String url = String.format(groupUserRemoveUrl,
                groupId, userId, operatorUserId);
        try {

            // Sent as an HTTP DELETE with all three ids in the query string and no body. The
            // parsed JSON reply goes to JsonSuccessListener.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE,
                    url, (JSONObject) null,
                    new JsonSuccessListener(this, callback, url), new StringErrorListener(this, callback, url));
            addRequest(request);
        } catch(Exception e) {
            e.printStackTrace();
            callback.onError(url, e, "");
        }
    }
}
