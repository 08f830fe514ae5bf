/*
 * Reports the active network type, used for download prompts.
 */
package com.fennerix.proxy.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络信息，用于下载提示。
 */
public class DeviceUtil {

	/**
	 * 当前网络类型的名称 (WIFI, MOBILE ...)，没有网络时为 "NONE"。
	 */
	public static String getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return "WIFI";
		case ConnectivityManager.TYPE_MOBILE:
			return "MOBILE";
		default:
			// Other connected types fall back to the system's own type name.
			return info.getTypeName();
		}
	}
}
