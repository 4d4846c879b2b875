// Another name of the app's JSON helper: all work is done by com.json.util.JsonUtil.
package com.json.parser;

public class JsonUtil extends com.json.util.JsonUtil {

	private JsonUtil() {
	}
}
