/*
 * Wraps one Volley request queue per instance and offers two ways to call the server. The observe*
 * methods return RxJava Observables built from OnSubscribe classes. The request* and post* methods
 * send a request at once and report to a ResultCallback through paired listener and error-listener
 * classes. Each of those methods builds a Volley request, picks a listener that decodes the reply
 * for the callback and adds the request to the queue. An exception thrown while building goes to
 * callback.onError with an empty message instead of to the caller, and the inner request classes
 * add the JSON and device headers.
 */
package com.rentelor.fzone.service;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.net.TlsSocketFactory;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.Logger;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public class BaseService {

	/**
	 * Kept so the inner request classes can read the device id when Volley asks them for headers.
	 */
	protected Context context;

	/**
	 * Created in the constructor; every request* and post* method and addSubscription work on this
	 * one queue.
	 */
	protected RequestQueue requestQueue;

	protected final String httpPrefix;

	protected final String httpsPrefix;

	/**
	 * Volley.newRequestQueue creates and starts the queue, so requests can be added as soon as
	 * construction returns. The HurlStack gets no URL rewriter and uses the socket factory from
	 * TlsSocketFactory for HTTPS connections.
	 */
	public BaseService(Context context) {
		this.httpPrefix = "http://";
		this.httpsPrefix = "https://";
		this.context = context;
		requestQueue = Volley.newRequestQueue(context, new HurlStack(null, TlsSocketFactory.createTrustedFactory()));
	}

	/**
	 * Stops the queue's dispatcher threads; requests added afterwards stay queued and are not sent
	 * unless the queue is started again.
	 */
	public void stop() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	/**
	 * Stops each given service in turn; a null array is ignored.
	 */
	public static void stopAll(BaseService... list) {
		if (list != null) {
			for (BaseService bs : list) {
				bs.stop();
			}
		}
	}

	/**
	 * build HTTP GET query string from hash map.
	 */
	protected String buildQuery(HashMap<String, String> params) {
		// With {page=2, size=10} this yields ?page=2&size=10 or ?size=10&page=2, since HashMap
		// order is unspecified. Keys and values are appended as given, so values that may hold
		// reserved characters need encodeParam first.
		StringBuilder sb = new StringBuilder();
		sb.append("?");
		for (String key : params.keySet()) {
			sb.append(key + "=" + params.get(key));
			sb.append("&");
		}
		// Drops the last character, which is the trailing & after the final pair or the lone ?
		// when params is empty, so an empty map gives an empty string.
		return sb.substring(0, sb.length() - 1);
	}

	protected void addRequest(Request request) {
		requestQueue.add(request);
	}

	/**
	 * Ties cancellation to the subscriber: when it is unsubscribed, every request in the queue
	 * whose tag equals obj is cancelled and its listeners are not called. TaggedStringRequest and
	 * ParamStringRequest use their owner's url as tag, so obj must equal that url to reach them.
	 */
	protected void addSubscription(Subscriber s, final Object obj) {
		s.add(Subscriptions.create(new Action0() {

			@Override
			public void call() {
				requestQueue.cancelAll(obj);
			}
		}));
	}

	/**
	 * Percent-encodes a value for a query string, e.g. a b&c becomes a+b%26c. If encoding throws,
	 * for instance on a null param, the error is logged and the input is returned unchanged.
	 */
	public String encodeParam(String param) {
		try {
			return URLEncoder.encode(param, "UTF-8");
		} catch (Exception e) {
			Logger.error(e.getMessage());
			return param;
		}
	}

	protected HashMap<String, String> newParams() {
		return new HashMap<String, String>();
	}

	/**
	 * Observable.create defers the work: the OnSubscribe, and with it the request, runs on each
	 * subscribe, not here; only the url is logged now.
	 */
	public <T> Observable<ArrayList<T>> observeList(String url, Class<T> clazz) {
		Logger.debug(url);
		return Observable.create(new ListOnSubscribe<ArrayList<T>>(this, url, clazz));
	}

	public <T> Observable<ArrayList<T>> observeListWithParam(String url, String param, Class<T> clazz) {
		Logger.debug(url);
		return Observable.create(new TaggedListOnSubscribe<ArrayList<T>>(this, url, clazz, param));
	}

	public <T> Observable<ArrayList<T>> observePost(String url, String param, Object postObject, Class<T> clazz) {
		Logger.debug(url);
		return Observable.create(new BodyTaggedListOnSubscribe<ArrayList<T>>(this, postObject, url, clazz, param));
	}

	public <T> Observable<T> observeObject(String url, Class<T> clazz) {
		Logger.debug(url);
		return Observable.create(new ObjectOnSubscribe<T>(this, url, clazz));
	}

	public Observable<ArrayList<MallGoods>> observeGoods(String url, Object postObject, List<String> tags, String param) {
		Logger.debug(url);
		return Observable.create(new MallGoodsOnSubscribe(this, postObject, url, param));
	}

	@Deprecated
	public <O, L> Observable<FzServerResult<O, L>> observeResult(String url, HashMap<String, String> params) {
		Logger.debug(url);
		return Observable.create(new ParamsResultOnSubscribe<FzServerResult<O, L>>(this, params, url));
	}

	public Observable<String> observeString(String url) {
		Logger.debug(url);
		return Observable.create(new StringOnSubscribe(this, url));
	}

	@Deprecated
	public <O, L> Observable<FzServerResult<O, L>> observeResultWithParams(String url, HashMap<String, String> params) {
		Logger.debug(url);
		return Observable.create(new ParamsStringOnSubscribe<FzServerResult<O, L>>(this, params, url));
	}

	/**
	 * Sends params as a form-encoded POST through ParamsRequest. BooleanListener turns the string
	 * reply into true or false, and the error listener relays network failures to the callback
	 * with the url.
	 */
	public void requestBoolean(final String url, HashMap<String, String> params, ResultCallback<Boolean> callback) {
		try {
			ParamsRequest request = new ParamsRequest(this, Method.POST, url, new BooleanListener(this, callback, url), new BaseServiceBooleanErrorListener(this, callback, url), params);
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void requestObject(final String url, final Class<T> clazz, ResultCallback<T> callback) {
		try {
			// The POST carries an empty JSON object as body; JsonToObjectListener maps the reply
			// with fastjson into clazz.
			Request request = new JsonObjectRequest(Method.POST, url, new JSONObject(), new JsonToObjectListener(this, callback, clazz, url), new CallbackErrorRelay(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void requestListWithParam(final String url, final String key, final Class<T> clazz, ResultCallback<List<T>> callback) {
		try {
			// Uses BasicHeaderRequest, so this GET carries no user_id or product header; key and
			// clazz go to ListDecodeCallback, which unpacks the reply.
			Request request = new BasicHeaderRequest(Method.GET, url, null, new ListDecodeCallback(this, key, clazz, callback, url), new StringErrorRelay(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void postList(String url, Object postObject, String key, Class<T> clazz, ResultCallback<List<T>> callback) {
		Gson gson = new Gson();
		try {
			JSONObject requestObj;
			// Gson output must be a JSON object. If postObject serializes to an array, a primitive
			// or null, the JSONObject constructor throws a JSONException and the catch reports it
			// to the callback.
			requestObj = new JSONObject(gson.toJson(postObject));
			Request request = new BasicHeaderRequest(Method.POST, url, requestObj, new ListDecodeMessageCallback(this, key, clazz, callback, url), new VolleyErrorCallbackRelay(
					this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	@SuppressWarnings("unchecked")
	public <T> void requestWithParam(final String url, final String key, final Class<T> clazz, ResultCallback<T> callback) {
		try {
			// requestWithParam, requestSingle, requestListAlt and requestArrayList share one
			// shape: a GET through HeaderRequest with no body. The listener built from key and
			// clazz decides how the reply is decoded.
			Request request = new HeaderRequest(Method.GET, url, null, new ObjectDecodeCallback(this, key, callback, clazz, url), new ErrorCallbackForwarder(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void requestSingle(String url, String key, Class<T> clazz, ResultCallback<T> callback) {
		try {
			Request request = new HeaderRequest(Method.GET, url, null, new NullableObjectDecodeCallback(this, key, callback, clazz, url), new ErrorCallbackForwarderB(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void requestListAlt(String url, String key, Class<T> clazz, ResultCallback<List<T>> callback) {
		try {
			Request request = new HeaderRequest(Method.GET, url, null, new ListDecodeCodeCallback(this, key, clazz, callback, url), new ErrorCallbackNotifier(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void requestArrayList(String url, final String key, Class<T> clazz, ResultCallback<ArrayList<T>> callback) {
		try {
			Request request = new HeaderRequest(Method.GET, url, null, new ListDecodeAllCallback(this, key, clazz, callback, url), new ErrorCallbackRelayC(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public void requestRaw(String url, String key, ResultCallback<Object> callback) {
		try {
			// Unlike the GET methods above, this is a POST with a null JSON body, sent with the
			// HeaderRequest headers.
			Request request = new HeaderRequest(Method.POST, url, null, new StringDecodeCallback(this, key, callback, url), new ErrorCallbackRelayD(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T, O> void postObject(String url, String key, final Class<T> postObject, final T obj, final Class<O> clazz, ResultCallback<O> callback) {
		Gson gson = new Gson();
		String str = null;
		try {
			// A null obj becomes the text null under Gson and is sent as that body; BodyRequest
			// sends this string in place of a JSON object body.
			str = gson.toJson(obj);
			Request request = new BodyRequest(Method.POST, url, null, new ObjectDecodeMessageCallback(this, key, clazz, callback, url), new ErrorCallbackRelayE(this, callback, url),
					str);
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T, O> void postListForList(String url, String key, final Class<T> postObject, final List<T> obj, final Class<O> clazz, ResultCallback<List<O>> callback) {
		Gson gson = new Gson();
		String str = null;
		try {
			// The list serializes to a JSON array, which cannot be passed as the JSONObject body,
			// so it travels as raw text through BodyRequest.
			str = gson.toJson(obj);
			Request request = new BodyRequest(Method.POST, url, null, new ListDecodeMessageCallbackB(this, key, clazz, callback, url), new ErrorCallbackRelayF(this, callback, url), str);
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public <T> void postListForObject(String url, String key, final Class<T> postObject, final List<T> obj, ResultCallback<Object> callback) {
		Gson gson = new Gson();
		String str = null;
		try {
			str = gson.toJson(obj);
			Request request = new BodyRequest(Method.POST, url, null, new StringDecodeMessageCallback(this, key, callback, url), new ErrorCallbackRelayG(this, callback, url), str);
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	public void postJsonObject(String url, Object postObject, String key, ResultCallback<Object> callback) {
		Gson gson = new Gson();
		JSONObject requestObj;
		try {
			requestObj = new JSONObject(gson.toJson(postObject));
			// Like postList but through HeaderRequest, so the user_id and product headers are
			// added; JsonFieldListener reads the reply using key.
			Request request = new HeaderRequest(Method.POST, url, requestObj, new JsonFieldListener(this, key, callback, url), new VolleyErrorForwarder(this, callback, url));
			addRequest(request);
		} catch (Exception e) {
			callback.onError(url, e, "");
		}
	}

	/**
	 * Volley calls getHeaders when the request is sent, so user_id reflects AppConfig.currentUser
	 * at send time, not when the request was built.
	 */
	protected class HeaderRequest extends JsonObjectRequest {
		public HeaderRequest(int method, String url, JSONObject object, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
			super(method, url, object, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; encoding=utf-8");
			headers.put("Accept", "application/json");
			headers.put("device_id", DeviceUtil.getDeviceId(context));
			headers.put("user_id", String.valueOf(AppConfig.currentUser.userId));
			headers.put("product", "fzone");
			return headers;
		}
	}

	/**
	 * Sends the same headers as HeaderRequest without user_id and product, so it does not read the
	 * current user.
	 */
	protected class BasicHeaderRequest extends JsonObjectRequest {
		public BasicHeaderRequest(int method, String url, JSONObject object, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
			super(method, url, object, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; encoding=utf-8");
			headers.put("Accept", "application/json");
			headers.put("device_id", DeviceUtil.getDeviceId(context));
			return headers;
		}
	}

	protected class BodyRequest extends JsonObjectRequest {

		/**
		 * Raw request text; when set, it replaces the JSON object body.
		 */
		String body;

		public BodyRequest(int method, String url, JSONObject object, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String body) {
			super(method, url, object, listener, errorListener);
			this.body = body;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; encoding=utf-8");
			headers.put("Accept", "application/json");
			headers.put("device_id", DeviceUtil.getDeviceId(context));
			headers.put("user_id", String.valueOf(AppConfig.currentUser.userId));
			headers.put("product", "fzone");
			return headers;
		}

		@Override
		public byte[] getBody() {
			// getBytes with no charset uses the platform default. A null body falls back to the
			// body JsonObjectRequest builds from the constructor's JSONObject.
			return body == null ? super.getBody() : body.getBytes();
		}
	}
}
