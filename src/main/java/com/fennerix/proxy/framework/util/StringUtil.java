/*
 * Lenient JSON parsing and an empty check for strings that may be null.
 */
package com.fennerix.proxy.framework.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

	/**
	 * 宽松解析 JSON；解析失败时返回 {"msg": 原文}。
	 */
	public static JSONObject toJSON(String str) {
		try {
			return new JSONObject(str);
		} catch (Exception e) {
			JSONObject json = new JSONObject();
			try {
				json.put("msg", str);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return json;
		}
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}
}
