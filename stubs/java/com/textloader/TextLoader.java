// Another name of the app's text loader: all work is done by com.loader.TextLoader.
package com.textloader;

import android.content.Context;

public class TextLoader extends com.loader.TextLoader {

	public interface TextLoadCallback extends com.loader.text.TextLoadCallback {
	}

	protected TextLoader(Context context, String url) {
		super(context, url);
	}

	public static TextLoader with(Context context, String url) {
		return new TextLoader(context, url);
	}

	public static TextLoader create(Context context, String url) {
		return new TextLoader(context, url);
	}
}
