/*
 * Static helpers for another app: an installation check delegated to updateActivity, its launch
 * intent, and its store page.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.fennerix.proxy.framework.update.updateActivity;

/**
 * 其他应用（钱包）：是否已安装、启动入口、Google Play 商店页。
 */
public class AkSDKUtil {

	public static boolean isAppInstalled(Activity act, String packageName) {
		return updateActivity.isAppInstalled(act, packageName);
	}

	public static Intent getAppMainActivity(Activity act, String packageName) {
		// Null when the package is not installed or has no launcher activity.
		return act.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	public static void OpenMarket(Activity act, String packageName) {
		// Tries the store app first; if none can handle it, the same intent is retried with the
		// web store page.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			act.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			act.startActivity(intent);
		}
	}
}
