// Stand-in for the app's text loader (HTTP GET -> String): the one implementation; com.textloader.TextLoader
// and com.b.c build on it. Backed by Volley on one shared RequestQueue, so results arrive on the main thread.
package com.loader;

import java.io.UnsupportedEncodingException;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class TextLoader {

	public interface TextLoadCallback extends com.loader.text.TextLoadCallback {
	}

	public interface TextLoaderCallback extends com.loader.text.TextLoadCallback {
	}

	public interface Callback extends com.loader.text.TextLoadCallback {
	}

	public interface OnTextLoadedListerner {
		void onLoaded(String text);
	}

	private static RequestQueue queue;

	protected final Context context;
	protected final String url;

	protected TextLoader(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/** The queue shared by every loader, made on first use. */
	protected static synchronized RequestQueue queue(Context context) {
		if (queue == null) {
			Context app = context.getApplicationContext();
			queue = Volley.newRequestQueue(app != null ? app : context);
		}
		return queue;
	}

	public static TextLoader load(Context context, String url) {
		return new TextLoader(context, url);
	}

	public static TextLoader create(Context context, String url) {
		return new TextLoader(context, url);
	}

	public static TextLoader with(Context context, String url) {
		return new TextLoader(context, url);
	}

	public static TextLoader from(Context context, String url) {
		return new TextLoader(context, url);
	}

	/** Starts the GET; the callback gets the body, or "" on any failure. */
	public void load(final com.loader.text.TextLoadCallback callback) {
		Request<String> request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						callback.textLoaded(response == null ? "" : response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.textLoaded("");
					}
				}) {
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// the server's text is UTF-8 unless it names another charset
				try {
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
			}
		};
		request.setShouldCache(false);
		queue(context).add(request);
	}

	public void load(final OnTextLoadedListerner listener) {
		load(new com.loader.text.TextLoadCallback() {
			@Override
			public void textLoaded(String text) {
				listener.onLoaded(text);
			}
		});
	}

	public void setCallback(com.loader.text.TextLoadCallback callback) {
		load(callback);
	}

	public void execute(com.loader.text.TextLoadCallback callback) {
		load(callback);
	}

	public void request(com.loader.text.TextLoadCallback callback) {
		load(callback);
	}
}
