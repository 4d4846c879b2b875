/*
 * Provides delivery-address operations against the server: add, update, delete, set default, get
 * default and list. Each operation builds a Volley JsonObjectRequest, wires an operation-specific
 * listener pair that reports to a ResultCallback, and queues it through BaseService.addRequest.
 * Failed local checks and JSON-building errors go straight to the callback's onError, tagged with
 * the endpoint. The Observable variants return Observable.create over an OnSubscribe class, so
 * nothing is sent until subscription.
 */
package com.rentelor.fzone.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.exception.AppRuntimeException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 收货地址相关服务
 */
public class DevliveryService extends BaseService {

	/**
	 * Endpoint for POSTing a new address. It is also the tag given to onError when an add is
	 * rejected locally.
	 */
	private final String addUrl = "http://mall-service.example:22009/F-ZoneService/devlivery/add";
	
	/**
	 * The address id is appended as the final path segment, so an id of 42 ends the request URL
	 * with update/42.
	 */
	private final String updateUrlPrefix = "http://mall-service.example:22009/F-ZoneService/devlivery/update/";
	
	/**
	 * Unlike update, delete passes the id as a devliveryId query parameter rather than in the
	 * path.
	 */
	private final String deleteUrl = "http://mall-service.example:22009/F-ZoneService/devlivery/delete";
	
	private final String updateDefaultUrl = "http://mall-service.example:22009/F-ZoneService/devlivery/update/default";
	
	/**
	 * The user id is appended to this prefix to form the default-address GET.
	 */
	private final String getDefaultUrlPrefix = "http://mall-service.example:22009/F-ZoneService/devlivery/get/default/";
	
	/**
	 * The user id is appended to this prefix to form the address-list GET.
	 */
	private final String getListUrlPrefix = "http://mall-service.example:22009/F-ZoneService/devlivery/get/list/";
	
	public DevliveryService(Context context) {
		super(context);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param devlivery
	 *            收货地址实体
	 * @param callback
	 *            返回添加结果，添加成功时为true
	 */
	public void addDevlivery(Devlivery devlivery,
			ResultCallback<Boolean> callback) throws AppRuntimeException {
		// A null address or one failing checkArgs is reported before any JSON is built, and the
		// return keeps the request from being sent.
		if (devlivery == null) {
			callback.onError(addUrl, new IllegalArgumentException(
					"devlivery is check false"), "");
			return;
		} else {
			if (!devlivery.checkArgs()) {
				callback.onError(addUrl, new IllegalArgumentException(
						"devlivery is check false"), "");
				return;
			}
		}
		try {
			JSONObject jsonPrar = new JSONObject(devlivery.toJsonStr());
			// The id field is stripped from a new address's body, so the server receives no
			// devliveryId on add. Update keeps it.
			jsonPrar.remove("devliveryId");
			Log.d("WTM", "jsonPrar:" + jsonPrar.toString());
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST,
					addUrl, jsonPrar, new AddDevliveryListener(this, callback),
					new AddDevliveryErrorListener(this, callback));
			addRequest(jRequest);
		} catch (JSONException e) {
			callback.onError(addUrl, e, "");
		}
	}
	
	/**
	 * 添加收货地址
	 * @param devlivery
	 *            收货地址实体
	 */
	public Observable<Boolean> addDevlivery(Devlivery devlivery) {
		// Observable.create defers the add until subscription, so an Observable that is never
		// subscribed sends nothing.
		return Observable.create(new AddDevliveryOnSubscribe(this, devlivery));
	}

	/**
	 * 请求更新收货地址
	 * 
	 * @param devlivery
	 *            收货地址实体
	 * @param callback
	 *            更新结果
	 */
	public void updateDevlivery(Devlivery devlivery,
			final ResultCallback<Boolean> callback) {
		// A rejected address is reported under the bare prefix, because the full URL needs the id.
		if (!devlivery.checkArgs()) {
			callback.onError(updateUrlPrefix, new IllegalArgumentException(
					"devlivery is check false"), "");
			return;
		}
		// The id goes into the path here, and the body built from toJsonStr still carries it as
		// well.
		String requestUrl = updateUrlPrefix + devlivery.getDevliveryId();
		try {
			JSONObject jsonPrar = new JSONObject(devlivery.toJsonStr());
			Log.d("WTM", "jsonPrar:" + jsonPrar.toString());
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST,
					requestUrl, jsonPrar, new UpdateDevliveryResponseListener(
							this, callback, requestUrl),
					new UpdateDevliveryErrorListener(this, callback, requestUrl));
			addRequest(jRequest);
		} catch (JSONException e) {
			callback.onError(requestUrl, e, "");
		}
	}
	
	/**
	 * 请求更新收货地址
	 * 
	 * @param devlivery
	 *            收货地址实体
	 */
	public Observable<Boolean> updateDevliveryObservable(
			Devlivery devlivery) {
		return Observable.create(new UpdateDevliveryOnSubscribe(this, devlivery));
	}
	
	
	/**
	 * 请求删除收货地址
	 */
	public void deleteDevlivery(String devliveryId, ResultCallback<Boolean> callback) {
		// An id of 7 gives a URL ending in delete?devliveryId=7. The DELETE carries no body.
		String requestUrl = deleteUrl + "?devliveryId=" + devliveryId;
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.DELETE,
				requestUrl, (JSONObject) null, new DeleteDevliveryResponseListener(this, callback,
						requestUrl),
				new DeleteDevliveryErrorListener(this, callback, requestUrl));
		addRequest(jRequest);
	}
	

	/**
	 * 请求更新默认收货地址
	 * 
	 * @param userId
	 *            用户id
	 * @param devliveryId
	 *            收货地址id
	 * @param callback
	 *            更新结果
	 */
	public void setDefaultDevlivery(String userId, String devliveryId,
			ResultCallback<Boolean> callback) {
		// The body holds only userId and devliveryId. A JSONException while building it is
		// reported under the update-default endpoint.
		try {
			JSONObject jsonPrar = new JSONObject();
			jsonPrar.put("userId", userId);
			jsonPrar.put("devliveryId", devliveryId);
			Log.d("WTM", "jsonPrar:" + jsonPrar.toString());
			JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.POST,
					updateDefaultUrl, jsonPrar,
					new SetDefaultDevliveryResponseListener(this, callback),
					new UpdateDefaultErrorListener(this, callback));
			addRequest(jRequest);
		} catch (JSONException e) {
			callback.onError(updateDefaultUrl, e, "");
		}
	}
	
	/**
	 * 请求更新默认收货地址
	 */
	public Observable<Boolean> setDefaultDevliveryObservable(String userId, String devliveryId) {
		return Observable.create(new SetDefaultDevliveryOnSubscribe(this, userId, devliveryId));
	}

	/**
	 * 查询默认收货地址
	 * 
	 * @param userId
	 *            用户id
	 * @param callback
	 *            查询结果，默认收货地址
	 */
	public void getDefaultDevlivery(String userId,
			ResultCallback<Devlivery> callback) {
		// The user id becomes the last path segment. GetDefaultDevliveryListener then turns the
		// reply's obj field into the Devlivery passed to the callback.
		String requestUrl = getDefaultUrlPrefix + userId;
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET,
				requestUrl, (JSONObject) null, new GetDefaultDevliveryListener(this, callback,
						requestUrl),
				new GetDefaultDevliveryErrorListener(this, callback, requestUrl));
		addRequest(jRequest);
	}
	
	/**
	 * 查询默认收货地址
	 * 
	 * @param userId
	 *            用户id
	 */
	public Observable<Devlivery> getDefaultDevliveryObservable(String userId) {
		return Observable.create(new GetDefaultDevliveryOnSubscribe(this, userId));
	}
	
	/**
	 * 请求所有收货地址
	 * 
	 * @param userId
	 *            用户id
	 * @param callback
	 *            查询结果，收货地址数组
	 */
	public void getDevliveryList(String userId,
			ResultCallback<ArrayList<Devlivery>> callback) {
		String requestUrl = getListUrlPrefix + userId;
		// DevliveryListListener turns the rows array into the list, and CallbackErrorListener
		// reports transport failures under the same URL.
		JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET,
				requestUrl, (JSONObject) null, new DevliveryListListener(this, callback,
						requestUrl),
				new CallbackErrorListener(this, callback, requestUrl));
		addRequest(jRequest);
	}
	
	/**
	 * 请求所有收货地址
	 * 
	 * @param userId
	 *            用户id
	 */
	public Observable<ArrayList<Devlivery>> getDevliveryListObservable(String userId) {
		return Observable.create(new GetDevliveryListOnSubscribe(this, userId));
	}

}
