// Stand-in for the obfuscated Umeng analytics configuration: a(boolean) keeps the switch it is given.
package com.h.a;

public class a_2 {

	private static boolean enabled;

	private a_2() {
	}

	public static void a(boolean on) {
		enabled = on;
	}
}
