/*
 * Blocking HTTP helpers on the Apache HttpClient that Android bundles. Each call builds its own
 * client with an https scheme on port 443 and sends one GET, POST, PUT, DELETE or HEAD; all but
 * existsUrl return the reply body as text, and all but postJsonObject use 20 s connect and 60 s
 * socket timeouts. Most go through execute, which aborts the request and shuts the client down
 * afterwards, so each client serves a single request. getWithCookie saves the JSESSIONID cookie in
 * AppConfig.sessionToken and postFormWithSession sends it back, so the former has to run first for
 * a session to carry over. Calls block and belong on a worker thread, as in CheckMemberTask.
 */
package com.rentelor.fzone.service;

import android.graphics.Bitmap;

import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StreamUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil {

	public static String get(String url) throws Exception {
		HttpClient client = createClient();
		HttpGet httpGet = new HttpGet(url);
		return execute(client, httpGet);
	}

	public static String getWithCookie(String url) throws Exception {
		DefaultHttpClient client = createDefaultClient();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = client.execute(httpGet);
			// The store is read after execute, so it holds the cookies from this reply; the first
			// JSESSIONID wins, and the token keeps its old value when none is present.
			List<Cookie> cookies = client.getCookieStore().getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					AppConfig.sessionToken = cookies.get(i).getValue();
					break;
				}
			}
			// This method reads the body itself because it needs the DefaultHttpClient type for
			// getCookieStore, which the HttpClient interface taken by execute lacks.
			InputStream is = response.getEntity().getContent();
			String json = StreamUtils.readStream(is);
			return json;
		} finally {
			httpGet.abort();
			client.getConnectionManager().shutdown();
		}
	}

	public static String getWithHeaders(String url, Map<String, String> headers)
			throws Exception {
		HttpClient client = createClient();
		HttpGet httpGet = new HttpGet(url);
		// headers must be non-null; addHeader appends, so each entry becomes one request header.
		for (String key : headers.keySet()) {
			httpGet.addHeader(key, headers.get(key));
		}
		return execute(client, httpGet);
	}

	public static String postForm(String url, Map<String, String> fields)
			throws Exception {
		HttpClient client = createClient();
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : fields.keySet()) {
			params.add(new BasicNameValuePair(key, fields.get(key)));
		}
		// Fields are form-encoded as UTF-8 in the map's iteration order, e.g. name a b is posted
		// as name=a+b.
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(client, httpPost);
	}

	public static String postFormWithSession(String url,
			Map<String, String> fields) throws Exception {
		// The stored token is concatenated as is, so if getWithCookie has not set it and it is
		// null, the header reads JSESSIONID=null.
		HttpClient client = createClient();
		HttpPost httpPost = new HttpPost(url);
		// Set the session header.
		httpPost.setHeader("Cookie", "JSESSIONID=" + AppConfig.sessionToken);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String key : fields.keySet()) {
			params.add(new BasicNameValuePair(key, fields.get(key)));
		}
		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(client, httpPost);
	}

	public static String postJson(String url, Map<String, String> headers,
			String json) throws Exception {
		HttpClient client = createClient();
		HttpPost httpPost = new HttpPost(url);
		for (String key : headers.keySet()) {
			httpPost.addHeader(key, headers.get(key));
		}
		// The body is UTF-8 with content type text/json; the application/json value is attached as
		// the entity's content-encoding header.
		StringEntity requestEntity = new StringEntity(json, "UTF-8");
		requestEntity.setContentType("text/json");
		requestEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
				"application/json"));
		httpPost.setEntity(requestEntity);
		return execute(client, httpPost);
	}

	public static String delete(String url) throws Exception {
		HttpClient client = createClient();
		HttpDelete del = new HttpDelete(url);
		return execute(client, del);
	}

	/**
	 * Posts form fields and bitmaps as a multipart request.
	 * 
	 * @param fileList
	 *            <key: part name, value: bitmap to upload>
	 */
	public static String postMultipart(String url,
			Map<String, String> fields, Map<String, Bitmap> fileList)
			throws Exception {
		HttpClient client = createClient();
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity mpe = new MultipartEntity();
		if (fileList != null) {
			for (final String name : fileList.keySet()) {
				Bitmap bmp = fileList.get(name);
				// Null bitmaps are skipped; each other one goes through ImageUtil.bitmapToBytes
				// and is sent under its key, with the key plus .jpg as file name, e.g. avatar
				// becomes avatar.jpg.
				if (bmp == null) {
					continue;
				}
				byte[] data = ImageUtil.bitmapToBytes(bmp);
				ByteArrayBody file = new ByteArrayBody(data, name + ".jpg");
				mpe.addPart(name, file);
			}
		}
		// fields must be non-null even when fileList is null; each value becomes a UTF-8 text part
		// added after the image parts.
		for (String key : fields.keySet()) {
			StringBody dataParam = new StringBody(fields.get(key), Charset.forName("UTF-8"));
			mpe.addPart(key, dataParam);
		}
		httpPost.setEntity(mpe);
		return execute(client, httpPost);
	}

	/** POSTs the form fields in the given order. */
	public static String post(String url, List<NameValuePair> params) throws Exception {
		return sendForm(new HttpPost(url), params);
	}

	/** PUTs the form fields in the given order. */
	public static String put(String url, List<NameValuePair> params) throws Exception {
		return sendForm(new HttpPut(url), params);
	}

	private static String sendForm(HttpEntityEnclosingRequestBase request, List<NameValuePair> params)
			throws Exception {
		HttpClient client = createClient();
		// Shared by post and put; the list's order is kept in the encoded body, unlike the
		// map-based helpers.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(client, request);
	}

	/** Executes the request and reads the reply; the request and the client are released even when it fails. */
	private static String execute(HttpClient client, HttpRequestBase request) throws Exception {
		try {
			// The body is read whatever the status code, so error pages come back as ordinary
			// strings rather than exceptions.
			HttpResponse response = client.execute(request);
			InputStream is = response.getEntity().getContent();
			return StreamUtils.readStream(is);
		} finally {
			request.abort();
			client.getConnectionManager().shutdown();
		}
	}

	/** True when a HEAD request for the url answers 200 (e.g. an uploaded picture is there). */
	public static boolean existsUrl(String url) {
		HttpClient client = createClient();
		HttpHead head = new HttpHead(url);
		try {
			HttpResponse response = client.execute(head);
			return response.getStatusLine().getStatusCode() == DeviceUtil.statusOk;
		} catch (Exception e) {
			return false;
		} finally {
			head.abort();
			client.getConnectionManager().shutdown();
		}
	}

	private static HttpClient createClient() {
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 20000);// 连接超时
		client.getParams().setParameter("http.socket.timeout", 60000);// 相应超时
		// https through the platform's own legacy SSLSocketFactory (the one Android's Apache client has)
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return client;
	}

	/**
	 * Same settings as createClient, returned as DefaultHttpClient so getWithCookie can reach the
	 * cookie store.
	 */
	private static DefaultHttpClient createDefaultClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.connection.timeout", 20000);// 连接超时
		client.getParams().setParameter("http.socket.timeout", 60000);// 相应超时
		// https through the platform's own legacy SSLSocketFactory (the one Android's Apache client has)
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return client;
	}

	public static String postJsonObject(String url, JSONObject jsonObject) {
		// Unlike the other helpers this one sets no timeouts, returns an empty string for any
		// status other than DeviceUtil.statusOk, and wraps every failure in a RuntimeException
		// instead of declaring Exception.
		HttpClient httpclient = new DefaultHttpClient();
		// https through the platform's own legacy SSLSocketFactory (the one Android's Apache client has)
		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpPost post = new HttpPost(url);
		String str = "";
		try {
			StringEntity s = new StringEntity(jsonObject.toString(), "utf-8");
			s.setContentEncoding("UTF-8");
			s.setContentType("application/json;charset=utf-8");
			post.setEntity(s);
			HttpResponse resp = httpclient.execute(post);
			if (resp.getStatusLine().getStatusCode() == DeviceUtil.statusOk) {
				str = EntityUtils.toString(resp.getEntity());
				str.replace("null", "");
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return str;
	}
}
