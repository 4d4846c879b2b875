/*
 * Parses Alipay's semicolon-separated result text into three fields. Each part is matched by the
 * key it starts with and its value is taken from between the braces. A missing part leaves its
 * field null, and a null input leaves all three fields null.
 */
package com.rentelor.fzone.entity;

/**
 * Result text of an Alipay payment, "resultStatus={..};memo={..};result={..}".
 */
public class AliPayResult {

	private String resultStatus;
	private String memo;
	private String result;

	public AliPayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Each part is tested for "resultStatus" before "result". Since "result" is a prefix of
		// "resultStatus", testing "result" first would send the status part to the result branch.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			}
		}
	}

	/** The text between the braces of "key={value}". */
	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		// lastIndexOf keeps inner braces in the value: in "result={x={1}}" the key prefix is 8
		// characters long, and the value is "x={1}".
		int end = part.lastIndexOf("}");
		// A part with no braces, or with no closing brace (end is -1), yields "" rather than null.
		if (!part.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return part.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
