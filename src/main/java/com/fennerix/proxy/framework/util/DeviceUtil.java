/*
 * Device details for reporting: ad id, MAC, model, OS release, version code, screen size and a
 * UUID derived from ANDROID_ID. Missing values fall back to empty strings or, for the UUID,
 * another seed.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息。
 */
public class DeviceUtil {

	/**
	 * Google 广告 ID：这个构建没有广告 ID 服务，所以总是未知 ("")，调用方改用 AppsFlyer ID。
	 */
	public static String getGoogleAdId(Context context) {
		return "";
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Any exception, or missing connection info or address, yields "" instead of null.
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 游戏版本号（context 不用，取 SDK 当前 Activity 的包）。
	 */
	public static int getVersionCode(Context context) {
		return AppInfo.getVersionCode();
	}

	public static int getHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 由 ANDROID_ID 生成的设备 UUID。
	 */
	public static UUID getDeviceUuid(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// Without ANDROID_ID, model plus serial serves as the seed.
			androidId = Build.MODEL + Build.SERIAL;
		}
		// Name-based UUID: the same seed always gives the same UUID; getBytes uses the platform
		// default charset.
		return UUID.nameUUIDFromBytes(androidId.getBytes());
	}
}
