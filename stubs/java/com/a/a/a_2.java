// Stand-in for the obfuscated fastjson facade (com.alibaba.fastjson.JSON): a = parseObject, b = parseArray.
package com.a.a;

import java.util.List;

import com.json.util.JsonUtil;

public class a_2 {

	private a_2() {
	}

	public static <T> T a(String json, Class<T> cls) {
		return JsonUtil.parseObject(json, cls);
	}

	public static <T> List<T> b(String json, Class<T> cls) {
		return JsonUtil.parseArray(json, cls);
	}
}
