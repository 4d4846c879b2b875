// Stand-in for the text loader's callback: the root type; every other text-callback name extends it.
package com.loader.text;

public interface TextLoadCallback {

	/** Called on the main thread with the response body, or "" when the request failed. */
	void textLoaded(String text);
}
