// Stand-in for the obfuscated Qiniu UploadManager (cloud upload, a remote service): the bytes are kept in
// memory under their key and put on the cloud store (the backend replacement's image hosts serve them under
// that key); then the handler is called on the main looper with the upload's success and no body.
package com.e.a.c;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.e.a.b.m;

public class j {

	private static final Map<String, byte[]> stored = new HashMap<String, byte[]>();

	public j() {
	}

	/** upload(data, key, token, handler, options) */
	public void a(final byte[] data, final String key, String token, final h handler, Object options) {
		synchronized (stored) {
			stored.put(key, data);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = put(data, key);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, new m(ok), null);
					}
				});
			}
		}).start();
	}

	static boolean put(byte[] data, String key) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://cdn.example/" + key).openConnection();
			c.setRequestMethod("PUT");
			c.setDoOutput(true);
			c.getOutputStream().write(data);
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}

	/** The bytes last uploaded under key, or null. */
	public static byte[] get(String key) {
		synchronized (stored) {
			return stored.get(key);
		}
	}
}
