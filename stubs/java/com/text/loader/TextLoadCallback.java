// Another name of the text loader's callback (root: com.loader.text.TextLoadCallback).
package com.text.loader;

public interface TextLoadCallback extends com.loader.text.TextLoadCallback {
}
