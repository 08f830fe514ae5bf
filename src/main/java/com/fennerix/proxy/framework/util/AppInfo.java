/*
 * Static helpers that read this app's package metadata through the PackageManager of the activity
 * held by WDSdk, so every method needs that activity to be set. Each lookup that catches
 * NameNotFoundException returns its starting value: null, 0 or an empty string. getAppPremission
 * and getAppSignature accept any installed package name, not only this app's.
 */
package com.fennerix.proxy.framework.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.fennerix.proxy.openapi.WDSdk;

public class AppInfo {

	/**
	 * 获取应用程序版本名称
	 * @return 当前应用的版本名称
	 */
	public static String getVersionName() {
		// Stays null if the package lookup fails.
		String versionName = null; 
		// 获取PackageManager 
		PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager(); 
		try { // 获取包的信息 
			PackageInfo packageInfo = pm.getPackageInfo(WDSdk.getInstance().getActivity().getPackageName(),0); 
			versionName = packageInfo.versionName; 
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace(); 
		}
		return versionName;
	}

	/**
	 * 获取应用程序版本号
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode() { 
		// Stays 0 if the package lookup fails.
		int versionCode = 0; 
		// 获取PackageManager 
		PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager(); 
		try {
			// 获取包的信息 
			PackageInfo packageInfo = pm.getPackageInfo(WDSdk.getInstance().getActivity().getPackageName(), 0); versionCode = packageInfo.versionCode; } 
			catch (PackageManager.NameNotFoundException e) { 
				e.printStackTrace(); 
			}
		return versionCode;
	}

	public static String getAppName() {
		String appName = "";
		try {
			PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
			// 这里将属性设置为0
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(WDSdk.getInstance().getActivity().getPackageName(), 0);
			appName = applicationInfo.loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appName;
	}

	public static String getAppPackage() {
		return WDSdk.getInstance().getActivity().getPackageName();
	}

	public static Drawable getAppIcon() {
		Drawable icon = null;
		try {
			PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
			// 这里将属性设置为0
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getAppPackage(), 0);
			icon = applicationInfo.loadIcon(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * 获取应用程序图标ID
	 */
	public static int getAppIconId() {
		int iconid = 0;
		try {
			PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
			// 这里将属性设置为0
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getAppPackage(), 0);
			// A resource id, 0 when the manifest sets no icon or the lookup fails.
			iconid=applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return iconid;
	}

	public static int getAppLogo() {
		int logoid = 0;
		try {
			PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
			// 这里将属性设置为0
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(getAppPackage(), 0);
			// A resource id, 0 when the manifest declares no logo or the lookup fails.
			logoid=applicationInfo.logo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return logoid;
	}
	
	public static String[] getAppPremission(String packname) {
		String [] requestedPermissions=null;
		try {
			PackageManager packageManager = WDSdk.getInstance().getActivity().getPackageManager();
			// 这里将属性设置为 PackageManager.GET_PERMISSIONS
			PackageInfo packageInfo=packageManager.getPackageInfo(packname, PackageManager.GET_PERMISSIONS);
			// Lists the permissions named in that package's manifest; Android gives null when it
			// requests none.
			requestedPermissions=packageInfo.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return requestedPermissions;
	}

	public static String getAppSignature(String packname) {
		String signature=null;
		try {
			PackageInfo packageInfo=WDSdk.getInstance().getActivity().getPackageManager().getPackageInfo(packname,
					PackageManager.GET_SIGNATURES);
			// Only the first signature is used, as returned with GET_SIGNATURES, in its hex
			// character form.
			signature=packageInfo.signatures[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return signature;
	}
}
