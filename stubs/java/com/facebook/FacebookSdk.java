/*
 * Gives a fixed id even when uninitialised, where the Facebook SDK throws.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in for the Facebook SDK (set-up): reads the app id from the manifest; repeats are harmless. */
public final class FacebookSdk {
	static final String LOCAL_APP_ID = "local-facebook-app";
	private static String applicationId;

	public static synchronized void sdkInitialize(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object id = ai.metaData == null ? null : ai.metaData.get("com.facebook.sdk.ApplicationId");
			applicationId = id == null ? null : String.valueOf(id);
		} catch (PackageManager.NameNotFoundException e) {
			applicationId = null;
		}
	}

	static synchronized String getApplicationId() {
		return applicationId != null ? applicationId : LOCAL_APP_ID;
	}
}
