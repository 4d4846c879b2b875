// Stand-in for the obfuscated Qiniu ResponseInfo: a(), d() and k() all answer whether the upload succeeded.
package com.e.a.b;

public class m {

	private final boolean ok;

	public m(boolean ok) {
		this.ok = ok;
	}

	public boolean a() {
		return ok;
	}

	public boolean d() {
		return ok;
	}

	public boolean k() {
		return ok;
	}
}
