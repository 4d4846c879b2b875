/*
 * Client for the group-management calls of the server. Callback-style methods build an address or
 * JSON body from their arguments and queue a Volley JsonObjectRequest through the inherited
 * addRequest, and per-call listener objects deliver results or errors to the ResultCallback.
 * Observable-style methods either delegate to helpers inherited from BaseService (observeList,
 * observeResult, observeResultWithParams, observeString, newParams) or wrap an OnSubscribe object
 * with Observable.create, whose work starts when a subscriber attaches. When building a JSON body
 * fails, the callback gets the error with the target address and no request is queued.
 */
package com.rentelor.fzone.service;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.GroupApplyDetails;
import com.rentelor.fzone.entity.JoinGroupOrder;
import com.rentelor.fzone.entity.View_GroupJoinApplyParent;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class GroupService extends BaseService {
	/**
	 * Addresses ending in / or = get an id appended directly by the methods below; those with %s
	 * or %d placeholders go through String.format.
	 */
	private final String applyListUrl = "http://api.service.example:22009/F-ZoneService/group/get/applyList/";
	private final String updateStatusUrl = "http://api.service.example:22009/F-ZoneService/groupJoinApply/updStatus";
	private final String addMemberUrl = "http://api.service.example:22009/F-ZoneService/groupUser/add";
	private final String memberListUrl = "http://api.service.example:22009/F-ZoneService/groupUser/list?groupId=";
	private final String memberSearchUrl = "http://api.service.example:22009/F-ZoneService/groupUser/get/list/%s?pageIndex=%d&keyword=%s";
	private final String addOrderUrl = "http://api.service.example:22009/F-ZoneService/groupOrder/add";
	private final String orderDetailUrl = "http://api.service.example:22009/F-ZoneService/groupOrder/get/%s/detail?pageIndex=";
	private final String myGroupUrl = "http://api.service.example:22009/F-ZoneService/group/list/myGroup?userId=";
	private final String adminUserUrl = "http://api.service.example:22009/F-ZoneService/groupUser/get/adminUser/";
	/**
	 * Placeholders are filled in the order group id, user id, admin id, matching deleteAdmin's
	 * arguments.
	 */
	private final String deleteAdminUrl = "http://api.service.example:22009/F-ZoneService/groupUser/adminUser/delete?groupId=%s&userId=%s&adminId=%s";
	private final String setAdminUrl = "http://api.service.example:22009/F-ZoneService/groupUser/adminUser/set";
	private final String addGagUrl = "http://api.service.example:22009/F-ZoneService/groupGag/add";
	private final String deleteGagUrl = "http://api.service.example:22009/F-ZoneService/groupGag/delete?groupId=%s&userId=%s&operatorUserId=%s";
	private final String showBannerUrl = "http://api.service.example:22009/F-ZoneService/group/update/showBanner";
	/**
	 * User id comes first here, then group id, as in checkAdmin's parameter list.
	 */
	private final String checkAdminUrl = "http://api.service.example:22009/F-ZoneService/groupUser/adminUser/chk?userId=%s&groupId=%s";

	public GroupService(Context context) {
		super(context);
	}

	/**
	 * 获取群申请人列表
	 * 
	 * @param groupId
	 * @param callback
	 */
	public void getApplyList(long groupId,
			final ResultCallback<ArrayList<View_GroupJoinApplyParent>> callback) {
		final String url = applyListUrl + groupId;
		// GET with a null body; both listeners get the built url so an error can name the request
		// that failed.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, new JoinApplyListListener(this, callback, url), new GroupCallErrorListener(this, callback, url));
		addRequest(request);
	}
	
	/**
	 * 更新群申请状态
	 * 
	 * @param applyId
	 * @param passed
	 * @param callback
	 */
	public void updateApplyStatus(String applyId, boolean passed, final ResultCallback<Boolean> callback) {
		JSONObject json = new JSONObject();
		try {
			json.put("applyId", applyId);
			// passed sends applyStatus 1 and anything else sends -1; no third value is ever sent.
			if (passed) {
				json.put("applyStatus", 1);
			} else {
				json.put("applyStatus", -1);
			}
			// The request is queued only after the body is complete; a JSONException from put
			// skips addRequest and reaches the callback with the update address instead.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, updateStatusUrl,
					json, new JoinGroupApplyListener(this, callback), new JoinGroupApplyErrorListener(this, callback));
			this.addRequest(request);
		} catch (JSONException e) {
			callback.onError(updateStatusUrl, e, "");
		}
	}

	/**
	 * 获取群成员列表
	 * 
	 * @param groupId
	 * @param callback
	 */
	public void getMemberList(String groupId,
			final ResultCallback<ArrayList<View_GroupUser>> callback) {
		// groupId is appended without URL encoding, unlike the keyword in searchMembers.
		final String url = memberListUrl + groupId;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, new GroupUserListListener(this, callback, url), new GroupUserListErrorListener(this, callback, url));
		addRequest(request);
	}

	/**
	 * 获取群成员列表
	 * 
	 * @param groupId
	 */
	public Observable<ArrayList<View_GroupUser>> listMembers(String groupId) {
		// Creating the Observable sends nothing; GroupMemberListOnSubscribe receives this service
		// and the id and runs once a subscriber attaches.
		Observable<ArrayList<View_GroupUser>> observable = Observable
				.create(new GroupMemberListOnSubscribe(this, groupId));
		return observable;
	}

	/**
	 * 查询群成员
	 * 
	 * @param groupId
	 * @param indexPage
	 * @param filterKey
	 */
	public Observable<ArrayList<View_GroupUser>> searchMembers(String groupId, int indexPage,
			String filterKey) {
		// Only the keyword goes through Uri.encode, so spaces and non-ASCII text survive in the
		// query; e.g. page 3 with keyword a b yields pageIndex=3 and keyword=a%20b.
		final String url = String.format(memberSearchUrl, groupId, indexPage,
				Uri.encode(filterKey));
		Logger.debug("reuqestGroupMemberList:" + url);
		Observable<ArrayList<View_GroupUser>> observable = Observable
				.create(new GroupMemberListUrlOnSubscribe(this, url));
		return observable;
	}

	/**
	 * 添加群成员
	 * 
	 * @param groupId
	 * @param userIds
	 * @param callback
	 */
	public void addMembers(String groupId,
			final ResultCallback<Boolean> callback, long... userIds) {
		JSONObject json = new JSONObject();
		try {
			json.put("groupId", groupId);
			JSONArray array = new JSONArray();
			// Each id becomes its own object, so ids 5 and 7 give userList
			// [{userId:5},{userId:7}]; calling with no ids sends an empty userList.
			for (int i = 0; i < userIds.length; i++) {
				JSONObject userJson = new JSONObject();
				userJson.put("userId", userIds[i]);
				array.put(userJson);
			}
			json.put("userList", array);
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					addMemberUrl, json, new AddGroupMemberListener(this, callback),
					new GroupUserAddErrorListener(this, callback));
			this.addRequest(request);
		} catch (JSONException e) {
			callback.onError(addMemberUrl, e, "");
		}
	}

	/**
	 * 创建群成员订单
	 * 
	 * @param userId
	 * @param groupId
	 * @param userTypeId
	 * @param callback
	 */
	public void createOrder(long userId, String groupId,
			int userTypeId,
			final ResultCallback<JoinGroupOrder> callback) {
		JSONObject json = new JSONObject();
		// Only pay types 1 and 2 are sent as given; anything else falls back to 2.
		int payType = userTypeId != 1 && userTypeId != 2 ? 2 : userTypeId;
		try {
			json.put("groupId", groupId);
			json.put("userId", userId);
			json.put("payType", payType);
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
					addOrderUrl, json, new AddGroupOrderListener(this, callback),
					new AddGroupOrderErrorListener(this, callback));
			this.addRequest(request);
		} catch (JSONException e) {
			callback.onError(addOrderUrl, e, "");
		}
	}

	/**
	 * 获取订单详情
	 * 
	 * @param orderId
	 * @param pageIndex
	 * @param callback
	 */
	public void getOrderDetail(String orderId, int pageIndex,
			final ResultCallback<GroupApplyDetails> callback) {
		// The order id fills the placeholder and the page index is appended after the trailing
		// pageIndex=, so order A1, page 2 gives a query ending pageIndex=2.
		final String url = String.format(orderDetailUrl, orderId) + pageIndex;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, (JSONObject) null, new GroupApplyDetailsListener(this, callback, url), new GroupApplyErrorListener(this, callback, url));
		addRequest(request);
	}
	
	public Observable<ArrayList<View_GroupUser>> getAdminUsers(String groupId) {
		String url = adminUserUrl + groupId;
		// The inherited observeList is told to map the reply to View_GroupUser elements; the group
		// id is appended raw.
		return observeList(url, View_GroupUser.class);
	}
	
	public Observable<Boolean> deleteAdmin(final String groupId, final String userId, final String adminId) {
		final String url = String.format(deleteAdminUrl, groupId, userId, adminId);
		// The ids travel in the query string; BooleanRequestOnSubscribe gets this service and the
		// url and makes the request when subscribed.
		return Observable.create(new BooleanRequestOnSubscribe(this, url));
	}
	
	public Observable<FzServerResult<Object, Object>> setAdmin(final String groupId, 
			final String userId, final String adminId) {
		// Fields go into a map from the inherited newParams and are sent through observeResult,
		// the same path addGag uses.
		HashMap<String, String> params = newParams();
		params.put("groupId", groupId);
		params.put("adminId", adminId);
		params.put("userId", userId);
		return observeResult(setAdminUrl, params);
	}
	
	/**
	 * 添加禁言
	 */
	public Observable<FzServerResult<Object, Object>> addGag(final String doUserId, final String groupId, final String gagUserId) {
		HashMap<String, String> params = newParams();
		// The muted user (gagUserId) is sent as userId and the acting user (doUserId) as
		// operatorUserId.
		params.put("userId", gagUserId);
		params.put("groupId", groupId);
		params.put("operatorUserId", doUserId);
		return observeResult(addGagUrl, params);
	}
	
	/**
	 * Checks if the user is an administrator user.
	 */
	public Observable<String> checkAdmin(String userId, String groupId) {		
		final String url = String.format(checkAdminUrl, userId, groupId);
		// The reply is emitted as raw text from the inherited observeString and is left for the
		// caller to interpret.
		return observeString(url);
	}
	
	public Observable<Boolean> checkAdminById(final String userId, final String adminId, final String groupId) {	
		// Arguments reach CancelGroupGagOnSubscribe in the order adminId, groupId, userId, not in
		// this method's parameter order.
		return Observable.create(new CancelGroupGagOnSubscribe(this, adminId, groupId, userId));
	}
	
	/**
	 * 设置是否展示群
	 */
	public Observable<FzServerResult<Object, Object>> setBanner(final String groupId, final boolean show) {
		HashMap<String, String> params = newParams();
		params.put("groupId", groupId);
		// The flag travels as the string 1 or 0, and unlike setAdmin and addGag this call posts
		// through observeResultWithParams.
		if (show) {
			params.put("showBanner", "1");
		} else {
			params.put("showBanner", "0");
		}
		return observeResultWithParams(showBannerUrl, params);		
	}

}
