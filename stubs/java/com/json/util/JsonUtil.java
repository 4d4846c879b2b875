// Stand-in for the app's JSON helper (the one implementation; the other JsonUtil names extend it).
// Backed by fastjson 1.2.83, which the original code also used (see com.a.a.a_2).
package com.json.util;

import java.util.List;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

	protected JsonUtil() {
	}

	/** JSON object text → instance of cls; throws fastjson's unchecked JSONException on bad text. */
	public static <T> T fromJson(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> T parseObject(String json, Class<T> cls) {
		return fromJson(json, cls);
	}

	public static <T> T parse(String json, Class<T> cls) {
		return fromJson(json, cls);
	}

	/** JSON array text → list of cls. */
	public static <T> List<T> fromJsonList(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}

	public static <T> List<T> parseList(String json, Class<T> cls) {
		return fromJsonList(json, cls);
	}

	public static <T> List<T> parseArray(String json, Class<T> cls) {
		return fromJsonList(json, cls);
	}
}
