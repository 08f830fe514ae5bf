/*
 * Application subclass that forwards the base context, and later the creation event, to the WDSdk
 * singleton before running the platform's own handling of each.
 */
package com.fennerix.proxy.openapi;

import android.app.Application;
import android.content.Context;

/**
 * sdkApplication
 *
 */
public class WDApplication extends Application{
	@Override
	protected void attachBaseContext(Context base) {
		WDSdk.getInstance().attachBaseContext(base);
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		WDSdk.getInstance().applicationOnCreate(getApplicationContext(),this);
		super.onCreate();
	}
}
