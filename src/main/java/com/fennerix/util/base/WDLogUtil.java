/*
 * Writes to android.util.Log under the fixed tag WDSdk unless a tag is given; a null message is
 * logged as the text "null".
 */
package com.fennerix.util.base;

import android.util.Log;

/**
 * SDK 日志：固定 tag 的 android.util.Log 封装。
 */
public class WDLogUtil {
	private static final String TAG = "WDSdk";

	public static void d(String msg) {
		Log.d(TAG, msg == null ? "null" : msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg == null ? "null" : msg);
	}

	public static void e(String msg, Throwable t) {
		Log.e(TAG, msg == null ? "null" : msg, t);
	}
}
