// Stand-in for the obfuscated "text loader" of an outside library (HTTP GET -> text, or bitmap).
// a(Context,String) makes the loader; a(b) delivers text through com.loader.TextLoader;
// a(ResponseListener) delivers (isError, body) with the body a Bitmap for image replies, else a String.
package com.b;

import java.io.UnsupportedEncodingException;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.loader.TextLoader;

public class c extends TextLoader {

	/** Text callback: the body, or "" on failure. */
	public interface b extends com.loader.text.TextLoadCallback {
	}

	/** Two-argument callback: isError, then the body (Bitmap or String as R), null on failure. */
	public interface ResponseListener<R> {
		void a(Boolean isError, R response);
	}

	protected c(Context context, String url) {
		super(context, url);
	}

	public static c a(Context context, String url) {
		return new c(context, url);
	}

	public void a(b callback) {
		load(callback);
	}

	public <R> void a(final ResponseListener<R> listener) {
		Request<Object> request = new Request<Object>(Request.Method.GET, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.a(Boolean.TRUE, null);
			}
		}) {
			@Override
			protected Response<Object> parseNetworkResponse(NetworkResponse response) {
				String type = null;
				if (response.headers != null) {
					for (java.util.Map.Entry<String, String> h : response.headers.entrySet()) {
						if ("Content-Type".equalsIgnoreCase(h.getKey())) {
							type = h.getValue();
						}
					}
				}
				Object body;
				if (type != null && type.toLowerCase().startsWith("image/")) {
					body = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
					if (body == null) {
						return Response.error(new VolleyError("undecodable image"));
					}
				} else {
					try {
						body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						return Response.error(new VolleyError(e));
					}
				}
				return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void deliverResponse(Object response) {
				listener.a(Boolean.FALSE, (R) response);
			}
		};
		request.setShouldCache(false);
		queue(context).add(request);
	}
}
