// Stand-in for the obfuscated Qiniu UpCompletionHandler.
package com.e.a.c;

import org.json.JSONObject;

import com.e.a.b.m;

public interface h {
	void complete(String key, m info, JSONObject response);
}
