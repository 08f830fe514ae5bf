package com.obbenex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.AccountServer;

/** Shared test support: the server stand-in, waiting for answers on the main looper, started screens. */
public final class Tests {
	private Tests() {
	}

	public static AccountServer server() {
		return AccountServer.start(AccountServer.DEFAULT_PORT);
	}

	/** Runs the main looper until cond holds; HTTP answers arrive there. */
	public static void await(String what, BooleanSupplier cond) {
		// The ten-second limit is wall-clock time, not looper time, because answers come from real
		// background threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each pass runs the tasks that background threads have posted to the main looper by
			// now.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which is the only way out besides cond holding.
				fail("timed out waiting for " + what);
			}
			try {
				// The short sleep lets the server and HTTP threads make progress between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void grant(String... permissions) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	/** The activity that from started last, which must be cls, built and set up. */
	public static <T extends Activity> T started(Activity from, Class<T> cls) {
		// This consumes the intent, so a second call sees the next start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from, intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume, as a real launch would.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
