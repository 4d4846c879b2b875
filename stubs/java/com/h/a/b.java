// Stand-in for the obfuscated Umeng analytics agent (remote service): the one member whose real name
// no served build shows; the others are called as com.umeng.analytics.MobclickAgent.
package com.h.a;

import android.content.Context;

public class b {

	private b() {
	}

	/** start-up of the agent */
	public static void c(Context context) {
	}
}
