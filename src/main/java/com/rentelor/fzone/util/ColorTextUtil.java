package com.rentelor.fzone.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with a coloured prefix (the sender's name before a message or comment).
 */
public class ColorTextUtil {

	/** prefix in colour rgb(r, g, b), followed by text in the view's own colour. */
	public static CharSequence prependColoredText(String text, String prefix, int r, int g, int b) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String head = prefix == null ? "" : prefix;
		builder.append(head);
		builder.setSpan(new ForegroundColorSpan(Color.rgb(r, g, b)), 0, head.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(text == null ? "" : text);
		return builder;
	}

	public static CharSequence colorText(String text, String prefix, int r, int g, int b) {
		return prependColoredText(text, prefix, r, g, b);
	}
}
