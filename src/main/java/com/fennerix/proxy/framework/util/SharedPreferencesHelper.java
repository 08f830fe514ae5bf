/*
 * Lazily created, stateless singleton around SharedPreferences string values; every call names the
 * file and mode itself.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

/**
 * SharedPreferences 字符串读写。
 */
public class SharedPreferencesHelper {
	private static SharedPreferencesHelper instance;

	public static synchronized SharedPreferencesHelper getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesHelper();
		}
		return instance;
	}

	public void setCommonPreferences(Context context, int mode, String fileName, String key, String value) {
		// commit writes synchronously and blocks the caller until the value is on disk.
		context.getSharedPreferences(fileName, mode).edit().putString(key, value).commit();
	}

	public String getCommonPreferences(Context context, int mode, String fileName, String key, String defValue) {
		return context.getSharedPreferences(fileName, mode).getString(key, defValue);
	}
}
