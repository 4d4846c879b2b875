// Stand-in for the obfuscated Qiniu UploadManager (cloud upload, a remote service): the bytes are kept in
// memory under their key and the handler is called on the main looper with a successful info and no body.
package com.e.a.c;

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
	public void a(byte[] data, final String key, String token, final h handler, Object options) {
		synchronized (stored) {
			stored.put(key, data);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.complete(key, new m(true), null);
			}
		});
	}

	/** The bytes last uploaded under key, or null. */
	public static byte[] get(String key) {
		synchronized (stored) {
			return stored.get(key);
		}
	}
}
