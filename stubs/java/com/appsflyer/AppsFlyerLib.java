// stand-in for AppsFlyer (keeps dev key, user id and tracked events in memory; its own stable UID; nothing leaves the machine).
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
	private static AppsFlyerLib instance = new AppsFlyerLib();

	public String devKey, customerUserId;
	public boolean collectIMEI = true, collectAndroidID = true, trackingStarted;
	public AppsFlyerConversionListener conversionListener;
	public AppsFlyerInAppPurchaseValidatorListener validatorListener;
	public Activity deepLinkActivity;
	public final List<Event> events = new ArrayList<Event>();

	/** One trackEvent call, as sent. */
	public static class Event {
		public final String name;
		public final Map<String, Object> values;

		Event(String name, Map<String, Object> values) { this.name = name; this.values = values; }
	}

	public static AppsFlyerLib getInstance() { return instance; }

	/** For runs: forget everything sent so far. */
	public static void reset() { instance = new AppsFlyerLib(); }

	public void setCollectIMEI(boolean b) { collectIMEI = b; }

	public void setCollectAndroidID(boolean b) { collectAndroidID = b; }

	public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
		this.devKey = devKey;
		conversionListener = listener;
		return this;
	}

	/**
	 * Only sets the flag, where the AppsFlyer SDK starts reporting sessions.
	 */
	public void startTracking(Application app) { trackingStarted = true; }

	/**
	 * The listener is stored but never called here, while AppsFlyer calls it with validation
	 * results.
	 */
	public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener l) { validatorListener = l; }

	public void sendDeepLinkData(Activity activity) { deepLinkActivity = activity; }

	public void setCustomerUserId(String id) { customerUserId = id; }

	/** Made once and kept in the context's shared preferences. */
	public String getAppsFlyerUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = System.currentTimeMillis() + "-" + Long.toHexString(new Random().nextLong());
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> values) {
		// Each call adds one entry, kept until reset(), while the AppsFlyer SDK sends the event
		// off instead.
		events.add(new Event(eventName, values));
	}
}
