package com.rentelor.fzone.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	/**
	 * Parse json array to string list.
	 * Returns null if the array can't be parsed, or the values read so far
	 * if an item fails.
	 */
	public static List<String> parseJsonStringList(String json, String field) {
		JSONArray array;
		List<String> items;
		try {
			// Each element must be an object holding field as a string. For example,
			// [{"n":"a"},{"n":"b"}] with field "n" gives ["a","b"]. An empty array gives an empty
			// list.
			array = new JSONArray(json);
			items = new ArrayList<String>();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				String value = obj.getString(field);
				items.add(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;
	}
}
