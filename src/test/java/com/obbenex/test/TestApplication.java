package com.obbenex.test;

import com.fennerix.proxy.openapi.WDApplication;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The manifest's application with the device's shared storage mounted: Robolectric mounts none, so
 * Context.getObbDir() (the expansion files' folder) would be null. Named in robolectric.properties.
 */
public class TestApplication extends WDApplication {
	@Override
	public void onCreate() {
		// The storage is mounted before super.onCreate, so the base class's start-up already finds
		// it.
		ShadowEnvironment.addExternalDir("sdcard");
		super.onCreate();
	}
}
