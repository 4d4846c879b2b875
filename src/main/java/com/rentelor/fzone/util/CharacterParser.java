package com.rentelor.fzone.util;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin, for sorting and searching names by their spelling.
 */
public class CharacterParser {
	private static CharacterParser instance;

	private final Transliterator transliterator;

	public CharacterParser() {
		// Han characters to Latin pinyin, accents removed, lower case.
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/** Pinyin of the text without spaces ("北京" gives "beijing"); other characters stay as they are. */
	public String getSpelling(String text) {
		if (text == null)
			return "";
		return transliterator.transliterate(text).replace(" ", "");
	}
}
