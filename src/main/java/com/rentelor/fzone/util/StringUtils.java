/*
 * Static string checks and formatters: null handling, digit, number and phone-number tests, URL
 * encoding, decimal formatting, masking, whitespace removal and building a link that carries the
 * current user's id. Several methods pass input through emptyIfNull first so null and empty are
 * treated alike, while isValidText, isDigitsOnly, hasAtMostDecimals and compareDecimal throw on
 * null.
 */
package com.rentelor.fzone.util;

import com.rentelor.fzone.session.AppConfig;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	public static boolean isValidText(String source) {
		// True only when the text contains none of the listed ASCII or full-width punctuation
		// marks; letters, digits and spaces pass.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(source);
		return !m.find();
	}
	
	public static String emptyIfNull(String str) {
		return str == null ? "" : str;
	}
	
	public static boolean isBlank(String str) {
	    return (str == null || str.trim().length() == 0);
	}

	/**
	 * 将null或"null"转为空字符串
	 * */
	public static String sanitizeNull(String str) {
		// The comparison ignores case, so 'NULL' and 'Null' also become empty.
		if (str == null || str.toLowerCase().equals("null")) {
			return "";
		}

		return str;
	}
	
	/**
	 * 判断字符串是不是数字
	 * */
	public static boolean isDigitsOnly(String str) {
	    // An empty string has no character to reject and returns true; Character.isDigit also
	    // accepts non-ASCII digits.
	    final int len = str.length();
	    for (int i = len - 1; i >= 0; i--) {
	        if (!Character.isDigit(str.charAt(i))) {
	            return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * 是不是正整数
	 * */
	public static boolean isPositiveInteger(String sNumber) {
		if (emptyIfNull(sNumber).equals("")) return false;
		// Leading zeros, zero itself and signs are rejected: '012' and '+5' fail, '120' passes.
		return (sNumber.matches("^[1-9][0-9]*$"));
	}

	public static String urlEncode(String text, String charSet) {
		String encodedText = "";

		try {
			// A null or empty charset falls back to utf-8; a null or empty text, or any encoding
			// exception, yields the empty string.
			if (emptyIfNull(charSet).equals("")) {
				charSet = "utf-8"; // 默认urlEncode国际字符集
			}

			text = emptyIfNull(text);
			if (!text.equals("")) {
				encodedText = URLEncoder.encode(text, charSet);
			}
		} catch (Exception ex) {
			// do nothing
		}

		return encodedText;
	}

	/**
	 * 双精度浮点型输出成指定位数的字符串
	 */
	public static String formatTwoDecimals(final double actual) {
		String sActual = String.format("%.2f", actual);
		// For example 3.0 formats as '3.00' and becomes '3', while 3.5 stays '3.50'.
		return sActual.replace(".00", "");		// 保留两位小数；整数则去掉".00"
	}
	
	/**
	 * 双精度浮点型输出成指定位数的字符串
	 */
	public static String formatOneDecimal(final Double d, final int fractionDigits) {
		// A null value formats as 0.0; only fractionDigits 0 strips '.0', e.g. 2.0 becomes '2' and
		// 2.5 stays '2.5', and any other value keeps one decimal.
		String actual = String.format("%.1f", d == null ? Double.valueOf(0.0) : d);
		switch(fractionDigits) {
			case 0:
				actual = actual.replace(".0", "");	// 不保留小数
				break;
		}

		return actual;
	}
	
	/**
	 * 判断字符串是否是浮点数
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		boolean success = true;
		try {
			// Null or unparsable input lands in the catch and gives false; Double.parseDouble also
			// trims surrounding whitespace and accepts forms such as '1e3'.
			Double.parseDouble(str);
		} catch(Exception e) {
			success = false;
		}
		
		return success;
	}
	
	/**
	 * 是否至多包含{decimals}位小数
	 * @param str
	 * @param decimals
	 * @return
	 */
	public static boolean hasAtMostDecimals(final String str, int decimals) {
		String trimed = str.trim();
		String[] parts = trimed.split("\\.");
		
		// Only a split into exactly two parts is checked, e.g. '3.145' with 2 gives false and
		// '3.14' gives true; text without a dot gives true.
		return parts.length == 2 ? parts[1].length() > decimals ? false : true : true;
	}
	
	/**
	 * 隐藏字符串的部分字符
	 * @param str
	 * @param startIndex
	 * @param length
	 * @return
	 */
	public static String maskMiddle(String str, int startIndex, int length) {
		String masked = "";
		
		// Texts shorter than 11 characters, null included, return the empty string rather than the
		// input; 'abcdefghijk' with start 3 and length 4 gives 'abc****hijk'.
		if (!StringUtils.emptyIfNull(str).equals("") && str.length() >= 11) {
			String[] parts = new String[3];
			parts[0] = str.substring(0, startIndex);
			parts[2] = str.substring(startIndex + length);
			
			String hilde = "";
			for (int i = 0; i < length; i++) {
				hilde += "*";
			}
			parts[1] = hilde;
			
			masked = String.format("%s%s%s", parts[0], parts[1], parts[2]);
		}
		
		return masked;
	}
	
	/**
	 * 去除空白字符
	 * @param text
	 * @return
	 */
	public static String removeWhitespace(String text) {
		String trimed = "";
		
		if (!StringUtils.emptyIfNull(text).equals("")) {
			// \s* matches every whitespace run, so all spaces, tabs and line breaks are removed,
			// e.g. 'a b' followed by a newline becomes 'ab'.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(text);
			trimed = m.replaceAll("");
		}
		
		return trimed;
	}
	
	/**
	 * 从参数向链接添加userId属性
	 * @param url
	 * @return
	 */
	public static String appendUserId(final String url) {
		String removeWsText = StringUtils.removeWhitespace(url);
		String processed = StringUtils.emptyIfNull(removeWsText);
		if (!processed.equals("")) {
			if (processed.indexOf("http://") < 0 && processed.indexOf("https://") < 0) {
				processed = String.format("http://%s", processed);
			}
			
			String chr = processed.indexOf("?") > 0 ? "&" : "?";
			processed = String.format("%s%suserId=%d", processed, chr, AppConfig.currentUser.userId);
		}
		
		return processed;
	}
	
	/**
	 * 是否是nuomi
	 */
	public static boolean isNuomi(String userName) {
		String processed = StringUtils.emptyIfNull(userName);
		if (processed.equals("")) return false;
		processed = processed.toLowerCase();
		// Case-insensitive equality with the literal; null and empty give false.
		return processed.equals("nuomi") ? true : false;
	}
	
	/**
	 * 是否是有效的中国大陆手机号
	 */
	public static boolean isMobileNumber(String mobiles) {
		if (emptyIfNull(mobiles).equals("")) {
		    return false;
		} else {
			// Exactly 11 ASCII digits, the first of them 1.
			Pattern p = Pattern.compile("^[1][0-9]{10}$");
		    Matcher m = p.matcher(mobiles);
		    return m.matches();
		}
	}
	
	/**
	 * 精确对比两个浮点数 
	 */
	public static int compareDecimal(final Double a, final Double b) {
		// new BigDecimal(double) keeps the exact binary value, so the result is -1, 0 or 1 by
		// exact comparison; a null argument throws when unboxed.
		return (new BigDecimal(a)).compareTo(new BigDecimal(b));
	}
}
