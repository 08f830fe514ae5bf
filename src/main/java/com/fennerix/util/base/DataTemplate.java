/*
 * A string map for settings in which a missing key gives back the caller's default.
 */
package com.fennerix.util.base;

import java.util.HashMap;

/**
 * 字符串键值表。
 */
public class DataTemplate {
	private final HashMap<String, String> data = new HashMap<String, String>();

	public void setData(String key, String value) {
		data.put(key, value);
	}

	public String getData(String key, String defaultValue) {
		String value = data.get(key);
		// A key stored with a null value also gives back the default.
		return value == null ? defaultValue : value;
	}
}
