/*
 * Builds and queues GET requests for four paged work lists: beauty, newest, followed and per-user.
 * Each method appends optional filters to a query string and formats the URL with the page index
 * and ids. It then pairs the request with a list-specific success and error listener that share
 * the callback and URL. All four methods read AppConfig.currentUser.userId, so the current user
 * must be set before any call. The View_Work lists arrive only through the callback.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import org.json.JSONObject;

public class WorkService extends BaseService {

	public WorkService(Context context) {
		super(context);
	}

	/**
	 * 读取作品列表
	 */
	public void getBeautyWorkList(int pageIndex, Long hairTypeId, Long hairColorId,
								  Long hairStyleId, String workGender,
								  final ResultCallback<List<View_Work>> callback) {
		// Filters are appended in a fixed order, each starting with &, so the string can follow
		// the fixed parameters directly. Null, zero or negative ids are left out. Example:
		// hairTypeId 3, hairColorId null, hairStyleId 0 and gender F give
		// &hairTypeId=3&workGender=F.
		String params = "";
		if (hairTypeId != null && hairTypeId > 0) {
			params = "&hairTypeId=" + hairTypeId;
		}
		if (hairColorId != null && hairColorId > 0) {
			params = params + "&hairColorId=" + hairColorId;
		}
		if (hairStyleId != null && hairStyleId > 0) {
			params = params + "&hairStyleId=" + hairStyleId;
		}
		// Gender is URL-encoded because it is free text; the numeric ids need no escaping.
		if (!StringUtils.emptyIfNull(workGender).equals("")) {
			params = params + "&workGender=" + encodeUtf8(workGender);
		}
		// With page 2 and current user 7, the query reads ?pageIndex=2&reportUserId=7 followed by
		// the filter string.
		final String url = String.format("%s%s%s?pageIndex=%d&reportUserId=%d%s",
				"http://", "dns.service.example:22009/F-ZoneService", "/work/get/beauty/list", pageIndex,
				AppConfig.currentUser.userId, params);
		// The (JSONObject) null cast selects the JsonObjectRequest constructor that takes a JSON
		// body, so this GET sends no body.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new BeautyListSuccessListener(this, callback, url),
				new BeautyListErrorListener(this, callback, url));
		addRequest(request);
	}

	/**
	 * 读取最新作品列表
	 */
	public void getNewestWorkList(int pageIndex, Long hairTypeId, Long hairColorId,
								  Long hairStyleId, String workGender, String searchKeyword,
								  final ResultCallback<List<View_Work>> callback) {
		// Same filter building as the beauty list, plus an encoded searchKeyword when it is
		// non-empty.
		String params = "";
		if (hairTypeId != null && hairTypeId > 0) {
			params = "&hairTypeId=" + hairTypeId;
		}
		if (hairColorId != null && hairColorId > 0) {
			params = params + "&hairColorId=" + hairColorId;
		}
		if (hairStyleId != null && hairStyleId > 0) {
			params = params + "&hairStyleId=" + hairStyleId;
		}
		if (!StringUtils.emptyIfNull(workGender).equals("")) {
			params = params + "&workGender=" + encodeUtf8(workGender);
		}
		if (!StringUtils.emptyIfNull(searchKeyword).equals("")) {
			params = params + "&searchKeyword=" + encodeUtf8(searchKeyword);
		}
		final String url = String.format("%s%s%s?pageIndex=%d&reportUserId=%d%s",
				"http://", "dns.service.example:22009/F-ZoneService", "/work/get/newest/list", pageIndex,
				AppConfig.currentUser.userId, params);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new NewestListSuccessListener(this, callback, url),
				new NewestListErrorListener(this, callback, url));
		addRequest(request);
	}

	/**
	 * 读取关注的人的作品列表
	 */
	public void getAttentionWorkList(int pageIndex, Long hairTypeId, Long hairColorId, Long hairStyleId,
									 String workGender,
									 final ResultCallback<List<View_Work>> callback) {
		String params = "";
		if (hairTypeId != null && hairTypeId > 0) {
			params = "&hairTypeId=" + hairTypeId;
		}
		if (hairColorId != null && hairColorId > 0) {
			params = params + "&hairColorId=" + hairColorId;
		}
		if (hairStyleId != null && hairStyleId > 0) {
			params = params + "&hairStyleId=" + hairStyleId;
		}
		if (!StringUtils.emptyIfNull(workGender).equals("")) {
			params = params + "&workGender=" + encodeUtf8(workGender);
		}
		// The current user id fills both fansUserId and reportUserId.
		final String url = String.format("%s%s%s?pageIndex=%d&fansUserId=%d&reportUserId=%d%s",
				"http://", "dns.service.example:22009/F-ZoneService", "/work/get/att/list", pageIndex,
				AppConfig.currentUser.userId, AppConfig.currentUser.userId, params);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new AttentionListSuccessListener(this, callback, url),
				new AttentionListErrorListener(this, callback, url));
		addRequest(request);
	}

	/**
	 * 读取指定用户的作品列表
	 */
	public void getUserWorkList(int pageIndex, Long userId, Long hairTypeId, Long hairColorId,
								Long hairStyleId, String workGender,
								final ResultCallback<List<View_Work>> callback) {
		String params = "";
		if (hairTypeId != null && hairTypeId > 0) {
			params = "&hairTypeId=" + hairTypeId;
		}
		if (hairColorId != null && hairColorId > 0) {
			params = params + "&hairColorId=" + hairColorId;
		}
		if (hairStyleId != null && hairStyleId > 0) {
			params = params + "&hairStyleId=" + hairStyleId;
		}
		if (!StringUtils.emptyIfNull(workGender).equals("")) {
			params = params + "&workGender=" + encodeUtf8(workGender);
		}
		// The current user id is sent as reportUserId only when this check finds it differs from
		// userId. Unlike the other lists, the query is keyed by the requested userId.
		if (AppConfig.currentUser.userId != userId)
			params = params + "&reportUserId=" + AppConfig.currentUser.userId;
		final String url = String.format("%s%s%s?pageIndex=%d&userId=%d%s",
				"http://", "dns.service.example:22009/F-ZoneService", "/work/get/user/list", pageIndex,
				userId, params);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
				new UserListSuccessListener(this, callback, url),
				new UserListErrorListener(this, callback, url));
		addRequest(request);
	}

	/**
	 * Form-style UTF-8 escaping for query values. null passes through. The fallback branch can't
	 * run because UTF-8 support is mandatory on every Java platform.
	 */
	private static String encodeUtf8(String value) {
		if (value == null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

}
